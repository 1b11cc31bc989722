/*
 * Loads a learning set from one of two API endpoints, chosen by the static
 * HomeFragment.isFromMyLearning flag. It copies each child assignment's due date onto its asset,
 * fetches bookmarks for every non-course asset and writes a resume position into that asset, then
 * hands the set to the presenter once all fetches finish. Deletion uses the same flag to pick an
 * endpoint, then updates the locally saved set hierarchy and asks DownloadService to remove the
 * file when no other assignment uses the asset. setPresenter must be called before loadSet or
 * deleteAssignment, because every result and error is sent to mPresenter.
 */
package com.zenvinor.android.ui.mylearning.contents.mvp;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.Bookmark;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.api.response.BookmarksResponse;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.mvp.BaseInteractorImpl;
import com.zenvinor.android.ui.home.home.HomeFragment;
import com.zenvinor.android.ui.mylearning.location.SetHierarchy;
import com.zenvinor.android.util.ApiUtils;

import java.util.ArrayList;

import retrofit.client.Response;

import rx.Observable;
import rx.Observer;

public class SetContentInteractorImpl extends BaseInteractorImpl<SetContentPresenter> implements SetContentInteractor {

    /**
     * Identifies the set in every load and delete request this class makes.
     */
    private String mSetId;
    private Context mApp;
    private SetContentPresenter mPresenter;
    private ZenvinorApi mApi;
    private ZenvinorApi mApiAssignment;
    private Datastore mDataStore;
    /**
     * Set from the my-learning endpoint, kept so onCompleted can pass on the same objects whose
     * assets onNext has updated.
     */
    private MyLearningSet mSet;
    /**
     * Set from the assigned endpoint, with the same role as mSet for the other branch.
     */
    private MyLearningSet mAssignedSet;

    /**
     * Static, so it is shared by all instances and lives as long as the class. It gathers asset
     * ids from every assigned set loaded, and nothing in this class removes entries.
     */
    public static ArrayList<String> mAssignedAssetIds = new ArrayList<String>();

    /**
     * The presenter is not supplied here, so setPresenter has to follow before any load or delete
     * result arrives.
     */
    public SetContentInteractorImpl(Context application, String setId, Datastore datastore, ZenvinorApi api) {
        mSetId = setId;
        mDataStore = datastore;
        mApi = api;
        mApp = application;
    }

    public void setPresenter(SetContentPresenter presenter) {
        mPresenter = presenter;
    }

