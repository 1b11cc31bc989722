/*
 * Holds the header text of a set content header, looked up under the given root in the constructor
 * so callers can set it directly.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewSetContentHeader extends Holdr {
    public static final int LAYOUT = R.layout.view_set_content_header;

    public TextViewWithFont headerText;

    public Holdr_ViewSetContentHeader(View root) {
        super(root);
        headerText = (TextViewWithFont) root.findViewById(R.id.header_text);
    }
}
