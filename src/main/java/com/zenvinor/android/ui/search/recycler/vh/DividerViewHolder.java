/*
 * Binds a full-width divider row whose only data is a flag that chooses between an 82dp left inset
 * and no inset.
 */
package com.zenvinor.android.ui.search.recycler.vh;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.util.UiUtils;

public class DividerViewHolder extends BaseViewHolder<Boolean> {

    public DividerViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_divider, parent, false));
        // Keeps the height from the inflated layout but forces full width with RelativeLayout
        // params.
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemView.getLayoutParams().height));
    }

    @Override public void setContent(Boolean indented) {
        if(indented){
            itemView.setPadding(UiUtils.dpToPx(82), 0, 0, 0);
        }else{
            // Padding is reset to zero because holders are reused, so an earlier indent would
            // otherwise stay.
            itemView.setPadding(0,0,0,0);
        }
    }
}
