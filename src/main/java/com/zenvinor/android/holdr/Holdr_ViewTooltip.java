/*
 * Binds the tooltip layout's views once: the constructor finds the tooltip container, its icon and
 * its text view by id in the given view. It keeps them in public fields for direct use.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewTooltip extends Holdr {
    public RelativeLayout favoritesTip;
    public ImageView tipIcon;
    public TextViewWithFont tooltipText;
    public static final int LAYOUT = R.layout.view_tooltip;

    public Holdr_ViewTooltip(View view) {
        super(view);
        this.favoritesTip = (RelativeLayout) view.findViewById(R.id.favorites_tip);
        this.tipIcon = (ImageView) view.findViewById(R.id.tip_icon);
        this.tooltipText = (TextViewWithFont) view.findViewById(R.id.tooltip_text);
    }
}
