/*
 * Shows the user's assigned learning sets as a list of root sets. In try-the-app mode the list
 * holds a single placeholder set. Otherwise it is fetched from the API, or, when offline, rebuilt
 * from the locally stored set hierarchy. Every load path ends in onSetsReceived, which hides the
 * progress, offline, empty and list views and then turns one of them back on. The sets list,
 * mOffline and mContentLoaded are shared by the network callbacks, the two local broadcast
 * receivers and the saved-state round trip. Clicks open other screens with request codes 1883 and
 * 1842, and onActivityResult reloads when their result extras ask for it.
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

public class MyAssignedFragment extends BaseFragment implements OnSetClickedListener {

    /**
     * Action that refreshReceiver listens for while the fragment is started; receiving it triggers
     * a full reload unless the app is in offline mode.
     */
    public static final String REFRESH_MY_ASSIGNMENT_ACTION = "com.zenvinor.android.REFRESH_MY_ASSIGNMENT";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onViewCreated, so recreation can
     * redraw without a new request.
     */
    public static final String STATE_CONTENT_LOADED = "state_content_loaded";
    public static final String STATE_OFFLINE = "state_offline";
    public static final String STATE_MY_ASSIGNMENT = "state_my_assignment";

    /**
     * Filled by the Dagger component built in onViewCreated, so they are null until then; loading,
     * offline handling and the click handlers all read them.
     */
    @Inject Datastore datastore;
    @Inject ZenvinorApi api;
    @Inject ContentResolver resolver;

    private Holdr_FragmentMyLearning holdr;
    /**
     * Root sets currently on screen: replaced by each successful load, cleared and refilled in
     * place for offline mode, and saved across recreation.
     */
    private ArrayList<MyLearningSet> myAssignmentsSets = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private NetworkErrorResponder mNetworkListener;
    /**
     * mContentLoaded records that onSetsReceived has run; mOffline records whether the list came
     * from the offline hierarchy, and setOfflineMode uses it to skip repeated switches.
     */
    private boolean mContentLoaded, mOffline;
    private MyLearningTooltipListener mTooltipListener;

    public static MyAssignedFragment newInstance(){
        Bundle args = new Bundle();
        MyAssignedFragment f = new MyAssignedFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Both listeners are optional, so a host that lacks either interface leaves that field
        // null; the try-the-app paths check mTooltipListener before using it.
        if(activity instanceof NetworkErrorResponder){
            mNetworkListener = (NetworkErrorResponder)activity;
        }
        if(activity instanceof MyLearningTooltipListener){
            mTooltipListener = (MyLearningTooltipListener)activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity.
        mNetworkListener = null;
        mTooltipListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers are active only between onStart and onStop, so broadcasts sent while stopped
        // are missed; onResume checks offline mode directly for that reason.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(refreshReceiver, new IntentFilter(REFRESH_MY_ASSIGNMENT_ACTION));
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(offlineReceiver, new IntentFilter("com.zenvinor.android.HOME_FRAGMENTS_OFFLINE"));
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
        // Catches a switch to offline mode made while the receivers were unregistered; the
        // mOffline check avoids rebuilding a list that is already offline.
        if(ApiUtils.inOfflineMode() && !mOffline ){
            setOfflineMode(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_learning, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        holdr = new Holdr_FragmentMyLearning(view);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        holdr.recycler.setLayoutManager(linearLayoutManager);

        // The create-set button view type is the only type passed in the divider decoration's
        // list; the footer decoration is given the colour-blocks background drawable.
        holdr.recycler.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.list_divider), false, true, Arrays.asList(MyLearningViewType.CREATE_SET_BUTTON.getViewType())));
        holdr.recycler.addItemDecoration(new StickyFooterItemDecoration(getActivity(), R.drawable.bg_colorblocks));

        holdr.goOnline.setOnClickListener(v -> {
            ApiUtils.goToNetworkSettings(getActivity());
        });
        // Injection has to happen before the branch below, because the try-the-app check, loadSets
        // and setOfflineMode all read the injected fields.
        DaggerApplicationComponent.builder()
                .apiModule(new ApiModule())
                .persistenceModule(new PersistenceModule())
                .applicationModule(new ApplicationModule(getActivity()))
                .build().inject(this);
        // On a fresh start, try-the-app mode shows the placeholder set without a network call, and
        // any other mode fetches. On recreation, content that was already loaded is redrawn from
        // the bundle; otherwise the list is rebuilt offline or fetched again.
        if(savedInstanceState == null){
            if(datastore.inTryTheAppMode()){
                myAssignmentsSets = getTryTheAppDummySets();
                onSetsReceived(myAssignmentsSets, false);
            } else {
                loadSets();
            }
        } else {
            mContentLoaded = savedInstanceState.getBoolean(STATE_CONTENT_LOADED);
            mOffline = savedInstanceState.getBoolean(STATE_OFFLINE);
            myAssignmentsSets = savedInstanceState.getParcelableArrayList(STATE_MY_ASSIGNMENT);
            if(mContentLoaded){
                onSetsReceived(myAssignmentsSets, mOffline);
            } else {
                if(ApiUtils.inOfflineMode()){
                    setOfflineMode(true);
                } else {
                    loadSets();
                }
            }
        }
        holdr.refreshrecycler.setOnRefreshListener(() -> {
            // Pull-to-refresh only reloads when something is listed outside try-the-app mode.
            // Otherwise the spinner is just stopped.
            if(myAssignmentsSets.size() > 0 && !datastore.inTryTheAppMode()){
                loadSets();
            } else {
                holdr.refreshrecycler.setRefreshing(false);
            }
        });
    }

    /**
     * Single placeholder set titled General, used in try-the-app mode instead of server data.
     */
    private ArrayList<MyLearningSet> getTryTheAppDummySets(){
        ArrayList<MyLearningSet> sets = new ArrayList<>();

        MyLearningSet generalSet = new MyLearningSet("General", "general");
        sets.add(generalSet);
        return sets;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void loadSets(){
        // Shows only the progress indicator while the request runs, and resets the datastore's
        // tree-invalid flag before fetching.
        holdr.refreshrecycler.setRefreshing(false);
        holdr.progress.progress.setVisibility(View.VISIBLE);
        holdr.myLearningEmpty.setVisibility(View.GONE);
        holdr.offline.setVisibility(View.GONE);
        holdr.recycler.setVisibility(View.GONE);
        datastore.setAssignmentTreeInvalid(false);

        api.getMyAssignedRoot(datastore.getAuthToken(), 1000)
                .compose(ApiUtils.applySchedulers())
                .subscribe(myLearningRootResponse -> {
                    // The response can arrive after the fragment is detached or its view is
                    // destroyed; holdr would then point at a dead view, so the result is dropped.
                    if(!isAdded() || getView() == null) return;
                    boolean isDevelopmentPlanSetExpty = false;
                    boolean isGeneralPlanSetExpty = false;
                    myAssignmentsSets = new ArrayList<>();
                    for(MyLearningSet rootSet : myLearningRootResponse.rootSets){

                        // A general set is kept only if it is not empty, and every other root set
                        // is kept. Example: roots General (empty) and Development Plan (two
                        // assignments) leave a list holding only Development Plan.
                        if (!rootSet.isGeneralSet() || !rootSet.isEmpty()) {
                            myAssignmentsSets.add(rootSet);
                        }
                        // These flags come from an exact title match and zero child assignments,
                        // whether or not the set was kept above.
                        if (rootSet.getTitle().equals("Development Plan") &&  rootSet.getChildAssignments().size() == 0) {
                            isDevelopmentPlanSetExpty = true;
                        }
                        if (rootSet.getTitle().equals("General") &&  rootSet.getChildAssignments().size() == 0) {
                            isGeneralPlanSetExpty = true;
                        }
                    }
                    // When both Development Plan and General have no child assignments, the whole
                    // list is cleared, even if other root sets were added, so the empty state
                    // shows.
                    if(isDevelopmentPlanSetExpty && isGeneralPlanSetExpty){
                        myAssignmentsSets.clear();
                    }
                    mOffline = false;
                    onSetsReceived(myAssignmentsSets, false);
                }, error -> {
                    // Network errors go to the offline handling, and other errors redraw the
                    // current sets.
                    if(!isAdded() || getView() == null) return;
                    // Network errors hand off to the offline handling. Other errors redraw the
                    // current sets so the progress indicator does not stay visible.
                    if(ApiUtils.isErrorNetworkError(error)){
                        ApiUtils.onNetworkOffline(getActivity(), mNetworkListener);
                    } else {
                        onSetsReceived(myAssignmentsSets, mOffline);
                    }
                });
    }
    private void onSetsReceived(final ArrayList<MyLearningSet> sets, final boolean offline){
        // Every state view is reset first, so each branch below only has to turn one on.
        holdr.refreshrecycler.setRefreshing(false);
        mContentLoaded = true;
        holdr.progress.progress.setVisibility(View.GONE);
        holdr.offline.setVisibility(View.GONE);
        holdr.recycler.setVisibility(View.GONE);
        holdr.myLearningEmpty.setVisibility(View.GONE);
        // An empty list shows the offline view when offline; otherwise it shows the empty message
        // with the create-set button hidden.
        if(sets != null && sets.isEmpty()){
            if(offline){
                holdr.offline.setVisibility(View.VISIBLE);
            } else {
                holdr.myLearningEmpty.setVisibility(View.VISIBLE);
                holdr.emptyTextOne.setText(getString(R.string.assignment_empty));
                Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                holdr.emptyTextOne.setTypeface(boldTypeface);
                holdr.emptyTextTwo.setText(getString(R.string.assignment_empty_set));
                holdr.myLearningEmptyCreateSet.getView().setVisibility(View.GONE);

            }
        } else {
            holdr.recycler.setVisibility(View.VISIBLE);
            // Each set becomes one root-set row; the adapter gets createNewSetClicked as its
            // create-set handler and this fragment as its set click listener.
            List<MyLearningViewModel> viewModels = new ArrayList<>();
            for(MyLearningSet set : sets){
                viewModels.add(new MyLearningViewModel(set, MyLearningViewType.ROOT_SET));
            }
            holdr.recycler.setAdapter(new MyLearningAdapter(viewModels, v -> MyAssignedFragment.this.createNewSetClicked(v), MyAssignedFragment.this, getActivity(), null, false));
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1693 sends the host offline through the network listener. Result 4605
        // reloads only when the extras ask: request 1842 (create-set screens) needs a created set,
        // and request 1883 (set content screens) needs a parent or whole-tree reload.
        if(resultCode == 1693){
            mNetworkListener.goOffline();
        } else if(resultCode == 4605){
            if(requestCode == 1842){
                if(data.getBooleanExtra("result_set_created", false)){
                    loadSets();
                }
            } else if (requestCode == 1883){
                boolean treeInvalid = data.getBooleanExtra("result_should_reload_entire_tree", false);
                boolean reload = data.getBooleanExtra("result_should_reload_parent", false);
                if(reload || treeInvalid){
                    loadSets();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onViewCreated can redraw without a new request.
        outState.putParcelableArrayList(STATE_MY_ASSIGNMENT, myAssignmentsSets);
        outState.putBoolean(STATE_OFFLINE, mOffline);
        outState.putBoolean(STATE_CONTENT_LOADED, mContentLoaded);
    }

    /**
     * Registered in onStart for the home fragments offline action; switches the list to offline
     * content.
     */
    BroadcastReceiver offlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            setOfflineMode(true);
        }
    };
    /**
     * Returns early when detached or already in the requested mode. Going offline copies the
     * stored hierarchy, prunes the copy using the offline asset ids, and lists its root node's
     * child sets. Going online only clears the flag, so the caller must reload.
     */
    private void setOfflineMode(boolean offline){
        if(!isAdded() || mOffline == offline) return;
        mOffline = offline;
        if(offline){
            SetHierarchy setHierarchy = datastore.getSetHierarchy();
            SetHierarchy offlineHierarchy = null;
            if(setHierarchy != null){
                offlineHierarchy = new SetHierarchy(setHierarchy);
                offlineHierarchy.pruneToOffline(AssetUtils.getOfflineAssetIds(getActivity()));
            }
            // Cleared in place; with no stored hierarchy the list stays empty and onSetsReceived
            // shows the offline view.
            myAssignmentsSets.clear();
            if(offlineHierarchy != null){
                myAssignmentsSets.addAll(offlineHierarchy.getRootNode().getChildSets());
            }
            onSetsReceived(myAssignmentsSets, true);
        }
    }

    /**
     * Checks are made in order. In try-the-app mode with a tooltip listener, the click shows a
     * tooltip. In offline mode it opens the set's local content. With network it opens the set by
     * id and title. Without network it reports offline through a NetworkErrorResponder host. Both
     * screen launches use request code 1883 and an empty root set.
     */
    @Override
    public void onSetClicked(View v, MyLearningSet set) {
        if(isAdded()){
            if(datastore.inTryTheAppMode() && mTooltipListener != null){
                mTooltipListener.onSetClickedInTryTheApp(v);
            } else if(mOffline){
                startActivityForResult(SetContentActivity.getOfflineViewSetIntent(getActivity(), set, MyLearningSet.createEmptyRootSet(getActivity())), 1883);
            } else if (ApiUtils.isNetworkAvailable(getActivity())) {
                startActivityForResult(SetContentActivity.getViewSetIntent(getActivity(), set.getSetId(), set.getTitle(), MyLearningSet.createEmptyRootSet(getActivity())), 1883);
            } else if (getActivity() instanceof NetworkErrorResponder) {
                NetworkErrorResponder ner = (NetworkErrorResponder) getActivity();
                ApiUtils.onNetworkOffline(getActivity(), ner);
            }
        }
    }

    /**
     * Tablets get the manage-set dialog with this fragment as its target; phones get the
     * manage-set activity. Both use request code 1842, which onActivityResult checks for a created
     * set. Without network, the host is told it is offline.
     */
    final void createNewSetClicked(View v){
        if(isAdded()){
            if(datastore.inTryTheAppMode() && mTooltipListener != null){
                mTooltipListener.onCreateSetClickedInTryTheApp(v);
            } else {
                if (ApiUtils.isNetworkAvailable(getActivity())) {
                    if (ZenvinorApp.isTablet()) {
                        ManageSetFragment f = ManageSetFragment.newCreateInstance(MyLearningSet.createEmptyRootSet(getActivity()), false);
                        f.setTargetFragment(MyAssignedFragment.this, 1842);
                        f.show(getActivity().getSupportFragmentManager(), "manage_dialog");
                    } else {
                        startActivityForResult(ManageSetActivity.getCreateSetIntent(getActivity(), MyLearningSet.createEmptyRootSet(getActivity()), false), 1842);
                    }
                } else {
                    if(getActivity() instanceof NetworkErrorResponder){
                        NetworkErrorResponder ner = (NetworkErrorResponder)getActivity();
                        ApiUtils.onNetworkOffline(getActivity(), ner);
                    }

                }
            }
        }
    }

    /**
     * Ignored in offline mode. setOfflineMode(false) only resets mOffline, so loadSets does the
     * redraw.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(ApiUtils.inOfflineMode()) return;
            setOfflineMode(false);
            loadSets();
        }
    };
}
