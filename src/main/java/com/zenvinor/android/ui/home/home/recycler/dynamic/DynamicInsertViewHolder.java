/*
 * Binds recycled card rows by passing each view model to the DynamicInsertView that serves as the
 * row's item view.
 */
package com.zenvinor.android.ui.home.home.recycler.dynamic;

import android.view.View;

import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class DynamicInsertViewHolder extends BaseViewHolder<DynamicInsertViewModel> {

    DynamicInsertView view;

    public DynamicInsertViewHolder(View itemView) {
        super(itemView);

        // The cast means this holder only works when the item view is a DynamicInsertView.
        view = (DynamicInsertView) itemView;
    }

    @Override
    public void setContent(DynamicInsertViewModel content) {
        view.setContent(content);
    }
}
