package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holds the publisher, ISBN and pages (or duration) lines of the asset info row.
 */
public class Holdr_ViewAssetInfo extends Holdr {
    public static final int LAYOUT = R.layout.view_asset_info;

    public TextViewWithFont publisherCopyright;
    public TextViewWithFont isbn;
    public TextViewWithFont pages;

    /**
     * Each lookup is independent, so a missing id leaves just that field null.
     */
    public Holdr_ViewAssetInfo(View root) {
        super(root);
        publisherCopyright = (TextViewWithFont) root.findViewById(R.id.publisher_copyright);
        isbn = (TextViewWithFont) root.findViewById(R.id.isbn);
        pages = (TextViewWithFont) root.findViewById(R.id.pages);
    }
}
