/*
 * Turns chosen topics into backend posts and, once they are accepted, records them locally through
 * TopicUtils and reports back to the presenter. The presenter is handed in through setPresenter
 * after construction and must be set before syncTopics, since each outcome of syncTopics calls it.
 * With an empty topic list no request is sent. Otherwise the post is made with the stored auth
 * token and content language, and success or failure is routed to handlePersonalizingComplete or
 * handleNetworkError.
 */
package com.zenvinor.android.ui.onboarding;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.post.TopicPost;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.TopicUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import rx.Observer;

public class OnBoardingPersonalizingInteractorImpl implements OnBoardingPersonalizingInteractor {

    private ContentResolver contentResolver;
    private ZenvinorApi api;
    private Datastore data;

    private OnBoardingPersonalizingPresenter presenter;

    public OnBoardingPersonalizingInteractorImpl(ContentResolver contentResolver,
                                                 ZenvinorApi api,
                                                 Datastore data) {
        this.contentResolver = contentResolver;
        this.api = api;
        this.data = data;
    }

    @Override
    public void setOnBoardingComplete() {
        data.setOnboardingComplete(true);
    }

    @Override
    public void syncTopics(final List<HierarchicalTopic> topics) {
        // Every topic is posted with the same fixed source string, a position of "0" and the
        // current content language. A null list fails here with a NullPointerException.
        ArrayList<TopicPost> topicsPost = new ArrayList<>();
        for (HierarchicalTopic topic : topics) {
            topicsPost.add(new TopicPost(topic, "rapi_recommended",
                    Integer.toString(0), data.getContentLanguage()));
        }

        // Must always mark the topics as interested locally in the provider. If there are none,
        // than we are done at this point
        if (topics.size() == 0) {
            // The list is empty on this path, so the loop adds nothing and an empty list is passed
            // to saveTopics before completion is reported.
            List<Topic> savedTopics = new ArrayList<>();
            for (HierarchicalTopic topic: topics) {
                savedTopics.add(topic.toTopic(data.getContentLanguage()));
            }
            TopicUtils.saveTopics(contentResolver, data, savedTopics);
            presenter.handlePersonalizingComplete();
        }
        // Otherwise, send the requests to the backend.
        else {
            api.postTopics(data.getAuthToken(), data.getContentLanguage(), topicsPost)
                    .compose(ApiUtils.<Response>applySchedulers())
                    .subscribe(new Observer<Response>() {
                        @Override
                        public void onCompleted() {
                            // Does nothing
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure nothing is saved locally and handlePersonalizingComplete
                            // is not called, so onboarding stays incomplete.
                            presenter.handleNetworkError();
                        }

                        @Override
                        public void onNext(retrofit.client.Response response) {
                            // Sync the posted topics to the database
                            List<Topic> savedTopics = new ArrayList<>();
                            // Conversion reads the content language again at this point, so the
                            // saved topics use the language current when the response arrives.
                            for (HierarchicalTopic topic: topics) {
                                savedTopics.add(topic.toTopic(data.getContentLanguage()));
                            }
                            TopicUtils.saveTopics(contentResolver, OnBoardingPersonalizingInteractorImpl.this.data, savedTopics);
                            presenter.handlePersonalizingComplete();
                        }
                    });
        }
    }

    @Override
    public void setPresenter(OnBoardingPersonalizingPresenter presenter) {
        this.presenter = presenter;
    }
}
