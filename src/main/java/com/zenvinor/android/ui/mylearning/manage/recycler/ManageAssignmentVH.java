/*
 * Binds one assignment as a draggable row. Long-pressing the row or touching its handle asks the
 * drag listener to start dragging this holder. onItemSelected and onItemClear switch the row's
 * raised look on and off.
 */
package com.zenvinor.android.ui.mylearning.manage.recycler;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.ui.common.itemdrag.ItemTouchHelperViewHolder;
import com.zenvinor.android.ui.common.itemdrag.OnStartDragListener;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.mylearning.contents.AssignmentView;
import com.zenvinor.android.util.UiUtils;

public class ManageAssignmentVH extends BaseViewHolder<Assignment> implements ItemTouchHelperViewHolder {

    private View container;
    private View shadow;
    private View handle;

    private OnStartDragListener dragListener;

    public ManageAssignmentVH(View itemView, OnStartDragListener dragListener) {
        super(itemView);
        this.dragListener = dragListener;
        this.container = itemView.findViewById(R.id.container);
        this.shadow = itemView.findViewById(R.id.shadow);
        handle = itemView.findViewById(R.id.asset_drag_handle);
    }

    @Override
    public void setContent(Assignment data) {
        ((AssignmentView) itemView).setContentAsDraggableAssignment(data);
        // Listeners are set again on each bind, so a recycled holder always reports itself, and
        // the long press is always consumed.
        itemView.setOnLongClickListener(v -> {
            dragListener.onStartDrag(this);
            return true;
        });
        // Any touch on the handle, including the first down event, starts the drag at once, and
        // returning true stops the event from reaching other handlers.
        handle.setOnTouchListener((v, event) -> {
            dragListener.onStartDrag(this);
            return true;
        });
    }

    @Override
    public void onItemSelected() {
        // While selected, the row gets a light gray background, a visible shadow and 10dp
        // elevation. onItemClear undoes all three with white, GONE and zero.
        container.setBackgroundColor(container.getResources().getColor(R.color.lightGray));
        shadow.setVisibility(View.VISIBLE);
        ViewCompat.setElevation(itemView, UiUtils.dpToPx(10));
    }

    @Override
    public void onItemClear() {
        container.setBackgroundColor(container.getResources().getColor(R.color.white));
        shadow.setVisibility(View.GONE);
        ViewCompat.setElevation(itemView, UiUtils.dpToPx(0));
    }
}
