/*
 * Builds the home screen's list of view models from the signed-in user's topics and reports the
 * result, or any failure, to a presenter. fetchHomeItems loads the user and stores its bins and
 * topics. It then zips two asset requests, one for all assets and one for featured assets, into
 * processData, which assembles the rows. fetchTopicTree refreshes the stored topic hierarchy
 * before reloading home items, and topicAdded posts a topic and then reloads. setPresenter has to
 * be called before any fetch, because every path calls mPresenter.
 */
package com.zenvinor.android.ui.home.home;

import android.content.ContentResolver;
import android.content.Context;

import com.zenvinor.android.R;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.api.model.User;
import com.zenvinor.android.api.post.TopicPost;
import com.zenvinor.android.api.response.BrowseTopicResponse;
import com.zenvinor.android.api.response.TopicsHierarchyResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.recent.RecentCursor;
import com.zenvinor.android.persistence.provider.recent.RecentSelection;
import com.zenvinor.android.ui.home.home.recycler.HomeViewType;
import com.zenvinor.android.ui.home.home.recycler.dynamic.DynamicInsertType;
import com.zenvinor.android.ui.home.home.recycler.dynamic.DynamicInsertViewModel;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.PushUtils;
import com.zenvinor.android.util.TopicUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;

public class HomeInteractorImpl implements HomeInteractor
{
    protected ZenvinorApi api;
    protected Datastore store;
    protected Context context;
    protected ContentResolver resolver;
    /**
     * Read once from resources; it is the page size for both asset requests and also the cap on
     * how many recent assets are shown.
     */
    private int pageSize;

    /**
     * Null until setPresenter is called; fetchHomeItems dereferences it right away.
     */
    protected HomePresenter mPresenter;

    public HomeInteractorImpl(Context context,
                              ZenvinorApi api,
                              Datastore store,
                              ZenvinorEndpoint endpoint,
                              ContentResolver resolver)
    {
        this.api = api;
        this.context = context;
        this.store = store;
        this.resolver = resolver;

        // When a stored URL exists, the endpoint is repointed before any request goes through api;
        // otherwise the endpoint keeps its current URL.
        if(store.getSkillportUrl() != null)
        {
            endpoint.setUrl(store.getSkillportUrl());
        }

        pageSize = context.getResources().getInteger(R.integer.max_page_size);
    }

