package com.zenvinor.android.ui.common.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

import java.util.List;

/**
 * A generic adapter class built to leave it as generic as possible. We try to leave what happens in the
 * onCreate implementation abstract, the shared functionality is modification of the dataSet.
 */
public abstract class AssetAdapter<T extends BaseViewHolder, D extends BaseAdapterViewModel> extends RecyclerView.Adapter<T> {

    /**
     * append, insert and remove change this list in place, so it must be modifiable. setData swaps
     * the reference, so nothing should hold the old list.
     */
    public List<D> data;

    public AssetAdapter(@NonNull List<D> data) {
        this.data = data;
    }

    /**
     * Keeps the given list itself and redraws every item.
     */
    public void setData(List<D> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public List<D> getData() {
        return data;
    }

    /**
     * This is the generic approach of the {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)} call.
     * Although it does have significant changes. One being there is no {@link android.view.LayoutInflater} involved.
     * It has simply been moved to an implementation if needed.
     */
    @Override
    public abstract T onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * This is the generic approach of the {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)} call.
     * Although it does have significant changes. {@link RecyclerView.ViewHolder}s are created in this generic
     * adapter as {@link BaseViewHolder}s. Therefore there are new additional methods{@link BaseViewHolder#setContent(Object)}.
     */
    @Override
    public void onBindViewHolder(T holder, int position) {
        // Holders receive the wrapped data object, not the view model.
        holder.setContent(data.get(position).data);
    }

    /**
     * Often times it would be useful to set the full span state of a view within a {@link StaggeredGridLayoutManager}.
     */
    @Override
    public void onViewAttachedToWindow(T holder) {
        // Only StaggeredGridLayoutManager params carry a full-span flag; other layout managers are
        // left untouched. It is reapplied on every attach because recycled holders can show
        // another item.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(
                    isFullSpan(holder.getItemViewType()));
        }
    }

    public void append(List<D> newItems) {
        // The offset is read before addAll. For example, 5 items plus 3 new ones notifies
        // positions 5 to 7.
        int offset = getItemCount();
        data.addAll(newItems);
        this.notifyItemRangeInserted(offset, newItems.size());
    }

    public void insert(int offset, List<D> newItems) {
        // offset must be within 0..size, or addAll throws IndexOutOfBoundsException before any
        // notify.
        data.addAll(offset, newItems);
        this.notifyItemRangeInserted(offset, newItems.size());
    }

    public void remove(int position) {
        data.remove(position);
        this.notifyItemRemoved(position);
    }

    public void remove(D item) {
        // Matches by equals and removes only the first match.
        int position = data.indexOf(item);
        this.remove(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Subclasses override this to make chosen view types span all columns.
     */
    protected boolean isFullSpan(int viewType) {
        return false;
    }

}
