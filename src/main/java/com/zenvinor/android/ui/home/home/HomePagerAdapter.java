/*
 * Supplies the three pages of the home view pager: the home feed, the assigned items and the
 * learning items. FragmentStatePagerAdapter calls getItem whenever it needs a page's fragment, and
 * the home page gets the preloaded JSON when one was given. getPageTitle uses the same positions,
 * so the pages and their titles stay in step. saveState takes the superclass's bundle and writes
 * four extra keys into it with null or false values.
 */
package com.zenvinor.android.ui.home.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.mylearning.MyAssignedFragment;
import com.zenvinor.android.ui.mylearning.MyLearningFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Application context rather than the activity, so the adapter holds no activity reference;
     * used only to resolve page titles.
     */
    private Context context;
    /**
     * When null, the home page is built without preloaded view models.
     */
    private String preloadedViewModelsJson;
    /**
     * getItem and getPageTitle handle positions 0 to 2 to match this count.
     */
    private final static int NUM_ITEMS = 3;

    public HomePagerAdapter(AppCompatActivity appCompatActivity, String preloadedViewModelsJson) {
        super(appCompatActivity.getSupportFragmentManager());
        context = appCompatActivity.getApplicationContext();
        this.preloadedViewModelsJson = preloadedViewModelsJson;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                // Only the home page uses the preloaded JSON; the other pages always start fresh.
                fragment = preloadedViewModelsJson == null ? HomeFragment.newInstance() :
                        HomeFragment.newInstanceWithPreloadedViewModels(preloadedViewModelsJson);
                break;
            case 1:
                fragment = MyAssignedFragment.newInstance();
                break;
            case 2:
                fragment = MyLearningFragment.newInstance();
                break;
            // Any position outside 0–2 falls back to a plain home fragment with no preloaded data.
            default:
                fragment = HomeFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public Parcelable saveState() {
        // The superclass may return null when it has nothing to save, so the keys are written only
        // when a bundle exists.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Each of these four keys is put into the saved bundle as null or false, replacing any
            // value already stored under that name.
            bundle.putParcelableArrayList("state_my_learning", null);
            bundle.putParcelableArrayList("state_my_assignment", null);
            bundle.putBoolean("state_offline", false);
            bundle.putBoolean("state_content_loaded", false);
        }
        return bundle;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 maps to home, 1 to assigned, and any other value, including 2, to learning.
        return position == 0 ?
                context.getString(R.string.home) : position == 1 ?
                context.getString(R.string.my_assignment_caps) :
                context.getString(R.string.my_learning_caps);
    }


}
