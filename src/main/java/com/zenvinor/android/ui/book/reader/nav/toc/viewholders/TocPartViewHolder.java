/*
 * Renders a book part as a table-of-contents row. Tapping the row opens that part's first chapter,
 * either by starting the reader or by handing the chapter's row id back to the calling activity.
 */
package com.zenvinor.android.ui.book.reader.nav.toc.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.BookPart;
import com.zenvinor.android.holdr.Holdr_ViewTocItem;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.book.reader.ReaderActivity;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class TocPartViewHolder extends BaseViewHolder<BookPart> {
    Holdr_ViewTocItem holdr;


    public TocPartViewHolder(Context context, boolean themeDark) {
        // The layout is inflated without a parent, so it gets no layout params from a container;
        // the next line sets full width and wrap-content height by hand.
        super(LayoutInflater.from(context).inflate(R.layout.view_toc_item, null));
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        holdr = new Holdr_ViewTocItem(itemView);
        // Without the dark flag, the colours defined in the layout are kept.
        if (themeDark) {
            holdr.getView().setBackgroundColor(context.getResources().getColor(R.color.darkGray));
            holdr.text.setTextColor(context.getResources().getColor(R.color.white));
            holdr.divider.setBackgroundColor(context.getResources().getColor(R.color.trans_black));
        }
    }

    @Override public void setContent(BookPart data) {
        holdr.text.setText(Html.fromHtml(data.title));

        // A part with a null or empty chapter list has no chapter to open, so its row gets no
        // click action. The listener is cleared explicitly because a recycled holder may still
        // carry one from an earlier part.
        if (data.chapters != null && !data.chapters.isEmpty()) {
            itemView.setOnClickListener(view -> {
                // When the list is hosted by BookOverviewActivity, the reader is started with that
                // activity's model. Any other host activity receives the row id as an OK result
                // and is closed.
                if (view.getContext() instanceof BookOverviewActivity) {
                    ReaderActivity.startFromRowId(
                            view.getContext(),
                            ((BookOverviewActivity) view.getContext()).model,
                            data.chapters.get(0).rowId);
                } else {
                    Intent intent = new Intent("com.zenvinor.android.ROW_ID");
                    // The same string serves as both the intent action and the extra key under
                    // which the caller reads the row id.
                    intent.putExtra("com.zenvinor.android.ROW_ID", data.chapters.get(0).rowId);
                    ((Activity) view.getContext()).setResult(Activity.RESULT_OK, intent);
                    ((Activity) view.getContext()).finish();
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }
    }
}
