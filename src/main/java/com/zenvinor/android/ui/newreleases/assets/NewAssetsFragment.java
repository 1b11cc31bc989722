/*
 * One pager page that lists newly released assets for a single bin. newInstance stores the bin and
 * the full asset list in the fragment arguments. onCreate reads them back and filters them into
 * row models for a NewAssetsAdapter, and onViewCreated attaches that adapter to the recycler with
 * the base class's layout manager and decoration plus a sticky footer. Because the data travels in
 * the arguments, a recreated fragment can rebuild the same list from them.
 */
package com.zenvinor.android.ui.newreleases.assets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.holdr.Holdr_FragmentSearch;
import com.zenvinor.android.ui.common.assetbin.AssetBinFragment;
import com.zenvinor.android.ui.common.recycler.decor.StickyFooterItemDecoration;
import com.zenvinor.android.ui.newreleases.assets.recycler.NewAssetsAdapter;
import com.zenvinor.android.ui.newreleases.assets.recycler.NewAssetsModel;
import com.zenvinor.android.ui.newreleases.assets.recycler.NewAssetsType;

import java.util.ArrayList;
import java.util.List;

public class NewAssetsFragment extends AssetBinFragment {

    private static final String KEY_BIN = "key_bin";
    private static final String KEY_ASSETS = "key_assets";

    public static NewAssetsFragment newInstance(BinId bin, ArrayList<Asset> assets) {
        NewAssetsFragment fragment = new NewAssetsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_BIN, bin);
        args.putParcelableArrayList(KEY_ASSETS, assets);
        // Using arguments instead of constructor fields lets the framework restore the bin and
        // assets when it recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    private Holdr_FragmentSearch mHoldr;
    private NewAssetsAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BinId bin = (BinId) getArguments().getSerializable(KEY_BIN);
        ArrayList<Asset> assets = getArguments().getParcelableArrayList(KEY_ASSETS);
        // The adapter is built once per fragment instance, so it outlives a recreated view and is
        // attached again in onViewCreated.
        mAdapter = new NewAssetsAdapter(createModels(bin, assets));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mHoldr = new Holdr_FragmentSearch(view);
        mHoldr.recycler.setLayoutManager(getLayoutManager());
        mHoldr.recycler.addItemDecoration(getItemDecoration());
        // Decorations draw in the order they are added, so this footer draws after the base
        // class's decoration.
        mHoldr.recycler.addItemDecoration(new StickyFooterItemDecoration(getActivity(), R.drawable.bg_colorblocks));
        mHoldr.recycler.setAdapter(mAdapter);
    }

    /**
     * Filters in list order: for a bin A with assets from bins A, B, A, only the two A assets
     * become rows, while BinId.ALL keeps all three.
     */
    private List<NewAssetsModel> createModels(BinId bin, List<Asset> assets) {
        final int count = assets.size();
        List<NewAssetsModel> models = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Asset asset = assets.get(i);
            // BinId.from converts the asset's raw binId for the == check; ALL matches every asset.
            if (bin == BinId.from(asset.binId) || bin == BinId.ALL) {
                models.add(new NewAssetsModel(asset, NewAssetsType.ASSET));
            }
        }
        return models;
    }
}
