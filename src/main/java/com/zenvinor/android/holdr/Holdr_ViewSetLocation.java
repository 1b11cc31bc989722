/*
 * Binds a set location row: container, icon, title text and two dividers, each found under root by
 * id and cast in the constructor, with a null field for any absent id.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewSetLocation extends Holdr {
    public static final int LAYOUT = R.layout.view_set_location;

    public RelativeLayout container;
    public ImageView setLocationIcon;
    public TextViewWithFont setLocationTitle;
    /**
     * Two dividers are kept as separate plain View fields; their casts cannot fail, so either is
     * null only when its id is missing.
     */
    public View indentDivider;
    public View fullDivider;

    public Holdr_ViewSetLocation(View root) {
        super(root);
        container = (RelativeLayout) root.findViewById(R.id.container);
        setLocationIcon = (ImageView) root.findViewById(R.id.set_location_icon);
        setLocationTitle = (TextViewWithFont) root.findViewById(R.id.set_location_title);
        indentDivider = (View) root.findViewById(R.id.indent_divider);
        fullDivider = (View) root.findViewById(R.id.full_divider);
    }
}
