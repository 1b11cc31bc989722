package com.zenvinor.android.ui.common.recycler.viewholders;

import android.content.Context;
import android.support.v4.widget.Space;

public class SpacerViewHolder extends BaseViewHolder<Integer> {

    /**
     * A holder backed by an empty space view whose height is set by the content.
     *
     * @param context
     *         The context to create the view in.
     */
    public SpacerViewHolder(Context context) {
        super(new Space(context));
    }

    @Override
    public void setContent(Integer data) {
        // The value is a minimum height in pixels; a null value throws when unboxed.
        itemView.setMinimumHeight(data);
    }
}
