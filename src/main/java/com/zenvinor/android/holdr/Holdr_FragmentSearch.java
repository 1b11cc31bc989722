package com.zenvinor.android.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holds the result list, no-results message and progress of LAYOUT. fragment_suggestions has the
 * same ids and is bound through this class too.
 */
public class Holdr_FragmentSearch extends Holdr {
    public static final int LAYOUT = R.layout.fragment_search;

    public RecyclerView recycler;
    public View noResults;
    public TextViewWithFont searchMessage;
    /**
     * A plain view, not Holdr_Progress: callers set its visibility directly.
     */
    public View progress;

    public Holdr_FragmentSearch(View root) {
        super(root);
        recycler = (RecyclerView) root.findViewById(R.id.recycler);
        noResults = root.findViewById(R.id.no_results);
        searchMessage = (TextViewWithFont) root.findViewById(R.id.search_message);
        progress = root.findViewById(R.id.progress);
    }
}
