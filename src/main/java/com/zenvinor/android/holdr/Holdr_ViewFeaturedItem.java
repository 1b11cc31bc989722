/*
 * Holds the card, collection name text, clear icon and single asset collection view of a featured
 * item, each found by id under the given root and cast in the constructor.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewFeaturedItem extends Holdr {
    public static final int LAYOUT = R.layout.view_featured_item;

    public CardView cardview;
    public TextViewWithFont collectionName;
    public ImageView clear;
    public SingleAssetCollectionView assetItem;

    public Holdr_ViewFeaturedItem(View root) {
        super(root);
        cardview = (CardView) root.findViewById(R.id.cardview);
        collectionName = (TextViewWithFont) root.findViewById(R.id.collection_name);
        clear = (ImageView) root.findViewById(R.id.clear);
        // The view at asset_item must be a SingleAssetCollectionView or a subclass, else
        // construction throws ClassCastException.
        assetItem = (SingleAssetCollectionView) root.findViewById(R.id.asset_item);
    }
}
