/*
 * Binds one child set as a row. For a normal set, long-pressing the row or touching its handle
 * asks the drag listener to start dragging this holder, and onItemSelected and onItemClear switch
 * the raised look on and off. The general set is shown as fixed, with no drag listeners, a hidden
 * handle and an inactive title colour.
 */
package com.zenvinor.android.ui.mylearning.manage.recycler;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.holdr.Holdr_ViewChildSet;
import com.zenvinor.android.ui.common.itemdrag.ItemTouchHelperViewHolder;
import com.zenvinor.android.ui.common.itemdrag.OnStartDragListener;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.util.UiUtils;

public class ManageChildSetVH extends BaseViewHolder<MyLearningSet> implements ItemTouchHelperViewHolder {

    private OnStartDragListener dragListener;
    private Holdr_ViewChildSet holdr;

    public ManageChildSetVH(View itemView, OnStartDragListener dragListener) {
        super(itemView);
        holdr = new Holdr_ViewChildSet(itemView);
        this.dragListener = dragListener;
    }

    @Override
    public void setContent(MyLearningSet data) {

        // Listeners are set or cleared on every bind because holders are recycled. Without the
        // null branch, a general set bound into a holder that last showed a normal set would keep
        // that holder's drag listener.
        if (data.isGeneralSet()){
            itemView.setOnLongClickListener(null);
        } else {
            itemView.setOnLongClickListener(v -> {
                // With no drag listener, false is returned so the long press is not consumed.
                if (dragListener != null) {
                    dragListener.onStartDrag(this);
                    return true;
                } else {
                    return false;
                }
            });
        }
        if (data.isGeneralSet()){
            // INVISIBLE rather than GONE keeps the handle's space, so the row keeps the same
            // layout as a draggable one.
            holdr.dragHandle.setVisibility(View.INVISIBLE);
            holdr.dragHandle.setOnTouchListener(null);
        } else {
            holdr.dragHandle.setVisibility(View.VISIBLE);
            holdr.dragHandle.setOnTouchListener((v, event) -> {
                if (dragListener != null) {
                    dragListener.onStartDrag(this);
                    return true;
                } else {
                    return false;
                }
            });
        }
        holdr.childSetTitle.setText(data.getTitle());
        if (data.isGeneralSet()){
            holdr.childSetTitle.setTextColor(itemView.getResources().getColor(R.color.my_learning_set_inactive));
        } else {
            holdr.childSetTitle.setTextColor(itemView.getResources().getColor(R.color.ssBlack));
        }
    }

    @Override
    public void onItemSelected() {
        // While selected, the row gets a light gray background, a visible shadow and 10dp
        // elevation. onItemClear reverses each of the three.
        holdr.container.setBackgroundColor(itemView.getResources().getColor(R.color.lightGray));
        holdr.shadow.setVisibility(View.VISIBLE);
        ViewCompat.setElevation(itemView, UiUtils.dpToPx(10));
    }

    @Override
    public void onItemClear() {
        holdr.container.setBackgroundColor(itemView.getResources().getColor(R.color.white));
        holdr.shadow.setVisibility(View.GONE);
        ViewCompat.setElevation(itemView, UiUtils.dpToPx(0));
    }
}
