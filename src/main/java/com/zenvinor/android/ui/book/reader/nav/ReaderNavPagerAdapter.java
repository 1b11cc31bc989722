/*
 * Feeds the reader navigation ViewPager exactly two pages: position 0 is a TocFragment built from
 * the model's table of contents, and every other position is a BookmarksFragment for the model's
 * id and table of contents. getPageTitle uses the same position split, so each tab label matches
 * its page.
 */
package com.zenvinor.android.ui.book.reader.nav;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksFragment;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

public class ReaderNavPagerAdapter extends FragmentPagerAdapter {

    private AssetDetailViewModel model;
    private Context context;

    public ReaderNavPagerAdapter(AppCompatActivity context, AssetDetailViewModel model) {
        // Page fragments are registered with the host activity's support fragment manager.
        super(context.getSupportFragmentManager());

        this.model = model;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each page is created once per manager.
        return position == 0 ?
                TocFragment.newInstance(model.toc) : BookmarksFragment.newInstance(model.id, model.toc);
    }

    @Override
    public int getCount() {
        // Fixed at two, so getItem and getPageTitle are only asked for positions 0 and 1.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? context.getString(R.string.table_of_contents) :
                context.getString(R.string.bookmarks);
    }
}
