/*
 * Binds a text header row by setting its string model as the header text on each bind.
 */
package com.zenvinor.android.ui.mylearning.manage.recycler;

import android.view.View;

import com.zenvinor.android.holdr.Holdr_ViewSetContentHeader;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class ManageSetHeaderVH extends BaseViewHolder<String> {

    private Holdr_ViewSetContentHeader holdr;

    public ManageSetHeaderVH(View itemView) {
        super(itemView);
        holdr = new Holdr_ViewSetContentHeader(itemView);
    }

    @Override
    public void setContent(String data) {
        holdr.headerText.setText(data);
    }
}
