/*
 * Shows asset pages in a ViewPager with tabs and a toolbar, scrolls a parallax header image in
 * step with the pager, and shows or hides a progress view. onCreate builds the views.
 * setupViewPager must run after onCreate, because it uses holdr, and after onCreateOptionsMenu,
 * because it reads the stored menu to decide whether to show first-run tooltips over the first tab
 * and the edit action. Whether those tips were shown is saved in the app datastore, except in
 * try-the-app mode.
 */
package com.zenvinor.android.ui.common.assetbin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.holdr.Holdr_ActivityAssetBin;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.util.UiUtils;

public class AssetBinActivity extends BaseActivity
{
    /**
     * View fields bound once in onCreate and null before it, so every other method here depends on
     * onCreate having run.
     */
    protected Holdr_ActivityAssetBin holdr;
    private Menu mOptionsMenu;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!ZenvinorApp.isTablet())
        {
            // Only phones are locked to portrait; tablets keep the system's orientation handling.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_asset_bin);
        // Must follow setContentView so the decor view already holds the inflated layout that the
        // holder binds to.
        holdr = new Holdr_ActivityAssetBin(getWindow().getDecorView());
        setSupportActionBar(holdr.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With the seven pages of the base adapter, a limit of 10 keeps every created page alive
        // instead of destroying off-screen ones.
        holdr.pager.setOffscreenPageLimit(10);
        holdr.pager.addOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                    {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        // The translation is the pager's scroll progress measured in image widths:
                        // on page 1, halfway to page 2, with a 400 px wide image it is (1 + 0.5) ×
                        // 400 = 600.
                        holdr.parallaxImage.setCurrentTranslation(
                                (int)((position+positionOffset) * holdr.parallaxImage.getWidth())
                        );
                    }

                });
    }

    protected void showLoading(boolean showLoading)
    {
        if (showLoading)
        {
            holdr.progress.progress.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
            holdr.progress.progress.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Kept for setupViewPager, which reads the edit action's visibility from it.
        mOptionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    protected void setupViewPager(AssetPagerAdapter adapter) {

        holdr.pager.setAdapter(adapter);
        // Runs after setAdapter so the tabs are built from the adapter's page titles.
        holdr.tabs.setupWithViewPager(holdr.pager);
        //setup tips
        try {
            // Tips appear only while the edit action is visible and the content tips are not yet
            // marked shown. If the menu has not been created yet, or any lookup here throws, the
            // catch below swallows the exception and no tip is shown.
            if (mOptionsMenu.findItem(R.id.action_edit_set).isVisible() && !getApp().getDatastore().haveAllContentTipsBeenShown()) {
                // Worked from the first tab: at left 40 and width 200 this gives 140, and the
                // tooltip then sits 60 further left.
                final int tabMiddle = ((ViewGroup) holdr.tabs.getChildAt(0)).getChildAt(0).getLeft() + (((ViewGroup) holdr.tabs.getChildAt(0)).getChildAt(0).getWidth()/2);
                // With more than one page the first tip points at the first tab, and the edit tip
                // follows once that one is dismissed.
                if (adapter.getCount() > 1) {
                    //tab exists, float tips above it
                    holdr.tooltipsFrame.createToolTip(getString(R.string.mobile_content_alert_message),
                            tabMiddle - 60,
                            holdr.tabContainer.getTop(), view -> {
                                // On dismissal the edit tip appears only if its own shown flag is
                                // not yet saved.
                                if (!getApp().getDatastore().haveEditAssetBinTipsBeenShown()) {
                                    //show tips on edit button when user dismisses this one
                                    holdr.tooltipsEdit.createToolTip(getString(R.string.edit_tip),
                                            UiUtils.getScreenSize(this).x,
                                            holdr.toolbar.getBottom());
                                    holdr.tooltipsEdit.bringToFront();
                                    // In try-the-app mode the flag is left unset, so the tip comes
                                    // back next time.
                                    if (!getApp().getDatastore().inTryTheAppMode()) {
                                        getApp().getDatastore().saveEditAssetBinShown();
                                    }
                                }
                            });
                } else {
                    //no tabs floating tool tip, so just show tool tip on edit button
                    holdr.tooltipsEdit.createToolTip(getString(R.string.edit_tip),
                            UiUtils.getScreenSize(this).x,
                            holdr.toolbar.getBottom());
                    holdr.tooltipsEdit.bringToFront();
                }
                // Saved as soon as the first tip is created, not when it is dismissed.
                if (!getApp().getDatastore().inTryTheAppMode()) {
                    getApp().getDatastore().allContentTipsShown();
                }
            }
        }
        catch (Exception ex) {
        }

    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // The home (up) button acts like back, and the super result is still returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
