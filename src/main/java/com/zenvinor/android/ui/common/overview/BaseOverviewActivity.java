/*
 * Base screen for one asset's detail page, opened either as a plain asset or as a My Learning
 * assignment. onCreate injects the presenter, store and Gson, takes the model from the intent or
 * saved state, and then starts two parallel paths. A progress loader copies stored playback
 * progress into the model, and the presenter or a stored offline copy supplies the full details
 * through onDetailsComplete. Assignment changes (progress, move, new set, deletion) accumulate as
 * extras in one results Intent, which setResult sends back to the caller. Subclasses supply the
 * layout, toolbar, RecyclerView, loading state and initial data handling.
 */
package com.zenvinor.android.ui.common.overview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.overview.DaggerOverviewComponent;
import com.zenvinor.android.di.overview.OverviewModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.persistence.offline.OfflineAssetModel;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.progress.ProgressCursor;
import com.zenvinor.android.persistence.provider.progress.ProgressLoader;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.overview.recycler.OverviewAdapter;
import com.zenvinor.android.ui.common.recycler.decor.StickyFooterItemDecoration;
import com.zenvinor.android.ui.home.home.HomeFragment;
import com.zenvinor.android.ui.mylearning.location.OnAssignmentsModifiedListener;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.UiUtils;

import javax.inject.Inject;

/**
 * Acts as the overview view, the network error responder, the adapter's expansion listener, the
 * assignment-change listener and the callback owner for the progress loader.
 */
