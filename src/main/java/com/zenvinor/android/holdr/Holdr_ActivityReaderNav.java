/*
 * Looks up the app bar, parallax header image, toolbar, tab strip and pager of activity_reader_nav
 * once, in the constructor. Callers then use these public fields instead of repeating
 * findViewById.
 */
package com.zenvinor.android.holdr;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.view.ParallaxImageView;

import me.tatarka.holdr.Holdr;

/**
 * Holdr implementation for R.layout.activity_reader_nav
 */
public class Holdr_ActivityReaderNav extends Holdr {
    public static final int LAYOUT = R.layout.activity_reader_nav;

    public AppBarLayout appbar;
    public ParallaxImageView parallaxImage;
    public Toolbar toolbar;
    public TabLayout tabs;
    public ViewPager pager;

    public Holdr_ActivityReaderNav(View view) {
        super(view);
        // Each cast assumes the id resolves to that widget type. An absent id yields null, while a
        // view of a different type throws ClassCastException.
        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        parallaxImage = (ParallaxImageView) view.findViewById(R.id.parallaxImage);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tabs = (TabLayout) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
    }
}
