/*
 * Shows the author section heading by putting the given string into the header text view, keeping
 * no other state.
 */
package com.zenvinor.android.ui.common.overview.recycler.viewholders;

import android.view.View;

import com.zenvinor.android.holdr.Holdr_ViewAssetAuthorHeader;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class AuthorBioHeaderViewHolder extends BaseViewHolder<String> {
    Holdr_ViewAssetAuthorHeader holdr;

    public AuthorBioHeaderViewHolder(View itemView) {
        super(itemView);
        holdr = new Holdr_ViewAssetAuthorHeader(itemView);
    }

    @Override
    public void setContent(String data) {
        holdr.assetAuthorHeader.setText(data);
    }
}
