/*
 * Shows the user's root learning sets in a list that can be reordered by dragging, and hands each
 * finished move to a presenter. onCreate wires a RecyclerView to a ManageSetAdapter and an
 * ItemTouchHelper; drags are started through onStartDrag, and completed moves arrive through the
 * OnChildSetsRearrangedListener methods. The presenter comes from the Dagger component on first
 * creation, or from the retained non-configuration instance after a configuration change. It is
 * bound with setView in onCreate and unbound in onDestroy. The presenter then calls onSetsLoading,
 * onRootSetsReceived and onError to switch between the progress view and the list.
 */
package com.zenvinor.android.ui.mylearning.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.mylearning.arrange.ArrangeMyLearningModule;
import com.zenvinor.android.di.mylearning.arrange.DaggerArrangeMyLearningComponent;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_ActivityArrange;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.itemdrag.OnStartDragListener;
import com.zenvinor.android.ui.common.itemdrag.SimpleItemTouchHelperCallback;
import com.zenvinor.android.ui.common.recycler.decor.DividerItemDecoration;
import com.zenvinor.android.ui.mylearning.manage.mvp.ArrangeMyLearningPresenter;
import com.zenvinor.android.ui.mylearning.manage.mvp.ArrangeMyLearningView;
import com.zenvinor.android.ui.mylearning.manage.recycler.ManageSetAdapter;
import com.zenvinor.android.ui.mylearning.manage.recycler.ManageSetViewModel;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.LogUtils;

import java.util.List;

import javax.inject.Inject;

public class ArrangeMyLearningActivity extends BaseActivity
		implements ArrangeMyLearningView, NetworkErrorResponder, OnStartDragListener, OnChildSetsRearrangedListener {

	/**
	 * No extras are passed; the screen loads its own data in onCreate.
	 */
	public static void start(Activity callingActivity) {
		callingActivity.startActivity(new Intent(callingActivity, ArrangeMyLearningActivity.class));
	}

	private Holdr_ActivityArrange holdr;
	private ManageSetAdapter mAdapter;
	/**
	 * Kept as a field so onStartDrag can begin a drag from a row's handle instead of only on long
	 * press.
	 */
	private ItemTouchHelper mItemTouchHelper;

	@Inject
	ArrangeMyLearningPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arrange);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_ic_clear);
		getSupportActionBar().setTitle(getString(R.string.arrange_my_learning));

		// After a rotation the presenter kept by onRetainCustomNonConfigurationInstance is reused,
		// so its state survives. Only on first creation does inject(this) fill the presenter field
		// with a new one.
		if (getLastCustomNonConfigurationInstance() != null) {
			presenter = (ArrangeMyLearningPresenter)getLastCustomNonConfigurationInstance();
		} else {
			DaggerArrangeMyLearningComponent.builder()
					.applicationModule(new ApplicationModule((ZenvinorApp) getApplication()))
					.apiModule(new ApiModule())
					.persistenceModule(new PersistenceModule())
					.arrangeMyLearningModule(new ArrangeMyLearningModule())
					.build()
					.inject(this);
		}

		holdr = new Holdr_ActivityArrange(getWindow().getDecorView());
		holdr.recycler.setLayoutManager(new LinearLayoutManager(this));
		holdr.recycler.addItemDecoration(new DividerItemDecoration(
				ContextCompat.getDrawable(this, R.drawable.list_divider), false, true));
		mAdapter = new ManageSetAdapter(this, this);
		holdr.recycler.setAdapter(mAdapter);
		// The callback wraps the adapter, so the touch helper's move events reach the adapter that
		// owns the rows.
		ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(holdr.recycler);

		// setView must come before loadSets so the loading and result callbacks have a view to
		// reach.
		presenter.setView(this);
		presenter.loadSets();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button closes the screen like back; the item is still passed to super.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Handing the presenter to the framework here is what lets onCreate pick it up again after
		// a configuration change.
		return presenter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds this activity from the presenter, which may outlive it when retained.
		presenter.setView(null);
	}

	@Override
	public void goOffline() {
		// Both choices offered on a network error close this screen.
		finish();
	}

	@Override
	public void onCheckingNetworkSettings() {
		finish();
	}

	/**
	 * Finished drags are only forwarded; the presenter decides what request to send.
	 */
	@Override
	public void onChildSetMovedBelowOther(MyLearningSet childSet, MyLearningSet otherSet) {
		presenter.moveChildSetBelowOther(childSet, otherSet);
	}

	@Override
	public void onChildSetMovedToTop(MyLearningSet childSet) {
		presenter.moveChildSetToTop(childSet);
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		mItemTouchHelper.startDrag(viewHolder);
	}

	@Override
	public void onSetsLoading() {
		// The list is hidden while loading, so stale rows are not shown under the spinner.
		holdr.progress.progress.setVisibility(View.VISIBLE);
		holdr.recycler.setVisibility(View.GONE);
	}

	@Override
	public void onRootSetsReceived(List<ManageSetViewModel> rootSetViewModels) {
		holdr.progress.progress.setVisibility(View.GONE);
		holdr.recycler.setVisibility(View.VISIBLE);
		mAdapter.setViewModels(rootSetViewModels);
	}

	@Override
	public void onError(String message) {
		// On error the list stays visible with whatever it held, and the message is shown as a
		// long toast.
		LogUtils.log("Error at ArrangeMyLearningActivity");
		holdr.progress.progress.setVisibility(View.GONE);
		holdr.recycler.setVisibility(View.VISIBLE);
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onNetworkError() {
		// This activity is passed as the responder, so its goOffline or onCheckingNetworkSettings
		// handles the outcome.
		ApiUtils.onNetworkOffline(this, this);
	}
}
