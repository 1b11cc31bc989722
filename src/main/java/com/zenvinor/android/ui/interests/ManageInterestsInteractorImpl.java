/*
 * Carries out the interests screen's data work for a presenter: removing and saving a single topic
 * through the API, loading the user's saved topics, and reading the topic hierarchy from the
 * Datastore. Every API call is built from the stored auth token and content language, and its
 * outcome goes back to the presenter. Remove and save lock the presenter's items before the
 * request and unlock them when it ends either way, while the saved-topics load does not touch the
 * lock. setPresenter must be called before any other method, since each of them calls the
 * presenter.
 */
package com.zenvinor.android.ui.interests;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.post.TopicPost;
import com.zenvinor.android.api.response.HomeTopicsResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.TopicUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.client.Response;

import rx.Observer;

public class ManageInterestsInteractorImpl implements ManageInterestsInteractor {

    /**
     * Set after construction through setPresenter and null until then.
     */
    private ManageInterestsPresenter presenter;
    private ZenvinorApi api;
    private ContentResolver resolver;
    private Datastore data;

    public ManageInterestsInteractorImpl(ZenvinorApi api, ContentResolver resolver, Datastore data) {

        this.api = api;
        this.resolver = resolver;
        this.data = data;
    }

    @Override
    public void setPresenter(ManageInterestsPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void removeTopic(Topic topic) {

        // Locks before the request so the items stay disabled while it is pending, and both
        // callbacks below unlock them again.
        presenter.lockInterests();

        api.deleteTopic(data.getAuthToken(),
                data.getContentLanguage(),
                topic.id)
                .compose(ApiUtils.applySchedulers())
                .subscribe(new Observer<Response>()  {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Unlocks on failure as well, so a failed request does not leave the items
                        // disabled, then separates network errors from all other errors.
                        presenter.unlockInterests();

                        if(ApiUtils.isErrorNetworkError(e)) {

                            presenter.handleNetworkError();
                        } else {

                            presenter.handleError(e);
                        }
                    }

                    @Override
                    public void onNext(Response response) {

                        presenter.unlockInterests();

                        // The local copy is removed only after the server confirms the delete, and
                        // only then is the presenter told.
                        TopicUtils.removeTopic(resolver, data, topic);

                        presenter.handleSavedTopicRemoved(topic);
                    }
                });
    }

    @Override
    public void saveTopic(Topic topic) {

        // Stamps the current content language on the topic itself, so the copy inserted locally on
        // success carries it too.
        topic.contentLanguage = data.getContentLanguage();
        List<TopicPost> topics = new ArrayList<>();
        // The endpoint takes a list, so the single topic is wrapped in a one-element list.
        topics.add(new TopicPost(topic, data.getContentLanguage()));

        presenter.lockInterests();

        api.postTopics(data.getAuthToken(),
                data.getContentLanguage(),
                topics)
                .compose(ApiUtils.applySchedulers())
                .subscribe(new Observer<Response>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        presenter.unlockInterests();

                        if(ApiUtils.isErrorNetworkError(e)) {

                            presenter.handleNetworkError();
                        } else {

                            presenter.handleError(e);
                        }
                    }

                    @Override
                    public void onNext(Response response) {

                        presenter.unlockInterests();

                        TopicUtils.insertTopic(resolver, data, topic);

                        presenter.handleTopicSaved(topic);
                    }
                });
    }

    @Override
    public void fetchSavedTopics() {

        api.getHomeTopics(data.getAuthToken(),
                data.getContentLanguage())
                .compose(ApiUtils.applySchedulers())
                .subscribe((HomeTopicsResponse response) -> {

                    List<Topic> savedTopics = response.getTopics();

                    // Reverses the returned list in place, so a response of A, B, C reaches the
                    // presenter as C, B, A.
                    Collections.reverse(savedTopics);

                    presenter.handleSavedTopicsRetrieved(savedTopics);
                },
                        error -> {

                            if(ApiUtils.isErrorNetworkError(error)) {

                                presenter.handleNetworkError();
                            } else {

                                presenter.handleError(error);
                            }
                        });
    }

    @Override
    public void fetchTopicTree() {

        // Read from the Datastore with no request, so the presenter is called before this method
        // returns.
        HierarchicalTopic root = data.getTopicHierarchy();

        presenter.handleTopicTreeRetrieved(root);
    }
}
