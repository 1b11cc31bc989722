/*
 * Hosts one ManageSetFragment, in either create mode or manage mode, chosen by an intent extra.
 * Callers build intents with getManageFromSetIntent or getCreateSetIntent, and onCreate reads
 * those same extras back to pick the matching fragment factory. The public RESULT_DATA_* keys and
 * REQUEST are for callers that handle this screen's activity result; this class itself sets no
 * result.
 */
package com.zenvinor.android.ui.mylearning.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.ui.common.BaseActivity;

/**
 * Hosts a ManageSetFragment for managing an existing set or creating a new one.
 */
public class ManageSetActivity extends BaseActivity {

	private static final String ARGS_PARENT = "args_parent";
	public static final String RESULT_DATA_SET_CREATED = "result_set_created";
	public static final String RESULT_DATA_SET_MOVED = "result_set_moved";
	public static final String RESULT_DATA_SET_RENAMED = "result_set_renamed";
	public static final String RESULT_DATA_SET_DELETED = "result_set_deleted";
	public static final String RESULT_DATA_SET_REARRANGED = "result_set_rearranged";
	public static final String RESULT_DATA_NEW_SET_CREATED_IN_TREE = "result_new_set_created_in_tree";
	public static final String RESULT_DATA_NEW_NAME = "result_data_new_name";
	public static final String RESULT_DATA_NEW_PARENT_SET = "result_new_parent_set";
	private static final String ARGS_SET = "args_set";
	private static final String ARGS_FROM_SET_LOCATION = "args_from_set_location";
	private static final String ARGS_CREATING_NEW = "args_creating_new";

	/**
	 * Public request code a caller can use when starting this screen for a result.
	 */
	public static final int REQUEST = 1842;

	/**
	 * ARGS_CREATING_NEW is left unset, so onCreate reads false and opens manage mode.
	 */
	public static Intent getManageFromSetIntent(Context context, MyLearningSet set, MyLearningSet parent) {
		Intent intent = new Intent(context, ManageSetActivity.class);
		intent.putExtra(ARGS_SET, set);
		intent.putExtra(ARGS_PARENT, parent);
		return intent;
	}

	/**
	 * Builds an intent for creating a new set under the given parent.
	 * @param context
	 * @param parent
	 * @param fromSetLocation
	 * @return
	 */
	public static Intent getCreateSetIntent(Context context, MyLearningSet parent, boolean fromSetLocation) {
		Intent intent = new Intent(context, ManageSetActivity.class);
		intent.putExtra(ARGS_PARENT, parent);
		intent.putExtra(ARGS_CREATING_NEW, true);
		intent.putExtra(ARGS_FROM_SET_LOCATION, fromSetLocation);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, and adding again would stack a second one.
		if (savedInstanceState == null) {
			// A missing extra reads as false, which means manage mode.
			boolean creatingNew = getIntent().getBooleanExtra(ARGS_CREATING_NEW, false);
			ManageSetFragment fragment;
			if (creatingNew) {
				fragment = ManageSetFragment.newCreateInstance(
						(MyLearningSet)getIntent().getParcelableExtra(ARGS_PARENT),
						getIntent().getBooleanExtra(ARGS_FROM_SET_LOCATION, false));
			} else {
				fragment = ManageSetFragment.newManageInstanceFromSet(
						(MyLearningSet)getIntent().getParcelableExtra(ARGS_SET),
						(MyLearningSet)getIntent().getParcelableExtra(ARGS_PARENT));
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
		}
	}
}
