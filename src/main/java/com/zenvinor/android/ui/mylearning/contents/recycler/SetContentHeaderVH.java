/*
 * Binds header rows, whose payload is a plain String written into the header text of a holder
 * built once from the inflated layout.
 */
package com.zenvinor.android.ui.mylearning.contents.recycler;

import android.view.View;

import com.zenvinor.android.holdr.Holdr_ViewSetContentHeader;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class SetContentHeaderVH extends BaseViewHolder<String>{

    private Holdr_ViewSetContentHeader holdr;

    public SetContentHeaderVH(View itemView) {
        super(itemView);
        holdr = new Holdr_ViewSetContentHeader(itemView);
    }

    @Override
    public void setContent(String data) {
        holdr.headerText.setText(data);
    }
}
