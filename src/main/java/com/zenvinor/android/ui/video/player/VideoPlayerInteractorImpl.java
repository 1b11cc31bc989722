package com.zenvinor.android.ui.video.player;

import android.content.ContentResolver;
import android.content.Context;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Bookmark;
import com.zenvinor.android.api.response.AssetLocationResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.progress.ProgressCursor;
import com.zenvinor.android.persistence.provider.progress.ProgressSelection;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * This class also observes the asset location request. onNext, onError and onCompleted answer
 * fetchContentUrl, and onError also handles failed bookmark uploads.
 */
public class VideoPlayerInteractorImpl implements VideoPlayerInteractor, Observer<AssetLocationResponse> {

    protected ZenvinorApi api;
    protected Context app;
    protected ContentResolver resolver;
    protected Datastore data;
    protected VideoPlayerPresenter presenter;

    /**
     * Saved by the latest fetchContentUrl and read in onNext to choose the MP3 or video handler. A
     * second call before the first response arrives overwrites it.
     */
    private boolean isAudio;

    public VideoPlayerInteractorImpl(Context app, ZenvinorApi api, ContentResolver resolver, Datastore data) {
        this.api = api;
        this.resolver = resolver;
        this.data = data;
        this.app = app;
    }

    /**
     * Retrieves the file locally stored for the asset at <code>assetid</code> if available.
     * <p/>
     * If the file exists locally, invoke {@link VideoPlayerPresenter#handleOfflineUriRetrieved(String)}
     *
     * @param assetId
     */
    @Override
    public void fetchOfflineAudioStreamUri(String assetId) {
        File audiostreamFile = AssetUtils.getOfflineVideoAudiostreamFile(app, assetId);
        // When no local file exists, the presenter gets no callback at all.
        if (audiostreamFile != null)
            presenter.handleOfflineUriRetrieved(audiostreamFile.getAbsolutePath());
    }

    /**
     * Retrieves the file locally stored for the asset at <code>assetid</code> if available.
     * <p/>
     * If the file exists locally, invoke {@link VideoPlayerPresenter#handleOfflineUriRetrieved(String)}
     *
     * @param assetId
     */
    @Override
    public void fetchOfflineVideoUri(String assetId) {
        File videoFile = AssetUtils.getOfflineVideoFile(app, assetId);
        // As above, a missing file means no presenter callback.
        if (videoFile != null)
            presenter.handleOfflineUriRetrieved(videoFile.getAbsolutePath());
    }

    /**
     * Retrieves the url from the server used to stream the contents of the asset referenced at <code>assetId</code>
     *
     * @param isAudio is this content a MP3 stream as opposed to video stream
     */
    @Override
    public void fetchContentUrl(String assetId, boolean isAudio) {
        // This must be set before subscribing because onNext reads it.
        this.isAudio = isAudio;
        // recordAssetLaunch is sent as it stands and cleared in every observer callback, so it
        // applies to one location request only.
        api.getAssetLocation(data.getAuthToken(), assetId, null, null, null, UiUtils.recordAssetLaunch)
                .compose(ApiUtils.applySchedulers())
                .subscribe(this);
    }

    /**
     * Set the presenter for this interactor
     *
     * @param presenter
     */
    @Override
    public void setPresenter(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Fetch the percentage of this view model previously stored and invoke
     * {@link VideoPlayerPresenter#handleProgress(int)} with the stored percent complete. <p>
     * If there is no progress stored locally for this model, then invoke
     * {@link VideoPlayerPresenter#handleProgress(int)} with 0
     *
     * @param model
     */
    @Override
    public void fetchProgress(AssetDetailViewModel model) {
        ProgressSelection sel = new ProgressSelection();
        // Progress rows are keyed by asset id and user name.
        sel.assetid(model.id).and().user(data.getUserName());
        ProgressCursor cursor = sel.query(resolver);
        // Only the first matching row is read. With no row, progress is reported as 0.
        if (cursor.moveToNext()) {
            Asset asset = Asset.fromCursor(cursor);
            presenter.handleProgress(asset.percentComplete);
        } else
            presenter.handleProgress(0);
        cursor.close();
    }

    /**
     * Update the current playback position of the meda for the asset represented by <code>model</code>
     * within the viewgroups containing the video player. Invokes the <code>bookmarks</code> api to store
     * the current position on the remote server. <p>
     * Additionally, this method will also locally store the current progress of the viewmodel.
     * <p>
     * If the value of <code>offline</code> is true, additional api calls are not invoked. Only the local
     * progress is stored
     *
     * @param model       model represnting the content
     * @param position    the most recent recorded playback position for the media
     * @param offline are we updating progress for offline content
     */
    @Override
    public void updatePlaybackProgress(final AssetDetailViewModel model, final int position, boolean offline) {
        // The server gets a single resume bookmark with the position converted from milliseconds
        // to a time string.
        List<Bookmark> bookmarks = new ArrayList<>(1);
        Bookmark bm = new Bookmark();
        bm.assetId = model.id;
        bm.resume = true;
        bm.time = ApiUtils.milliPositionToTimeString(position);
        bookmarks.add(bm);

        // Online, the local row is written only after the server accepts the bookmark. A failed
        // upload goes to onError and surfaces as a network or player error.
        if (!offline) {
            api.putBookmarks(data.getAuthToken(), model.id, model.getMediaFormat(), bookmarks)
                    .compose(ApiUtils.applySchedulers())
                    .subscribe(response -> {
                        model.lastPosition = ApiUtils.milliPositionToTimeString(position);
                        ProgressSelection sel = new ProgressSelection();
                        sel.assetid(model.id).and().user(data.getUserName());
                        model.toProgressContentValues(data).update(resolver, sel);
                    }, this::onError);
        } else {
            // Offline, the same local write happens without contacting the server.
            model.lastPosition = ApiUtils.milliPositionToTimeString(position);
            ProgressSelection sel = new ProgressSelection();
            sel.assetid(model.id).and().user(data.getUserName());
            model.toProgressContentValues(data).update(resolver, sel);
        }
    }

    @Override
    public void onCompleted() {
        // Each observer callback clears the launch flag so later requests do not record another
        // launch.
        UiUtils.recordAssetLaunch = false;
    }

    @Override
    public void onError(Throwable e) {
        UiUtils.recordAssetLaunch = false;

        // Network failures and all other failures reach the presenter through different handlers.
        if (ApiUtils.isErrorNetworkError(e))
            presenter.handleNetworkError();
        else
            presenter.handlePlayerError();
    }

    @Override
    public void onNext(AssetLocationResponse assetLocationResponse) {
        UiUtils.recordAssetLaunch = false;
        // The flag comes from the most recent fetchContentUrl, not necessarily the request that
        // produced this response.
        if (isAudio) {
            presenter.handleContentForMP3UrlRetrieved(assetLocationResponse);
        } else
            presenter.handleContentUrlRetrieved(assetLocationResponse);
    }
}
