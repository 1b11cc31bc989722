/*
 * Finds the TabLayout, ViewPager and ParallaxImageView of fragment_search_container once, when the
 * holder is built from the inflated root.
 */
package com.zenvinor.android.holdr;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.view.ParallaxImageView;

import me.tatarka.holdr.Holdr;

/**
 * Holds the bin tabs, their pager and the parallax header of LAYOUT.
 */
public class Holdr_FragmentSearchContainer extends Holdr {
    public static final int LAYOUT = R.layout.fragment_search_container;

    public TabLayout tabs;
    public ViewPager pager;
    public ParallaxImageView parallaxImage;

    public Holdr_FragmentSearchContainer(View root) {
        super(root);
        // The tabs and pager are kept as separate fields; pairing the tab strip with the pager is
        // left to whoever uses this holder.
        tabs = (TabLayout) root.findViewById(R.id.tabs);
        pager = (ViewPager) root.findViewById(R.id.pager);
        parallaxImage = (ParallaxImageView) root.findViewById(R.id.parallaxImage);
    }
}