    public void loadSet() {

        // The flag is read once per call, so changing it later does not redirect a request already
        // started.
        final boolean isFromMyLearning = HomeFragment.isFromMyLearning;
        if (isFromMyLearning) {
            mApi.getMyLearningSet(mDataStore.getAuthToken(), mSetId)
                    .compose(ApiUtils.<MyLearningSet> applySchedulers())
                    .flatMap(set -> {
                        // Stored before the bookmark requests run. Each pair below carries the
                        // same Assignment objects, so positions written in onNext end up inside
                        // this set.
                        mSet = set;
                        for (int i = 0; i < mSet.getChildAssignments().size(); i++) {
                            // Copies each assignment's due date onto its asset, so code that only
                            // reads the Asset still sees it.
                            mSet.getChildAssignments().get(i).getAsset().dueDate = mSet.getChildAssignments().get(i).getDueDate();
                        }
                        // Each non-course assignment gets one bookmark request, zipped with the
                        // assignment so the response stays paired with it. flatMap merges the
                        // requests, so onNext order follows response arrival, not set order. A
                        // single failed request sends onError, and onLoadComplete is then never
                        // called.
                        return Observable.from(set.getChildAssignments())
                                .filter(assignment -> !assignment.getAsset().assetBin.isCourse())
                                .flatMap(assignment -> Observable.zip(
                                        fetchBookmarks(assignment),
                                        Observable.just(assignment),
                                        (bookmarksResponse, assignment1) -> new Pair<>
                                                (assignment1, bookmarksResponse)))
                                .compose(ApiUtils.<Pair<Assignment, BookmarksResponse>> applySchedulers());
                    })
                    .subscribe(new Observer<Pair<Assignment, BookmarksResponse>>() {
                        @Override
                        public void onCompleted() {
                            // Runs after every pair has been processed. An empty set, or one
                            // holding only courses, completes at once with no onNext calls.
                            mPresenter.onLoadComplete(mSet);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mPresenter.onError(e);
                        }

                        @Override
                        public void onNext(Pair<Assignment, BookmarksResponse> assignmentBookmarksResponsePair) {
                            // When no resume bookmark is found, the asset keeps whatever position
                            // it already had.
                            Bookmark progressBookmark =
                                    ApiUtils.findResumeBookmark(assignmentBookmarksResponsePair.second.bookmarks);
                            if (progressBookmark != null) {
                                Assignment a = assignmentBookmarksResponsePair.first;
                                Asset asset = a.getAsset();

                                // Summaries with no time store a text location built from chunk
                                // and paragraph. Summaries with a time store an audio position,
                                // video stores the raw time string, audio combines part with the
                                // time converted to milliseconds, and everything else stores a
                                // text location.
                                if (asset.assetBin.isSummary()) {
                                    // Summary
                                    if (TextUtils.isEmpty(progressBookmark.time)) {
                                        asset.lastPosition =
                                                ApiUtils.createBookmarkLocation(asset.id,
                                                        progressBookmark.chunkId, progressBookmark.paragraphId);
                                    } else {
                                        //Summary audio
                                        asset.lastPositionAudio = progressBookmark.part
                                                + ApiUtils.timeStringToMillis(progressBookmark.time);
                                    }
                                } else if (asset.assetBin.isVideo()) { // Video
                                    // Video keeps the time string exactly as the bookmark gives
                                    // it, with no conversion.
                                    asset.lastPosition = progressBookmark.time;
                                } else if (asset.assetBin.isAudio()) { // Audio
                                    asset.lastPositionAudio = progressBookmark.part
                                            + ApiUtils.timeStringToMillis(progressBookmark.time);
                                } else { // Bookmark
                                    asset.lastPosition =
                                            ApiUtils.createBookmarkLocation(asset.id,
                                                    progressBookmark.chunkId, progressBookmark.paragraphId);
                                }
                            }
                        }
                    });
        } else {
            // Same pipeline as the my-learning branch, but it reads the assigned set and also
            // records its asset ids.
            mApi.getMyAssignedSet(mDataStore.getAuthToken(), mSetId)
                    .compose(ApiUtils.<MyLearningSet> applySchedulers())
                    .flatMap(set -> {

                        // Registers the ids of all child assets, courses included, before the
                        // course filter below. The contains check keeps the shared list free of
                        // duplicates.
                        for (Assignment a : set.getChildAssignments()) {
                            Asset asset = a.getAsset();
                            if (!mAssignedAssetIds.contains(asset.id)) {
                                mAssignedAssetIds.add(asset.id);
                            }
                        }

                        mAssignedSet = set;

                        for (int i = 0; i < mAssignedSet.getChildAssignments().size(); i++) {
                            mAssignedSet.getChildAssignments().get(i).getAsset().dueDate =
                                    mAssignedSet.getChildAssignments().get(i).getDueDate();
                        }
                        return Observable.from(set.getChildAssignments())
                                .filter(assignment -> !assignment.getAsset().assetBin.isCourse())
                                .flatMap(assignment -> Observable.zip(
                                        fetchBookmarks(assignment),
                                        Observable.just(assignment),
                                        (bookmarksResponse, assignment1) -> new Pair<>
                                                (assignment1, bookmarksResponse)))
                                .compose(ApiUtils.<Pair<Assignment, BookmarksResponse>> applySchedulers());
                    })
                    .subscribe(new Observer<Pair<Assignment, BookmarksResponse>>() {
                        @Override
                        public void onCompleted() {
                            // Passes mAssignedSet, the object whose assets onNext has just
                            // updated.
                            mPresenter.onLoadComplete(mAssignedSet);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mPresenter.onError(e);
                        }

                        @Override
                        public void onNext(Pair<Assignment, BookmarksResponse> assignmentBookmarksResponsePair) {
                            // Applies the same position rules per asset type as the my-learning
                            // branch.
                            Bookmark progressBookmark =
                                    ApiUtils.findResumeBookmark(assignmentBookmarksResponsePair.second.bookmarks);
                            if (progressBookmark != null) {
                                Assignment a = assignmentBookmarksResponsePair.first;
                                Asset asset = a.getAsset();

                                if (asset.assetBin.isSummary()) {
                                    // Summary
                                    if (TextUtils.isEmpty(progressBookmark.time)) {
                                        asset.lastPosition =
                                                ApiUtils.createBookmarkLocation(asset.id,
                                                        progressBookmark.chunkId, progressBookmark.paragraphId);
                                    } else {
                                        //Summary audio
                                        asset.lastPositionAudio = progressBookmark.part
                                                + ApiUtils.timeStringToMillis(progressBookmark.time);
                                    }
                                } else if (asset.assetBin.isVideo()) { // Video
                                    asset.lastPosition = progressBookmark.time;
                                } else if (asset.assetBin.isAudio()) { // Audio
                                    asset.lastPositionAudio = progressBookmark.part
                                            + ApiUtils.timeStringToMillis(progressBookmark.time);
                                } else { // Bookmark
                                    asset.lastPosition =
                                            ApiUtils.createBookmarkLocation(asset.id,
                                                    progressBookmark.chunkId, progressBookmark.paragraphId);
                                }
                            }
                        }

                    });
        }
    }

