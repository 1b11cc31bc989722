/*
 * Calls ZenvinorApi for the arrange screen, sending the stored auth token and content language
 * with each request. Both requests run through ApiUtils.applySchedulers and report back
 * asynchronously: fetched topics or a save confirmation go to the presenter, and failures are
 * split into network errors and other errors. setPresenter must be called before any result
 * arrives, since every callback uses the presenter field.
 */
package com.zenvinor.android.ui.home.arrange;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.post.TopicPost;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.util.ApiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArrangeInteractorImpl implements ArrangeInteractor {

    ArrangePresenter presenter;

    Datastore store;
    ZenvinorApi api;

    public ArrangeInteractorImpl(Datastore store, ZenvinorApi api) {
        this.store = store;
        this.api = api;
    }

    @Override
    public void saveTopics(List<Topic> topics) {
        String contentLanguage = store.getContentLanguage();
        List<TopicPost> postBody = new ArrayList<>();
        for (Topic topic : topics) {
            // Each topic is wrapped with the same content language that is sent in the request.
            postBody.add(new TopicPost(topic, contentLanguage));
        }
        api.postTopics(store.getAuthToken(), contentLanguage, postBody).compose(ApiUtils.applySchedulers())
                .subscribe(response -> presenter.onTopicSaveComplete(), error -> {
                    if (ApiUtils.isErrorNetworkError(error)) {
                        presenter.handleNetworkError();
                    } else {
                        presenter.handleError();
                    }
                });
    }

    @Override
    public void fetchHomeTopics() {
        api.getHomeTopics(store.getAuthToken(), store.getContentLanguage()).compose(ApiUtils.applySchedulers())
                .subscribe(response -> {
                    List<Topic> homeTopics = response.getTopics();

                    // topics with a non-numeric order stay in server order
                    try {
                        // Sorting a copy means a parse failure partway through leaves homeTopics
                        // in server order; e.g. orders "2", "0", "1" come out as 0, 1, 2.
                        List<Topic> sortedTopics = new ArrayList<>(homeTopics);
                        Collections.sort(sortedTopics, (lhs, rhs) ->
                                Integer.parseInt(lhs.order) - Integer.parseInt(rhs.order));
                        homeTopics = sortedTopics;
                    } catch (Exception ignore) {
                    }

                    // Reached with either the sorted or the server-order list.
                    presenter.handleHomeTopicsRetrieved(homeTopics);
                }, error -> {
                    if (ApiUtils.isErrorNetworkError(error)) {
                        presenter.handleNetworkError();
                    } else {
                        presenter.handleError();
                    }
                });
    }

    @Override
    public void setPresenter(ArrangePresenter presenter) {
        this.presenter = presenter;
    }
}
