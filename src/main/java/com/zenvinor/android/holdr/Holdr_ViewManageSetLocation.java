/*
 * Binds the location section of a set management screen: a container, an error-labelled wrapper,
 * the edit field and a tooltips frame. The constructor finds each under root by id and casts it.
 * The app's FloatLabelErrorLayout and TooltipsFrameLayout classes, or subclasses of them, must be
 * the ones the layout declares at those ids.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.common.views.TooltipsFrameLayout;
import com.zenvinor.android.view.FloatLabelErrorLayout;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewManageSetLocation extends Holdr {
    public static final int LAYOUT = R.layout.view_manage_set_location;

    public RelativeLayout createSetChangeLocationContainer;
    public FloatLabelErrorLayout locationWrapper;
    public AppCompatEditText createSetCurrentSetLocation;
    public TooltipsFrameLayout tooltipsLocation;

    public Holdr_ViewManageSetLocation(View root) {
        super(root);
        createSetChangeLocationContainer = (RelativeLayout) root.findViewById(R.id.create_set_change_location_container);
        locationWrapper = (FloatLabelErrorLayout) root.findViewById(R.id.locationWrapper);
        // Typed as AppCompatEditText, so its text is read and set through the usual EditText
        // calls.
        createSetCurrentSetLocation = (AppCompatEditText) root.findViewById(R.id.create_set_current_set_location);
        tooltipsLocation = (TooltipsFrameLayout) root.findViewById(R.id.tooltips_location);
    }
}
