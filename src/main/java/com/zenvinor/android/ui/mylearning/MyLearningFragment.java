/*
 * Shows the user's root learning sets in a pull-to-refresh list. The list comes from one of four
 * sources: a server fetch, a single placeholder set in try-the-app mode, state restored from a
 * Bundle, or an offline view built from the stored set hierarchy. loadSets and setOfflineMode both
 * fill the shared sets list and then call onSetsReceived, which chooses between the list, empty
 * and offline panels and builds the adapter. Local broadcasts received between onStart and onStop
 * trigger reloads or the offline switch. Child screens started with request codes 1842 and 1883
 * report back through onActivityResult. Injection happens in onViewCreated, so anything reading
 * api or datastore must run after it.
 */
package com.zenvinor.android.ui.mylearning;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.api.response.MyLearningRootResponse;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerApplicationComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_FragmentMyLearning;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.common.recycler.decor.DividerItemDecoration;
import com.zenvinor.android.ui.common.recycler.decor.StickyFooterItemDecoration;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;
import com.zenvinor.android.ui.mylearning.location.SetHierarchy;
import com.zenvinor.android.ui.mylearning.manage.ManageSetActivity;
import com.zenvinor.android.ui.mylearning.manage.ManageSetFragment;
import com.zenvinor.android.ui.mylearning.recycler.MyLearningAdapter;
import com.zenvinor.android.ui.mylearning.recycler.MyLearningViewModel;
import com.zenvinor.android.ui.mylearning.recycler.MyLearningViewType;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment that displays the tree of Nav Sets associated to this user.
 */
public class MyLearningFragment extends BaseFragment implements OnSetClickedListener {

    /**
     * Action that refreshReceiver listens for; it is handled only while the fragment is started.
     */
    public static final String REFRESH_MY_LEARNING_ACTION = "com.zenvinor.android.REFRESH_MY_LEARNING";
    public static final String REFRESH_MY_ASSIGNMENT_ACTION = "com.zenvinor.android.REFRESH_MY_ASSIGNMENT";

    /**
     * Bundle keys written in onSaveInstanceState and read in onViewCreated, so the list can be
     * restored without refetching.
     */
    public static final String STATE_MY_LEARNING = "state_my_learning";
    public static final String STATE_MY_ASSIGNMENT = "state_my_assignment";
    public static final String STATE_OFFLINE = "state_offline";
    public static final String STATE_CONTENT_LOADED = "state_content_loaded";

    /**
     * The root sets currently displayed. loadSets replaces this list on success, setOfflineMode
     * clears and refills it in place, and it is saved to the Bundle, so it always reflects what
     * was last shown.
     */
    private ArrayList<MyLearningSet> sets = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;

    private NetworkErrorResponder mNetworkListener;
    private MyLearningTooltipListener mTooltipListener;
    /**
     * True while the offline-pruned view is shown. setOfflineMode uses it to skip repeated
     * switches, and onSetClicked uses it to open sets in the offline view.
     */
    private boolean mOffline;
    /**
     * Becomes true once onSetsReceived has run. On restore it decides whether the saved sets can
     * be redrawn directly or must be loaded again.
     */
    private boolean mContentLoaded;
    /**
     * The injected fields are filled by the injection in onViewCreated and are null before that.
     */
    @Inject
    ZenvinorApi api;
    @Inject
    ContentResolver resolver;
    @Inject
    Datastore datastore;

    private Holdr_FragmentMyLearning holdr;

    public static MyLearningFragment newInstance(){
        Bundle args = new Bundle();
        MyLearningFragment f = new MyLearningFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Each listener is kept only if the host activity implements that interface, so either may
     * remain null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof NetworkErrorResponder){
            mNetworkListener = (NetworkErrorResponder)activity;
        }
        if (activity instanceof MyLearningTooltipListener){
            mTooltipListener = (MyLearningTooltipListener)activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mNetworkListener = null;
        mTooltipListener = null;
    }

