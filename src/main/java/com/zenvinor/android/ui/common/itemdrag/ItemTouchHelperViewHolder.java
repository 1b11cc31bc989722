package com.zenvinor.android.ui.common.itemdrag;

/**
 * Simple callback for when dragging or swiping the item.
 */
public interface ItemTouchHelperViewHolder
{
    /**
     * Counterpart of onItemClear; neither call receives a position.
     */
    void onItemSelected();

    void onItemClear();
}
