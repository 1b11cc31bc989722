/*
 * Shows the latest released assets as tabs, one per bin. On create, the activity injects its api
 * and store and starts a loader. NewAssetsLoader fetches the assets off the main thread, and
 * onLoadFinished hides the progress view and builds a pager adapter whose pages come from the bins
 * found in the result. Each page is a NewAssetsFragment that receives its bin and the full asset
 * list, and it does its own filtering.
 */
package com.zenvinor.android.ui.newreleases.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.assetbin.AssetBinActivity;
import com.zenvinor.android.ui.common.assetbin.AssetPagerAdapter;
import com.zenvinor.android.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NewAssetsActivity extends AssetBinActivity implements LoaderManager.LoaderCallbacks<ArrayList<Asset>> {

    private static final int ASSETS_LOADER = 0;

    public static Intent startFromReceiverIntent(Context context) {
        Intent intent = new Intent(context, NewAssetsActivity.class);
        // Only NEW_TASK is set here; NewReleasesReceiver puts the home screen beneath this
        // activity by passing both to startActivities.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Inject
    ZenvinorApi api;
    @Inject
    Datastore store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initLoader, because initLoader may call onCreateLoader at
        // once, and that method reads api and store.
        ZenvinorApp.injector().inject(this);
        getSupportLoaderManager().initLoader(ASSETS_LOADER, null, this);
    }

    @Override
    public Loader<ArrayList<Asset>> onCreateLoader(int id, Bundle args) {
        holdr.progress.progress.setVisibility(View.VISIBLE);
        return new NewAssetsLoader(this, api, store);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Asset>> loader, ArrayList<Asset> data) {
        holdr.progress.progress.setVisibility(View.GONE);
        // Each result delivered builds a fresh pager adapter from that list.
        setupViewPager(new NewAssetsPagerAdapter(getSupportFragmentManager(), this, data));
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Asset>> loader) {
        // Shows the progress view again while no result is current.
        holdr.progress.progress.setVisibility(View.VISIBLE);
    }

    private static class NewAssetsPagerAdapter extends AssetPagerAdapter {

        private ArrayList<Asset> assets;
        private List<BinId> bins;

        public NewAssetsPagerAdapter(FragmentManager fm, Context context, ArrayList<Asset> assets) {
            super(fm, context);
            this.assets = assets;
            // The bins are worked out once from the assets, and their order sets the page order;
            // getCount, getItem and getPageTitle all index into this list.
            bins = AssetUtils.getBinsFromAssets(assets);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets the whole asset list; the fragment keeps only the assets of its own
            // bin, or all of them for BinId.ALL.
            return NewAssetsFragment.newInstance(bins.get(position), assets);
        }

        @Override
        public int getCount() {
            return bins.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from each bin's string resource, looked up through the context passed to
            // the base adapter.
            return context.getString(bins.get(position).getStringRes());
        }
    }
}
