/*
 * Lets the user create a learning set, or manage an existing one by renaming it, moving it under
 * another parent, reordering its child sets and assignments by dragging, or deleting it.
 * onViewCreated reads the arguments or the saved state, builds the adapter's rows with
 * createViewModels, and wires the toolbar, drag helper and buttons. Each drag is sent to the
 * server at once, while rename, move or create is sent when Done is pressed. Outcomes gather as
 * extras in the shared results Intent. They go back as activity result 4605, or, when dismissed as
 * a dialog, to the target fragment through onDismiss with request 1842.
 */
package com.zenvinor.android.ui.mylearning.manage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerApplicationComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_FragmentManageSet;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.common.itemdrag.OnStartDragListener;
import com.zenvinor.android.ui.common.itemdrag.SimpleItemTouchHelperCallback;
import com.zenvinor.android.ui.common.recycler.decor.DividerItemDecoration;
import com.zenvinor.android.ui.common.recycler.decor.LinearSpacingItemDecoration;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationActivity;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationFragment;
import com.zenvinor.android.ui.mylearning.location.SetHierarchy;
import com.zenvinor.android.ui.mylearning.manage.recycler.ManageSetAdapter;
import com.zenvinor.android.ui.mylearning.manage.recycler.ManageSetViewModel;
import com.zenvinor.android.ui.mylearning.manage.recycler.ManageSetViewType;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.Observable;

/**
 * Acts as the adapter's title, drag and rearrange listener and its click listener, and as the
 * responder for the network-offline prompt.
 */
