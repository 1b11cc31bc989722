/*
 * Runs searches and topic changes against the API and reports back to the presenter. A search
 * fetches one page of results for a bin. On page 1 of the ALL bin it also adds up to four matching
 * topics from the locally stored topic hierarchy. Page 1 results replace the presenter's list,
 * while later pages are appended. Adding or removing a topic calls the API first. Only on success
 * is the change mirrored in local storage through the content resolver and then reported; any
 * failure goes to errorChangingTopic.
 */
package com.zenvinor.android.ui.search.mvp;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.post.TopicPost;
import com.zenvinor.android.api.response.SearchResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.search.SearchResults;
import com.zenvinor.android.ui.search.mvp.common.BaseSearchInteractor;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.TopicUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import rx.Observable;

public class SearchInteractorImpl extends BaseSearchInteractor {

    private ContentResolver resolver;

    public SearchInteractorImpl(ZenvinorApi api, Datastore datastore, ContentResolver resolver) {
        super(api, datastore);
        this.resolver = resolver;
    }

    @Override
    public void persistSearchQuery(CharSequence query) {
        // A null query is ignored, so nothing is saved.
        if (query != null) {
            mDatastore.saveQuery(query);
        }
    }

    @Override
    public void performSearch(final CharSequence query, final int page, final BinId binId) {
        // binId must be non-null because its string form is sent as a request parameter.
        mApi.getSearchResults(
                mDatastore.getAuthToken(), query, "rapi_recommended",
                page, binId.toString(), mDatastore.getContentLanguage())
                .compose(ApiUtils.applySchedulers())

                .flatMap((SearchResponse searchResponse) -> {
                    // Matching topics are only shown on the first page of the "all" bin
                    List<Topic> topicResults = null;
                    // For any other page or bin, topicResults stays null, which the presenter
                    // treats as having no topics.
                    if (page == 1 && binId == BinId.ALL) {
                        topicResults = searchTopics(query);
                    }
                    SearchResults allResults = new SearchResults(topicResults,
                            searchResponse.getSearchResults(), searchResponse.getTotalCount());
                    return Observable.just(allResults);
                })

                .onErrorReturn(throwable -> new SearchResults(null, null, -1))
                .subscribe(searchResults -> {
                    // Because of onErrorReturn, this subscriber also runs after a failed request.
                    // It then gets results with null lists and a total of -1, so page 1 is
                    // replaced with empty rows instead of leaving an error unhandled.
                    if (page == 1) mPresenter.createViewModelsFromSearchResults(searchResults);
                    else mPresenter.appendSearchResults(searchResults);
                });
    }

    @Override
    public void addTopic(Topic topic) {
        List<TopicPost> postBody = new ArrayList<>();
        postBody.add(new TopicPost(topic, mDatastore.getContentLanguage()));
        // The content language goes both into the posted body and into the request itself.
        mApi.postTopics(mDatastore.getAuthToken(), mDatastore.getContentLanguage(), postBody)
                .compose(ApiUtils.applySchedulers())
                .subscribe((Response response) -> {
                    // The local insert happens before the presenter is told, so stored topics
                    // already include this one when the view reacts.
                    TopicUtils.insertTopic(resolver, mDatastore, topic);
                    mPresenter.topicAdded(topic);
                }, throwable -> mPresenter.errorChangingTopic(topic));
    }

    @Override
    public void removeTopic(Topic topic) {
        // The topic is deleted remotely by its id. Local removal follows only if the call
        // succeeds.
        mApi.deleteTopic(mDatastore.getAuthToken(), mDatastore.getContentLanguage(), topic.id)
                .compose(ApiUtils.applySchedulers())
                .subscribe((Response response) -> {
                    TopicUtils.removeTopic(resolver, mDatastore, topic);
                    mPresenter.topicRemoved(topic);
                }, throwable -> mPresenter.errorChangingTopic(topic));
    }

    /**
     * Always returns a list, never null. It is empty when no hierarchy is stored or nothing
     * matches.
     */
    private List<Topic> searchTopics(CharSequence query) {
        HierarchicalTopic topics = mDatastore.getTopicHierarchy();
        List<Topic> searchResults = new ArrayList<>();
        if (topics != null) {
            List<HierarchicalTopic> topicResults = topics.searchHierarchyByString(query.toString(), false);
            if (topicResults != null && !topicResults.isEmpty()) {
                // Caps topic suggestions at four. For example, seven hierarchy matches yield only
                // the first four, in the order the hierarchy search returned them.
                for (int i = 0; i < Math.min(topicResults.size(), 4); i++) {
                    searchResults.add(topicResults.get(i).toTopic(mDatastore.getContentLanguage()));
                }
            }
        }
        return searchResults;
    }

}
