/*
 * Renders a book chapter as a table-of-contents row, showing its chapter title as HTML. Tapping
 * the row opens the chapter, either by starting the reader or by returning its row id to the
 * calling activity.
 */
package com.zenvinor.android.ui.book.reader.nav.toc.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.BookChapter;
import com.zenvinor.android.holdr.Holdr_ViewTocItem;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.book.reader.ReaderActivity;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class TocViewHolder extends BaseViewHolder<BookChapter> {
    Holdr_ViewTocItem holdr;


    public TocViewHolder(Context context, boolean themeDark) {
        // The layout is inflated without a parent, so its layout params are set on the next line.
        super(LayoutInflater.from(context).inflate(R.layout.view_toc_item, null));
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        holdr = new Holdr_ViewTocItem(itemView);
        // Only the dark theme changes colours here; the light look comes from the layout.
        if (themeDark) {
            holdr.getView().setBackgroundColor(context.getResources().getColor(R.color.darkGray));
            holdr.text.setTextColor(context.getResources().getColor(R.color.white));
            holdr.divider.setBackgroundColor(context.getResources().getColor(R.color.trans_black));
        }
    }

    @Override public void setContent(BookChapter data) {
        // Chapters use chapterTitle, whereas parts and sections use a field named title.
        holdr.text.setText(Html.fromHtml(data.chapterTitle));

        // Each bind sets a fresh listener, so a recycled holder never opens the chapter it showed
        // earlier.
        itemView.setOnClickListener(view -> {
            // BookOverviewActivity launches the reader directly. Any other host receives the row
            // id as an OK result and is finished.
            if (view.getContext() instanceof BookOverviewActivity) {
                ReaderActivity.startFromRowId(
                        view.getContext(),
                        ((BookOverviewActivity) view.getContext()).model,
                        data.rowId);
            } else {
                Intent intent = new Intent("com.zenvinor.android.ROW_ID");
                intent.putExtra("com.zenvinor.android.ROW_ID", data.rowId);
                ((Activity) view.getContext()).setResult(Activity.RESULT_OK, intent);
                ((Activity) view.getContext()).finish();
            }
        });
    }
}
