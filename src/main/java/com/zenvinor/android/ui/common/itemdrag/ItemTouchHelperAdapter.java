package com.zenvinor.android.ui.common.itemdrag;

/**
 *
 *  Implement to receive events from the ItemTouchHelper
 *
 */
public interface ItemTouchHelperAdapter
{
    /**
     * Called when an item has been moved up or down
     * Return true if this instance should keep showing the element in the new position
     */
    boolean onItemMove(int fromPosition, int toPosition);
    /**
     * Called when an item has been dismissed via swipe
     */
    void onItemDismiss(int position);

    /**
     * Drag-end counterpart to onItemMove, taking the same pair of positions.
     */
    void onItemDragFinished(int fromPosition, int toPosition);
}
