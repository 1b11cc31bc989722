/*
 * Displays one bookmark's blurb and reports taps and long presses to the listener, together with
 * the bound row.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_ViewBookmarkItem;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarkClickListener;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class BookmarkViewHolder extends BaseViewHolder<BookmarkItemViewModel> {

  Holdr_ViewBookmarkItem holdr;
  /**
   * Set on each bind. The listeners created in the constructor read it at click time, so they
   * report the row currently shown; it is null until the first bind.
   */
  BookmarkItemViewModel data;

  public BookmarkViewHolder(Context context, boolean dark, BookmarkClickListener listener) {
    super(LayoutInflater.from(context).inflate(R.layout.view_bookmark_item, null));
    itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    holdr = new Holdr_ViewBookmarkItem(itemView);
    if (dark) {
      holdr.getView().setBackgroundColor(context.getResources().getColor(R.color.darkGray));
      holdr.text.setTextColor(context.getResources().getColor(R.color.white));
    }
    itemView.setOnClickListener(v -> listener.bookmarkClicked(v, data));
    itemView.setOnLongClickListener(v -> {
      listener.bookmarkLongClicked(v, data, getAdapterPosition());
      // Returning true consumes the long press, so no plain click follows it.
      return true;
    });
  }

  @Override
  public void setContent(BookmarkItemViewModel data) {
    try {
      holdr.text.setText(Html.fromHtml(data.blurb));
    } catch (Exception e) {
      // If HTML parsing throws, the blurb is shown as raw text instead.
      holdr.text.setText(data.blurb);
    }
    this.data = data;
  }
}
