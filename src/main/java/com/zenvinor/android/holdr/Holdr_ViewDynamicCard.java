/*
 * Caches the views of a dynamic card layout: the card, a clear icon, an image, title and body
 * texts, a divider and two text buttons. The constructor finds each by id under the inflated root
 * and casts it, so later code uses the fields without further searches.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewDynamicCard extends Holdr {
    public static final int LAYOUT = R.layout.view_dynamic_card;

    public CardView cardview;
    public ImageView clear;
    public ImageView image;
    public TextViewWithFont cardTitle;
    public TextViewWithFont body;
    public View divider;
    public TextViewWithFont primaryButton;
    public TextViewWithFont secondaryButton;

    public Holdr_ViewDynamicCard(View root) {
        super(root);
        cardview = (CardView) root.findViewById(R.id.cardview);
        clear = (ImageView) root.findViewById(R.id.clear);
        image = (ImageView) root.findViewById(R.id.image);
        cardTitle = (TextViewWithFont) root.findViewById(R.id.cardTitle);
        body = (TextViewWithFont) root.findViewById(R.id.body);
        // The cast to View cannot fail, so only a missing id can leave this field null.
        divider = (View) root.findViewById(R.id.divider);
        primaryButton = (TextViewWithFont) root.findViewById(R.id.primaryButton);
        secondaryButton = (TextViewWithFont) root.findViewById(R.id.secondaryButton);
    }
}
