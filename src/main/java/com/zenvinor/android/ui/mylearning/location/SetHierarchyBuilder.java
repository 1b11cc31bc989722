/*
 * Turns a cached root set into a stream of sets, root first, and refreshes each descendant from
 * the API along the way. The public build trims empty general sets from the root's cached
 * children, then hands off to a recursive build. That build emits a set, then uses concatMap to
 * fetch and expand each child in turn, so output is depth-first pre-order: for root R with
 * children A (which has child C) and B, the order is R, A, C, B. Each fetch uses the auth token
 * from the datastore.
 */
package com.zenvinor.android.ui.mylearning.location;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.util.ApiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SetHierarchyBuilder {

    private ZenvinorApi mApi;
    private Datastore mStore;
    private MyLearningSet mRootSet;

    public SetHierarchyBuilder(MyLearningSet rootSet, ZenvinorApi api, Datastore store){
        mRootSet = rootSet;
        mApi = api;
        mStore = store;
    }

    public Observable<MyLearningSet> build() {

        //We need to remove cached empty general sets
        Iterator<MyLearningSet> setIterator = mRootSet.getChildSets().iterator();

        // Iterator.remove is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        while (setIterator.hasNext()) {
            MyLearningSet set = setIterator.next();
            if (set.isGeneralSet() && set.isEmpty()) {
                setIterator.remove();
            }
        }

        return build(mRootSet, null);
    }

    private Observable<MyLearningSet> build(final MyLearningSet set, final MyLearningSet parentSet) {

        // Copied first because the root branch below clears this same child list, and the copy
        // keeps the children to walk.
        List<MyLearningSet> setChildren = new ArrayList<>(set.getChildSets());

        final MyLearningSet setNode;

        if (parentSet == null) {
            setNode = set;
            setNode.getChildSets().clear();
        } else {
            // Each non-root node is a new object linked to parentSet, carrying the title, id and
            // assignments of the fetched set.
            setNode = new MyLearningSet(set.getTitle(), set.getSetId(), set.getChildAssignments(), parentSet);
        }

        if(setChildren.size() > 0) {

            Observable<MyLearningSet> childRequest = Observable.from(setChildren)
                    //We do not want to pull an empty general set from the api
                    .filter(new Func1<MyLearningSet, Boolean>() {
                        @Override
                        public Boolean call(MyLearningSet set) {
                            // Keeps a child unless it is both general and empty, so the root's
                            // trim is applied again at every deeper level.
                            return !set.isGeneralSet() || !set.isEmpty();
                        }
                    })
                    .concatMap(new Func1<MyLearningSet, Observable<MyLearningSet>>() {
                        @Override
                        public Observable<MyLearningSet> call(MyLearningSet myLearningSet) {
                            return mApi.getMyLearningSet(mStore.getAuthToken(), myLearningSet.getSetId())
                                    .compose(ApiUtils.applySchedulers());
                        }
                    })
                    .concatMap(new Func1<MyLearningSet, Observable<MyLearningSet>>() {
                        @Override
                        public Observable<MyLearningSet> call(MyLearningSet myLearningSet) {
                            // setNode becomes the parent of every fetched child.
                            return build(myLearningSet, setNode);
                        }
                    });

            // The set itself is emitted before any child request is made, since concat subscribes
            // to childRequest only after just(set) completes.
            return Observable.concat(Observable.just(set), childRequest);
        } else {
            return Observable.just(set);
        }
    }
}
