/*
 * Shows the home screen as a RecyclerView list of typed HomeViewModel items and keeps it in step
 * with network state and offline downloads. When the view is created it does one of three things:
 * rebuilds the list from JSON (taken from the arguments or from the static field written in
 * onSaveInstanceState), shows the offline panel, or asks the injected presenter to load. The
 * presenter answers through onLoadingHome, onHomeItemsCompleted, onNetworkError and onError. Local
 * broadcast receivers, registered in onStart and unregistered in onStop, let other screens refresh
 * the list, switch it offline, add a topic or remove cards. onResume and the DownloadListener
 * callbacks rewrite each asset's downloadStatus in the adapter's models and notify the changed
 * rows.
 */
package com.zenvinor.android.ui.home.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvinor.android.R;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.home.DaggerHomeComponent;
import com.zenvinor.android.di.home.HomeModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_FragmentHomeList;
import com.zenvinor.android.persistence.offline.DownloadBroadcastReceiver;
import com.zenvinor.android.persistence.offline.DownloadListener;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.recycler.decor.StickyFooterItemDecoration;
import com.zenvinor.android.ui.common.views.AssetCollectionView;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.recycler.HomeAdapter;
import com.zenvinor.android.ui.home.home.recycler.HomeViewType;
import com.zenvinor.android.ui.home.home.recycler.dynamic.DynamicInsertViewModel;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.LogUtils;
import com.zenvinor.android.util.UiUtils;

import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

public class HomeFragment extends Fragment implements HomeView, DownloadListener {

    // Inject
    @Inject HomePresenter presenter;
    /**
     * These fields and presenter are null until the Dagger component built in onCreate injects
     * them.
     */
    @Inject AnalyticsManager analytics;
    @Inject Datastore store;
    @Inject Gson gson;

    // State
    private static final String STATE_OFFLINE = "com.zenvinor.android.state_OFFLINE";
    /**
     * Bundle keys under which onSaveInstanceState stores mOffline and mContentLoaded.
     */
    private static final String STATE_CONTENT_LOADED = "com.zenvinor.android.state.CONTENT_LOADED";
    /**
     * Argument key read in onViewCreated. It is also PRELOADED_VIEW_MODELS_JSON_DATA's starting
     * value.
     */
    public static final String PRELOADED_VIEW_MODELS_JSON = "com.zenvinor.android.extras.PRELOADED_VIEW_MODELS_JSON";
    /**
     * Static, so every instance in the process shares it. onSaveInstanceState overwrites it with
     * the JSON of the adapter's models, and that JSON is never put in the Bundle.
     */
    public static String PRELOADED_VIEW_MODELS_JSON_DATA = "com.zenvinor.android.extras.PRELOADED_VIEW_MODELS_JSON";
    public static boolean isFromMyLearning = false;


    // UI
    Holdr_FragmentHomeList holdr;

    /**
     * Created in onViewCreated and null before that. This is why onResume and the download
     * callbacks check it.
     */
    private HomeAdapter mAdapter;
    /**
     * True while the offline panel is showing. It is saved and restored across recreation.
     */
    private boolean mOffline;
    /**
     * Set true by onHomeItemsCompleted and false by onLoadingHome or setOfflineMode(true).
     * onSaveInstanceState serializes the models, and onStart refreshes recents, only while it is
     * true.
     */
    private boolean mContentLoaded;

    // Helpers
    ActionBar actionBar;
    /**
     * The host activity when it implements NetworkErrorResponder, otherwise null. onDetach clears
     * it.
     */
    private NetworkErrorResponder mNetworkListener;
    /**
     * Built in onCreate with this fragment as its DownloadListener. It is registered only between
     * onStart and onStop.
     */
    private DownloadBroadcastReceiver mDownloadReceiver;

    // Actions
    public static final String REFRESH_HOME_ACTION = "com.zenvinor.android.REFRESH_HOME";
    /**
     * Senders must post these through LocalBroadcastManager, because the receivers are registered
     * there and not with the Context.
     */
    public static final String DYNAMIC_ACTION = "com.zenvinor.android.DYNAMIC";
    public static final String TOPIC_ACTION = "com.zenvinor.android.TOPIC";
    public static final String FEATURED_CLEAR = "com.zenvinor.android.FEATURED_CLEAR";
    public static final String TRIAL_BANNER_CLEAR = "com.zenvinor.android.TRIAL_BANNER_CLEAR";

