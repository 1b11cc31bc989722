/*
 * Binds the home list fragment: a list, an offline block with a go-online ButtonWithFont, and a
 * nested Holdr_Progress, each found once by id under the given root view.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.ButtonWithFont;

/**
 * Holdr implementation for R.layout.fragment_home_list
 */
public class Holdr_FragmentHomeList extends Holdr {
    public static final int LAYOUT = R.layout.fragment_home_list;

    public RecyclerView recycler;
    public LinearLayout offline;
    public ButtonWithFont goOnline;
    public Holdr_Progress progress;

    public Holdr_FragmentHomeList(View view) {
        super(view);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        offline = (LinearLayout) view.findViewById(R.id.offline);
        // The id goOnline is camel case, unlike the snake case ids elsewhere, so the layout must
        // declare it in exactly this form.
        goOnline = (ButtonWithFont) view.findViewById(R.id.goOnline);
        progress = new Holdr_Progress(view.findViewById(R.id.progress));
    }
}
