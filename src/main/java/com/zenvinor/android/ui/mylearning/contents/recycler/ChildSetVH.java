/*
 * Binds a child-set row: the generated holder is built once per item view, and each bind sets the
 * title and forwards clicks on the row to the listener.
 */
package com.zenvinor.android.ui.mylearning.contents.recycler;

import android.view.View;

import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.holdr.Holdr_ViewChildSet;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.mylearning.OnChildSetClickedListener;

public class ChildSetVH extends BaseViewHolder<MyLearningSet> {

    private Holdr_ViewChildSet holdr;
    private OnChildSetClickedListener clickListener;

    public ChildSetVH(View itemView, OnChildSetClickedListener listener) {
        super(itemView);
        holdr = new Holdr_ViewChildSet(itemView);
        clickListener = listener;
    }

    @Override
    public void setContent(MyLearningSet data) {
        holdr.childSetTitle.setText(data.getTitle());
        // The click handler is replaced on every bind so a recycled row reports the set it
        // currently shows; with a null listener, clicks do nothing.
        itemView.setOnClickListener(v -> {
            if(clickListener != null) {
                clickListener.onChildSetClicked(data);
            }
        });
    }
}