    @Override
    public void setPresenter(HomePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Keeps the input order, so entry i lines up with entry i of getTopicSortOrder when both are
     * joined into comma-separated lists; an empty topic list gives an empty list.
     */
    protected List<String> getTopicIds(List<Topic> topics){
        List<String> ids = new ArrayList<>(topics.size());
        int count = topics.size();
        for(int i = 0; i < count; i++) {
            ids.add(topics.get(i).id);
        }
        return ids;
    }

    /**
     * Produces one identical sort key per topic so the sort list matches the id list in length,
     * e.g. three topics give three "rapi_recommended" entries.
     */
    protected List<String> getTopicSortOrder(List<Topic> topics){
        List<String> sortOrders = new ArrayList<>(topics.size());
        int count = topics.size();
        for(int i = 0; i < count; i++) {
            sortOrders.add("rapi_recommended");
        }
        return sortOrders;
    }

    /**
     * Row order is recents (if any), then dynamic cards, then each home topic collection, with the
     * featured asset placed right after the first collection. For example, topics A and B give
     * [recents, card, A, featured, B]; when no home topics remain, no featured row is added.
     */
    protected List<HomeViewModel> processData(User user,
                                              BrowseTopicResponse homeItems,
                                              BrowseTopicResponse featuredItems)
    {
        List<HomeViewModel> models = new ArrayList<>();
        boolean featureAdded = false;

        populateRecents(models);
        // Runs before fillInMissingHomeTopicsInfo, so its size check sees the response list before
        // unmatched topics are dropped.
        populateTopicDynamicCard(models, homeItems.topicAssets);
        // Filters and sorts topicAssets in place, so the loop below only builds collections for
        // the user's own topics, in sorted order.
        fillInMissingHomeTopicsInfo(user, homeItems.topicAssets);
        for(TopicAssetList assets: homeItems.topicAssets)
        {
            HomeViewModel model = new HomeViewModel<TopicAssetList>(assets, HomeViewType.COLLECTION);
            models.add(model);

            // The flag limits the featured row to one insertion, directly after the first
            // collection.
            if(!featureAdded)
            {
                featureAdded = true;
                populateFeaturedItem(models, featuredItems.topicAssets);
            }
        }

        return models;
    }


    @Override
    public void fetchHomeItems()
    {
        mPresenter.onHomeItemsStarted();
        // The user's topic list for the current content language feeds both the local topic store
        // and the two asset requests.
        Observable<List<HomeViewModel>> observable = api.getUser(store.getAuthToken())
                .flatMap( user -> {
                    store.setUserBins(user.getBins());
                    PushUtils.setCompanyTag(user.getPushNotificationCompany());
                    TopicUtils.saveTopics(resolver, store, user.getTopics(store.getContentLanguage()));
                    TopicUtils.flagTopicsAsUnavailable(user.getTopics(store.getContentLanguage()), store);

                    // zip emits only after both requests respond; if either one fails, the error
                    // goes to the error handler of the subscribe call.
                    return Observable.zip(getHomeTopics(user.getTopics(store.getContentLanguage())),
                            getFeaturedTopics(user.getTopics(store.getContentLanguage())),
                            (homeItems, featuredItems) -> processData(user, homeItems, featuredItems));
                })
                .compose(ApiUtils.applySchedulers());

        observable.subscribe(
                mPresenter::homeItemsCompleted,
                throwable -> {
                    // Network-level Retrofit failures get their own presenter call; any other
                    // error is passed on as its message, where a null message becomes the text
                    // "null".
                    if (throwable instanceof RetrofitError && ((RetrofitError) throwable).getKind() == RetrofitError.Kind.NETWORK)
                    {
                        mPresenter.handleNetworkError();
                    }
                    else
                    {
                        mPresenter.onError("" + throwable.getMessage());
                    }
                }
        );
    }

    /**
     * Requests page 1 of up to pageSize assets per topic across all bins, with a null final
     * argument; getFeaturedTopics makes the same call with "filter_isFeatured" instead.
     */
    protected Observable<BrowseTopicResponse> getHomeTopics(List<Topic> topics)
    {
        Observable<BrowseTopicResponse> observable =
                api.getAssetsForMultipleTopics(store.getAuthToken(),
                        ApiUtils.getCommaSeparatedList(getTopicIds(topics)),
                        ApiUtils.getCommaSeparatedList(getTopicSortOrder(topics)),
                        1,
                        pageSize,
                        BinId.ALL.toString(),
                        store.getContentLanguage(),
                        null)
                        .compose(ApiUtils.applySchedulers());

        return observable;
    }

    protected Observable<BrowseTopicResponse> getFeaturedTopics(List<Topic> topics)
    {
        Observable<BrowseTopicResponse> observable =
                api.getAssetsForMultipleTopics(store.getAuthToken(),
                        ApiUtils.getCommaSeparatedList(getTopicIds(topics)),
                        ApiUtils.getCommaSeparatedList(getTopicSortOrder(topics)),
                        1,
                        pageSize,
                        BinId.ALL.toString(),
                        store.getContentLanguage(),
                        "filter_isFeatured")
                        .compose(ApiUtils.applySchedulers());

        return observable;
    }

    protected void populateFeaturedItem
            (List<HomeViewModel> models, List<TopicAssetList> responseList)
    {
        // An empty list adds nothing. Otherwise one topic is chosen at random and then one of its
        // assets; if that topic has no assets, nothing is added even when other topics do.
        if(!responseList.isEmpty())
        {
            int index = new Random().nextInt(responseList.size());
            TopicAssetList list = responseList.get(index);
            if(list.assets != null && !list.assets.isEmpty())
            {
                int assetIndex = new Random().nextInt(list.assets.size());
                models.add(new HomeViewModel<Asset>(list.assets.get(assetIndex), HomeViewType.FEATURED));
            }
        }
    }

    /**
     * Mutates the given list: it removes home topics missing from the user's topics, copies the
     * topic, display name and order onto the rest, and then sorts by TopicAssetList's natural
     * ordering.
     */
    protected void fillInMissingHomeTopicsInfo(User user, List<TopicAssetList> list)
    {
        List<Topic> userTopics = user.getTopics(store.getContentLanguage());
        // If two user topics share an id, the later one wins.
        Map<String, Topic> allTopics = new HashMap();

        // put all the user topics in a map by their ids so we can easily
        // fill in the missing information without search through the user topics
        for(Topic userTopic: userTopics)
            allTopics.put(userTopic.id, userTopic);

        // drop home topics the user doesn't have, fill in the rest in place
        Iterator<TopicAssetList> homeTopicsIterator = list.iterator();
        while(homeTopicsIterator.hasNext())
        {
            TopicAssetList homeTopic = homeTopicsIterator.next();
            Topic matchingTopic = allTopics.get(homeTopic.topicId);
            if(matchingTopic == null)
            {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                homeTopicsIterator.remove();
            }
            else
            {
                // pull the topic, display name and order from the matching topic
                homeTopic.topic = matchingTopic;
                homeTopic.topicDisplayName = matchingTopic.displayName;
                try{
                    // A non-numeric or null order throws NumberFormatException and falls back to
                    // 100, e.g. "abc" gives 100.
                    homeTopic.order = Integer.parseInt(matchingTopic.order);
                }
                catch(NumberFormatException e){
                    homeTopic.order = 100;
                }
            }
        }

        Collections.sort(list);
    }

    @Override
    public void fetchTopicTree()
    {
        // The stored ETag goes with the request. onErrorReturn turns any upstream failure into a
        // call to fetchHomeItems plus a null item, so home items still load when the hierarchy
        // request fails.
        api.getTopicsHierarchy(store.getAuthToken(), store.getETag(), store.getContentLanguage())
                .compose(ApiUtils.applySchedulers())
                .onErrorReturn((Throwable throwable) -> {
                    fetchHomeItems();
                    return null;
                })
                .subscribe(
                // onSuccess
                (TopicsHierarchyResponse response) -> {
                    // The null item from onErrorReturn, or a response with no root, does nothing
                    // here, so home items are not fetched a second time.
                    if (response != null && response.getRoot() != null) {
                        HierarchicalTopic root = response.getRoot();
                        store.saveTopicHierarchy(root);
                        //update the home items
                        fetchHomeItems();
                    }
                },
                // onError
                (Throwable throwable) -> {
                    // Errors with a null message, or with one that contains "304", are not
                    // reported to the presenter.
                    if(throwable.getMessage() != null && !throwable.getMessage().contains("304"))
                    {
                        if(throwable instanceof RetrofitError && ((RetrofitError)throwable).getKind() == RetrofitError.Kind.NETWORK)
                            mPresenter.handleNetworkError();
                        else
                            mPresenter.onError("" + throwable.getMessage());
                    }
                }
        );
    }

    @Override
    public void topicAdded(Topic topic)
    {
        // The endpoint takes a list, so the single topic is wrapped in a one-element body.
        List<TopicPost> postBody = new ArrayList<>();
        TopicPost addedTopicPost = new TopicPost(topic, store.getContentLanguage());
        postBody.add(addedTopicPost);

        api.postTopics(store.getAuthToken(), store.getContentLanguage(), postBody)
        .compose(ApiUtils.applySchedulers())
        .subscribe(
                //onSuccess
                (Response response) -> {
                    // A status of 400 or above neither reloads nor reports; a thrown error does
                    // both.
                    if(response.getStatus() < 400)
                    {
                        fetchHomeItems();
                    }
                },
                //onError
                (Throwable throwable) -> {
                    fetchHomeItems();
                    mPresenter.onError("" + throwable.getMessage());
                }
        );
    }

    /**
     * At most one of three cards is added: ONLY_TOPIC when exactly one home topic came back,
     * otherwise NEW_TOPIC for a pending new topic, otherwise RECOMMENDED_TOPIC if the store allows
     * it. A REMOVED_TOPIC card may follow, so up to two cards are added.
     */
    protected void populateTopicDynamicCard(List<HomeViewModel> models, List<TopicAssetList> responseList)
    {
        if(responseList.size() == 1)
        {
            Topic topic = getRecommendedTopic(responseList);
            if(topic != null) {
                topic.contentLanguage = store.getContentLanguage();
                DynamicInsertViewModel model = new DynamicInsertViewModel();
                model.type = DynamicInsertType.ONLY_TOPIC;
                model.topic = topic;
                models.add(new HomeViewModel<DynamicInsertViewModel>(model, HomeViewType.DYNAMIC_CARD));
            }
        }
        else if (store.getNewTopic() != null) {
            // The pending topic is cleared after its card is added, so the next load does not show
            // it again.
            Topic topic = store.getNewTopic().toTopic(store.getContentLanguage());
            DynamicInsertViewModel model = new DynamicInsertViewModel();
            model.type = DynamicInsertType.NEW_TOPIC;
            model.topic = topic;
            models.add(new HomeViewModel<DynamicInsertViewModel>(model, HomeViewType.DYNAMIC_CARD));
            store.clearNewTopic();
        }
        else if(store.shouldShowRecommendedDynamicCard())
        {
            Topic topic = getRecommendedTopic(responseList);
            if(topic != null) {
                DynamicInsertViewModel model = new DynamicInsertViewModel();
                model.type = DynamicInsertType.RECOMMENDED_TOPIC;
                model.topic = topic;
                models.add(new HomeViewModel<DynamicInsertViewModel>(model, HomeViewType.DYNAMIC_CARD));
            }
        }

        // Check for removed topics
        List<Topic> topics = store.getFlaggedTopics();
        if(topics != null && !topics.isEmpty()) {
            // Because of the break, only the first flagged topic becomes a card.
            for(Topic flaggedTopic: topics){
                DynamicInsertViewModel model = new DynamicInsertViewModel();
                model.type = DynamicInsertType.REMOVED_TOPIC;
                model.topic = flaggedTopic;
                models.add(new HomeViewModel<DynamicInsertViewModel>(model, HomeViewType.DYNAMIC_CARD));

                //Only show the first item in the list
                break;
            }
        }
    }

    /**
     * Picks a random home topic and looks it up in the stored hierarchy. findTopicAndParent's
     * result is read as [topic, parent, depth]. The method prefers a random sibling, then the
     * parent when depth is above 2, then a random child. It returns null when the list is empty or
     * no parent is found. For example, a depth-2 topic with no siblings but three children yields
     * one of those children.
     */
    protected Topic getRecommendedTopic(List<TopicAssetList> responseList) {
        Topic recommended = null;
        if(!responseList.isEmpty())
        {
            HierarchicalTopic root = store.getTopicHierarchy();
            int index = new Random().nextInt(responseList.size());
            String topicId = responseList.get(index).topicId;
            List<Object> searchResults = root.findTopicAndParent(topicId);
            if (searchResults != null && searchResults.get(1) != null) {
                HierarchicalTopic parent = (HierarchicalTopic) searchResults.get(1);
                HierarchicalTopic topic = (HierarchicalTopic) searchResults.get(0);

                Integer depth = (Integer) searchResults.get(2);
                // get all children of the parent and remove the current topic
                // then choose a random topic from the siblings
                List<HierarchicalTopic> siblings = parent.getChildren();
                // Removing the picked topic leaves only its siblings; the match relies on
                // HierarchicalTopic's equals.
                siblings.remove(topic);
                if (siblings.size() > 0) {
                    recommended = siblings.get(new Random().nextInt(siblings.size())).toTopic(store.getContentLanguage());
                } else if (depth > 2){
                    recommended = parent.toTopic(store.getContentLanguage());
                }
                // if that isn't successful then choose a topic from the children
                if (recommended == null && !topic.getChildren().isEmpty()){
                    recommended = topic.getChildren().get(new Random().nextInt(topic.getChildren().size())).toTopic(store.getContentLanguage());
                }
            }
        }
        return recommended;
    }

    /**
     * Shows up to pageSize recent assets for the current user as one collection with no topic set,
     * e.g. 25 rows with a pageSize of 10 give the first 10 rows. No rows means no collection.
     */
    protected void populateRecents(List<HomeViewModel> models){
        RecentSelection sel = new RecentSelection()
                .user(store.getUserName());
        RecentCursor cursor = sel.query(resolver);
        if(cursor.getCount() > 0){
            TopicAssetList topicCollection = new TopicAssetList();
            int iterations;
            if(cursor.getCount() > pageSize){
                iterations = pageSize;
            } else {
                iterations = cursor.getCount();
            }
            for(int i = 0; i < iterations; i++){
                // An Android cursor starts before its first row, so each read has to be preceded
                // by moveToNext.
                cursor.moveToNext();
                Asset asset = Asset.fromCursor(cursor);
                topicCollection.assets.add(asset);
            }
            models.add(new HomeViewModel<>(topicCollection, HomeViewType.COLLECTION));
        }
        // The cursor is closed whether or not any rows were read.
        cursor.close();
    }
}
