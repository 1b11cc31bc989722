/*
 * Looks up the containers and support Toolbar of the expandable toolbar layout once in the
 * constructor and keeps them in public fields; an id not under root yields a null field.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewExpandableToolbar extends Holdr {
    public static final int LAYOUT = R.layout.view_expandable_toolbar;

    public FrameLayout toolbarContainer;
    public FrameLayout container;
    public FrameLayout headerContent;
    public Toolbar toolbar;

    public Holdr_ViewExpandableToolbar(View root) {
        super(root);
        toolbarContainer = (FrameLayout) root.findViewById(R.id.toolbar_container);
        container = (FrameLayout) root.findViewById(R.id.container);
        headerContent = (FrameLayout) root.findViewById(R.id.header_content);
        // The view at this id must be the support Toolbar or a subclass, or the cast throws.
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
    }
}