public abstract class BaseOverviewActivity extends BaseActivity
        implements OverviewView, NetworkErrorResponder, OverviewExpandedListener, OnAssignmentsModifiedListener,
        LoaderManager.LoaderCallbacks<ProgressCursor> {
    @SuppressWarnings("WeakerAccess")
    public static final String ASSET = "com.zenvinor.android.ASSET";

    public static final int REQUEST_ASSIGNMENT = 4602; //request to indicate user is viewing an assignment here
    public static final String RESULT_DATA_ASSIGNMENT_DELETED = "result_assignment_deleted";
    public static final String RESULT_DATA_ASSIGNMENT_PROGRESSED = "result_assignment_progressed";
    public static final String RESULT_DATA_NEW_PARENT_SET = "result_new_parent_set";
    public static final String RESULT_DATA_NEW_SET_CREATED_IN_TREE = "result_new_set_created_in_tree";
    public static final String RESULT_DATA_ASSIGNMENT_MOVED = "result_assignment_moved";
    public static final String ASSIGNMENT = "com.zenvinor.android.ASSIGNMENT";
    public static final String PARENT_SET = "com.zenvinor.android.PARENT_SET";
    /**
     * Keys used only for the instance state saved in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String STATE_OVERVIEW_EXPANDED = "state_overview_expanded";
    private static final String STATE_RESULTS = "state_results";
    private static final String STATE_ASSIGNMENT = "state_assignment";
    private static final String STATE_SET = "state_set";
    /**
     * Loader id passed to initLoader; onCreateLoader ignores the id and always builds a
     * ProgressLoader.
     */
    public static final int PROGRESS_LOADER = 1;
    public Menu menu;
    @Inject
    public OverviewPresenter presenter;
    /**
     * The asset on screen; onDetailsComplete replaces it, and onLoadFinished overwrites its
     * progress fields.
     */
    public AssetDetailViewModel model;
    @Inject
    public Datastore store;
    protected Assignment assignment;
    protected MyLearningSet parentSetOfAssignment;
    @Inject
    Gson gson;
    /**
     * Expansion flag reported by onExpandedChanged, saved with the instance state and handed to
     * each adapter built in attachAdapter or attachAdapterlandscape.
     */
    private boolean isOverviewExpanded;
    /**
     * Every change reported back to the caller adds an extra to this same Intent, so each
     * setResult call carries all extras collected so far.
     */
    private Intent results;
    /**
     * Set only when offline mode is on and the asset is downloaded; it hides the assignment menu
     * actions.
     */
    private boolean mOffline;

    //Starts activity class with given Asset as the Extra
    public static void startAsAssignment(Class<? extends BaseOverviewActivity> overviewActivityClass, Activity activity,
                                  Assignment assignment, View target, MyLearningSet parentSet) {
        // Packs the asset view model, assignment and parent set, then starts the screen for result
        // with REQUEST_ASSIGNMENT and a shared-element transition named "asset_item".
        Intent intent = new Intent(activity, overviewActivityClass);
        intent.putExtra(ASSET, new AssetDetailViewModel(assignment.getAsset()));
        intent.putExtra(ASSIGNMENT, assignment);
        intent.putExtra(PARENT_SET, parentSet);
        UiUtils.startActivityForResult(
                activity,
                intent,
                ActivityOptionsCompat
                        .makeSceneTransitionAnimation(activity, target, "asset_item")
                        .toBundle(),
                REQUEST_ASSIGNMENT);
    }

    protected abstract int getLayoutResId();

    /**
     * Override to handle any model data that may have been passed to the activity intent
     */
    protected abstract void handleInitialAssetData();

    protected abstract void showLoading();

    protected abstract Toolbar getToolbar();

    protected abstract RecyclerView getRecyclerView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait, and tablets may rotate, which is when the saved-state
        // path in onCreate is used.
        if (!ZenvinorApp.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(getLayoutResId());
        // Injection has to run before anything below uses presenter, store or gson; OverviewModule
        // gets this activity as its view.
        DaggerOverviewComponent.builder()
                .apiModule(new ApiModule())
                .overviewModule(new OverviewModule(this))
                .persistenceModule(new PersistenceModule())
                .applicationModule(new ApplicationModule(getApp()))
                .build().inject(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(null);
        }

        //Handle model
        if (getIntent().hasExtra(ASSET) && savedInstanceState == null) {
            model = getIntent().getParcelableExtra(ASSET);
            parentSetOfAssignment = getIntent().getParcelableExtra(PARENT_SET);
            assignment = getIntent().getParcelableExtra(ASSIGNMENT);
            results = new Intent();
        } else if (savedInstanceState != null) {
            model = savedInstanceState.getParcelable(ASSET);
            isOverviewExpanded = savedInstanceState.getBoolean(STATE_OVERVIEW_EXPANDED);
            results = savedInstanceState.getParcelable(STATE_RESULTS);
            assignment = savedInstanceState.getParcelable(STATE_ASSIGNMENT);
            parentSetOfAssignment = savedInstanceState.getParcelable(STATE_SET);
        }

        // With neither an intent extra nor saved state, the screen closes before the loader or the
        // presenter can read model.id.
        if (model == null) {
            finish();
            return;
        }
        // In offline mode only downloaded assets can be shown.
        if (ApiUtils.inOfflineMode()) {
            if (AssetUtils.isDownloaded(this, model.id))
                mOffline = true;
            else
                finish();
        }
        // initLoader reuses an existing loader after recreation rather than starting a new query.
        getSupportLoaderManager().initLoader(PROGRESS_LOADER, null, this);
        startUiPopulation();

        //for loading the drawable to the sticky layout
        getRecyclerView().addItemDecoration(new StickyFooterItemDecoration(this,R.drawable.bg_colorblocks));
    }

    @Override
    public Loader<ProgressCursor> onCreateLoader(int id, Bundle args) {
        // Queries progress rows for the current user name and this asset id.
        return new ProgressLoader(this, store.getUserName(), model.id);
    }

    @Override
    public void onLoadFinished(Loader<ProgressCursor> loader, ProgressCursor data) {
        // An empty cursor leaves the model and results unchanged; only the first row is read.
        if (data.moveToFirst()) {
            model.lastPosition = data.getLastposition();
            model.lastPositionAudio = data.getLastpositionaudio();
            model.percentComplete = data.getPercentcomplete();
            model.percentCompleteAudio = data.getPercentcompleteaudio();
            updateUiProgress(model);
            // If this was being viewed as an assignment, make sure any updates got returned through the intent.
            if (assignment != null) {
                // Mirrors the progress into the assignment's asset so the caller sees it, for
                // example percentComplete 40 after listening partway.
                assignment.getAsset().lastPosition = data.getLastposition();
                assignment.getAsset().lastPositionAudio = data.getLastpositionaudio();
                assignment.getAsset().percentComplete = data.getPercentcomplete();
                assignment.getAsset().percentCompleteAudio = data.getPercentcompleteaudio();
                Bundle bundle = new Bundle();
                bundle.putParcelable(BaseOverviewActivity.ASSET, assignment.getAsset());
                // Nested in a Bundle under the ASSET key; each later load overwrites this extra on
                // the same Intent, so the newest values are the ones returned.
                results.putExtra(BaseOverviewActivity.RESULT_DATA_ASSIGNMENT_PROGRESSED, bundle);
                setResult(4605, results);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<ProgressCursor> loader) {

    }

    private void startUiPopulation() {
        handleInitialAssetData();

        // A null relatedAssets means full details have not been fetched yet; a model that already
        // has them skips the fetch.
        if (model.relatedAssets == null) {
            if (!ApiUtils.inOfflineMode()) {
                showLoading();
                presenter.fetchAssetDetails(model);
            } else {
                if (AssetUtils.isDownloaded(this, model.id)) { // load from db
                    OfflineAssetModel offlineAssetModel = AssetUtils.getOfflineAssetModel(this, gson,
                            model.id);
                    // If the stored offline model or its asset is missing, no details callback is
                    // posted.
                    if (offlineAssetModel != null && offlineAssetModel.getAsset() != null)
                        getWindow().getDecorView().postDelayed(() -> presenter.onDetailsComplete(offlineAssetModel.getAsset()),
                                250);
                }
            }
        } else {
            // Posting to the decor view runs onDetailsComplete on the main thread 250 ms later,
            // after onCreate has returned.
            getWindow().getDecorView().postDelayed(() -> presenter.onDetailsComplete(model), 250);
        }
    }

    protected boolean isAssetOffline() {
        return mOffline;
    }

    protected void attachAdapter(RecyclerView recyclerView, boolean isMp3avilable) {
        // Builds the portrait item list from the model, parent set and assignment, applying the
        // current expansion flag.
        recyclerView.setAdapter(new OverviewAdapter(AssetUtils.getOverViewModels(this, model,
                parentSetOfAssignment, assignment), this,
                isOverviewExpanded, isMp3avilable));
    }

    protected void attachAdapterlandscape(RecyclerView recyclerView, boolean isMp3avilable) {
        // Same as attachAdapter, but with the landscape item list.
        recyclerView.setAdapter(new OverviewAdapter(AssetUtils.getOverViewModelsLandscape(
                this, model, parentSetOfAssignment, assignment),
                this, isOverviewExpanded, isMp3avilable));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key written here is read back in onCreate's savedInstanceState branch; saving
        // results keeps collected extras across recreation.
        outState.putParcelable(ASSET, model);
        outState.putBoolean(STATE_OVERVIEW_EXPANDED, isOverviewExpanded);
        outState.putParcelable(STATE_RESULTS, results);
        outState.putParcelable(STATE_ASSIGNMENT, assignment);
        outState.putParcelable(STATE_SET, parentSetOfAssignment);
    }

    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In try-the-app mode no menu is inflated, which is why the check below also requires that
        // mode to be off before it calls findItem.
        if (!store.inTryTheAppMode()) {
            getMenuInflater().inflate(R.menu.menu_overview, menu);
            this.menu = menu;
            // An assignment with a known parent set offers editing; anything else offers adding to
            // My Learning.
            if (assignment != null && parentSetOfAssignment != null)
                menu.findItem(R.id.action_add_to_my_learning).setVisible(false);
            else
                menu.findItem(R.id.action_edit_assignment).setVisible(false);
        }

        // Offline, or when HomeFragment.isFromMyLearning is false, both actions are hidden,
        // whatever was chosen above.
        if (!store.inTryTheAppMode() && (mOffline || !HomeFragment.isFromMyLearning)) {
            menu.findItem(R.id.action_edit_assignment).setVisible(false);
            menu.findItem(R.id.action_add_to_my_learning).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_add_to_my_learning:
                // Both actions need the network; without it ApiUtils.onNetworkOffline is called,
                // with this activity as the NetworkErrorResponder.
                if (model != null) {
                    if (ApiUtils.isNetworkAvailable(this))
                        AssetUtils.openAddAssignmentScreen(this, model.toAsset(), getSupportFragmentManager());
                    else
                        ApiUtils.onNetworkOffline(this, this);
                }
                break;

            case R.id.action_edit_assignment:
                if (model != null && assignment != null && parentSetOfAssignment != null) {
                    if (ApiUtils.isNetworkAvailable(this))
                        AssetUtils.openMoveAssignmentScreen(this, this.assignment.getAssignmentId(), model.toAsset(),
                                parentSetOfAssignment.getSetId(), getSupportFragmentManager());
                    else
                        ApiUtils.onNetworkOffline(this, this);
                }
                break;
        }
        // super runs for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAssignmentCreated() {
        // Intentionally empty
    }

    @Override
    public void onAssignmentMoved(MyLearningSet targetSet) {
        // A move only records the flag and the target set; the screen stays open.
        results.putExtra(RESULT_DATA_ASSIGNMENT_MOVED, true);
        results.putExtra(RESULT_DATA_NEW_PARENT_SET, targetSet);
        setResult(4605, results);
    }

    @Override
    public void onAssignmentDeleted(boolean shouldDeleteOfflineAsset) {
        // Deletion can also remove the downloaded files of the assignment's asset, then returns
        // the result and closes the screen.
        results.putExtra(RESULT_DATA_ASSIGNMENT_DELETED, true);
        if (shouldDeleteOfflineAsset)
            DownloadService.startFileRemoval(this, assignment.getAsset().id, assignment.getAsset().title);
        setResult(4605, results);
        finish();
    }

    @Override
    public void onSetCreatedInTree() {
        results.putExtra(RESULT_DATA_NEW_SET_CREATED_IN_TREE, true);
        setResult(4605, results);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1434 with data is handled; the flags are independent, so one result can
        // report a move, a new set and a deletion.
        if (requestCode == 1434 && data != null) {
            boolean newSetCreatedInTree = data.getBooleanExtra("result_new_set_created", false);

            boolean assignmentDeleted = data.getBooleanExtra("result_assignment_deleted", false);

            boolean assignmentMoved = data.getBooleanExtra("result_target_moved", false);

            if (assignmentMoved) {
                onAssignmentMoved((MyLearningSet) data.getParcelableExtra("result_set_name"));
            }
            if (newSetCreatedInTree) {
                onSetCreatedInTree();
            }
            // Deletion is handled last because onAssignmentDeleted finishes the activity, after
            // the move and new-set extras are already in results.
            if (assignmentDeleted) {
                boolean shouldDeleteOfflineAsset = data.getBooleanExtra("result_should_delete_offline_asset", false);
                onAssignmentDeleted(shouldDeleteOfflineAsset);
            }
        }
    }

    private String getAnalyticsCategory() {
        // Checks run in order summary, audio, video; any other asset counts as a book.
        return model.isSummary() ? "Asset - Summary" :
                model.isAudio() ? "Asset - Audio" :
                        model.isVideo() ? "Asset - Video" :
                                "Asset - Book";
    }

    private String getAnalyticsScreen() {
        return model.isSummary() ? "Summary Detail Screen" :
                model.isAudio() ? "Audio Detail Screen" :
                        model.isVideo() ? "Video Detail Screen" :
                                "Book Detail Screen";
    }

    @Override
    public void onDetailsComplete(AssetDetailViewModel model) {
        // Make sure progress is updated
        model.percentComplete = this.model.percentComplete;
        model.lastPosition = this.model.lastPosition;

        model.lastPositionAudio = this.model.lastPositionAudio;
        model.percentCompleteAudio = this.model.percentCompleteAudio;
        //replacing the stuff for better UI
        if (model.backCover != null && model.backCover.displayText != null) {
            // List tags become bullets and breaks, for example "<li>One</li>" turns into "&#8226;
            // One<br/>".
            model.backCover.displayText = model.backCover.displayText.
                    replaceAll("<li>", "&#8226; ");
            model.backCover.displayText = model.backCover.displayText.
                    replaceAll("</li>", "<br/>");
        }

        this.model = model;

        // The screen name is taken from the new model's type.
        trackScreen(getAnalyticsScreen());
    }

    @Override
    protected void retryNetwork() {
        super.retryNetwork();
        // Retrying fetches only while the details are still missing.
        if (model.relatedAssets == null) {
            showLoading();
            presenter.fetchAssetDetails(model);
        }
    }

    @Override
    public void onNetworkError() {
        ApiUtils.onNetworkOffline(this, this);
    }

    @Override
    public void goOffline() {
        // setResult without data replaces the earlier result, so any collected assignment extras
        // are not returned; the same applies in onCheckingNetworkSettings.
        setResult(1693);
        finish();

    }

    @Override
    public void onCheckingNetworkSettings() {
        setResult(1693);
        finish();

    }

    @Override
    public void onExpandedChanged(boolean expanded) {
        // Only stored here; it takes effect when an adapter is next built or after state is
        // restored.
        this.isOverviewExpanded = expanded;
    }

    /**
     * No-op here; onLoadFinished calls it with the model after each progress load.
     */
    @Override
    public void updateUiProgress(AssetDetailViewModel model)
    {

    }
}
