/*
 * Reads the current user's assets flagged for sync from the content provider, fetches the learning
 * root, and assigns each asset to the root's general set, deleting its local row after each
 * assignment succeeds. Assets already saved offline first have their details refetched and their
 * offline JSON rewritten using the stored media locations. After every asset has moved, the root
 * is fetched again, a hierarchy builder walks it, and the resulting hierarchy is saved and the v2
 * migration flag cleared. Success or failure is reported to the controller through
 * onMigratorComplete.
 */
package com.zenvinor.android.ui.startup.migration;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.persistence.offline.OfflineAssetModel;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.asset.AssetCursor;
import com.zenvinor.android.persistence.provider.asset.AssetSelection;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.mylearning.location.SetHierarchy;
import com.zenvinor.android.ui.mylearning.location.SetHierarchyBuilder;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.DiskUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

// Moves the user's synced assets into the general set, then rebuilds and stores the set hierarchy
public class MigratorV2 implements Migrator {

    private ZenvinorApi mApi;
    private Datastore mStore;
    private Context mApplicationContext;
    private ContentResolver mResolver;
    private Gson mGson;
    MyLearningSet mRootNode;

    private static final String TAG = "Migration";

    public MigratorV2(ZenvinorApi api, Datastore store, Context appContext, ContentResolver resolver, Gson gson) {
        this.mApi = api;
        this.mStore = store;
        this.mApplicationContext = appContext;
        this.mResolver = resolver;
        mGson = gson;
    }

    @Override
    public void migrate(final MigrationController migrationController) {

        // The cursor is drained into a list and closed before any network work starts, so the
        // later stream works from this in-memory snapshot rather than a live cursor.
        String username = mStore.getUserName();
        AssetSelection selection = new AssetSelection();
        selection.user(username).and().shouldSync(true);
        AssetCursor cursor = selection.query(mResolver);
        final List<Asset> assetList = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            assetList.add(Asset.fromCursor(cursor));
        }
        cursor.close();