    /**
     * Returns true at most once while non-mobile content is disabled. The call itself marks the
     * dialog as shown, so later calls return false even if the caller never displays it.
     */
    public boolean shouldShowMobileContentAlert() {
        boolean shouldShow = false;
        if (!mDataStore.isNonMobileContentEnabled() && !mDataStore.hasMyFavoritesNonMobileContentDialogBeenShown()) {
            shouldShow = true;
            mDataStore.setMyFavoritesNonMobileContentDialogShown();
        }
        return shouldShow;
    }

    public void deleteAssignment(final Assignment assignment) {
        // if two assignments live on the offline hierarchy, do not delete the file
        boolean isFromMyLearning = HomeFragment.isFromMyLearning;
        if (isFromMyLearning) {
            // The local hierarchy is changed only in the success callback, so a failed server
            // delete leaves offline data untouched.
            mApi.deleteAssignment(mDataStore.getAuthToken(),
                    mSetId, assignment.getAssignmentId()).compose(ApiUtils.<Response> applySchedulers())
                    .subscribe(response -> {
                        SetHierarchy hierarchy = mDataStore.getSetHierarchy();
                        // Without a saved hierarchy, local cleanup is skipped, but the presenter
                        // is still told about the removal.
                        if (hierarchy != null) {
                            // The count is taken before this assignment is removed from the
                            // hierarchy. If an asset sits in two sets the count is 2, so the file
                            // is kept and only the assignment entry goes. A count of 1 means this
                            // is the last use, so the download is removed.
                            if (hierarchy.getInstancesOfAsset(assignment.getAsset().id) <= 1) {
                                DownloadService.startFileRemoval(mApp.getApplicationContext(),
                                        assignment.getAsset().id, assignment.getAsset().title);
                            }
                            hierarchy.deleteAssignment(assignment.getAssignmentId());
                            // Saves the hierarchy back so the removal outlasts this call.
                            mDataStore.saveSetHierarchy(hierarchy);
                        }
                        mPresenter.handleAssignmentRemoved(assignment);
                    }, mPresenter::onError);
        } else {
            // The assigned-set endpoint, with identical local cleanup afterwards.
            mApi.deleteMyAssignment(mDataStore.getAuthToken(),
                    mSetId, assignment.getAssignmentId()).compose(ApiUtils.<Response> applySchedulers())
                    .subscribe(response -> {
                        SetHierarchy hierarchy = mDataStore.getSetHierarchy();
                        if (hierarchy != null) {
                            if (hierarchy.getInstancesOfAsset(assignment.getAsset().id) <= 1) {
                                DownloadService.startFileRemoval(mApp.getApplicationContext(),
                                        assignment.getAsset().id, assignment.getAsset().title);
                            }
                            hierarchy.deleteAssignment(assignment.getAssignmentId());
                            mDataStore.saveSetHierarchy(hierarchy);
                        }
                        mPresenter.handleAssignmentRemoved(assignment);
                    }, mPresenter::onError);
        }
    }

    /**
     * Requests bookmarks for the asset's first media format only. This requires
     * assetBin.mediaFormat to hold at least one entry.
     */
    private Observable<BookmarksResponse> fetchBookmarks(Assignment assignment) {
        return mApi.getBookmarks(mDataStore.getAuthToken(), assignment.getAsset().id,
                assignment.getAsset().assetBin.mediaFormat.get(0));
    }

}
