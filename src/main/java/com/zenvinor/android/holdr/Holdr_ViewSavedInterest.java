/*
 * Keeps the remove button container, its icon and the name text of a saved interest row, all
 * looked up once under root in the constructor.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewSavedInterest extends Holdr {
    public static final int LAYOUT = R.layout.view_saved_interest;

    /**
     * Typed as a RelativeLayout, so the remove button is a layout container, not a Button widget.
     */
    public RelativeLayout buttonRemoveInterest;
    public ImageView buttonRemoveInterestIcon;
    public TextViewWithFont savedInterestName;

    public Holdr_ViewSavedInterest(View root) {
        super(root);
        buttonRemoveInterest = (RelativeLayout) root.findViewById(R.id.button_remove_interest);
        buttonRemoveInterestIcon = (ImageView) root.findViewById(R.id.button_remove_interest_icon);
        savedInterestName = (TextViewWithFont) root.findViewById(R.id.saved_interest_name);
    }
}
