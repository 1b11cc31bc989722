/*
 * Holds one header row and writes the bound String into its header text view.
 */
package com.zenvinor.android.ui.mylearning.location.recycler;

import android.view.View;

import com.zenvinor.android.holdr.Holdr_ViewSetContentHeader;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class ChangeSetLocationHeaderVH extends BaseViewHolder<String> {

    private Holdr_ViewSetContentHeader holdr;

    public ChangeSetLocationHeaderVH(View itemView) {
        super(itemView);
        this.holdr = new Holdr_ViewSetContentHeader(itemView);
    }

    @Override
    public void setContent( String text ) {
        // Runs on every bind, so a recycled header row always shows the latest text.
        holdr.headerText.setText( text );
    }
}
