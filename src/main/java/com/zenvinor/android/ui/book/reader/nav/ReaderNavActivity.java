/*
 * Shows a navigation screen for one book asset, with a table-of-contents tab and a bookmarks tab,
 * and can return a chosen position to the caller. start launches it for a result using the Intent
 * from getStartIntent, which stores the AssetDetailViewModel under the ASSET extra. onCreate
 * injects the Datastore, reads the model back and builds the tabs, pager, toolbar and theme
 * colors. It finishes at once if the extra is missing or the table of contents has no parts.
 * Horizontal paging also drives a parallax offset on the header image.
 */
package com.zenvinor.android.ui.book.reader.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerPersistenceComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.holdr.Holdr_ActivityReaderNav;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

import javax.inject.Inject;

public class ReaderNavActivity extends AppCompatActivity {

    /**
     * Set only from the launching Intent in onCreate and handed to the pager adapter, which builds
     * both tab fragments from it.
     */
    public AssetDetailViewModel model;
    /**
     * Assigned only when the table of contents has parts, so it stays null on the paths that
     * finish early.
     */
    Holdr_ActivityReaderNav holdr;

    /**
     * Null until the injection in onCreate runs; the dark-theme check reads it afterwards.
     */
    @Inject Datastore store;

    /**
     * Start this Activity for a result.
     *
     * @param context The {@link Context} to launch from.
     * @param model The AssetDetailViewModel for this Reader.
     * @param requestCode The request code on the result.
     */
    public static void start(Context context, AssetDetailViewModel model, int requestCode) {
        ((Activity) context).startActivityForResult(getStartIntent(context, model), requestCode);
    }

    /**
     * Get the {@link Intent} to start this Activity.
     *
     * @param context The {@link Context} to launch from.
     * @param model The AssetDetailViewModel for this Reader.
     * @return An Intent to start this Activity.
     */
    public static Intent getStartIntent(Context context, AssetDetailViewModel model) {
        // start casts its Context to Activity before using this Intent, so launching through start
        // from a non-Activity context throws ClassCastException.
        Intent intent = new Intent(context, ReaderNavActivity.class);
        // The key must match the one onCreate checks and reads with getParcelableExtra, so the
        // model travels as a Parcelable.
        intent.putExtra("com.zenvinor.android.ASSET", model);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_nav);
        // Injection must precede the dark-theme check further down, which calls
        // store.getSettings().
        DaggerPersistenceComponent.builder()
                .applicationModule(new ApplicationModule((ZenvinorApp) getApplication()))
                .persistenceModule(new PersistenceModule())
                .build()
                .inject(this);

        // Without the extra there is nothing to show, so the activity finishes with no view
        // wiring.
        if (getIntent().hasExtra("com.zenvinor.android.ASSET")) {
            model = getIntent().getParcelableExtra("com.zenvinor.android.ASSET");
            // Assumes model.toc is non-null; a null or empty parts list ends the activity instead
            // of showing empty tabs.
            if (model.toc.parts != null && !model.toc.parts.isEmpty()) {
                holdr = new Holdr_ActivityReaderNav(getWindow().getDecorView());
                holdr.pager.setAdapter(new ReaderNavPagerAdapter(this, model));
                // Tab labels come from the adapter's getPageTitle, so the tabs follow the
                // adapter's fixed two pages.
                holdr.tabs.setupWithViewPager(holdr.pager);
                holdr.tabs.setTabMode(TabLayout.MODE_FIXED);
                holdr.tabs.setTabGravity(TabLayout.GRAVITY_FILL);

                // Only onPageScrolled is overridden; the other page callbacks keep the default
                // no-op behavior.
                holdr.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override public void onPageScrolled(int position, float positionOffset,
                                                         int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                        // The offset is image width times fractional page, e.g. width 400 with
                        // position 0 and offset 0.5 gives 200, and resting on page 1 gives 400.
                        holdr.parallaxImage.setCurrentTranslation((int)
                                (holdr.parallaxImage.getWidth() * (position + positionOffset)));
                    }
                });

                // The toolbar must be installed as the support action bar first, or the
                // getSupportActionBar calls below would return null.
                setSupportActionBar(holdr.toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(model.title);
                // The up arrow is swapped for a clear icon; pressing it is routed through
                // onOptionsItemSelected.
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_ic_clear);

                // Theme 1 is the dark reader theme
                if (store.getSettings().getTheme() == 1) {
                    // The image and app bar get the same dark color so the header reads as one
                    // block in the dark theme.
                    holdr.parallaxImage.setBackgroundColor(getResources().getColor(R.color.reader_dark_color));
                    holdr.appbar.setBackgroundColor(getResources().getColor(R.color.reader_dark_color));
                }

            } else finish();
        } else finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back; no result is set here, so the caller receives the default
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
