/*
 * Shows one learning set as a recycler list: an optional header with child-set rows, then a header
 * with the assignments that pass the platform and bin filters, or an empty-state view when nothing
 * passes. The factory packs the set, bin and offline flag into arguments, and onViewCreated reads
 * them back after injection, then builds the adapter and the first list. While the fragment is
 * started, two local broadcast receivers are registered. One replaces the set and rebuilds the
 * list; the other passes download progress, completion and cancellation to the adapter by asset
 * id. Child-set taps open another set screen, and network-error callbacks close the host activity.
 */
package com.zenvinor.android.ui.mylearning.contents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_FragmentSetContent;
import com.zenvinor.android.persistence.offline.DownloadBroadcastReceiver;
import com.zenvinor.android.persistence.offline.DownloadListener;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.assetbin.AssetBinFragment;
import com.zenvinor.android.ui.common.recycler.decor.StickyFooterItemDecoration;
import com.zenvinor.android.ui.mylearning.OnChildSetClickedListener;
import com.zenvinor.android.ui.mylearning.contents.recycler.SetContentAdapter;
import com.zenvinor.android.ui.mylearning.contents.recycler.SetContentViewModel;
import com.zenvinor.android.ui.mylearning.contents.recycler.SetContentViewType;
import com.zenvinor.android.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class SetContentFragment extends AssetBinFragment implements OnChildSetClickedListener, NetworkErrorResponder, DownloadListener {

    /**
     * Action of the local broadcast whose ARGS_SET extra carries the replacement set for
     * refreshReceiver.
     */
    public static final String ACTION_REFRESH = "action_refresh_set_content";

    public static final String ARGS_SET = "args_set";
    public static final String ARGS_BIN = "args_bin";
    public static final String ARGS_OFFLINE = "args_offline";

    @Inject Datastore datastore;
    @Inject ZenvinorApi api;
    @Inject AnalyticsManager analytics;

    private SetContentAdapter mAdapter;

    private MyLearningSet set;
    private BinId mBinId;
    private boolean mOffline;

    private Holdr_FragmentSetContent holdr;

    /**
     * Sends download events back to this fragment through its DownloadListener methods; it is
     * registered only between onStart and onStop.
     */
    private DownloadBroadcastReceiver downloadReceiver = new DownloadBroadcastReceiver(this);

    /**
     * The keys written here must match the ones onViewCreated reads back: the set goes in as a
     * Parcelable and the bin as a Serializable.
     */
    public static SetContentFragment newInstanceFromSet(BinId binId, MyLearningSet set, boolean offline) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_SET, set);
        args.putSerializable(ARGS_BIN, binId);
        args.putBoolean(ARGS_OFFLINE, offline);

        SetContentFragment f = new SetContentFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Rebuilds the list from the set carried in the ARGS_SET extra of an ACTION_REFRESH broadcast.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateSetContent((MyLearningSet)intent.getParcelableExtra(ARGS_SET));
        }
    };

    @Override public void onResume() {
        super.onResume();

        // Depends on mAdapter, which onViewCreated creates before onResume runs, to seed rows with
        // the current download progress.
        mAdapter.setInitialDownloadProgress(getActivity());
    }

    @Override public void onStart() {
        super.onStart();

        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));

        // Both registrations are undone in onStop, so neither receiver fires while the fragment is
        // stopped.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(downloadReceiver, new IntentFilter("com.zenvinor.learn.android.DOWNLOAD"));
    }

    @Override public void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onViewCreated has run the injector, and analytics is still
        // null then, so no event is sent.
        if (isVisibleToUser && analytics != null)
            analytics.trackEvent("My Favorites", "Filter", AnalyticsUtil.getAnalyticsLabelFromBin(mBinId));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_content, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection has to come first, because createViewModels, reached through updateSetContent
        // below, reads datastore.
        ZenvinorApp.injector().inject(this);

        mOffline = getArguments().getBoolean(ARGS_OFFLINE);
        set = (MyLearningSet) getArguments().getParcelable(ARGS_SET);
        mBinId = (BinId) getArguments().getSerializable(ARGS_BIN);

        holdr = new Holdr_FragmentSetContent(view);
        holdr.recycler.setLayoutManager(getLayoutManager());
        holdr.recycler.addItemDecoration(getItemDecoration());
        holdr.recycler.addItemDecoration(new StickyFooterItemDecoration(getActivity(), R.drawable.bg_colorblocks));

        // The adapter starts with no rows; updateSetContent then either fills it or switches to
        // the empty view.
        mAdapter = new SetContentAdapter(new ArrayList<SetContentViewModel>(), set, this);
        holdr.recycler.setAdapter(mAdapter);

        updateSetContent(set);
    }

    @Override protected Collection<Integer> getUndecoratedViewTypes() {
        return Arrays.asList(SetContentViewType.HEADER.getViewType(), SetContentViewType.CHILD_SET.getViewType());
    }

    /**
     * Stores the new set so later child-set taps use it as the parent. It then either hides the
     * recycler and shows the empty view titled with the set's name, or shows the recycler with the
     * new models.
     */
    public void updateSetContent(MyLearningSet set) {
        this.set = set;

        List<SetContentViewModel> models = createViewModels(set, mBinId);

        if (models.isEmpty()) {
            holdr.recycler.setVisibility(View.GONE);
            holdr.emptySet.setVisibility(View.VISIBLE);

            holdr.emptyHeader.setText(String.format(getString(R.string.my_learning_empty_set), set.getTitle()));
            holdr.emptyMessage.setText(getString(R.string.my_learning_empty_set_caption));
        } else {
            holdr.recycler.setVisibility(View.VISIBLE);
            holdr.emptySet.setVisibility(View.GONE);

            mAdapter.setModels(models);
        }
    }

    /**
     * Builds rows in display order. Example: bin ALL, two child sets and three assignments, one of
     * them unsupported on this platform while non-mobile content is off. That gives the sub-sets
     * header, two child rows, the all-content header and two assignment rows, six in all. With any
     * other bin there are no headers or child sets, only the assignments whose asset bin id equals
     * bin.toString().
     */
    private List<SetContentViewModel> createViewModels(MyLearningSet set, BinId bin) {
        List<SetContentViewModel> models = new ArrayList<>();

        // build sets
        if (bin.equals(BinId.ALL) && !set.getChildSets().isEmpty()) {
            models.add(new SetContentViewModel(getString(R.string.sub_sets), SetContentViewType.HEADER));

            for (MyLearningSet childSet : set.getChildSets())
                models.add(new SetContentViewModel(childSet, SetContentViewType.CHILD_SET));
        }

        List<Assignment> validAssignments = new ArrayList<>();

        // build assignments
        for (Assignment assignment : set.getChildAssignments()) {
            // Assets not supported on this platform are kept only when the datastore setting
            // allows non-mobile content.
            if (!datastore.isNonMobileContentEnabled() && !assignment.getAsset().supportedOnThisPlatform)
                continue;

            if ((!bin.equals(BinId.ALL) && !bin.toString().equals(assignment.getAsset().binId))) {
                continue;
            }

            validAssignments.add(assignment);
        }

        // The all-content header appears only in the ALL bin and only if at least one assignment
        // passed the filters, so a set holding only child sets gets no empty header.
        if (!validAssignments.isEmpty() && bin.equals(BinId.ALL))
            models.add(new SetContentViewModel(getString(R.string.all_content), SetContentViewType.HEADER));

        for (Assignment assignment : validAssignments)
            models.add(new SetContentViewModel(assignment, SetContentViewType.ASSIGNMENT));

        return models;
    }

    /**
     * Needs a parent set and an attached fragment, since getActivity can be null once detached.
     * Offline, the whole child set is passed; online, only its id and title. In both cases the
     * current set is the parent.
     */
    @Override public void onChildSetClicked(MyLearningSet childSet) {
        if (set != null && isAdded()) {
            if (mOffline)
                getActivity().startActivityForResult(
                        SetContentActivity.getOfflineViewSetIntent(getActivity(), childSet, set),
                        1883);
            else
                getActivity().startActivityForResult(
                        SetContentActivity.getViewSetIntent(getActivity(), childSet.getSetId(),
                                childSet.getTitle(), set),
                        1883);
        }
    }

    /**
     * Both network-error responses finish the host activity when the fragment is attached; a
     * detached fragment does nothing.
     */
    @Override public void goOffline() {
        if (isAdded())
            getActivity().finish();
    }

    @Override public void onCheckingNetworkSettings() {
        if (isAdded())
            getActivity().finish();
    }

    /**
     * Download callbacks come from downloadReceiver and are passed by asset id to the adapter,
     * which holds the row state.
     */
    @Override public void onDownloadProgress(String assetId, int progress) {
        mAdapter.updateAssetDownload(assetId, progress);
    }

    @Override public void onDownloadComplete(String assetId) {
        mAdapter.assetDownloadCompleted(assetId);
    }

    @Override public void onDownloadCanceled(String assetId) {
        mAdapter.assetDownloadCanceled(assetId);
    }
}
