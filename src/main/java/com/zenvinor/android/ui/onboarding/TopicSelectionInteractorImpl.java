/*
 * Loads the topic hierarchy from the API using the stored auth token and content language, and
 * reports every outcome through presenter callbacks. setPresenter must be called before
 * fetchTopicTree. A usable tree is handed over whole, and then the onboarding children of its
 * onboarding branches are gathered and handed over as a list. Failures other than network errors
 * switch the stored language to English and fetch again. An empty tree leads to checkEnglishTree,
 * a second request in English that tells the presenter whether only the chosen language lacks
 * topics or English does too.
 */
package com.zenvinor.android.ui.onboarding;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.response.TopicsHierarchyResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.util.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Observer;

public class TopicSelectionInteractorImpl implements TopicSelectionInteractor {

    private ZenvinorApi api;
    private Datastore store;
    private TopicSelectionPresenter presenter;
    /**
     * Collects onboarding topics for the whole lifetime of the interactor; the presenter receives
     * this same list object, not a copy.
     */
    private List<HierarchicalTopic> onboardingTopics = new ArrayList<>();

    public TopicSelectionInteractorImpl(ZenvinorApi api, Datastore store) {
        this.api = api;
        this.store = store;
    }

    @Override
    public void setPresenter(TopicSelectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fetchTopicTree() {
        api.getTopicsHierarchy(store.getAuthToken(),
                null,
                store.getContentLanguage())
                .compose(ApiUtils.applySchedulers())
                // Network errors are passed on to onError. On any other error, retry with English
                // content unless English is already in use. Nothing is passed on afterwards: a
                // null item would reach onNext as a topic tree.
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof RetrofitError
                            && ((RetrofitError) throwable).getKind() == RetrofitError.Kind.NETWORK) {
                        return Observable.<TopicsHierarchyResponse>error(throwable);
                    }
                    // The language is read again here rather than reused from the request. If
                    // setContentLanguageToEnglish stores one of the two English values tested
                    // below, the retried fetch ends at handleNoTopics instead of retrying again.
                    // The retry runs as its own subscription, while this one simply completes.
                    String langStr = store.getContentLanguage();
                    if (!langStr.equals("en") && !langStr.equals("English (All)")) {
                        store.setContentLanguageToEnglish();
                        fetchTopicTree();
                    } else {
                        presenter.handleNoTopics();
                    }
                    return Observable.<TopicsHierarchyResponse>empty();
                })
                .subscribe(new Observer<TopicsHierarchyResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A RetrofitError that is not a network error causes no callback here. Any
                        // other throwable hands the presenter the onboarding list gathered so far.
                        if (e instanceof RetrofitError) {
                            RetrofitError error = (RetrofitError) e;
                            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                presenter.handleNetworkError();
                            }
                        } else {
                            presenter.handleOnboardingTopicsRetrieved(onboardingTopics);
                        }
                    }

                    @Override
                    public void onNext(TopicsHierarchyResponse topicsHierarchyResponse) {
                        HierarchicalTopic tree = topicsHierarchyResponse.getRoot();
                        // Both checks must pass: the root is not empty and has at least one entry
                        // counted by count(1, false); anything else is treated as a tree without
                        // topics.
                        if (!tree.isEmpty() && tree.count(1, false) >= 1) {
                            // The full tree is handed over before the onboarding list, so the
                            // presenter already holds it for search when the first topics are
                            // shown.
                            presenter.handleTopicTreeRetrieved(tree);
                            // Pick out the onboarding child here
                            for (HierarchicalTopic childTopic : tree.getChildren()) {
                                if (childTopic.isOnboarding()) {
                                    // Children of each onboarding branch are appended in the order
                                    // the branches appear under the root.
                                    onboardingTopics.addAll(childTopic.getOnboardingChildren());
                                }
                            }
                            presenter.handleOnboardingTopicsRetrieved(onboardingTopics);
                        } else {
                            // Only the exact value "en" skips the second request; any other stored
                            // value goes on to checkEnglishTree.
                            if (store.getContentLanguage().equals("en")) {
                                presenter.handleNoTopicsInEnglish();
                            } else {
                                checkEnglishTree();
                            }
                        }
                    }
                });
    }

    /*
    The topic tree can be empty because the chosen content language does not contain topics.
    Check the English version of the topic tree to tell whether only the chosen language
    or English as well has no topics
     */
    private void checkEnglishTree() {
        // Asks for English explicitly without changing the stored content language, so the user's
        // chosen language stays in place.
        api.getTopicsHierarchy(store.getAuthToken(), null, "en")
                .compose(ApiUtils.applySchedulers())
                .subscribe(new Observer<TopicsHierarchyResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RetrofitError) {
                            RetrofitError error = (RetrofitError) e;
                            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                presenter.handleNetworkError();
                                return;
                            }
                        }
                        // Non-network RetrofitErrors and any other throwable end at
                        // handleNoTopics.
                        presenter.handleNoTopics();
                    }

                    @Override
                    public void onNext(TopicsHierarchyResponse topicsHierarchyResponse) {
                        // Uses the same test as fetchTopicTree. An empty tree, or one with no
                        // entry counted by count(1, false), means English has no topics either;
                        // otherwise only the chosen language lacks them.
                        if (topicsHierarchyResponse.isEmptyTree()
                                || topicsHierarchyResponse.getRoot().count(1, false) < 1) {
                            presenter.handleNoTopicsInEnglish();
                        } else {
                            // English tree is valid, populated
                            presenter.handleNoTopicsInLanguage();
                        }
                    }
                });
    }
}
