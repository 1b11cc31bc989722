/*
 * Lets the user pick a destination in a tree of learning sets for one of four jobs: placing a new
 * or existing set, adding an asset as a new assignment, or moving or removing an existing
 * assignment. A factory method stores the edit mode in the arguments, and onViewCreated reads it
 * to set up the toolbar and buttons. It then rebuilds the rows from saved state plus the
 * datastore's cached hierarchy, or reloads them through loadSetTree. Taps on locations come back
 * through onLocationSelected, and the done and remove buttons make API calls that update the
 * cached SetHierarchy and add extras to the shared results intent. When isDialog is true, results
 * go to a listener activity or target fragment and the dialog is dismissed; otherwise the activity
 * result is set and the activity finishes. The offline switch state decides whether
 * DownloadService starts a download or a file removal after a change.
 */
package com.zenvinor.android.ui.mylearning.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerApplicationComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_FragmentChangeSetLocation;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.mylearning.location.recycler.ChangeSetLocationAdapter;
import com.zenvinor.android.ui.mylearning.location.recycler.ChangeSetLocationViewModel;
import com.zenvinor.android.ui.mylearning.location.recycler.ChangeSetLocationViewType;
import com.zenvinor.android.ui.mylearning.manage.ManageSetActivity;
import com.zenvinor.android.ui.mylearning.manage.ManageSetFragment;
import com.zenvinor.android.util.AnalyticsUtil;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.Callback;
import com.zenvinor.android.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.client.Header;
import retrofit.client.Response;

import rx.Observable;
import rx.Observer;

/**
 * Acts as its own listener for network error prompts, location taps, done and remove clicks and
 * the offline switch, so all user input updates fields of this one instance.
 */
