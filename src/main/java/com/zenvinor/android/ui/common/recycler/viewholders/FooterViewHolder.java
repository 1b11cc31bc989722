/*
 * Footer row that shows a center-cropped decorative image; it takes no data, so binding does
 * nothing.
 */
package com.zenvinor.android.ui.common.recycler.viewholders;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;

public class FooterViewHolder extends BaseViewHolder {

    public FooterViewHolder(Context context) {
        // The holder builds its own ImageView instead of inflating a layout.
        super(new ImageView(context));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Full width and content height, with a base_margin gap above the image.
        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.base_margin);

        itemView.setLayoutParams(params);
        ((ImageView)itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ImageView)itemView).setImageResource(R.drawable.bg_colorblocks);
    }

    @Override
    public void setContent(Object data) {
        // nothing to do
    }
}