    // Extras
    public static final String TOPIC_EXTRA = "com.zenvinor.android.extras.TOPIC";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint can arrive before onCreate has injected analytics. In that case the null check
        // skips tracking for that hint.
        if (isVisibleToUser && analytics != null) {
            analytics.trackScreen("Home Screen");
        }
    }


    /**
     * Create an instance of this fragment.
     */
    public static HomeFragment newInstance() {
        HomeFragment f = new HomeFragment();
        // Empty arguments, so onViewCreated finds no preloaded JSON and either loads through the
        // presenter or restores the offline panel.
        f.setArguments(new Bundle());
        return f;
    }

    public static HomeFragment newInstanceWithPreloadedViewModels(String json) {
        HomeFragment f = new HomeFragment();
        Bundle b = new Bundle();
        b.putString(PRELOADED_VIEW_MODELS_JSON, json);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything touches presenter, store or gson. HomeModule receives this
        // fragment.
        DaggerHomeComponent.builder().apiModule(new ApiModule()).homeModule(new HomeModule(this)).persistenceModule(new PersistenceModule()).applicationModule(new ApplicationModule(getActivity())).build().inject(this);

        mDownloadReceiver = new DownloadBroadcastReceiver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the same seven receivers that onStart adds, so no local broadcast reaches the
        // fragment while it is stopped.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(offlineReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dynamicCardReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(topicReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDownloadReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(featureClearReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(removeTrialBannerReceiver);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs only when a list is already shown, for example after the user returns from another
        // screen.
        if(mContentLoaded) {
            mAdapter.refreshRecents(getActivity(), store);
        }

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter(REFRESH_HOME_ACTION));
        // The offline and download actions are matched by literal strings, so senders must use
        // exactly these values.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(offlineReceiver, new IntentFilter("com.zenvinor.android.HOME_FRAGMENTS_OFFLINE"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dynamicCardReceiver, new IntentFilter(DYNAMIC_ACTION));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(topicReceiver, new IntentFilter(TOPIC_ACTION));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDownloadReceiver, new IntentFilter("com.zenvinor.learn.android.DOWNLOAD"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(featureClearReceiver, new IntentFilter(FEATURED_CLEAR));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(removeTrialBannerReceiver, new IntentFilter(TRIAL_BANNER_CLEAR));

    }

    @Override
    public void onResume() {
        super.onResume();

        // Removes these three labels from both static selection lists of AssetCollectionView on
        // every resume.
        AssetCollectionView.selectedListThree.remove(getString(R.string.more_by_author));
        AssetCollectionView.selectedListThree.remove(getString(R.string.related));
        AssetCollectionView.selectedListThree.remove(getString(R.string.in_this_series));
        AssetCollectionView.selectedListTwo.remove(getString(R.string.more_by_author));
        AssetCollectionView.selectedListTwo.remove(getString(R.string.related));
        AssetCollectionView.selectedListTwo.remove(getString(R.string.in_this_series));


        // If the app went offline while the list was shown, this switches to the offline panel.
        // Otherwise it resyncs every asset's status, which picks up downloads that finished or
        // were removed while the receivers were unregistered.
        if (ApiUtils.inOfflineMode() && !mOffline) {
            setOfflineMode(true);
        } else if(mAdapter != null) {
           // Example: offline ids {"a1"} and a collection row with a1 and a2 give a1 COMPLETE and
           // a2 NOT_DOWNLOADED. One notifyDataSetChanged then redraws all rows.
           HashSet<String> offlineAssetIds = new HashSet<>(AssetUtils.getOfflineAssetIds(getActivity()));
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                int viewType = mAdapter.getItemViewType(i);
                if (viewType == HomeViewType.COLLECTION.getViewType()) {
                    TopicAssetList list = (TopicAssetList) mAdapter.models.get(i).data;
                    for (Asset asset : list.assets) {
                        if(offlineAssetIds.contains(asset.id)) {
                            asset.downloadStatus = Asset.DOWNLOAD_STATUS_COMPLETE;
                        } else {
                            asset.downloadStatus = Asset.DOWNLOAD_STATUS_NOT_DOWNLOADED;
                        }
                    }
                } else if(viewType == HomeViewType.FEATURED.getViewType()) {
                    Asset asset = (Asset) mAdapter.models.get(i).data;
                    if(offlineAssetIds.contains(asset.id)) {
                        asset.downloadStatus = Asset.DOWNLOAD_STATUS_COMPLETE;
                    } else {
                        asset.downloadStatus = Asset.DOWNLOAD_STATUS_NOT_DOWNLOADED;
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement NetworkErrorResponder, mNetworkListener stays null and
        // null is passed on by onNetworkError.
        if (activity instanceof NetworkErrorResponder) {
            mNetworkListener = (NetworkErrorResponder) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mNetworkListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the host to be an AppCompatActivity. The scroll listener below further casts it
        // to HomeActivity.
        actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        holdr = new Holdr_FragmentHomeList(view);

        holdr.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        holdr.recycler.addItemDecoration(new StickyFooterItemDecoration(getActivity(), R.drawable.bg_colorblocks));
        mAdapter = new HomeAdapter(getActivity());
        holdr.recycler.setAdapter(mAdapter);
        holdr.recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                HomeActivity activity = (HomeActivity) getActivity();
                // Negative dy calls collapseToolbar and positive dy calls expandToolbar. A zero dy
                // changes nothing.
                if(dy<0) {
                    activity.collapseToolbar();
                } else if(dy> 0) {
                    activity.expandToolbar();
                }

            }

        });


        // Set only when the fragment was created through newInstanceWithPreloadedViewModels.
        String preloadedViewModelsJson = null;
        if (getArguments() != null) {
            preloadedViewModelsJson = getArguments().getString(PRELOADED_VIEW_MODELS_JSON);
        }

        if(savedInstanceState != null) {
            // On recreation the JSON comes from the static PRELOADED_VIEW_MODELS_JSON_DATA written
            // in onSaveInstanceState, not from the saved bundle, and it replaces any value from
            // the arguments once it holds saved models rather than its initial value.
            if (!PRELOADED_VIEW_MODELS_JSON.equals(PRELOADED_VIEW_MODELS_JSON_DATA)) {
                preloadedViewModelsJson = PRELOADED_VIEW_MODELS_JSON_DATA;
            }
            mContentLoaded = savedInstanceState.getBoolean(STATE_CONTENT_LOADED);
            mOffline = savedInstanceState.getBoolean(STATE_OFFLINE);
        }

        // JSON is used on first creation, or on recreation only if content had loaded. Example: if
        // the fragment was saved while offline, the offline panel returns. If it was saved
        // mid-load (mContentLoaded false), presenter.initialize() reloads, even when arguments
        // hold JSON.
        if (!mOffline && preloadedViewModelsJson != null && (savedInstanceState == null || mContentLoaded)) {
            setOfflineMode(false);
            List<HomeViewModel> models = gson.fromJson(preloadedViewModelsJson.toString(),
                    new TypeToken<List<HomeViewModel>>() {}.getType());

            // The list is parsed without knowing each payload's class, so each data value is
            // written back to JSON and parsed again as the class its view type names. For example,
            // a SPACER's height becomes an Integer. Other view types keep the payload as first
            // parsed.
            if (models != null) {
                for (HomeViewModel model : models) {
                    String tmpJson = gson.toJson(model.data);
                    if (model.type.getViewType() == HomeViewType.COLLECTION.getViewType()) {
                        model.data = gson.fromJson(tmpJson, TopicAssetList.class);
                    } else if (model.type.getViewType() == HomeViewType.FEATURED.getViewType()) {
                        model.data = gson.fromJson(tmpJson, Asset.class);
                    } else if (model.type.getViewType() == HomeViewType.DYNAMIC_CARD.getViewType()) {
                        model.data = gson.fromJson(tmpJson, DynamicInsertViewModel.class);
                    } else if (model.type.getViewType() == HomeViewType.SPACER.getViewType()) {
                        model.data = gson.fromJson(tmpJson, Integer.class);
                    }
                }
            }

            // fromServer is false, so the Datastore's home-invalid flag is left as it is.
            onHomeItemsCompleted(models, false);
        } else if (mOffline) {
            setOfflineMode(true);
        } else {
            presenter.initialize();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a loaded list is saved; while loading or offline, the static JSON keeps its
        // previous value. The adapter's loading item is switched off before the models are
        // serialized.
        if (mContentLoaded) {
          mAdapter.showLoadingItem(false);
          String viewModelsJson = gson.toJson(mAdapter.models);
            PRELOADED_VIEW_MODELS_JSON_DATA = viewModelsJson;
        }
        outState.putBoolean(STATE_OFFLINE, mOffline);
        outState.putBoolean(STATE_CONTENT_LOADED, mContentLoaded);
    }

    @Override
    public void onLoadingHome() {
        // With a list already shown, the small center indicator is hidden, and the adapter's
        // loading row appears at the top instead. Before the first load the center indicator is
        // shown.
        if (mContentLoaded) {
            holdr.progress.progressIndicator.setVisibility(View.GONE);
            mAdapter.showLoadingItem(true);
            holdr.recycler.scrollToPosition(0);
        } else {
            holdr.progress.progressIndicator.setVisibility(View.VISIBLE);
        }
        mContentLoaded = false;
        holdr.progress.progress.setVisibility(View.VISIBLE);
        holdr.offline.setVisibility(View.GONE);
    }

    @Override
    public void onHomeItemsCompleted(List<HomeViewModel> response, boolean fromServer) {

        // Presenter callbacks can arrive after the fragment is detached; returning here keeps them
        // from touching views or getActivity().
        if (!isAdded()) return;

        // Assets that AssetUtils reports as downloading get downloadStatus 1 before display. Other
        // assets keep the status they arrived with.
        if(response != null) {
            for (int i = 0; i < response.size(); i++) {
                int viewType = response.get(i).type.getViewType();
                if (viewType == HomeViewType.COLLECTION.getViewType()) {
                    TopicAssetList list = (TopicAssetList) response.get(i).data;
                    for (Asset asset : list.assets) {
                        if (AssetUtils.isAssetDownloading(asset)) {
                            asset.downloadStatus = 1;
                        }
                    }
                } else if(viewType == HomeViewType.FEATURED.getViewType()) {
                    Asset asset = (Asset) response.get(i).data;
                    if (AssetUtils.isAssetDownloading(asset)) {
                        asset.downloadStatus = 1;
                    }
                }
            }
        }

        // Add trial banner spacing if needed.
        if (store.inTryTheAppMode()
                && !store.hasHomeTrialBannerBeenClicked()
                && response != null && !response.isEmpty()
                && response.get(response.size() - 1).type != HomeViewType.SPACER) {
            // Example: in trial mode with the banner unclicked, a list of five items ending in
            // FEATURED gains a sixth SPACER item one action-bar height tall. A list already ending
            // in SPACER, such as one restored from JSON, gets none. The list passed in must accept
            // add.
            response.add(new HomeViewModel(UiUtils.getActionBarHeight(getActivity()), HomeViewType.SPACER));
        }


        // A null response leaves the adapter's content unchanged, but the list is still shown and
        // marked loaded.
        if(response != null) {
            mAdapter.setContent(response);
        }

        holdr.recycler.setVisibility(View.VISIBLE);
        holdr.progress.progress.setVisibility(View.GONE);
        mContentLoaded = true;
        // Sent after every completion, including a restore from preloaded JSON.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.zenvinor.android.HOME_ONBOARDING_TIP"));

        if (fromServer) {
            store.setHomeScreenInvalid(false);
        }
    }

    @Override
    public void onNetworkError() {
        if (!isAdded()) return;
        // The error handling is left to ApiUtils with the host's listener, which may be null.
        ApiUtils.onNetworkOffline(getActivity(), mNetworkListener);
    }

    @Override
    public void onError(String error) {
        // Only hides the progress view and logs; the list and offline panel keep their state.
        holdr.progress.progress.setVisibility(View.GONE);
        if (getActivity() != null) {
            LogUtils.log("Error at HomeFragment");
        }
    }

    @Override
    public void onDownloadProgress(String assetId, int progress) {
        // Scans every row. A collection row is notified once for each asset in it that matches.
        // Example: progress 40 for id "a1" sets a featured a1 to 40 unless it is already complete.
        if(mAdapter != null) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                int viewType = mAdapter.getItemViewType(i);
                if (viewType == HomeViewType.COLLECTION.getViewType()) {
                    TopicAssetList list = (TopicAssetList) mAdapter.models.get(i).data;
                    for (Asset asset : list.assets) {
                        // An asset takes each progress value until it completes. Once its status
                        // is 100, later progress calls leave it as is.
                        if(asset.id.equals(assetId) && asset.downloadStatus != Asset.DOWNLOAD_STATUS_COMPLETE) {
                            asset.downloadStatus = progress;
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                } else if(viewType == HomeViewType.FEATURED.getViewType()) {
                    Asset asset = (Asset) mAdapter.models.get(i).data;
                    if(asset.id.equals(assetId) && asset.downloadStatus != Asset.DOWNLOAD_STATUS_COMPLETE) {
                        asset.downloadStatus = progress;
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadComplete(String assetId) {
        if(mAdapter != null) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                int viewType = mAdapter.getItemViewType(i);
                if (viewType == HomeViewType.COLLECTION.getViewType()) {
                    TopicAssetList list = (TopicAssetList) mAdapter.models.get(i).data;
                    for (Asset asset : list.assets) {
                        // Marks the asset complete whatever its previous status was.
                        if(asset.id.equals(assetId)) {
                            asset.downloadStatus = Asset.DOWNLOAD_STATUS_COMPLETE;
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                } else if(viewType == HomeViewType.FEATURED.getViewType()) {
                    Asset asset = (Asset) mAdapter.models.get(i).data;
                    if(asset.id.equals(assetId)) {
                        asset.downloadStatus = Asset.DOWNLOAD_STATUS_COMPLETE;
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
        Toast.makeText(getActivity(), "onDownloadComplete", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadCanceled(String assetId) {
        if(mAdapter != null) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                int viewType = mAdapter.getItemViewType(i);
                if (viewType == HomeViewType.COLLECTION.getViewType()) {
                    TopicAssetList list = (TopicAssetList) mAdapter.models.get(i).data;
                    for (Asset asset : list.assets) {
                        // Resets the asset to not downloaded, even if it had been marked complete.
                        if(asset.id.equals(assetId)) {
                            asset.downloadStatus = Asset.DOWNLOAD_STATUS_NOT_DOWNLOADED;
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                } else if(viewType == HomeViewType.FEATURED.getViewType()) {
                    Asset asset = (Asset) mAdapter.models.get(i).data;
                    if(asset.id.equals(assetId)) {
                        asset.downloadStatus = Asset.DOWNLOAD_STATUS_NOT_DOWNLOADED;
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }

        }
    }

    private void setOfflineMode(boolean offline) {
        // Ignored while the fragment is not added, since holdr and getActivity() would not be
        // usable.
        if (!isAdded()) return;

        mOffline = offline;

        if (offline) {
            // Clearing mContentLoaded keeps onSaveInstanceState from saving the now empty adapter
            // and stops onStart from refreshing recents.
            mContentLoaded = false;
            mAdapter.clear();
            holdr.recycler.setVisibility(View.GONE);
            holdr.offline.setVisibility(View.VISIBLE);
            holdr.goOnline.setOnClickListener(v -> ApiUtils.goToNetworkSettings(getActivity()));
            holdr.progress.progress.setVisibility(View.GONE);
        } else {
            holdr.recycler.setVisibility(View.VISIBLE);
            holdr.offline.setVisibility(View.GONE);
            holdr.progress.progress.setVisibility(View.GONE);
        }

    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh is ignored while ApiUtils reports offline mode.
            if (!ApiUtils.inOfflineMode()) {
                setOfflineMode(false);
                presenter.fetchHomeItems();
            }
        }
    };

    BroadcastReceiver offlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setOfflineMode(true);
        }
    };

    BroadcastReceiver dynamicCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The recycler's adapter is the same object as mAdapter set in onViewCreated.
            HomeAdapter adapter = (HomeAdapter) holdr.recycler.getAdapter();
            adapter.removeDynamicCard();
        }
    };

    BroadcastReceiver topicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields null, which is passed to the presenter unchanged.
            Topic topic = intent.getParcelableExtra(TOPIC_EXTRA);
            presenter.topicAdded(topic);
        }
    };

    BroadcastReceiver featureClearReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeAdapter adapter = (HomeAdapter) holdr.recycler.getAdapter();
            adapter.removeFeaturedCard();
        }
    };

    BroadcastReceiver removeTrialBannerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops the spacer that onHomeItemsCompleted may have appended for the trial banner.
            mAdapter.removeTrialBannerSpacing();
        }
    };
}
