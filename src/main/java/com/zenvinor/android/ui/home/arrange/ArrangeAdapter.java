/*
 * Backs the drag-to-reorder topic list: it keeps its own copy of the topics, binds each to an
 * ArrangeItemView, and starts a drag through the OnStartDragListener on a handle touch-down or a
 * long press. The touch helper callback moves rows through onItemMove, which swaps the two
 * positions, and ends them through onItemDragFinished, which alerts the RearrangeTopicsListener
 * only when the position changed. getData writes each topic's current index into its order before
 * returning the list.
 */
package com.zenvinor.android.ui.home.arrange;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.common.itemdrag.ItemTouchHelperAdapter;
import com.zenvinor.android.ui.common.itemdrag.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArrangeAdapter extends RecyclerView.Adapter<DraggableViewHolder> implements ItemTouchHelperAdapter {

    private ArrayList<Topic> topics;
    private final OnStartDragListener mDragStartListener;
    private final RearrangeTopicsListener mRearrangeListener;

    /**
     * Returns the live list, not a copy, after setting each order to its index as a string; e.g.
     * moving the third of A, B, C to the top gives C "0", A "1", B "2".
     */
    public ArrayList<Topic> getData() {
        for (int i = 0; i < topics.size(); i++) {
            topics.get(i).order = Integer.toString(i);
        }
        return topics;
    }

    public ArrangeAdapter(List<Topic> topics, OnStartDragListener listener, RearrangeTopicsListener rearrangeListener) {
        // Copies the list so swaps here do not reorder the caller's list, though the topic objects
        // themselves are shared.
        this.topics = new ArrayList<>(topics);
        mDragStartListener = listener;
        mRearrangeListener = rearrangeListener;
        setHasStableIds(true);
    }

    @Override
    public DraggableViewHolder onCreateViewHolder(ViewGroup viewGroup, @SuppressWarnings("unused") int viewType) {
        return new DraggableViewHolder(new ArrangeItemView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(DraggableViewHolder draggableViewHolder, int position) {
        draggableViewHolder.setContent(topics.get(position));
        // Listeners are set on every bind, replacing those left from the topic the holder showed
        // before; returning false leaves the touch to other handlers.
        draggableViewHolder.getHandle().setOnTouchListener((v, event) -> {
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(draggableViewHolder);
            }
            return false;
        });
        draggableViewHolder.getView().setOnLongClickListener(v -> {
            mDragStartListener.onStartDrag(draggableViewHolder);
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the topic object rather than its position, so a swapped row keeps its id.
        return topics.get(position).hashCode();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            // Swapping the data and calling notifyItemMoved together keep the list and the display
            // in step during a drag.
            Collections.swap(topics, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        return false;
    }

    @Override
    public void onItemDismiss(@SuppressWarnings("UnusedParameters") int position) {
        // don't support dismissals
    }

    @Override
    public void onItemDragFinished(int oldPosition, int newPosition) {
        // A drag that ends where it began does not mark the order changed.
        if (oldPosition != newPosition) {
            mRearrangeListener.onTopicsRearranged();
        }
    }
}
