/*
 * Screen for reordering the user's home topics by dragging them in a list, then saving the new
 * order on exit. onCreate builds the Dagger component, then either asks the presenter to fetch
 * topics or restores a saved list; the presenter answers through the ArrangeView callbacks, which
 * fill the RecyclerView. The adapter reports a finished move through onTopicsRearranged, and back
 * or up then asks the presenter to save. onTopicSaveComplete marks the home screen invalid and
 * finishes, while onError, goOffline and onCheckingNetworkSettings each just finish.
 */
package com.zenvinor.android.ui.home.arrange;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.arrange.ArrangeModule;
import com.zenvinor.android.di.arrange.DaggerArrangeComponent;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_ActivityArrange;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.itemdrag.OnStartDragListener;
import com.zenvinor.android.ui.common.itemdrag.SimpleItemTouchHelperCallback;
import com.zenvinor.android.ui.common.recycler.decor.StickyFooterItemDecoration;
import com.zenvinor.android.util.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ArrangeActivity extends BaseActivity implements ArrangeView, NetworkErrorResponder, OnStartDragListener, RearrangeTopicsListener {

    Holdr_ActivityArrange holdr;

    @Inject ArrangePresenter presenter;
    @Inject Datastore store;
    @Inject ContentResolver resolver;

    private ArrangeAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;

    private static final String STATE_TOPICS = "state_topics";
    private static final String STATE_ORDER_CHANGED = "state_order_changed";

    /**
     * True once a drag ended at a new position; it is kept across recreation through
     * STATE_ORDER_CHANGED and decides whether leaving saves or simply finishes.
     */
    private boolean orderChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_ic_clear);
        getSupportActionBar().setTitle(getString(R.string.title_activity_arrange));

        DaggerArrangeComponent.builder()
                .apiModule(new ApiModule())
                .applicationModule(new ApplicationModule(getApplication()))
                .arrangeModule(new ArrangeModule(this))
                .persistenceModule(new PersistenceModule())
                .build().inject(this);

        trackScreen("Arrange Interests Screen");

        holdr = new Holdr_ActivityArrange(getWindow().getDecorView());

        // A fresh start, or a saved bundle with no topic list (the adapter did not exist yet when
        // state was saved), triggers a fetch; otherwise the saved order is restored with no
        // network call.
        if (savedInstanceState == null
                || savedInstanceState.getParcelableArrayList(STATE_TOPICS) == null) {
            presenter.fetchHomeTopics();
        } else {
            orderChanged = savedInstanceState.getBoolean(STATE_ORDER_CHANGED, false);
            populateRecycler(savedInstanceState.<Topic>getParcelableArrayList(STATE_TOPICS));
        }

        // The offline handling is raised here whichever branch ran above.
        if (ApiUtils.inOfflineMode()) {
            ApiUtils.onNetworkOffline(this, this, true, false);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(STATE_ORDER_CHANGED, orderChanged);
        // mAdapter is null until topics arrive, so recreating during loading saves no list and the
        // next onCreate fetches again; getData also rewrites each topic's order to its index.
        if (mAdapter != null) outState.putParcelableArrayList(STATE_TOPICS, mAdapter.getData());
    }

    /**
     * The activity is passed as both drag-start and rearrange listener, so handle touches come
     * back to onStartDrag and finished moves to onTopicsRearranged.
     */
    private void populateRecycler(List<Topic> topics) {
        holdr.recycler.setLayoutManager(new LinearLayoutManager(this));

        holdr.recycler.addItemDecoration(
                new StickyFooterItemDecoration(this, R.drawable.bg_colorblocks));
        holdr.recycler.setHasFixedSize(true);

        mAdapter = new ArrangeAdapter(topics, this, this);
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(mAdapter);
        // mItemTouchHelper must exist before onStartDrag runs, which only the adapter's listeners
        // trigger after binding.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(holdr.recycler);

        holdr.recycler.setAdapter(mAdapter);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ArrangeActivity.class));
    }

    /**
     * Back goes through saveAndExit so a changed order is sent to the server before closing.
     */
    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    /**
     * With changes it shows progress and waits; the screen closes later in onTopicSaveComplete or
     * onError. mAdapter is set here because orderChanged only becomes true through adapter
     * callbacks or restored state, and both paths built the adapter.
     */
    private void saveAndExit() {
        if (orderChanged) {
            holdr.progress.progress.setVisibility(View.VISIBLE);
            presenter.saveTopicOrder(mAdapter.getData());
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is treated like back, and super is still called and its result returned.
        if (item.getItemId() == android.R.id.home) {
            saveAndExit();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoading() {
        holdr.progress.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTopicsRetrieved(List<Topic> topics) {
        holdr.progress.progress.setVisibility(View.GONE);
        populateRecycler(topics);
    }

    @Override
    public void onTopicSaveComplete() {
        // Marks the home screen invalid in the Datastore before leaving, once the server accepted
        // the new order.
        store.setHomeScreenInvalid(true);
        finish();
    }

    @Override
    public void onNetworkError() {
        // Unlike the other failure callbacks this does not finish; it shows the offline handling
        // with this activity as responder.
        ApiUtils.onNetworkOffline(this, this, true, false);
    }

    @Override
    public void onError() {
        finish();
    }

    @Override
    public void goOffline() {
        finish();
    }

    @Override
    public void onCheckingNetworkSettings() {
        finish();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter on a handle touch-down or a long press on the row.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onTopicsRearranged() {
        // Called by the adapter only when a drag ends at a different position.
        orderChanged = true;
    }
}
