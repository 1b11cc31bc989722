/*
 * Shows an ordered list of bookmark rows. For each row it picks a header or bookmark holder from
 * the row's view type and binds the row's wrapped data to it.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarkClickListener;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  /**
   * The constructor keeps this reference rather than copying it, so remove also changes the
   * caller's list.
   */
  List<BookmarkViewModel> models;
  BookmarkClickListener listener;
  boolean dark;

  public BookmarkAdapter(List<BookmarkViewModel> models, boolean dark, BookmarkClickListener listener) {
    this.models = models;
    this.dark = dark;
    this.listener = listener;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any view type other than HEADER's 0 gets a bookmark item holder.
    return viewType == BookmarkViewType.HEADER.getViewType() ? new BookmarkHeaderViewHolder(parent.getContext(), dark) : new BookmarkViewHolder(parent.getContext(), dark, listener);
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    holder.setContent(models.get(position).data);
  }

  @Override
  public int getItemViewType(int position) {
    return models.get(position).type.getViewType();
  }

  @Override
  public int getItemCount() {
    return models.size();
  }

  public void remove(int adapterPosition) {
    models.remove(adapterPosition);
    // Notifying after removing keeps the RecyclerView's positions in step with the list; later
    // rows shift up by one.
    notifyItemRemoved(adapterPosition);
  }
}
