/*
 * Holder for the create-set button row: it ignores the bound data and, on each bind, puts the
 * click listener given at construction on the button.
 */
package com.zenvinor.android.ui.mylearning.recycler;

import android.view.View;

import com.zenvinor.android.holdr.Holdr_ViewMyLearningCreateNew;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class MyLearningCreateSetVH extends BaseViewHolder<Object> {

    public View.OnClickListener listener;
    public Holdr_ViewMyLearningCreateNew holdr;

    public MyLearningCreateSetVH(View itemView, View.OnClickListener listener) {
        super(itemView);
        this.listener = listener;
        holdr = new Holdr_ViewMyLearningCreateNew(itemView);
    }

    @Override
    public void setContent(Object data) {
        // setOnClickListener replaces any earlier listener, so repeated binds still leave just
        // one.
        holdr.myLearningCreateSetButton.setOnClickListener(listener);
    }
}
