/*
 * Holder for a plain header row: inflates the search header layout without attaching it to the
 * parent, and its setContent binds nothing.
 */
package com.zenvinor.android.ui.interest.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class InterestHeaderViewHolder extends BaseViewHolder<Topic> {

    public InterestHeaderViewHolder(ViewGroup parentView) {
        super(LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_search_header, parentView, false));
    }

    @Override
    public void setContent(Topic data) {

    }

}