public class ManageSetFragment extends BaseFragment
    implements OnSetTitleEditedListener, OnStartDragListener, OnAssignmentsRearrangedListener,
    OnChildSetsRearrangedListener, NetworkErrorResponder, View.OnClickListener {

  /**
   * Filled by the Dagger injection in onViewCreated, not at construction, so both are null before
   * the view is created.
   */
  @Inject ZenvinorApi api;
  @Inject Datastore datastore;

  /**
   * Argument keys. "args_child_dialog" is used as a literal rather than a constant.
   */
  private static final String ARGS_PARENT = "args_parent";
  private static final String ARGS_SET = "args_set";
  private static final String ARGS_CREATING_NEW = "args_creating_new";

  /**
   * Keys for the state kept across recreation by onSaveInstanceState.
   */
  private static final String STATE_PARENT = "state_parent";
  private static final String STATE_EDITED_NAME = "state_edited_name";
  private static final String STATE_RESULTS = "state_results";
  private static final String STATE_REARRANGED = "state_rearranged";
  private static final String STATE_ASSIGNMENTS = "state_assignments";
  private static final String STATE_CHILD_SETS = "state_child_sets";

  private Holdr_FragmentManageSet holdr;

  private ItemTouchHelper mItemTouchHelper;
  private ManageSetAdapter mAdapter;
  /**
   * Current parent, which the location picker can change. The set must not be null, because
   * isValidSet and Done call getSetId on it unconditionally.
   */
  private MyLearningSet parentSet;
  /**
   * The parent from the arguments, never overwritten, so setMoved and isValidSet can detect a
   * change of location.
   */
  private MyLearningSet startingParentSet;
  /**
   * Null when creating a new set. The delete button and Done's edit path rely on that.
   */
  private MyLearningSet set;
  /**
   * Live text of the name field, updated by onSetTitleEdited.
   */
  private String editedSetName;
  /**
   * Extras build up across deletes, moves, renames and picker results, and the whole Intent is
   * saved in state so none are lost on rotation.
   */
  private Intent results;

  private boolean creatingNew;
  /**
   * Becomes true after any successful server reorder, and that alone is enough to enable Done.
   */
  private boolean itemsHaveBeenRearranged;

  /**
   * Omits ARGS_CREATING_NEW, so the fragment opens in edit mode.
   */
  public static ManageSetFragment newManageInstanceFromSet(MyLearningSet set,
                                                           MyLearningSet parentSet) {
    Bundle args = new Bundle();
    args.putParcelable(ARGS_SET, set);
    args.putParcelable(ARGS_PARENT, parentSet);

    ManageSetFragment f = new ManageSetFragment();
    f.setArguments(args);
    return f;
  }

  /**
   * fromSetLocation adds "args_child_dialog", which swaps the close icon for a back arrow in
   * onViewCreated.
   */
  public static ManageSetFragment newCreateInstance(MyLearningSet parentSet,
                                                    boolean fromSetLocation) {
    Bundle args = new Bundle();
    args.putParcelable(ARGS_PARENT, parentSet);
    args.putBoolean(ARGS_CREATING_NEW, true);

    if (fromSetLocation) {
      args.putBoolean("args_child_dialog", true);
    }

    ManageSetFragment f = new ManageSetFragment();
    f.setArguments(args);
    return f;
  }

  /**
   * Only delegates to the superclass. All setup happens in onViewCreated.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Only a tablet creating a set counts as a dialog. This choice decides between dismiss() and
   * finishing the activity, and whether results go to the activity or wait for onDismiss.
   */
  private boolean isDialog() {
    return ZenvinorApp.isTablet() && creatingNew;
  }

  /**
   * Drops the title bar for the dialog form. requestFeature has to run before the dialog's content
   * is set, which is why it sits here.
   */
  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setTitle(null);
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the view itself.
    return inflater.inflate(R.layout.fragment_manage_set, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    //Inject dependencies
    DaggerApplicationComponent.builder()
        .applicationModule(new ApplicationModule((ZenvinorApp) getActivity().getApplication()))
        .apiModule(new ApiModule())
        .persistenceModule(new PersistenceModule())
        .build().inject(this);

    //Bind the views
    holdr = new Holdr_FragmentManageSet(view);

    // Has to be read before isDialog, the toolbar title or the adapter use creatingNew below.
    creatingNew = getArguments().getBoolean(ARGS_CREATING_NEW, false);

    //Setup the toolbar
    if(getArguments().getBoolean("args_child_dialog", false)) {
      holdr.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
    } else {
      holdr.toolbar.setNavigationIcon(R.drawable.toolbar_ic_clear);
    }

    // In dialog form this closes the dialog, otherwise it finishes the host activity. isAdded
    // guards against a detached fragment whose activity is null.
    holdr.toolbar.setNavigationOnClickListener(v -> {
      if (isDialog()) {
        dismiss();
      } else if (isAdded()) {
        getActivity().finish();
      }
    });
    holdr.toolbar.setTitle(getString(creatingNew ? R.string.my_learning_create_set_title
                                                 : R.string.manage_set));

    //Setup the recycler
    holdr.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    // Phones put a divider under every row. Tablets leave certain view types out of each
    // decoration.
    if (!ZenvinorApp.isTablet()) {
      holdr.recycler.addItemDecoration(new DividerItemDecoration(
          ContextCompat.getDrawable(getActivity(), R.drawable.list_divider), false, true));
    } else {
      // Rows of these four types get no extra spacing on tablets.
      List<Integer> skippedViewTypesForSpacing = Arrays.asList(ManageSetViewType.CHILD_SET
                                                                   .getViewType(),
                                                               ManageSetViewType.NAME_FIELD
                                                                   .getViewType(),
                                                               ManageSetViewType.SET_LOCATION
                                                                   .getViewType(),
                                                               ManageSetViewType.HEADER
                                                                   .getViewType());

      // Assignment and header rows get no divider, so on tablets assignments are set apart by
      // spacing rather than lines.
      List<Integer> skippedViewTypesForDividers = Arrays.asList(ManageSetViewType.ASSIGNMENT
                                                                    .getViewType(),
                                                                ManageSetViewType.HEADER
                                                                    .getViewType());

      holdr.recycler.addItemDecoration(new DividerItemDecoration(ContextCompat
                                                                     .getDrawable(getActivity(),
                                                                                  R.drawable
                                                                                      .list_divider),
                                                                 false, true,
                                                                 skippedViewTypesForDividers));
      holdr.recycler.addItemDecoration(new LinearSpacingItemDecoration((int) getResources()
          .getDimension(R.dimen.asset_list_spacing), skippedViewTypesForSpacing));
    }

    // Reset first so a fresh instance starts unrearranged, and overwritten below when restoring.
    itemsHaveBeenRearranged = false;

    // Always taken from the arguments, even after a restore, so a move is judged against the
    // parent the screen opened with.
    startingParentSet = getArguments().getParcelable(ARGS_PARENT);
    set = getArguments().getParcelable(ARGS_SET);

    List<MyLearningSet> childSets = new ArrayList<>();
    List<Assignment> assignments = new ArrayList<>();

    // On restore the lists come back in the order the adapter held them when saved, so dragged
    // order survives recreation.
    if (savedInstanceState != null) {
      parentSet = savedInstanceState.getParcelable(STATE_PARENT);
      editedSetName = savedInstanceState.getString(STATE_EDITED_NAME);
      itemsHaveBeenRearranged = savedInstanceState.getBoolean(STATE_REARRANGED);
      results = savedInstanceState.getParcelable(STATE_RESULTS);

      childSets = savedInstanceState.getParcelableArrayList(STATE_CHILD_SETS);
      assignments = savedInstanceState.getParcelableArrayList(STATE_ASSIGNMENTS);
    } else {
      // On a fresh start the name is seeded from the set's title. When creating (set null) the
      // name stays null and both lists stay empty, leaving only the name and location rows.
      parentSet = getArguments().getParcelable(ARGS_PARENT);
      editedSetName = set != null ? set.getTitle() : null;
      results = new Intent();

      if (set != null) {
        childSets.addAll(set.getChildSets());
        assignments.addAll(set.getChildAssignments());
      }
    }

    // The same fragment fills four listener slots, the lambda handles taps on the location row,
    // and the last flag tells the adapter whether the location tips were already shown.
    mAdapter = new ManageSetAdapter(createViewModels(parentSet, childSets, assignments,
                                                     editedSetName),
                                    creatingNew, this, this, this, this, v -> {
      // Both paths, the tablet dialog picker with this as target and the phone activity, use
      // request 1434, so onActivityResult handles them alike. Nothing opens when not creating and
      // set is null.
      if (isAdded()) {
        if (creatingNew) {
          if (ZenvinorApp.isTablet()) {
            ChangeMyLearningLocationFragment f = ChangeMyLearningLocationFragment.newInstanceFromNewSet(
                parentSet.getSetId());
            if(isDialog()) {
              // Marks the picker as opened from a dialog, matching the flag this fragment reads
              // for its own toolbar icon.
              f.getArguments().putBoolean("args_child_dialog", true);
            }
            f.setTargetFragment(this, 1434);
            f.show(getActivity().getSupportFragmentManager(), "set_location");
          } else {
            startActivityForResult(ChangeMyLearningLocationActivity.getStartIntentFromNewSet(
                getActivity(), parentSet.getSetId()), 1434);
          }
        } else if (set != null) {
          if (ZenvinorApp.isTablet()) {
            ChangeMyLearningLocationFragment f = ChangeMyLearningLocationFragment.newInstanceFromExistingSet(
                set.getSetId(), parentSet.getSetId());
            f.setTargetFragment(this, 1434);
            f.show(getActivity().getSupportFragmentManager(), "set_location");
          } else {
            startActivityForResult(
                ChangeMyLearningLocationActivity.getStartIntentFromExistingSet(getActivity(),
                                                                               set.getSetId(),
                                                                               parentSet
                                                                                   .getSetId()),
                1434);
          }
        }
      }
        }, this, datastore.haveMyFavouriteLocationTipsBeenShown());
    holdr.recycler.setAdapter(mAdapter);

    // The callback drives the adapter's moves, and onStartDrag forwards drag handles to this
    // helper.
    ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
    mItemTouchHelper = new ItemTouchHelper(callback);
    mItemTouchHelper.attachToRecyclerView(holdr.recycler);

    //Setup the buttons
    if (!creatingNew) {
      // Shown only for existing sets. The listener checks set as well.
      holdr.deleteSetButton.setVisibility(View.VISIBLE);
    }
    holdr.deleteSetButton.setOnClickListener(v -> {
      if (set != null) {
        UiUtils.createAlertDialog(getActivity(), null,
                                  getString(R.string.my_learning_delete_set_warning),
                                  getString(android.R.string.cancel),
                                  getString(android.R.string.ok),
                                  null, (dialog, which) -> {

              // Runs only after the user confirms the warning dialog, and the local cache is
              // changed only after the server reports success.
              api.deleteSet(datastore.getAuthToken(), set.getSetId())
                  .compose(ApiUtils.applySchedulers())
                  .subscribe(response -> {
                      if(isAdded()) {
                          SetHierarchy hierarchy = datastore.getSetHierarchy();

                          if(hierarchy != null) {
                              // Gathered before deleteSet removes the set. Each asset is then
                              // checked against what remains, for example an asset also assigned
                              // in another set still counts one instance and keeps its offline
                              // file.
                              List<Assignment> deletedAssignments = hierarchy
                                      .getAllChildAssignmentsOfSetAndSubsets(set.getSetId());

                              hierarchy.deleteSet(set.getSetId());

                              for(Assignment deletedAssignment : deletedAssignments) {
                                  if(hierarchy.getInstancesOfAsset(deletedAssignment.getAsset().id) == 0) {
                                      DownloadService.startFileRemoval(getActivity(),
                                              deletedAssignment.getAsset().id,
                                              deletedAssignment.getAsset().title);
                                  }
                              }

                              // Saves the pruned hierarchy. When no hierarchy is cached, the
                              // deletion is still reported and the activity closes.
                              datastore.saveSetHierarchy(hierarchy);
                          }

                          results.putExtra("result_set_deleted", true);
                          getActivity().setResult(4605, results);
                          getActivity().finish();
                      }
                  }, error -> {
                      // Only network errors get the offline prompt. Other errors are dropped and
                      // the screen stays open.
                      if (isAdded() && ApiUtils.isErrorNetworkError(error)) {
                          ApiUtils.onNetworkOffline(getActivity(), this);
                      }
                  });
                                  }, true);
      }
    });

    // Set up front so Done starts disabled until there is something to save or create.
    holdr.doneButton.setEnabled(isValidSet());
    holdr.doneButton.setText(creatingNew ? R.string.my_learning_create_set_done : R.string.done);
    holdr.doneButton.setOnClickListener(v -> {
      if (isValidSet() && isAdded()) {
        String realParentSetId;
        // The root sentinel id is sent to the API as a null parent.
        if (parentSet.getSetId().equals("__Zenvinor_hierarchical_set_root__")) {
          realParentSetId = null;
        } else {
          realParentSetId = parentSet.getSetId();
        }

        if (creatingNew) {
          // Disabled while the request runs so repeated taps can't create duplicates. The error
          // handler enables it again.
          holdr.doneButton.setEnabled(false);

          api.addNewSet(datastore.getAuthToken(), editedSetName, realParentSetId)
              .compose(ApiUtils.applySchedulers())
              .subscribe(response -> {
                results.putExtra("result_set_created", true);
                // On a tablet, dismiss() leads to onDismiss, which hands results to the target
                // fragment instead of the activity.
                datastore.setTreeInvalid(true);
                if (ZenvinorApp.isTablet()) {
                  dismiss();
                } else if (isAdded()) {
                  getActivity().setResult(4605, results);
                  getActivity().finish();
                }
              }, error -> {
                holdr.doneButton.setEnabled(true);
                if (isAdded() && ApiUtils.isErrorNetworkError(error)) {
                  ApiUtils.onNetworkOffline(getActivity(), this);
                }
              });
        } else {
          // Compares ids, so a picker result holding the same parent does not count as a move.
          boolean setMoved = !parentSet.getSetId().equals(startingParentSet.getSetId());
          boolean setRenamed = !editedSetName.equals(set.getTitle());

          // renameSet runs whenever anything changed, even for a pure move, which sends the
          // unchanged name. Only then, if moved, does flatMap chain moveSet, placing the set at
          // the top of its new parent.
          if (setMoved || setRenamed) {
            api.renameSet(datastore.getAuthToken(), set.getSetId(), editedSetName)
                .compose(ApiUtils.applySchedulers())
                .flatMap(response -> {
                  if (setMoved) {
                    return api.moveSet(datastore.getAuthToken(), set.getSetId(), realParentSetId,
                                null, "TOP");
                  }
                  return Observable.just(response);
                })
                .compose(ApiUtils.applySchedulers())
                .subscribe(response -> {
                  if (isAdded()) {
                    if (setRenamed) {
                      results.putExtra("result_set_renamed", true);
                      results.putExtra("result_data_new_name", editedSetName);
                    }

                    if (setMoved) {
                      results.putExtra("result_set_moved", true);
                      results.putExtra("result_new_parent_set", parentSet);
                    }
                    getActivity().setResult(4605, results);
                    getActivity().finish();
                  }
                }, error -> {
                  if (isAdded() && ApiUtils.isErrorNetworkError(error)) {
                    ApiUtils.onNetworkOffline(getActivity(), this);
                  }
                });
          } else {
            // Nothing to send, for example only reorders, which the drag callbacks already saved
            // and reported through setResult.
            getActivity().finish();
          }
        }
      }
        });
    }

  /**
   * Passes results to the target under request 1842, with 4605 when any extra was recorded and 0
   * when none, so an empty dismissal reads as no change.
   */
  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (getTargetFragment() != null) {
      int resultCode = (results.getExtras() != null && !results.getExtras().isEmpty()) ? 4605 : 0;
      getTargetFragment().onActivityResult(1842, resultCode, results);
    }
  }

  /**
   * Handles only the location picker (1434). A new set made inside the picker is recorded as a
   * result, and a move changes the current parent, which is carried in the "result_set_name"
   * extra.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1434 && resultCode == 4605 && data != null) {
      boolean treeCreated = data.getBooleanExtra("result_new_set_created", false);
      boolean setMoved = data.getBooleanExtra("result_target_moved", false);

      if (treeCreated) {
        results.putExtra("result_new_set_created_in_tree", true);
        // In dialog form the activity result is left alone, because onDismiss delivers results
        // instead.
        if (!isDialog() && isAdded()) {
          getActivity().setResult(4605, results);
        }
      }

      if (setMoved) {
        parentSet = data.getParcelableExtra("result_set_name");
        // Done is re-evaluated because a parent change alone can enable it, and the location row
        // is updated to match.
        holdr.doneButton.setEnabled(isValidSet());
        mAdapter.changeLocation(parentSet);
      }
    }
  }

  /**
   * && binds tighter than ||, so this is true when rearranged, when the name is non-empty and new
   * or different from the title, or when the parent changed. For example, set "A" with name "A",
   * the same parent and no drags gives false, while creating with name "X" gives true.
   */
  private boolean isValidSet() {
    return itemsHaveBeenRearranged ||
           !TextUtils.isEmpty(editedSetName) &&
           (set == null || !editedSetName.equals(set.getTitle())) ||
           !parentSet.getSetId().equals(startingParentSet.getSetId());
  }

  /**
   * Child sets and assignments are read back from the adapter's current rows, so dragged order and
   * the assignment filter carry over into the restored lists.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(STATE_EDITED_NAME, editedSetName);
    outState.putParcelable(STATE_PARENT, parentSet);
    outState.putBoolean(STATE_REARRANGED, itemsHaveBeenRearranged);
    outState.putParcelable(STATE_RESULTS, results);

    ArrayList<MyLearningSet> subsets = new ArrayList<>();
    ArrayList<Assignment> assignments = new ArrayList<>();

    // The view type says which class data holds, and rows of other types are skipped.
    for (ManageSetViewModel manageSetViewModel : mAdapter.getViewModels()) {
      if (manageSetViewModel.getViewType() == ManageSetViewType.CHILD_SET.getViewType()) {
        subsets.add((MyLearningSet) manageSetViewModel.data);
      } else if (manageSetViewModel.getViewType() == ManageSetViewType.ASSIGNMENT.getViewType()) {
        assignments.add((Assignment) manageSetViewModel.data);
      }
    }

    outState.putParcelableArrayList(STATE_CHILD_SETS, subsets);
    outState.putParcelableArrayList(STATE_ASSIGNMENTS, assignments);
  }

  /**
   * Row order is name field, location, then a header and the child sets, then a header and the
   * assignments. Each header appears only when its group is not empty.
   */
  private ArrayList<ManageSetViewModel> createViewModels(MyLearningSet parentSet,
                                                         List<MyLearningSet> childSets,
                                                         List<Assignment> assignments,
                                                         String editedName) {
    ArrayList<ManageSetViewModel> viewModels = new ArrayList<>();
    viewModels.add(new ManageSetViewModel(editedName, ManageSetViewType.NAME_FIELD));
    viewModels.add(new ManageSetViewModel(parentSet, ManageSetViewType.SET_LOCATION));

    if (!childSets.isEmpty()) {
      viewModels.add(
          new ManageSetViewModel(getString(R.string.sub_sets), ManageSetViewType.HEADER));
    }
    for (MyLearningSet childSet : childSets) {
      viewModels.add(new ManageSetViewModel(childSet, ManageSetViewType.CHILD_SET));
    }

    // Keeps only entitled assets that this platform supports, unless non-mobile content is
    // enabled. Filtered-out assignments never reach the adapter.
    List<Assignment> validAssignments = new ArrayList<>();
    for (Assignment assignment : assignments) {
      if (assignment.getAsset().entitledContent && (datastore.isNonMobileContentEnabled() ||
                                                    assignment.getAsset()
                                                        .supportedOnThisPlatform)) {
        validAssignments.add(assignment);
      }
    }

    if (!validAssignments.isEmpty()) {
      viewModels.add(
          new ManageSetViewModel(getString(R.string.all_content), ManageSetViewType.HEADER));
    }
    for (Assignment assignment : validAssignments) {
      viewModels.add(new ManageSetViewModel(assignment, ManageSetViewType.ASSIGNMENT));
    }

    return viewModels;
  }

  /**
   * Re-checks Done on every edit, so clearing the name or typing back the original title disables
   * it again.
   */
  @Override public void onSetTitleEdited(String editedTitle) {
    editedSetName = editedTitle;
    holdr.doneButton.setEnabled(isValidSet());
  }

  /**
   * Lets a drag handle in the adapter start a drag via the shared ItemTouchHelper.
   */
  @Override public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    mItemTouchHelper.startDrag(viewHolder);
  }

  /**
   * Needs set to be non-null, since the move is saved under it at once. On success the rearranged
   * flag and the activity result are updated, except in dialog form.
   */
  @Override public void onAssignmentMovedBelowOther(Assignment assignment, Assignment other) {
    api.moveAssignment(datastore.getAuthToken(), assignment.getAssignmentId(), set.getSetId(),
                other.getAssignmentId(), "BELOW")
        .compose(ApiUtils.applySchedulers())
        .subscribe(response -> {
          itemsHaveBeenRearranged = true;
          holdr.doneButton.setEnabled(isValidSet());
          results.putExtra("result_set_rearranged", true);
          if (!isDialog() && isAdded()) {
            getActivity().setResult(4605, results);
          }
        }, error -> {
          if (isAdded() && ApiUtils.isErrorNetworkError(error)) {
            ApiUtils.onNetworkOffline(getActivity(), this);
          }
        });
  }

  /**
   * With a null sibling and "TOP", the assignment is placed first in the set. Success handling
   * matches the move-below case.
   */
  @Override public void onAssignmentMovedToTop(Assignment assignment) {
    api.moveAssignment(datastore.getAuthToken(), assignment.getAssignmentId(), set.getSetId(),
                  null, "TOP")
        .compose(ApiUtils.applySchedulers())
        .subscribe(response -> {
          itemsHaveBeenRearranged = true;
          holdr.doneButton.setEnabled(isValidSet());
          results.putExtra("result_set_rearranged", true);
          if (!isDialog() && isAdded()) {
            getActivity().setResult(4605, results);
          }
        }, error -> {
          if (isAdded() && ApiUtils.isErrorNetworkError(error)) {
            ApiUtils.onNetworkOffline(getActivity(), this);
          }
        });
  }

  /**
   * Saves a child set's new place below its sibling under the same set at once, and success marks
   * the screen as rearranged.
   */
  @Override public void onChildSetMovedBelowOther(MyLearningSet childSet, MyLearningSet otherSet) {
    api.moveSet(datastore.getAuthToken(), childSet.getSetId(), set.getSetId(), otherSet.getSetId(),
                "BELOW")
        .compose(ApiUtils.applySchedulers())
        .subscribe(response -> {
          itemsHaveBeenRearranged = true;
          holdr.doneButton.setEnabled(isValidSet());
          results.putExtra("result_set_rearranged", true);
          if (!isDialog() && isAdded()) {
            getActivity().setResult(4605, results);
          }
        }, error -> {
          if (isAdded() && ApiUtils.isErrorNetworkError(error)) {
            ApiUtils.onNetworkOffline(getActivity(), this);
          }
        });
  }

  /**
   * Places the child set first in this set, with the same success and error handling as the other
   * moves.
   */
  @Override public void onChildSetMovedToTop(MyLearningSet childSet) {
      api.moveSet(datastore.getAuthToken(), childSet.getSetId(), set.getSetId(),
              null, "TOP")
        .compose(ApiUtils.applySchedulers())
        .subscribe(response -> {
          itemsHaveBeenRearranged = true;
          holdr.doneButton.setEnabled(isValidSet());
          results.putExtra("result_set_rearranged", true);
          if (!isDialog() && isAdded()) {
            getActivity().setResult(4605, results);
          }
        }, error -> {
          if (isAdded() && ApiUtils.isErrorNetworkError(error)) {
            ApiUtils.onNetworkOffline(getActivity(), this);
          }
        });
  }

  /**
   * Closes the screen the same way as the toolbar's close button, after the user chooses to go
   * offline.
   */
  @Override public void goOffline() {
    if (isDialog()) {
      dismiss();
    } else if (isAdded()) {
      getActivity().finish();
    }
  }

  /**
   * Closes the screen the same way before the user leaves to check network settings.
   */
  @Override public void onCheckingNetworkSettings() {
    if (isDialog()) {
      dismiss();
    } else if (isAdded()) {
      getActivity().finish();
    }
  }

  /**
   * Registered with the adapter as its click listener, so a click records that the
   * favourite-location tips were shown.
   */
  @Override
  public void onClick(View view) {
    datastore.setMyFavouriteLocationTipsShown();
  }
}
