package com.zenvinor.android.ui.common.itemdrag;

import android.support.v7.widget.RecyclerView;

/**
 * Has a single method, so it can be passed as a lambda.
 */
public interface OnStartDragListener
{
    
    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
    
}
