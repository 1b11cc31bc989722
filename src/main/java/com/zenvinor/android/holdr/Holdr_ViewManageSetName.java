/*
 * Holds the single name edit field of the set name layout, looked up once under the given root and
 * cast to AppCompatEditText; it is null when the id is absent.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewManageSetName extends Holdr {
    public static final int LAYOUT = R.layout.view_manage_set_name;

    public AppCompatEditText nameField;

    public Holdr_ViewManageSetName(View root) {
        super(root);
        nameField = (AppCompatEditText) root.findViewById(R.id.name_field);
    }
}
