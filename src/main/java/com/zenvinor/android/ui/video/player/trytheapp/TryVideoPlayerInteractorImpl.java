/*
 * Replaces the network and storage work of VideoPlayerInteractorImpl for the try-the-app flow.
 * Content locations come from TryTheAppUtils using the context and Gson, stored progress is always
 * reported as 0, and playback progress is never saved. setPresenter from the base class must be
 * called first, since each method reports through presenter.
 */
package com.zenvinor.android.ui.video.player.trytheapp;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.video.player.VideoPlayerInteractorImpl;
import com.zenvinor.android.util.TryTheAppUtils;

import java.io.IOException;

public class TryVideoPlayerInteractorImpl extends VideoPlayerInteractorImpl {

    private Gson gson;

    public TryVideoPlayerInteractorImpl(Context context, Gson gson, ZenvinorApi api, ContentResolver resolver, Datastore data) {
        super(context, api, resolver, data);
        this.gson = gson;
    }

    @Override
    public void fetchContentUrl(String assetId, boolean isAudio) {
        try {
            // isAudio is ignored here, so the result always goes to handleContentUrlRetrieved and
            // never to the MP3 handler.
            presenter.handleContentUrlRetrieved(TryTheAppUtils.fetchAudioVideoLocation(assetId, app, gson));
        } catch (IOException e) {
            presenter.handlePlayerError();
        }
    }

    /**
     * Empty on purpose, so neither a remote bookmark nor local progress is written.
     */
    @Override
    public void updatePlaybackProgress(AssetDetailViewModel model, int position, boolean offline) {
    }

    @Override
    public void fetchProgress(AssetDetailViewModel model) {
        presenter.handleProgress(0);
    }
}