    /**
     * Receivers are registered only while started, so broadcasts sent while stopped are missed;
     * onResume partly covers this by rechecking offline mode.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter(REFRESH_MY_LEARNING_ACTION));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(offlineReceiver, new IntentFilter("com.zenvinor.android.HOME_FRAGMENTS_OFFLINE"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(offlineReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // only set offline when we aren't already in offline state
        if (ApiUtils.inOfflineMode() && !mOffline) {
            setOfflineMode(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_learning, container, false);
    }

    /**
     * View setup and decorations come first, then injection, because the load branches below read
     * datastore and call api.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        holdr = new Holdr_FragmentMyLearning(view);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        holdr.recycler.setLayoutManager(linearLayoutManager);
        holdr.recycler.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.list_divider), false, true, Arrays.asList(MyLearningViewType.CREATE_SET_BUTTON.getViewType())));
        holdr.recycler.addItemDecoration(new StickyFooterItemDecoration(getActivity(), R.drawable.bg_colorblocks));
        holdr.goOnline.setOnClickListener(v -> ApiUtils.goToNetworkSettings(getActivity()));
        holdr.myLearningEmptyCreateSet.getView().setOnClickListener(v -> createNewSetClicked(v));

        // Builds a new component each time the view is created and injects api, resolver and
        // datastore into this fragment.
        DaggerApplicationComponent.builder()
                .apiModule(new ApiModule())
                .persistenceModule(new PersistenceModule())
                .applicationModule(new ApplicationModule(getActivity()))
                .build().inject(this);

        // On a fresh start, try-the-app mode shows one local placeholder set without any network
        // call; otherwise the sets are fetched.
        if (savedInstanceState == null) {
            if (datastore.inTryTheAppMode()) {
                sets = getTryTheAppDummySets();
                onSetsReceived(sets, false);
            }
            else {
                loadSets();
            }
        }
        else {
            // On restore, content that was already shown is redrawn from the saved list without a
            // request. If nothing had loaded, offline mode builds the cached view; otherwise a
            // fetch starts.
            mContentLoaded = savedInstanceState.getBoolean(STATE_CONTENT_LOADED);
            mOffline = savedInstanceState.getBoolean(STATE_OFFLINE);
            sets = savedInstanceState.getParcelableArrayList(STATE_MY_LEARNING);
            if (mContentLoaded) {
                onSetsReceived(sets, mOffline);
            } else if (ApiUtils.inOfflineMode()) {
                setOfflineMode(true);
            } else {
                loadSets();
            }
        }
        // Pull-to-refresh reloads only when something is listed outside try-the-app mode.
        // Otherwise it just stops the spinner.
        holdr.refreshrecycler.setOnRefreshListener(()->{
            if (sets.size() > 0 && !datastore.inTryTheAppMode()) {
                loadSets();
            } else {
                holdr.refreshrecycler.setRefreshing(false);
            }
        });
    }

    /**
     * A single hard-coded set used in try-the-app mode; nothing is fetched for it.
     */
    private ArrayList<MyLearningSet> getTryTheAppDummySets() {
        ArrayList<MyLearningSet> sets = new ArrayList<>();
        MyLearningSet generalSet = new MyLearningSet("General", "general");
        sets.add(generalSet);
        return sets;
    }

    /**
     * Hides every panel and shows the progress spinner before the request, so only the spinner is
     * visible while waiting.
     */
    private void loadSets() {
        holdr.refreshrecycler.setRefreshing(false);
        holdr.progress.progress.setVisibility(View.VISIBLE);
        holdr.myLearningEmpty.setVisibility(View.GONE);
        holdr.offline.setVisibility(View.GONE);
        holdr.recycler.setVisibility(View.GONE);
        // Clears the invalid-tree flag that offlineReceiver sets, since this load replaces the
        // tree.
        datastore.setTreeInvalid(false);
        api.getMyLearningRoot(datastore.getAuthToken(), 1000)
                .compose(ApiUtils.applySchedulers())
                .subscribe((MyLearningRootResponse myLearningRootResponse) -> {
                    sets = new ArrayList<>();
                    // General sets with no content are dropped, and every other root set is kept
                    // in response order. For example, roots [General (empty), A, B] produce [A,
                    // B].
                    for (MyLearningSet rootSet : myLearningRootResponse.rootSets) {
                        if (rootSet.isGeneralSet() && rootSet.isEmpty()) {
                            continue;
                        }
                        sets.add(rootSet);
                    }
                    // A successful response means the server was reached, so offline mode is
                    // cleared before redrawing with the create button.
                    mOffline = false;
                    onSetsReceived(sets, false);
                }, error -> {
                    // The last known sets are shown again. Network errors also notify the host.
                    onSetsReceived(sets, mOffline);
                    if (ApiUtils.isErrorNetworkError(error)){
                        ApiUtils.onNetworkOffline(getActivity(), mNetworkListener);
                    }
                });
    }

