/*
 * Displays a section title row. When tapped, it returns its row id as the activity result and
 * closes the screen.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_ViewBookmarkHeader;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class BookmarkHeaderViewHolder extends BaseViewHolder<BookmarkHeaderViewModel> {

  Holdr_ViewBookmarkHeader holdr;

  public BookmarkHeaderViewHolder(Context context, boolean dark) {
    // Layout params are set by hand because the view is inflated without a parent.
    super(LayoutInflater.from(context).inflate(R.layout.view_bookmark_header, null));
    itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    holdr = new Holdr_ViewBookmarkHeader(itemView);
    // Dark mode swaps in a dark gray background and a white title; otherwise the layout's own
    // colors stay.
    if (dark) {
      holdr.getView().setBackgroundColor(context.getResources().getColor(R.color.darkGray));
      holdr.headerTitle.setTextColor(context.getResources().getColor(R.color.white));
    }
  }

  @Override
  public void setContent(BookmarkHeaderViewModel data) {
    holdr.headerTitle.setText(data.title);
    // The handler casts the view's context to Activity, so this holder must be created from an
    // Activity context. The caller receives the row id under the extra key
    // com.zenvinor.android.ROW_ID with RESULT_OK.
    holdr.getView().setOnClickListener(v -> {
      Intent intent = new Intent();
      intent.putExtra("com.zenvinor.android.ROW_ID", data.rowId);
      ((Activity) v.getContext()).setResult(Activity.RESULT_OK, intent);
      ((Activity) v.getContext()).finish();
    });
  }
}