        // The first root fetch supplies the general set that assets are assigned to, and the
        // offline folder call runs before any offline JSON is rewritten by moveAssetsToSet.
        mApi.getMyLearningRoot(mStore.getAuthToken(), 1000)
                .flatMap(response -> {
                    AssetUtils.delimitOfflineAssetFolders(mApplicationContext);
                    mRootNode = MyLearningSet.fromRootResponse(mApplicationContext, response);
                    return moveAssetsToSet(assetList, response.getGeneralSet());
                })
                .compose(ApiUtils.applySchedulers())
                .subscribe(new Observer<Asset>() {
                    @Override
                    public void onCompleted() {
                        // The root is fetched a second time only after every asset has been
                        // assigned, so the hierarchy is built from state read after all
                        // assignments.
                        mApi.getMyLearningRoot(mStore.getAuthToken(), 1000)
                                .flatMap(myLearningRootResponse -> {

                                    mRootNode = MyLearningSet.fromRootResponse(mApplicationContext, myLearningRootResponse);

                                    SetHierarchyBuilder builder = new SetHierarchyBuilder(mRootNode, mApi, mStore);
                                    return builder.build();
                                }).compose(ApiUtils.applySchedulers()).subscribe(new Observer<MyLearningSet>() {
                            @Override
                            public void onCompleted() {
                                Log.d(TAG, "v2 Migration Success");
                                // mRootNode here is the node built from the second fetch. The
                                // migrate flag is cleared only on this success path, so any
                                // failure leaves it set.
                                SetHierarchy hierarchy = new SetHierarchy(mRootNode, 0);
                                mStore.saveSetHierarchy(hierarchy);
                                mStore.setShouldMigrateFromV2(false);
                                migrationController.onMigratorComplete(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "Error migrating, aborting...", e);
                                migrationController.onMigratorComplete(false);
                            }

                            @Override
                            public void onNext(MyLearningSet myLearningSet) {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from any single asset ends the whole stream, so later assets
                        // are not processed, while local rows already deleted for earlier assets
                        // stay deleted.
                        Log.e(TAG, "Error migrating, aborting...", e);
                        migrationController.onMigratorComplete(false);
                    }

                    @Override
                    public void onNext(Asset asset) {
                        Log.d(TAG, "Migrating " + asset.id + " success");
                    }
                });

    }

    /**
     * Each asset passes through three steps: refresh its offline data, add an assignment to the
     * general set (the zip waits for the API response and forwards the asset), then delete the
     * user's local row for it. Because flatMap merges, assets can finish in any order.
     */
    private Observable<Asset> moveAssetsToSet(List<Asset> assets, MyLearningSet generalSet) {
        return Observable.from(assets)
                .flatMap(this::refreshAssetDetails)
                .flatMap(asset -> Observable.zip(
                        mApi.addNewAssignment(mStore.getAuthToken(), generalSet.getSetId(), asset.id),
                        Observable.just(asset),
                        (response, asset1) -> asset1
                ))
                .flatMap(asset -> {
                    // Deletion runs only after the assignment call has emitted, so an asset whose
                    // assignment failed keeps its local row.
                    AssetSelection selection = new AssetSelection();
                    selection.user(mStore.getUserName()).and().assetid(asset.id);
                    selection.delete(mResolver);
                    return Observable.just(asset);
                });

    }

    final Observable<Asset> refreshAssetDetails(final Asset asset) {
        // Assets not saved offline pass through unchanged, with no network call.
        if (!AssetUtils.isAssetSavedOffline(mApplicationContext, asset.id)) {
            return Observable.just(asset);
        }

        return mApi.getAssetDetails(mStore.getAuthToken(), asset.id).flatMap(assetDetailsResponse -> {
            OfflineAssetModel oldModel = AssetUtils.getOfflineAssetModel(mApplicationContext, mGson,
                    assetDetailsResponse.assetSummary.id);
            OfflineAssetModel newModel = null;

            // With no stored model, the server's summary is emitted in place of the input asset
            // and nothing is written.
            if (oldModel == null) {
                return Observable.just(assetDetailsResponse.assetSummary);
            } else if ((assetDetailsResponse.assetSummary.assetBin.isAudio() || assetDetailsResponse.assetSummary.assetBin.isSummary())
                    && oldModel.getAudioAssetLocations() != null && !oldModel.getAudioAssetLocations().isEmpty()) {
                // Audio or summary assets reuse the stored audio locations when there is at least
                // one. Video assets prefer the stored video location and fall back to the audio
                // locations. Any other combination leaves newModel null.
                newModel = new OfflineAssetModel(new AssetDetailViewModel(assetDetailsResponse),
                        oldModel.getAudioAssetLocations());
            } else if (assetDetailsResponse.assetSummary.assetBin.isVideo() && oldModel.getVideoAssetLocation() != null) {
                newModel = new OfflineAssetModel(new AssetDetailViewModel(assetDetailsResponse),
                        oldModel.getVideoAssetLocation());
            } else if (assetDetailsResponse.assetSummary.assetBin.isVideo() && oldModel.getAudioAssetLocations() != null && !oldModel.getAudioAssetLocations().isEmpty()) {
                newModel = new OfflineAssetModel(new AssetDetailViewModel(assetDetailsResponse),
                        oldModel.getAudioAssetLocations());
            }

            // No matching stored media means nothing is rewritten, and the server summary is
            // emitted.
            if (newModel == null) {
                return Observable.just(assetDetailsResponse.assetSummary);
            }

            // The JSON sits inside the asset's offline folder and is named after that same folder;
            // for example, a folder name F gives offline-dir/F/F.json.
            final File offlineDirectory = new File(DiskUtils.getOfflineDirectory(mApplicationContext),
                    AssetUtils.getOfflineAssetFolder(newModel.getAssetId()));

            try {
                final File assetJson = new File(offlineDirectory.getAbsolutePath(),
                        AssetUtils.getOfflineAssetFolder(newModel.getAssetId()) + ".json");
                if (!assetJson.exists()) {
                    assetJson.createNewFile();
                }

                // setReadable(true, false) grants read access to all users, not just the owner,
                // before the content is written.
                assetJson.setReadable(true, false);

                // FileOutputStream truncates any existing content, so the file holds only the new
                // JSON, and try-with-resources closes the stream. getBytes uses the platform
                // default charset.
                try (FileOutputStream fileOutputStream = new FileOutputStream(assetJson)) {
                    fileOutputStream.write(mGson.toJson(newModel).getBytes());
                }
            } catch (FileNotFoundException e) {
                // Write failures are swallowed: the original asset still goes on to be assigned
                // and deleted locally.
                return Observable.just(asset);
            } catch (IOException e) {
                return Observable.just(asset);
            }

            // On a successful write, the original input asset is emitted, not the refreshed
            // summary.
            return Observable.just(asset);
        });
    }
}
