package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holds the single asset_author_header view of this layout. It is null if that id is absent.
 */
public class Holdr_ViewAssetAuthorHeader extends Holdr {
    public static final int LAYOUT = R.layout.view_asset_author_header;

    public TextViewWithFont assetAuthorHeader;

    public Holdr_ViewAssetAuthorHeader(View root) {
        super(root);
        assetAuthorHeader = (TextViewWithFont) root.findViewById(R.id.asset_author_header);
    }
}
