/*
 * Fetches a topic's assets from the API in pages of 20 and passes them to the presenter as ASSET
 * view models. The fields page, binId and topic are shared state: paginate increments page and
 * refetches, setBinId resets page to 1, and getAssetsForTopic resets page when it gets a different
 * Topic instance. Page 1 results go to onAssetsRetrieved and later pages go to
 * onPaginationComplete, so setPresenter must be called before any fetch completes.
 */
package com.zenvinor.android.ui.interest.mvp;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.api.response.BrowseTopicResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.interest.recycler.InterestViewType;
import com.zenvinor.android.util.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class InterestInteractorImpl implements InterestInteractor {
    private InterestPresenter presenter;
    private ZenvinorApi api;
    private Datastore store;
    private ContentResolver resolver;
    private int page = 1;
    private String binId = BinId.ALL.toString();
    private Topic topic;

    public InterestInteractorImpl(ZenvinorApi api, Datastore store, ContentResolver resolver){
        this.api = api;
        this.store = store;
        this.resolver = resolver;
    }

    @Override
    public void setPresenter(InterestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getAssetsForTopic(Topic topic) {
        // This is a reference comparison, so a different Topic object with the same id still
        // restarts at page 1.
        if(this.topic != topic){
            page = 1;
        }
        this.topic = topic;
        api.getAssetsForTopic(store.getAuthToken(), topic.id, 20, page, binId, "rapi_recent", store.getContentLanguage())
                .compose(ApiUtils.applySchedulers())
                .onErrorReturn(throwable -> null)
                .flatMap((BrowseTopicResponse browseTopicResponse) -> {
                    List<InterestViewModel> models = new ArrayList<>();
                    if(browseTopicResponse != null){
                        for(TopicAssetList assetList : browseTopicResponse.topicAssets){
                            for(Asset asset : assetList.assets){
                                models.add(new InterestViewModel(asset, InterestViewType.ASSET));
                            }
                        }
                    }
                    return Observable.just(models);
                })
                .subscribe(models -> {
                    if(models != null){
                        // page is read when the result arrives; after one paginate call page is 2,
                        // so the items are passed on as an appended page.
                        if(page == 1){
                            presenter.onAssetsRetrieved(models);
                        } else {
                            presenter.onPaginationComplete(models);
                        }
                    }
                });
    }

    @Override
    public void paginate() {
        // The counter moves before the fetch, e.g. from 1 to 2, and the request reuses the stored
        // topic and bin.
        page += 1;
        getAssetsForTopic(topic);
    }

    @Override
    public void setBinId(String binId) {
        this.binId = binId;
        // Changing the bin restarts paging but fetches nothing; a following getAssetsForTopic
        // loads page 1.
        page = 1;
    }

    @Override
    public void setTopic(Topic topic) {
        // The page is not reset here, and a later getAssetsForTopic with this same object will not
        // reset it either.
        this.topic = topic;
    }
}
