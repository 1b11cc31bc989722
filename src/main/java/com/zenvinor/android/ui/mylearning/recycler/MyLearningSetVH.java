/*
 * Holder for one set row: each bind shows the set's title and makes a tap anywhere on the row
 * report that set, with the tapped view, to the listener given at construction.
 */
package com.zenvinor.android.ui.mylearning.recycler;

import android.view.View;

import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.holdr.Holdr_ViewMyLearningSet;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.mylearning.OnSetClickedListener;

public class MyLearningSetVH extends BaseViewHolder<MyLearningSet> {

    private Holdr_ViewMyLearningSet holdr;
    private OnSetClickedListener listener;

    public MyLearningSetVH(View itemView, OnSetClickedListener listener) {
        super(itemView);
        holdr = new Holdr_ViewMyLearningSet(itemView);
        this.listener = listener;
    }

    @Override
    public void setContent(MyLearningSet data) {
        holdr.myLearningSetTitle.setText(data.getTitle());
        // The lambda captures this bind's data, so a recycled holder reports the set it shows now,
        // not an earlier one.
        itemView.setOnClickListener(v -> listener.onSetClicked(v, data));
    }
}
