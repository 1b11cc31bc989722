package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holds the photo, name, bio and more/less toggle of one author row.
 */
public class Holdr_ViewAssetAuthor extends Holdr {
    public static final int LAYOUT = R.layout.view_asset_author;

    public ImageView thumbnailView;
    public TextViewWithFont assetAuthorName;
    public TextViewWithFont body;
    public TextViewWithFont more;

    /**
     * Each lookup is independent, so a missing id leaves just that field null.
     */
    public Holdr_ViewAssetAuthor(View root) {
        super(root);
        thumbnailView = (ImageView) root.findViewById(R.id.thumbnail_view);
        assetAuthorName = (TextViewWithFont) root.findViewById(R.id.asset_author_name);
        body = (TextViewWithFont) root.findViewById(R.id.body);
        more = (TextViewWithFont) root.findViewById(R.id.more);
    }
}
