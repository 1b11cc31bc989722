/*
 * Supplies the audio player's view, presenter and interactor, choosing the interactor by the
 * Datastore's try-the-app flag at the moment it is provided.
 */
package com.zenvinor.android.di.audio;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.player.AudioInteractor;
import com.zenvinor.android.ui.audiobook.player.AudioInteractorImpl;
import com.zenvinor.android.ui.audiobook.player.AudioPresenter;
import com.zenvinor.android.ui.audiobook.player.AudioPresenterImpl;
import com.zenvinor.android.ui.audiobook.player.AudioView;
import com.zenvinor.android.ui.audiobook.player.trytheapp.TryAudioInteractorImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class AudioPlayerModule {
    /**
     * Returned by provideView, so each presenter built here shares this one view.
     */
    private AudioView view;

    public AudioPlayerModule(AudioView view) {
        this.view = view;
    }

    @Provides
    public AudioPresenter providesPresenter(final AudioInteractor interactor, final AudioView view) {
        return new AudioPresenterImpl(view, interactor);
    }

    @Provides
    public AudioView provideView() {
        return view;
    }

    @Provides
    public AudioInteractor provideInteractor(final Context app, final Gson gson, final ZenvinorApi api, final Datastore store) {
        // Checked on every call, since the interactor binding is unscoped; when the flag is set,
        // the try variant also receives the context and Gson, while AudioInteractorImpl gets only
        // the API and store.
        if (store.inTryTheAppMode()) {
            return new TryAudioInteractorImpl(app, gson, api, store);
        } else {
            return new AudioInteractorImpl(api, store);
        }
    }

}
