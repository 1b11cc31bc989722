package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holds the description body and its more/less toggle.
 */
public class Holdr_ViewAssetOverview extends Holdr {
    public static final int LAYOUT = R.layout.view_asset_overview;

    public TextViewWithFont body;
    public TextViewWithFont more;

    public Holdr_ViewAssetOverview(View root) {
        super(root);
        body = (TextViewWithFont) root.findViewById(R.id.body);
        more = (TextViewWithFont) root.findViewById(R.id.more);
    }
}
