/*
 * Binds the bookmarks fragment: a list, an empty-state block with a title and a subtitle, and a
 * nested Holdr_Progress. All fields are set in the constructor, and the holder keeps no other
 * state.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.fragment_bookmarks
 */
public class Holdr_FragmentBookmarks extends Holdr {
    public static final int LAYOUT = R.layout.fragment_bookmarks;

    public RecyclerView recycler;
    public LinearLayout empty;
    public TextViewWithFont title;
    public TextViewWithFont subtitle;
    public Holdr_Progress progress;

    public Holdr_FragmentBookmarks(View view) {
        super(view);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        empty = (LinearLayout) view.findViewById(R.id.empty);
        title = (TextViewWithFont) view.findViewById(R.id.title);
        subtitle = (TextViewWithFont) view.findViewById(R.id.subtitle);
        // The progress field wraps the sub-view with id progress in its own holder instead of
        // casting it to a view type.
        progress = new Holdr_Progress(view.findViewById(R.id.progress));
    }
}