    /**
     * Hides all panels first, then shows the list when there are sets, otherwise the offline panel
     * or the empty-state panel. Offline lists omit the create-set button row, so three sets give
     * four rows online but three offline.
     */
    private void onSetsReceived(ArrayList<MyLearningSet> sets, boolean offline) {
        holdr.refreshrecycler.setRefreshing(false);
        mContentLoaded = true;
        holdr.progress.progress.setVisibility(View.GONE);
        holdr.offline.setVisibility(View.GONE);
        holdr.recycler.setVisibility(View.GONE);
        holdr.myLearningEmpty.setVisibility(View.GONE);
        if (sets == null || !sets.isEmpty()) {
            holdr.recycler.setVisibility(View.VISIBLE);
            List<MyLearningViewModel> viewModels = new ArrayList<>();
            if (!offline) {
                viewModels.add(new MyLearningViewModel(null, MyLearningViewType.CREATE_SET_BUTTON));
            }
            for (MyLearningSet set : sets) {
                viewModels.add(new MyLearningViewModel(set, MyLearningViewType.ROOT_SET));
            }
            // The adapter's create-button callback goes to createNewSetClicked, the same handler
            // the empty-state button uses.
            holdr.recycler.setAdapter(new MyLearningAdapter(viewModels, v -> createNewSetClicked(v), this, getActivity(), holdr.tooltipsFrame, true));
        } else {// no results
            if (offline) {
                holdr.offline.setVisibility(View.VISIBLE);
            }
            else {
                holdr.myLearningEmpty.setVisibility(View.VISIBLE);
                // Only the first line of empty-state text is made bold.
                Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                holdr.emptyTextOne.setTypeface(boldTypeface);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1693) {
            mNetworkListener.goOffline();
            return;
        }
        else if(resultCode != 4605) {
            return;
        }
        if (requestCode == 1842) {
            boolean setCreated = data.getBooleanExtra("result_set_created", false);
            if (setCreated) {
                loadSets();
            }
        }
        else if (requestCode == 1883) {
            boolean reloadEntireTree = data.getBooleanExtra("result_should_reload_entire_tree", false);
            boolean reloadParent = data.getBooleanExtra("result_should_reload_parent", false);
            if (reloadParent || reloadEntireTree) {
                loadSets();
            }
        }
    }

    /**
     * Saves the list and both flags so onViewCreated can redraw without a fetch.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_MY_LEARNING, sets);
        outState.putBoolean(STATE_OFFLINE, mOffline);
        outState.putBoolean(STATE_CONTENT_LOADED, mContentLoaded);
    }

    /**
     * Switches the list to the offline view when the offline broadcast arrives while the fragment
     * is started.
     */
    BroadcastReceiver offlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // set tree invalid until user refreshes adapter
            datastore.setTreeInvalid(true);
            setOfflineMode(true);
        }
    };

    /**
     * Reloads only when the app is not in offline mode. Calling setOfflineMode(false) only clears
     * the flag, so a later offline broadcast can switch the view again.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ApiUtils.inOfflineMode()) {
                setOfflineMode(false);
                loadSets();
            }
        }
    };

    /**
     * Does nothing when the fragment is detached or already in the requested mode. Switching on
     * prunes a SetHierarchy built from the stored one using the offline asset ids, then shows the
     * root's child sets; if no hierarchy is stored, the offline panel appears. Switching off
     * changes only the flag, so callers must reload separately.
     */
    private void setOfflineMode(boolean offline) {
        if (!isAdded() || mOffline == offline) {
            return; // already set
        }
        mOffline = offline;
        if (offline) {
            SetHierarchy hierarchy = datastore.getSetHierarchy();
            SetHierarchy pruned = null;
            if (hierarchy != null) {
                pruned = new SetHierarchy(hierarchy);
                pruned.pruneToOffline(AssetUtils.getOfflineAssetIds(getActivity()));
            }
            sets.clear();
            if (pruned != null) {
                sets.addAll(pruned.getRootNode().getChildSets());
            }
            onSetsReceived(sets, true);
        }
    }

    @Override
    public void onSetClicked(View v, MyLearningSet set) {
        if (!isAdded()) return;
        if (datastore.inTryTheAppMode() && mTooltipListener != null) {
            mTooltipListener.onSetClickedInTryTheApp(v);
        }
        else if (mOffline) {
            startActivityForResult(SetContentActivity.getOfflineViewSetIntent(getActivity(), set, MyLearningSet.createEmptyRootSet(getActivity())), 1883);
        }
        else if (ApiUtils.isNetworkAvailable(getActivity())) {
            startActivityForResult(SetContentActivity.getViewSetIntent(getActivity(), set.getSetId(), set.getTitle(), MyLearningSet.createEmptyRootSet(getActivity())), 1883);
        }
        else if (getActivity() instanceof NetworkErrorResponder) {
            NetworkErrorResponder ner = (NetworkErrorResponder) getActivity();
            ApiUtils.onNetworkOffline(getActivity(), ner);
        }
    }

    /**
     * Uses the same guard order as onSetClicked. When isTablet() is true, the create screen is a
     * dialog fragment targeted at this fragment; otherwise an activity is started. Both paths use
     * request code 1842.
     */
    final void createNewSetClicked(View v) {
        if (!isAdded()) return;
        if (datastore.inTryTheAppMode() && mTooltipListener != null) {
            mTooltipListener.onCreateSetClickedInTryTheApp(v);
        }
        else if (ApiUtils.isNetworkAvailable(getActivity())) {
            if (ZenvinorApp.isTablet()) {
                ManageSetFragment f = ManageSetFragment.newCreateInstance(MyLearningSet.createEmptyRootSet(getActivity()), false);
                f.setTargetFragment(this, 1842);
                f.show(getActivity().getSupportFragmentManager(), "manage_dialog");
            } else {
                startActivityForResult(ManageSetActivity.getCreateSetIntent(getActivity(), MyLearningSet.createEmptyRootSet(getActivity()), false), 1842);
            }
        }
        else if (getActivity() instanceof NetworkErrorResponder) {
            NetworkErrorResponder ner = (NetworkErrorResponder) getActivity();
            ApiUtils.onNetworkOffline(getActivity(), ner);
        }
    }
}
