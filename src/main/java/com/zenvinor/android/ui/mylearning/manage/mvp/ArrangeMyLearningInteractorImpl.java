/*
 * Runs the arrange screen's server calls through ZenvinorApi, using the auth token from Datastore.
 * fetchSets loads the root sets, drops one empty general set and passes the rest to the presenter.
 * The move methods ask the server to reposition a set, and on success flag the stored tree as
 * invalid. Errors from every call go to presenter.handleError.
 */
package com.zenvinor.android.ui.mylearning.manage.mvp;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.api.response.MyLearningRootResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.mvp.BaseInteractorImpl;
import com.zenvinor.android.util.ApiUtils;

import rx.Observable;

public class ArrangeMyLearningInteractorImpl extends BaseInteractorImpl<ArrangeMyLearningPresenter> implements ArrangeMyLearningInteractor {

	private Datastore datastore;
	private ZenvinorApi api;
	/**
	 * Non-null while a fetch is in flight, so a repeat fetchSets call during that time does
	 * nothing.
	 */
	private Observable<MyLearningRootResponse> rootSetsObservable;

	public ArrangeMyLearningInteractorImpl(Datastore datastore, ZenvinorApi api) {
		this.datastore = datastore;
		this.api = api;
	}

	@Override
	public void fetchSets() {
		if (rootSetsObservable == null) {
			rootSetsObservable = api.getMyLearningRoot(datastore.getAuthToken(), 0)
					.compose(ApiUtils.applySchedulers());
						rootSetsObservable.subscribe(response -> {
							// The field is cleared in both callbacks so a later fetchSets can
							// start a new request.
							rootSetsObservable = null;
							// Remove the first general set if it's empty.
							for (int i = 0; i < response.rootSets.size(); i++) {
								if (response.rootSets.get(i).isGeneralSet()
										&& response.rootSets.get(i).isEmpty()) {
									response.rootSets.remove(i);
									break;
								}
							}
							presenter.handleRootSetsReceived(response.rootSets);
						}, error -> {
							rootSetsObservable = null;
							presenter.handleError(error);
						});
		}
	}

	@Override
	public void moveChildSetToTop(MyLearningSet childSet) {
		// With no parent or reference set, "TOP" places the set first; on success the tree is only
		// marked invalid, and nothing is reloaded here.
		api.moveSet(datastore.getAuthToken(), childSet.getSetId(), null, null, "TOP")
				.compose(ApiUtils.applySchedulers())
				.subscribe(response -> {
					datastore.setTreeInvalid(true);
				}, error -> {
					presenter.handleError(error);
				});
	}

	@Override
	public void moveChildSetBelowOther(MyLearningSet childSet, MyLearningSet otherSet) {
		// "BELOW" with otherSet's id places childSet right after it.
		api.moveSet(datastore.getAuthToken(), childSet.getSetId(), null, otherSet.getSetId(), "BELOW")
				.compose(ApiUtils.applySchedulers())
				.subscribe(response -> {
					datastore.setTreeInvalid(true);
				}, error -> {
					presenter.handleError(error);
				});
	}
}
