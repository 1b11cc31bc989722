/*
 * Holds a row inflated from the shadow layout; binding does nothing.
 */
package com.zenvinor.android.ui.common.recycler.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvinor.android.R;

public class ShadowViewHolder extends BaseViewHolder {

    public ShadowViewHolder(ViewGroup parent) {
        // Inflated against the parent without attaching, so the parent's layout params apply while
        // the list attaches the row itself.
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shadow, parent, false));
    }

    @Override
    public void setContent(Object data) {
        // nothing to do
    }
}