public class ChangeMyLearningLocationFragment extends BaseFragment implements NetworkErrorResponder,
        OnLocationSelectedListener,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    //================================================================================
    // Constants
    //================================================================================

    private static final String ARGS_TARGET_SET = "args_target_set";
    private static final String ARGS_TARGET_ASSIGNMENT = "args_target_assignment";
    private static final String ARGS_PARENT_SET = "args_parent_set";
    private static final String ARGS_ASSET_OF_ASSIGNMENT = "args_asset_of_new_assignment";
    private static final String ARGS_EDIT_MODE = "args_edit_mode";
    /**
     * Also put into the nested ManageSetFragment's arguments in createSetClicked; when this
     * fragment finds it true, the toolbar shows a back arrow instead of the clear icon.
     */
    private static final String ARGS_CHILD_DIALOG = "args_child_dialog";

    /**
     * Written in onSaveInstanceState and read back in onViewCreated, so every key here must stay
     * matched between the two methods.
     */
    private static final String STATE_RESULTS = "state_results";
    private static final String STATE_RELATIVE_DEPTH_OF_TARGET = "state_relative_depth_of_target";
    private static final String STATE_HIERARCHY = "state_hierarchy";
    private static final String STATE_ASSET_OF_ASSIGNMENT = "state_asset_of_assignment";
    private static final String STATE_SELECTED_SET = "state_selected_set";
    private static final String STATE_OFFLINE = "state_offline";

    /**
     * Both creation paths in createSetClicked use REQUEST_CREATE_SET, and onActivityResult only
     * acts on that code together with RESULT_MODIFIED.
     */
    private static final int REQUEST_CREATE_SET = 1842;
    /**
     * Request code this fragment passes to its target fragment from onDismiss and
     * onLocationSelected.
     */
    private static final int REQUEST_CHANGE_LOCATION = 1434;
    /**
     * Sent as the result code whenever results carries extras; the create-set flow's result is
     * also expected to carry this code.
     */
    private static final int RESULT_MODIFIED = 4605;

    /**
     * MODE_UNDEFINED is the fallback when no factory set ARGS_EDIT_MODE; in that case the toolbar
     * title stays null and no mode-specific buttons appear.
     */
    public static final int MODE_UNDEFINED = -1;
    public static final int MODE_NEW_SET = 0;
    public static final int MODE_EXISTING_SET = 1;
    public static final int MODE_ADD_ASSIGNMENT = 2;
    public static final int MODE_MOVE_ASSIGNMENT = 3;


    //================================================================================
    // Member Variables
    //================================================================================

    @Inject ZenvinorApi api;
    /**
     * Both fields are injected in onViewCreated, so they are null until the view exists; data
     * supplies the auth token, the cached SetHierarchy, the default offline preference and the
     * tooltip flags.
     */
    @Inject Datastore data;

    private Holdr_FragmentChangeSetLocation holdr;
    /**
     * Rows handed to the adapter: location rows, plus, in the assignment modes, an offline switch
     * row and a header or create-set row at the top. loadSetTree replaces the whole list when a
     * load completes.
     */
    private List<ChangeSetLocationViewModel> sets;
    private ChangeSetLocationAdapter mAdapter;
    /**
     * Set by the root-loading step in loadSetTree and read in onCompleted to build the
     * SetHierarchy.
     */
    private MyLearningSet rootNode;

    private String targetSetId;
    private String targetAssignmentId;
    /**
     * If the asset passed in has no assetBin, loadSetTree replaces it with the fetched full
     * details so the later video and audio checks can read assetBin.
     */
    private Asset assetOfAssignment;

    private String parentSetIdOfTarget;
    /**
     * -1 means not computed or not found; in MODE_EXISTING_SET, a -1 left after loading stops
     * onCompleted before any rows are shown.
     */
    private int relativeDepthOfTargetSet = -1;

    /**
     * The location the done button acts on. It stays null until a row has containsTarget or the
     * user taps a row, and while it is null, done does nothing.
     */
    private MyLearningSetLocationViewModel selectedSet;
    private int editMode;
    private SetHierarchy setHierarchy;
    /**
     * Assigned only in the assignment modes, or restored from saved state; the offline helpers and
     * the done button that read it only run in those modes.
     */
    private OfflineSwitchState offlineSwitchState;
    /**
     * Extras build up here over the fragment's life; onDismiss treats any extra at all as a
     * modification.
     */
    private Intent results;

    private OnAssignmentsModifiedListener assignmentsModifiedListener;

    //================================================================================
    // Factory Constructor
    //================================================================================

    public static ChangeMyLearningLocationFragment newInstanceFromNewSet(String parentSetId) {
        // No target set id is stored, so targetSetId stays null and onCompleted skips the depth
        // lookup; the parent id becomes the set that is first selected.
        ChangeMyLearningLocationFragment f = new ChangeMyLearningLocationFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_EDIT_MODE, MODE_NEW_SET);
        args.putString(ARGS_PARENT_SET, parentSetId);
        f.setArguments(args);
        return f;
    }

    //A single set has been tapped for moving
    public static ChangeMyLearningLocationFragment newInstanceFromExistingSet(String setId, String parentSetId) {
        // targetSetId is the set whose depth onCompleted looks up; if the hierarchy does not
        // contain it, no rows are shown.
        ChangeMyLearningLocationFragment f = new ChangeMyLearningLocationFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_TARGET_SET, setId);
        args.putString(ARGS_PARENT_SET, parentSetId);
        args.putInt(ARGS_EDIT_MODE, MODE_EXISTING_SET);
        f.setArguments(args);
        return f;
    }

    public static ChangeMyLearningLocationFragment newInstanceFromNewAssignment(Asset asset) {
        // No parent set is stored, so the initial selection id is null and a row is preselected
        // only if getViewModels marks one as containing the target.
        ChangeMyLearningLocationFragment f = new ChangeMyLearningLocationFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ASSET_OF_ASSIGNMENT, asset);
        args.putInt(ARGS_EDIT_MODE, MODE_ADD_ASSIGNMENT);
        f.setArguments(args);
        return f;
    }

    //A single assignment has been tapped for moving
    public static ChangeMyLearningLocationFragment newInstanceFromExistingAssignment(
            String assignmentId,
            Asset assetOfAssignment,
            String parentSetId) {
        // The assignment id is what moveAssignment and deleteAssignment send; the parent id serves
        // both as the initial selection and as the set the assignment is deleted from.
        ChangeMyLearningLocationFragment f = new ChangeMyLearningLocationFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_TARGET_ASSIGNMENT, assignmentId);
        args.putParcelable(ARGS_ASSET_OF_ASSIGNMENT, assetOfAssignment);
        args.putString(ARGS_PARENT_SET, parentSetId);
        args.putInt(ARGS_EDIT_MODE, MODE_MOVE_ASSIGNMENT);
        f.setArguments(args);
        return f;
    }

    //================================================================================
    // Basic Lifecycle
    //================================================================================

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is optional; every later call checks it for null, so a host activity that
        // does not implement it just gets no callbacks.
        if (activity instanceof OnAssignmentsModifiedListener) {
            assignmentsModifiedListener = (OnAssignmentsModifiedListener) activity;
        }
        // Registered for the ToolTip1 action here and unregistered in onDetach, so the receiver
        // only runs while the fragment is attached.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(showToolTip, new IntentFilter(ToolTip1));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks from requests that finish after detaching cannot reach the old
        // activity.
        assignmentsModifiedListener = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(showToolTip);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so onSaveInstanceState and the restore path in onViewCreated always have a
        // list, even before any load finishes.
        sets = new ArrayList<>();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //No title bar for tablet presentation
        dialog.setTitle(null);
        // A window feature must be requested before the window gets its content, which the dialog
        // returned by super has not received yet at this point.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_set_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        holdr = new Holdr_FragmentChangeSetLocation(view);
        // The dependency graph is built and injected here, so api and data are only usable from
        // this point on.
        DaggerApplicationComponent.builder()
                                  .applicationModule(new ApplicationModule(getActivity()))
                                  .persistenceModule(new PersistenceModule())
                                  .apiModule(new ApiModule())
                                  .build()
                                  .inject(this);

        //Determine editMode and set the title and menu accordingly
        editMode = getArguments().getInt(ARGS_EDIT_MODE, MODE_UNDEFINED);
        String title = null;
        switch (editMode) {
            case MODE_ADD_ASSIGNMENT:
                title = getString(R.string.add_to_my_learning);
                break;
            case MODE_MOVE_ASSIGNMENT:
                title = getString(R.string.edit_assignment);
                break;
            case MODE_EXISTING_SET:
            case MODE_NEW_SET:
                title = getString(R.string.change_set_location);
                break;
            default:
                break;
        }

        holdr.toolbar.setTitle(title);
        // The nested ManageSetFragment gets this flag set in createSetClicked, so a chain of
        // dialogs shows back arrows while the outermost one shows a close icon.
        if (getArguments().getBoolean(ARGS_CHILD_DIALOG, false)) {
            holdr.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        } else {
            holdr.toolbar.setNavigationIcon(R.drawable.toolbar_ic_clear);
        }
        holdr.toolbar.setNavigationOnClickListener(v -> {
            // Dialog presentation just dismisses, which leads to onDismiss reporting results to
            // the target fragment; full-screen presentation finishes the host activity.
            if (isDialog()) {
                dismiss();
            } else if (isAdded()) {
                getActivity().finish();
            }
        });
        // The create-set menu is left out when a new set is being placed, so creating another set
        // cannot start from inside that flow.
        if (editMode != MODE_NEW_SET) {
            holdr.toolbar.inflateMenu(R.menu.menu_change_set_location);
        }
        holdr.toolbar.setOnMenuItemClickListener(item -> {
            boolean handled = false;
            if (item.getItemId() == R.id.action_create_new_set) {
                createSetClicked();
                handled = true;
            }
            return handled;
        });

        holdr.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The done button is wired only in the assignment modes, and remove only when moving, so
        // onClick never sees these buttons in the set modes.
        if ((editMode == MODE_ADD_ASSIGNMENT) || (editMode == MODE_MOVE_ASSIGNMENT)) {
            holdr.buttonBar.setVisibility(View.VISIBLE);
            holdr.doneButton.setOnClickListener(this);
        }
        if (editMode == MODE_MOVE_ASSIGNMENT) {
            holdr.removeButton.setVisibility(View.VISIBLE);
            holdr.removeButton.setOnClickListener(this);
        }

        // The adapter gets this fragment for its listener roles and a handler that starts the same
        // create-set flow as the toolbar menu.
        mAdapter = new ChangeSetLocationAdapter(this, this, v -> createSetClicked(), getActivity());
        holdr.recycler.setAdapter(mAdapter);

        parentSetIdOfTarget = getArguments().getString(ARGS_PARENT_SET);

        // The saved asset is preferred because loadSetTree may have replaced the argument's
        // summary with full details.
        if (savedInstanceState != null) {
            assetOfAssignment = savedInstanceState.getParcelable(STATE_ASSET_OF_ASSIGNMENT);
        } else {
            assetOfAssignment = getArguments().getParcelable(ARGS_ASSET_OF_ASSIGNMENT);
        }

        // Only assigned when present, so in the set modes offlineSwitchState stays null.
        if (savedInstanceState != null && savedInstanceState.getParcelable(STATE_OFFLINE) != null) {
            offlineSwitchState = savedInstanceState.getParcelable(STATE_OFFLINE);
        }

        targetSetId = getArguments().getString(ARGS_TARGET_SET);
        targetAssignmentId = getArguments().getString(ARGS_TARGET_ASSIGNMENT);
        // Restoring results keeps extras gathered before a recreation, such as a newly created
        // set, so they are still reported at the end.
        if (savedInstanceState != null) {
            results = savedInstanceState.getParcelable(STATE_RESULTS);
        } else {
            results = new Intent();
        }

        //Restore the tree from the saved state and the datastore when possible, otherwise reload it
        if (savedInstanceState != null
                && !savedInstanceState.getParcelableArrayList(STATE_HIERARCHY).isEmpty()
                && data.getSetHierarchy() != null) {
            // Saved state holds only location rows, so the header and switch rows are rebuilt by
            // addOfflineSwitchViewModel rather than restored.
            setHierarchy = data.getSetHierarchy();
            for (Parcelable parcelable : savedInstanceState.getParcelableArrayList(STATE_HIERARCHY)) {
                MyLearningSetLocationViewModel setLocation = (MyLearningSetLocationViewModel) parcelable;
                sets.add(new ChangeSetLocationViewModel(setLocation, ChangeSetLocationViewType.LOCATION));
            }
            addOfflineSwitchViewModel();
            selectedSet = savedInstanceState.getParcelable(STATE_SELECTED_SET);
            // Restoring the depth keeps an existing-set move from showing the not-found state
            // after recreation, without reloading.
            relativeDepthOfTargetSet = savedInstanceState.getInt(STATE_RELATIVE_DEPTH_OF_TARGET, -1);
            mAdapter.resetSetTree(sets);
        } else {
            // Taken on first creation, or when there is no saved hierarchy or the datastore has
            // none cached.
            loadSetTree();
        }
    }

    private void addOfflineSwitchViewModel(){
        // Both inserts go to index 0, so the final order is switch, then header or create button,
        // then locations. For example, [A, B] becomes [Header, A, B] and then [Switch, Header, A,
        // B], while an empty list becomes [Switch, CreateSet]. It must run once per freshly built
        // list, or the rows would be duplicated.
        if (editMode == MODE_ADD_ASSIGNMENT || editMode == MODE_MOVE_ASSIGNMENT) {
            if (!sets.isEmpty()) {
                sets.add(0, new ChangeSetLocationViewModel(getString(R.string.my_learning_sets),
                        ChangeSetLocationViewType.HEADER));
            } else {
                sets.add(0, new ChangeSetLocationViewModel(null, ChangeSetLocationViewType.CREATE_SET_BUTTON));
            }
            sets.add(0, new ChangeSetLocationViewModel(offlineSwitchState, ChangeSetLocationViewType.OFFLINE_SWITCH));
        }
    }

    //================================================================================
    // Event Handling
    //================================================================================

    private void createSetClicked() {
        // Both paths use REQUEST_CREATE_SET so the outcome lands in onActivityResult; in the
        // dialog path the target fragment is what lets ManageSetFragment deliver it here.
        if (isDialog()) {
            ManageSetFragment fragment = ManageSetFragment.newCreateInstance(MyLearningSet.createEmptyRootSet(getActivity()),
                    true);
            fragment.getArguments().putBoolean(ARGS_CHILD_DIALOG, true);
            fragment.setTargetFragment(this, REQUEST_CREATE_SET);
            fragment.show(getActivity().getSupportFragmentManager(), "manage_dialog");
        } else {
            startActivityForResult(ManageSetActivity.getCreateSetIntent(getActivity(),
                    MyLearningSet.createEmptyRootSet(getActivity()),
                    true), REQUEST_CREATE_SET);
        }
    }

    //================================================================================
    //Network
    //================================================================================

    private void loadSetTree() {
        // The recycler stays hidden until onCompleted shows it again; onError only hides the
        // progress indicator.
        holdr.progress.progress.setVisibility(View.VISIBLE);
        holdr.recycler.setVisibility(View.GONE);
        sets.clear();

        Observable<Asset> fullAssetObservable;
        //If it is a full asset, skip the following
        if (assetOfAssignment != null && assetOfAssignment.assetBin == null) {
            fullAssetObservable = api.getAssetDetails(data.getAuthToken(), assetOfAssignment.id)
                    .compose(ApiUtils.applySchedulers())
                    .flatMap(assetDetailsResponse -> {
                        // Replacing the field makes the rest of the chain and later clicks use the
                        // full asset.
                        assetOfAssignment = assetDetailsResponse.assetSummary;
                        return Observable.just(assetOfAssignment);
                    });
        } else {
            fullAssetObservable = Observable.just(assetOfAssignment);
        }
        fullAssetObservable
                .flatMap(asset -> {
                    // When adding, the switch starts from the user's default offline preference;
                    // when moving, it starts from whether the asset is already saved. In both
                    // cases it is enabled only if the asset can be made available offline.
                    if (editMode == MODE_ADD_ASSIGNMENT) {
                        offlineSwitchState = new OfflineSwitchState(data.getDefaultOfflineState(), AssetUtils.isAvailableToBeOffline(assetOfAssignment));
                    } else if (editMode == MODE_MOVE_ASSIGNMENT) {
                        offlineSwitchState = new OfflineSwitchState(AssetUtils.isAssetSavedOffline(getActivity(), assetOfAssignment.id),
                                AssetUtils.isAvailableToBeOffline(assetOfAssignment));
                    }
                    return api.getMyLearningRoot(data.getAuthToken(), 1000);
                })
                .compose(ApiUtils.applySchedulers())
                .flatMap(myLearningRoot -> {
                    // The builder's emissions are ignored (onNext is empty); only completion
                    // matters, and onCompleted reads rootNode instead of the emitted items.
                    MyLearningSet root = MyLearningSet.fromRootResponse(getActivity(), myLearningRoot);
                    rootNode = root;
                    SetHierarchyBuilder builder = new SetHierarchyBuilder(root, api, data);
                    return builder.build();
                })
                .subscribe(new Observer<MyLearningSet>() {
                    @Override
                    public void onCompleted() {
                        // The load can finish after the fragment is removed, and the view and
                        // resources used below need it attached.
                        if (!isAdded()) {
                            return;
                        }
                        //The hierarchy is built from the loaded root and then turned into the adapter's view models
                        setHierarchy = new SetHierarchy(rootNode, editMode);
                        // Caching the hierarchy lets add and delete update it later and lets
                        // onViewCreated restore rows without a reload.
                        data.saveSetHierarchy(setHierarchy);

                        if (editMode == MODE_EXISTING_SET && targetSetId != null) {
                            relativeDepthOfTargetSet = setHierarchy.getRelativeDepthOfTargetSet(targetSetId);
                        }

                        if (relativeDepthOfTargetSet == -1
                                && editMode == MODE_EXISTING_SET) {
                            //The target set was not found in the hierarchy
                            return;
                        }
                        String selectedSetId;
                        // A selection made before a reload, for example before creating a new set,
                        // wins over the original parent, so the user's choice survives
                        // onActivityResult's reload.
                        if (selectedSet != null) {
                            selectedSetId = selectedSet.getSetId();
                        } else {
                            selectedSetId = parentSetIdOfTarget;
                        }
                        // The view models are built from the target, its depth and the selection
                        // id; the exact rules live in SetHierarchy.
                        sets = setHierarchy.getViewModels(targetSetId,
                                relativeDepthOfTargetSet,
                                selectedSetId);

                        //Reassign the selected Set
                        for (ChangeSetLocationViewModel setModel : sets) {
                            // Points selectedSet at the row object inside sets, so later
                            // containsTarget updates in onLocationSelected and the selected set
                            // stay one object. If several rows are marked, the last one wins.
                            if (setModel.getViewType() == ChangeSetLocationViewType.LOCATION.getViewType()) {
                                MyLearningSetLocationViewModel setLocation = (MyLearningSetLocationViewModel) setModel.data;
                                if (setLocation.containsTarget) {
                                    selectedSet = setLocation;
                                }
                            }
                        }

                        addOfflineSwitchViewModel();

                        mAdapter.resetSetTree(sets);
                        holdr.progress.progress.setVisibility(View.GONE);
                        holdr.recycler.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Only network errors are reported. Any error hides the progress indicator.
                        holdr.progress.progress.setVisibility(View.GONE);
                        // Only network failures lead to the offline prompt; other errors leave an
                        // empty screen with the progress indicator hidden.
                        if (ApiUtils.isErrorNetworkError(error) && isAdded()) {
                            ApiUtils.onNetworkOffline(getActivity(), ChangeMyLearningLocationFragment.this, true, false);
                        }
                    }

                    @Override
                    public void onNext(MyLearningSet myLearningSet) {

                    }
                });
    }

    //================================================================================
    // Results
    //================================================================================

    private boolean isDialog() {
        // Dialog presentation depends only on whether the app runs on a tablet; every close path
        // branches on this.
        return ZenvinorApp.isTablet();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // For example, after a deletion results has extras, so the target receives
        // RESULT_MODIFIED; with none it receives RESULT_CANCELED. onLocationSelected clears the
        // target first so that the same outcome is not reported a second time here.
        if (getTargetFragment() != null) {
            int resultCode = (results.getExtras() != null && !results.getExtras().isEmpty()) ? RESULT_MODIFIED : Activity.RESULT_CANCELED;
            getTargetFragment().onActivityResult(REQUEST_CHANGE_LOCATION, resultCode, results);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed create-set flow is handled; any other request or result code, or a
        // missing intent, is ignored.
        if (requestCode == REQUEST_CREATE_SET
                && resultCode == RESULT_MODIFIED
                && data != null) {

            boolean setCreated = data.getBooleanExtra("result_set_created", false);
            if (setCreated) {
                // Recording the new set means the caller hears about it even if the user then
                // closes without choosing a location.
                results.putExtra("result_new_set_created", true);
                if (isDialog()) {
                    if (assignmentsModifiedListener != null
                            && (editMode == MODE_ADD_ASSIGNMENT || editMode == MODE_MOVE_ASSIGNMENT)) {
                        assignmentsModifiedListener.onSetCreatedInTree();
                    }
                } else if (isAdded()) {
                    getActivity().setResult(RESULT_MODIFIED, results);
                }
                // Reloading shows the new set; the current selection is kept through the
                // selectedSet check in onCompleted.
                loadSetTree();
            }
        }
    }

    //================================================================================
    //Offline
    //================================================================================

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isAdded()) {
            // Only the switch's state is stored; nothing is downloaded or removed until the user
            // confirms with done.
            offlineSwitchState.selected = isChecked;
        }
    }

    /**
     * The don't-save label is paired with cancelCallback and the save-audio label with
     * saveCallback, both in the same argument order.
     */
    private void showAudioStreamOnlyDialog(Callback saveCallback, Callback cancelCallback) {
        UiUtils.createAlertDialog(getActivity(),
                getString(R.string.offline_audiostream_only_message),
                null,
                getString(R.string.dont_save),
                getString(R.string.save_audio),
                (dialog, which) -> cancelCallback.onComplete(),
                (dialog, which) -> saveCallback.onComplete(),
                false);
    }

    /**
     * Download only when the switch is enabled and on and the asset is not saved yet; switching on
     * an asset that is already saved does nothing.
     */
    private boolean shouldDownloadOfflineAsset() {
        boolean shouldDownload = false;
        if (offlineSwitchState.enabled) {
            boolean assetIsOffline = AssetUtils.isAssetSavedOffline(getActivity(), assetOfAssignment.id);
            if (!assetIsOffline && offlineSwitchState.selected) {
                shouldDownload = true;
            }
        }
        return shouldDownload;
    }

    /**
     * Only a move can remove: with the asset saved and the switch turned off, stateChanged is true
     * and selected is false, so the removal goes ahead. When adding, this is always false.
     */
    private boolean shouldRemoveOfflineAsset() {
        boolean shouldRemove = false;
        if (offlineSwitchState.enabled) {
            boolean assetIsOffline = AssetUtils.isAssetSavedOffline(getActivity(), assetOfAssignment.id);
            boolean stateChanged = assetIsOffline != offlineSwitchState.selected;
            switch (editMode) {
                case MODE_MOVE_ASSIGNMENT:
                    //If set changed and its off, remove , else don't
                    shouldRemove = stateChanged && !offlineSwitchState.selected;
                    break;
                default:
                    break;
            }
        }
        return shouldRemove;
    }

    private void downloadOrRemoveOfflineAsset() {
        // Download and removal cannot both be true at once, because download needs the switch on
        // and removal needs it off; download is checked first.
        if (didOfflineStateChange()) {
            if (shouldDownloadOfflineAsset()) {
                DownloadService.startDownloadService(getActivity(), assetOfAssignment);
                Toast.makeText(getActivity(), getString(R.string.saving_for_offline), Toast.LENGTH_SHORT).show();
            } else if (shouldRemoveOfflineAsset()) {
                DownloadService.startFileRemoval(getActivity(), assetOfAssignment.id, assetOfAssignment.title);
                //removal does not show any toast
            }
        }
    }

    /**
     * When adding, a change means switched on and not yet saved; when moving, any mismatch with
     * the saved state counts. In the other modes it is false. For example, adding an asset that is
     * already saved with the switch on gives false.
     */
    private boolean didOfflineStateChange() {
        boolean changed = false;
        boolean assetIsOffline = AssetUtils.isAssetSavedOffline(getActivity(), assetOfAssignment.id);
        boolean stateChanged = assetIsOffline != offlineSwitchState.selected;
        switch (editMode) {
            case MODE_ADD_ASSIGNMENT:
                changed = offlineSwitchState.selected && !assetIsOffline;
                break;
            case MODE_MOVE_ASSIGNMENT:
                changed = stateChanged;
                break;
        }
        return changed;
    }

    //================================================================================
    // Done & Remove
    //================================================================================

    @Override
    public void onClick(View v) {
        if (!isAdded()) {
            return;
        }
        switch (v.getId()) {
            case R.id.done_button:
                // Without a chosen location there is nothing to add to or move into, so the tap is
                // ignored.
                if (selectedSet == null) {
                    break;
                }
                boolean assetInQueue = DownloadService.isAssetInQueue(assetOfAssignment.id);
                // While this asset is still queued for download and the switch is on, the user
                // only gets a progress notice, and no add or move is made.
                if (assetInQueue && offlineSwitchState.selected) {
                    Toast.makeText(getActivity(), getString(R.string.downloading_progress), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (editMode == MODE_ADD_ASSIGNMENT) {
                    //Warn before adding an asset that is already in the chosen set
                    if (setHierarchy.assetExistsInSet(assetOfAssignment.id, selectedSet.getSetId())) {
                        // Cancel has no listener and simply closes the warning; continue adds the
                        // asset anyway, so the asset can end up in the set twice.
                        UiUtils.createAlertDialog(getActivity(),
                                getString(R.string.add_to_my_learning_dialog_title),
                                getString(R.string.my_learning_multiple_asset_warning, assetOfAssignment.title,
                                        selectedSet.getSetTitle()),
                                getString(R.string.cancel),
                                getString(R.string.cont),
                                null,
                                (dialog, which) -> {
                                    holdr.progress.progress.setVisibility(View.VISIBLE);
                                    addNewAssignment(assetOfAssignment, selectedSet.getSetId());
                                },
                                true);
                        break;
                    }
                    // The indicator stays visible until addNewAssignment's handlers close the
                    // screen or hide it on error.
                    holdr.progress.progress.setVisibility(View.VISIBLE);
                    addNewAssignment(assetOfAssignment, selectedSet.getSetId());
                    break;
                }
                if (editMode == MODE_MOVE_ASSIGNMENT) {
                    //Same set chosen, only the offline state may have changed
                    if (selectedSet.getSetId().equals(parentSetIdOfTarget)) {
                        // With the same set chosen, no move request is sent and only the offline
                        // change is applied. A video with an audio stream that is about to be
                        // downloaded first asks whether to save the audio; both answers pass moved
                        // as false.
                        if (didOfflineStateChange() && assetOfAssignment.assetBin.isVideo()
                                && assetOfAssignment.assetBin.hasAudioStream() && shouldDownloadOfflineAsset()) {
                            showAudioStreamOnlyDialog(() -> saveMovedAssignmentAndClose(false, true),
                                    () -> saveMovedAssignmentAndClose(false, false));
                            break;
                        }
                        saveMovedAssignmentAndClose(false, didOfflineStateChange());
                        break;
                    }
                    holdr.progress.progress.setVisibility(View.VISIBLE);
                    // The server is asked to move the assignment to the chosen set, and the
                    // offline handling runs only after it confirms.
                    api.moveAssignment(data.getAuthToken(), targetAssignmentId, selectedSet.getSetId(), null, "TOP")
                            .compose(ApiUtils.applySchedulers())
                            .subscribe(response -> {
                                if (!isAdded()) {
                                    return;
                                }
                                // This is the same audio-stream check as the same-set case, but
                                // here both callbacks report moved as true.
                                if (didOfflineStateChange() && assetOfAssignment.assetBin.isVideo()
                                        && assetOfAssignment.assetBin.hasAudioStream() && shouldDownloadOfflineAsset()) {
                                    showAudioStreamOnlyDialog(() -> saveMovedAssignmentAndClose(true, true),
                                            () -> saveMovedAssignmentAndClose(true, false));
                                } else {
                                    saveMovedAssignmentAndClose(true, didOfflineStateChange());
                                }
                            }, error -> {
                                // The indicator is hidden on any error, but only network failures
                                // get the offline prompt.
                                holdr.progress.progress.setVisibility(View.GONE);
                                if (isAdded() && ApiUtils.isErrorNetworkError(error)) {
                                    ApiUtils.onNetworkOffline(getActivity(), this);
                                }
                            });
                }
                break;
            case R.id.remove_button:
                // Deletion only starts after the user confirms; cancel has no listener.
                UiUtils.createAlertDialog(getActivity(),
                        null,
                        getString(R.string.my_learning_delete_assignment_warning),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        null,
                        (dialog, which) -> deleteAssignment(),
                        true);
                break;
            default:
                break;
        }
    }

    private void deleteAssignment() {
        holdr.progress.progress.setVisibility(View.VISIBLE);
        // The assignment is deleted from parentSetIdOfTarget, the set it was opened from, whatever
        // row is currently selected.
        api.deleteAssignment(data.getAuthToken(), parentSetIdOfTarget, targetAssignmentId)
                .compose(ApiUtils.applySchedulers())
                .subscribe(response -> {
                    if (!isAdded()) {
                        return;
                    }
                    //The offline copy is only removed when no other assignment uses the asset
                    boolean shouldDeleteOfflineAsset = setHierarchy.getInstancesOfAsset(assetOfAssignment.id) <= 1;
                    SetHierarchy hierarchy = data.getSetHierarchy();
                    if (hierarchy != null) {
                        // The datastore's copy is edited and saved back, so the next restore or
                        // screen sees the deletion.
                        hierarchy.deleteAssignment(targetAssignmentId);
                        data.saveSetHierarchy(hierarchy);
                    }
                    results.putExtra("result_assignment_deleted", true);
                    results.putExtra("result_should_delete_offline_asset", shouldDeleteOfflineAsset);
                    // In dialog mode the listener hears about the deletion right away, and dismiss
                    // then lets onDismiss report results to any target fragment.
                    if (isDialog()) {
                        if (assignmentsModifiedListener != null) {
                            assignmentsModifiedListener.onAssignmentDeleted(shouldDeleteOfflineAsset);
                        }
                        dismiss();
                    } else {
                        getActivity().setResult(RESULT_MODIFIED, results);
                        getActivity().finish();
                    }
                }, error -> {
                    holdr.progress.progress.setVisibility(View.GONE);
                    if (isAdded() && ApiUtils.isErrorNetworkError(error)) {
                        ApiUtils.onNetworkOffline(getActivity(), this);
                    }
                });
    }

    /**
     * The moved flag is always written, even when false, so results always carries at least one
     * extra once this runs.
     */
    private void saveMovedAssignmentAndClose(boolean moved, boolean offlineChanged) {
        if (offlineChanged) {
            // The offline download or removal starts before the screen closes, and DownloadService
            // carries on with it afterwards.
            downloadOrRemoveOfflineAsset();
        }
        results.putExtra("result_target_moved", moved);
        if (isDialog()) {
            // The listener is told about a move only when the server actually moved the
            // assignment.
            if (assignmentsModifiedListener != null && moved) {
                assignmentsModifiedListener.onAssignmentMoved(selectedSet.toSet());
            }
            dismiss();
        } else {
            if (results.getExtras().isEmpty()) {
                getActivity().setResult(Activity.RESULT_CANCELED, results);
            } else {
                getActivity().setResult(RESULT_MODIFIED, results);
            }
            getActivity().finish();
        }
    }

    private void addNewAssignment(Asset asset, String setId) {
        // The progress indicator was shown by onClick before this call; the response headers are
        // read afterwards to find the new assignment's id.
        api.addNewAssignment(data.getAuthToken(), setId, asset.id)
                .compose(ApiUtils.applySchedulers())
                .subscribe(response -> {
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), getString(R.string.added_to_my_learning), Toast.LENGTH_SHORT).show();
                    // The analytics event records the asset id with its prefix removed, under a
                    // category taken from the asset's assetBin.
                    trackEvent(AnalyticsUtil.getAnalyticsCategoryFromAsset(asset.assetBin), "Asset Favorited",
                            asset.getIdWithoutPrefix());
                    SetHierarchy hierarchy = data.getSetHierarchy();
                    // The cached hierarchy gets the new assignment so later duplicate checks and
                    // instance counts include it.
                    if (hierarchy != null) {
                        //The new assignment id is the last path segment of the Location header
                        String assignmentId = null;
                        for (Header header : response.getHeaders()) {
                            if (!header.getName().equals("Location")) {
                                continue;
                            }
                            // For example, a value of ".../assignments/a9" gives "a9"; because
                            // split drops trailing empty strings, ".../a9/" also gives "a9".
                            // Without a Location header the assignment is cached with a null id.
                            String[] locationURLArray = header.getValue().split("/");
                            if (locationURLArray.length > 0) {
                                assignmentId = locationURLArray[locationURLArray.length - 1];
                                break;
                            }
                        }
                        hierarchy.addAssignment(new Assignment(asset, assignmentId), setId);
                        data.saveSetHierarchy(hierarchy);
                    }
                    // The chosen set is reported to the caller through results, with no listener
                    // call, before any offline prompt appears.
                    results.putExtra("result_set_name", selectedSet.toSet());
                    // Unlike the move path, this checks assetBin for null before asking about
                    // audio-only saving.
                    if (didOfflineStateChange() && asset.assetBin != null && asset.assetBin.isVideo()
                            && asset.assetBin.hasAudioStream()) {
                        showAudioStreamOnlyDialog(() -> saveNewAssignmentAndClose(true),
                                () -> saveNewAssignmentAndClose(false));
                    } else {
                        saveNewAssignmentAndClose(didOfflineStateChange());
                    }
                }, error -> {
                    holdr.progress.progress.setVisibility(View.GONE);
                    if (isAdded() && ApiUtils.isErrorNetworkError(error)) {
                        ApiUtils.onNetworkOffline(getActivity(), this);
                    }
                });
    }

    /**
     * In dialog mode the listener hears of the new assignment and onDismiss reports results;
     * otherwise the activity result is always RESULT_MODIFIED, since results already holds the set
     * name.
     */
    private void saveNewAssignmentAndClose(boolean offlineChanged) {
        if (offlineChanged) {
            downloadOrRemoveOfflineAsset();
        }
        if (isDialog()) {
            if (assignmentsModifiedListener != null) {
                assignmentsModifiedListener.onAssignmentCreated();
            }
            dismiss();
        } else {
            getActivity().setResult(RESULT_MODIFIED, results);
            getActivity().finish();
        }
    }

    //================================================================================
    // Location Callbacks
    //================================================================================
    public static final String ToolTip1 = "state_results";
    public static final String ToolTip2 = "state_results";

    /**
     * Shows a tooltip under the second row if the set tips have not been shown yet. Its horizontal
     * centre is the row's right edge minus half its width: right 600 and width 400 give 400. Any
     * exception, for example from a list with too few rows, is swallowed so the tooltip is simply
     * not shown.
     */
    BroadcastReceiver showToolTip = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!data.haveSetTipsBeenShown()) {
                    //find the horizontal middle of the second row and pass that to the tooltip box
                    //to place the pointy thing in the middle of it.
                    final int tabMiddle = ((ViewGroup) holdr.recycler.getChildAt(1)).getRight() - ((ViewGroup) holdr.recycler.getChildAt(1)).getWidth() / 2;
                    holdr.tooltipsFrame.createToolTip(getString(R.string.save_set_tip), tabMiddle, holdr.recycler.getChildAt(1).getBottom(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the first tooltip shows the second one, below the
                                    // fourth row, at most once; it is marked as shown only after
                                    // it has been created.
                                    if (!data.haveSaveTipsBeenShown()) {
                                        try {
                                            holdr.tooltipsFrame.createToolTip(getString(R.string.set_tip), tabMiddle, holdr.recycler.getChildAt(3).getTop() + 70);
                                            data.saveTipsShown();
                                        } catch (Exception e) {}
                                    }
                                }
                            });
                    // In try-the-app mode the flag is not saved, so the tips show again the next
                    // time.
                    if (!data.inTryTheAppMode()) {
                        data.setTipsShown();
                    }
                }
            } catch (Exception e) {}
        }
    };

    //Locations that already contain the target cannot be selected
    @Override
    public void onLocationSelected(MyLearningSetLocationViewModel location) {
        // A tap on a row that already holds the target, or on the current selection, is ignored.
        if (!isAdded() || location.containsTarget) {
            return;
        }
        results.putExtra("result_target_moved", true);
        results.putExtra("result_set_name", location.toSet());

        switch (editMode) {
            // In the set modes a tap finishes the flow at once. Clearing the target fragment after
            // reporting stops onDismiss from sending a second result.
            case MODE_EXISTING_SET:
            case MODE_NEW_SET:
                if (isDialog()) {
                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(REQUEST_CHANGE_LOCATION, RESULT_MODIFIED, results);
                        setTargetFragment(null, 0);
                    }
                    dismiss();
                } else {
                    getActivity().setResult(RESULT_MODIFIED, results);
                    getActivity().finish();
                }
                break;
            case MODE_ADD_ASSIGNMENT:
            case MODE_MOVE_ASSIGNMENT:
                // In the assignment modes a tap only moves the mark, like a radio choice. The
                // screen stays open until done, and selectedSet is the row object in sets.
                for (ChangeSetLocationViewModel setViewModel : sets) {
                    if (setViewModel.getViewType() == ChangeSetLocationViewType.LOCATION.getViewType()) {
                        MyLearningSetLocationViewModel set = (MyLearningSetLocationViewModel) setViewModel.data;
                        if (set.getSetId().equals(location.getSetId())) {
                            set.containsTarget = true;

                            selectedSet = set;
                        } else {
                            set.containsTarget = false;
                        }
                    }
                }
                mAdapter.resetSetTree(sets);
                break;
        }
    }


    //================================================================================
    // Parceling & Saving Instance
    //================================================================================

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only location rows are saved; the header, switch and create-set rows are rebuilt by
        // addOfflineSwitchViewModel when the view is restored.
        super.onSaveInstanceState(outState);
        //Save the location view models so the tree can be restored without reloading it
        ArrayList<MyLearningSetLocationViewModel> hierarchy = new ArrayList<>();
        for (ChangeSetLocationViewModel set : sets) {
            if (set.data instanceof MyLearningSetLocationViewModel) {
                hierarchy.add((MyLearningSetLocationViewModel) set.data);
            }
        }
        outState.putParcelableArrayList(STATE_HIERARCHY, hierarchy);
        outState.putInt(STATE_RELATIVE_DEPTH_OF_TARGET, relativeDepthOfTargetSet);
        outState.putParcelable(STATE_ASSET_OF_ASSIGNMENT, assetOfAssignment);
        outState.putParcelable(STATE_SELECTED_SET, selectedSet);
        outState.putParcelable(STATE_RESULTS, results);
        outState.putParcelable(STATE_OFFLINE, offlineSwitchState);
    }

    //================================================================================
    // NetworkErrorResponder
    //================================================================================

    @Override
    public void onCheckingNetworkSettings() {
        if (isAdded()) {

        }
    }

    @Override
    public void goOffline() {
        if (isAdded()) {

        }
    }
}
