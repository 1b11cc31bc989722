/*
 * Shows a section header whose bound value is a string resource id, which sets the title text and
 * also picks the background color.
 */
package com.zenvinor.android.ui.search.recycler.vh;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_ViewSearchHeader;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class SearchHeaderViewHolder extends BaseViewHolder<Integer> {
    Holdr_ViewSearchHeader holdr;

    public SearchHeaderViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_header, parent, false));
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        holdr = new Holdr_ViewSearchHeader(itemView);
        holdr.getView().setLayoutParams(buttonLayoutParams);
    }

    @Override public void setContent(Integer data) {
        // The Integer is unboxed and passed to setText(int), so it must be a string resource id,
        // not a number to display.
        holdr.headerTitle.setText(data);
        if (data == R.string.recommended_topics) {
            holdr.getView().setBackgroundColor(holdr.getView().getResources().getColor(R.color.white));
        } else {
            holdr.getView().setBackgroundColor(holdr.getView().getResources().getColor(R.color.ssWhite));
        }
    }
}
