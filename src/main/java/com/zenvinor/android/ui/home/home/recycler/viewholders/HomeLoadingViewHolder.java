/*
 * Placeholder row for the home list's loading state; it shows only its inflated view and ignores
 * any data passed to setContent.
 */
package com.zenvinor.android.ui.home.home.recycler.viewholders;

import android.view.View;

import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class HomeLoadingViewHolder extends BaseViewHolder {
    public HomeLoadingViewHolder(View itemView) {
        super(itemView);
    }

    @Override public void setContent(Object data) {

    }
}
