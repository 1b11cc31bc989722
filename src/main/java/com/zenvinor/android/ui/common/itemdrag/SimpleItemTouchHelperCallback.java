/*
 * Connects ItemTouchHelper to an ItemTouchHelperAdapter. Each step of a drag is passed on as
 * onItemMove, and when the dragged item is released the adapter gets onItemDragFinished with the
 * start and end positions. mDragFromPosition carries the start position from onSelectedChanged,
 * where a drag begins, to clearView, where it ends. View holders that implement
 * ItemTouchHelperViewHolder are told when they are picked up and when they are released.
 */
package com.zenvinor.android.ui.common.itemdrag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets the user drag list items up and down; the adapter decides which moves are allowed. Drags
 * are started by the screen (OnStartDragListener), not by a long press, and items cannot be
 * swiped away. When a drag ends the adapter hears where it began and ended.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter mAdapter;
    /**
     * NO_POSITION means no drag is in progress; clearView resets it, so each release is reported
     * once.
     */
    private int mDragFromPosition = RecyclerView.NO_POSITION;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Vertical dragging only; the zero swipe flags keep onSwiped from being triggered.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter's return value tells ItemTouchHelper whether the move took place; true lets
        // the drag continue from the target slot.
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // Only a drag records its start; other active states just notify the holder.
                mDragFromPosition = viewHolder.getAdapterPosition();
            }
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
        if (mDragFromPosition != RecyclerView.NO_POSITION) {
            int from = mDragFromPosition;
            mDragFromPosition = RecyclerView.NO_POSITION;
            // For example, an item picked up at 2 and released at 5 reports (2, 5); if it is
            // released where it started, both positions are equal.
            mAdapter.onItemDragFinished(from, viewHolder.getAdapterPosition());
        }
    }
}
