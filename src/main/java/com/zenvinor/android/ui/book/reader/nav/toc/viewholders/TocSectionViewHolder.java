/*
 * Renders a book section as an indented sub-row of the table of contents. Tapping it opens the
 * section, either by starting the reader or by returning the section's row id to the calling
 * activity.
 */
package com.zenvinor.android.ui.book.reader.nav.toc.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.BookSection;
import com.zenvinor.android.holdr.Holdr_ViewTocSubitem;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.book.reader.ReaderActivity;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class TocSectionViewHolder extends BaseViewHolder<BookSection> {
    Holdr_ViewTocSubitem holdr;


    public TocSectionViewHolder(Context context, boolean themeDark) {
        // The layout is inflated without a parent, so the layout params are set by hand to full
        // width and wrap-content height.
        super(LayoutInflater.from(context).inflate(R.layout.view_toc_subitem, null));
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        holdr = new Holdr_ViewTocSubitem(itemView);
        // With the dark flag, the row background, text and divider are recoloured; otherwise the
        // layout's own colours are used.
        if (themeDark) {
            holdr.getView().setBackgroundColor(context.getResources().getColor(R.color.darkGray));
            holdr.text.setTextColor(context.getResources().getColor(R.color.white));
            holdr.divider.setBackgroundColor(context.getResources().getColor(R.color.trans_black));
        }
    }

    @Override public void setContent(BookSection data) {
        holdr.text.setText(Html.fromHtml(data.title));
        // The listener is replaced on every bind, so a recycled holder always opens the section it
        // currently shows.
        itemView.setOnClickListener(view -> {
            // Opened from BookOverviewActivity, the reader starts at this section. From any other
            // activity, the row id travels back as an OK result and that activity finishes.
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
