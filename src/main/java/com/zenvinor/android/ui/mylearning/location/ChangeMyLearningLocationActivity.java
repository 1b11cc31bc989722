/*
 * Hosts the location-change screen for sets and assignments. Static factories build start intents
 * that carry an edit mode (0 new set, 1 existing set, 2 new assignment, 3 existing assignment) and
 * the ids or asset that mode needs. On first creation, onCreate reads the mode back, builds the
 * matching ChangeMyLearningLocationFragment from the same extras, and puts it in the layout's
 * fragment container.
 */
package com.zenvinor.android.ui.mylearning.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.ui.common.BaseActivity;

public class ChangeMyLearningLocationActivity extends BaseActivity {


    // Request codes
    public static final int REQUEST = 1434;
    public static final String RESULT_DATA_SET = "result_set_name";
    public static final String RESULT_DATA_TARGET_MOVED = "result_target_moved";
    public static final String RESULT_DATA_SHOULD_DELETE_OFFLINE_ASSET = "result_should_delete_offline_asset";
    public static final String RESULT_DATA_NEW_SET_CREATED = "result_new_set_created";
    public static final String RESULT_DATA_ASSIGNMENT_DELETED = "result_assignment_deleted";

    // Request intent extras
    private static final String ARGS_SET = "args_set";
    /**
     * Only the factory methods below write these keys and only onCreate reads them, so callers
     * should build intents through the factories.
     */
    private static final String ARGS_PARENT_SET = "args_parent_set";
    private static final String ARGS_EDIT_MODE = "args_edit_mode";
    private static final String ARGS_ASSIGNMENT_ID = "args_assignment_id";
    private static final String ARGS_ASSET = "args_asset";


    /**
     * Mode 1 carries both the set being edited and its current parent.
     */
    public static Intent getStartIntentFromExistingSet(Context context, String setId, String parentSetId) {
        Intent i = new Intent(context, ChangeMyLearningLocationActivity.class);
        i.putExtra(ARGS_SET, setId);
        i.putExtra(ARGS_PARENT_SET, parentSetId);
        i.putExtra(ARGS_EDIT_MODE, 1);
        return i;
    }

    /**
     * Mode 0 carries no set id, only the parent under which the new set would go.
     */
    public static Intent getStartIntentFromNewSet(Context context, String parentSetId) {
        Intent i = new Intent(context, ChangeMyLearningLocationActivity.class);
        i.putExtra(ARGS_PARENT_SET, parentSetId);
        i.putExtra(ARGS_EDIT_MODE, 0);
        return i;
    }

    /**
     * Mode 3 carries the assignment id, its asset and its current parent set. onCreate reads the
     * asset back with getParcelableExtra and a cast.
     */
    public static Intent getStartIntentFromExistingAssignment(Context context, String assignmentId, Asset asset, String parentSetId) {
        Intent i = new Intent(context, ChangeMyLearningLocationActivity.class);
        i.putExtra(ARGS_PARENT_SET, parentSetId);
        i.putExtra(ARGS_ASSET, asset);
        i.putExtra(ARGS_ASSIGNMENT_ID, assignmentId);
        i.putExtra(ARGS_EDIT_MODE, 3);
        return i;
    }

    /**
     * Mode 2 has no parent set, so case 2 in onCreate reads only the asset.
     */
    public static Intent getStartIntentFromNewAssignment(Context context, Asset asset) {
        Intent i = new Intent(context, ChangeMyLearningLocationActivity.class);
        i.putExtra(ARGS_ASSET, asset);
        i.putExtra(ARGS_EDIT_MODE, 2);
        return i;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // After recreation the fragment manager restores the fragment it already holds. Building
        // it again here would stack a second copy in the container.
        if (savedInstanceState == null) {
            // getExtras() is null for an intent without extras, which would throw here. A missing
            // mode key reads as 0, so it would take the new-set branch.
            int editMode = getIntent().getExtras().getInt(ARGS_EDIT_MODE);
            Fragment f = null;
            switch (editMode) {
                case 0:
                    f = ChangeMyLearningLocationFragment.newInstanceFromNewSet(getIntent().getStringExtra(ARGS_PARENT_SET));
                    // The raw "args_child_dialog" flag is added to the fragment's arguments only
                    // in the two set modes (0 and 1), not in the assignment modes.
                    f.getArguments().putBoolean("args_child_dialog", true);
                    break;
                case 1:
                    f = ChangeMyLearningLocationFragment.newInstanceFromExistingSet(getIntent().getStringExtra(ARGS_SET), getIntent().getStringExtra(ARGS_PARENT_SET));
                    f.getArguments().putBoolean("args_child_dialog", true);
                    break;
                case 2:
                    f = ChangeMyLearningLocationFragment.newInstanceFromNewAssignment((Asset) getIntent().getParcelableExtra(ARGS_ASSET));
                    break;
                case 3:
                    f = ChangeMyLearningLocationFragment.newInstanceFromExistingAssignment(getIntent().getStringExtra(ARGS_ASSIGNMENT_ID), (Asset) getIntent().getParcelableExtra(ARGS_ASSET), getIntent().getStringExtra(ARGS_PARENT_SET));
                    break;
            }

            // Any mode other than 0 to 3 leaves f null, and the container stays empty.
            if (f != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, f).commit();
            }
        }
    }

}
