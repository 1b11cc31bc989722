/*
 * Turns a list of NewTopicsModel entries into rows. getItemViewType reads each model's
 * NewTopicsType code, and onCreateViewHolder builds the matching topic or header holder from the
 * search screen's holders.
 */
package com.zenvinor.android.ui.newreleases.topics.recycler;

import android.view.ViewGroup;

import com.zenvinor.android.ui.common.recycler.AssetAdapter;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.search.recycler.vh.SearchHeaderViewHolder;
import com.zenvinor.android.ui.search.recycler.vh.SearchTopicViewHolder;

import java.util.List;

public class NewTopicsAdapter extends AssetAdapter<BaseViewHolder, NewTopicsModel> {

    public NewTopicsAdapter(List<NewTopicsModel> data) {
        super(data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        // TOPIC is 0 and HEADER is 1. NewTopicsActivity places the header at position 0, so that
        // position reports code 1 and gets a SearchHeaderViewHolder.
        if (viewType == NewTopicsType.TOPIC.getViewType()) {
            holder = new SearchTopicViewHolder(parent);
        } else if (viewType == NewTopicsType.HEADER.getViewType()) {
            holder = new SearchHeaderViewHolder(parent);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).viewType.getViewType();
    }
}
