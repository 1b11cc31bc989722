package com.zenvinor.android.di.audio;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.audiobook.player.AudioPlayerFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * A graph of dependencies that will monitor for their presence during compile time.
 *
 */
@Singleton
@Component(modules = {ApplicationModule.class, PersistenceModule.class, ApiModule.class, AudioPlayerModule.class})
public interface AudioPlayerComponent {

    /**
     * Injection of the Fragment
     *
     * @param fragment
     */
    public void inject(AudioPlayerFragment fragment);
}
