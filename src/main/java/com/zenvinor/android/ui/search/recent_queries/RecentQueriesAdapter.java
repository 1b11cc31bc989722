package com.zenvinor.android.ui.search.recent_queries;

import android.view.ViewGroup;

import com.zenvinor.android.ui.common.recycler.AssetAdapter;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.search.recycler.SearchViewModel;

import java.util.List;

/**
 * Adapter for the recent query rows. Every row is a RECENT row holding the query text.
 */
public class RecentQueriesAdapter extends AssetAdapter<BaseViewHolder, SearchViewModel> {

    public RecentQueriesAdapter(List<SearchViewModel> data) {
        super(data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentQueryViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The stored query may be any CharSequence; the row takes it as a String.
        holder.setContent(data.get(position).data.toString());
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).viewType.getViewType();
    }
}
