/*
 * Supplies a fixed three-page pager of QuickTourFragments and builds each page's image, title and
 * body from its position. Page 0 shows the large logo, no title and the landing text. Pages 1 and
 * 2 show their walkthrough image and quick-tour strings. The FragmentStatePagerAdapter base calls
 * getItem whenever it needs a fragment for a page.
 */
package com.zenvinor.android.ui.quicktour;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;

import com.zenvinor.android.R;

public class QuickTourAdapter extends FragmentStatePagerAdapter {

    /**
     * This must match the switch cases below. A position past 2 would fall through to the
     * defaults: logo image, empty title and empty body.
     */
    private static final int PAGE_COUNT = 3;

    /**
     * The activity is kept as the context for string lookups and for creating fragments.
     */
    private Context mContext;

    public QuickTourAdapter(AppCompatActivity activity) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return QuickTourFragment.newInstance(mContext, getImageResourceIdForPosition(position),
                getTitleForPosition(position), getBodyForPosition(position), position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    private int getImageResourceIdForPosition(int position) {
        int imageId = R.drawable.logo_large;
        switch (position) {
            case 0:
                break;
            case 1:
                // Display image for the second screen
                imageId = R.drawable.walkthrough_2;
                break;
            case 2:
                // Display image for the third screen
                imageId = R.drawable.walkthrough_3;
                break;
        }

        return imageId;
    }

    private String getTitleForPosition(int position) {
        // The empty default only applies to positions outside 0–2. Page 0 returns null, and that
        // null is passed on as the fragment's title argument.
        String title = "";
        switch (position) {
            case 0:
                // The first screen has no title.
                title = null;
                break;
            case 1:
                // Title for the second screen
                title = mContext.getString(R.string.quick_tour_title_1);
                break;
            case 2:
                // Title for the third screen
                title = mContext.getString(R.string.quick_tour_title2);
                break;
        }

        return title;
    }

    private String getBodyForPosition(int position) {
        String body = "";
        switch (position) {
            case 0:
                // Body for the landing screen
                body = mContext.getString(R.string.landing_text);
                break;
            case 1:
                // Body for the second screen
                body = mContext.getString(R.string.quick_tour_body1);
                break;
            case 2:
                // Body for the third screen
                body = mContext.getString(R.string.quick_tour_body2);
                break;
        }

        return body;
    }
}
