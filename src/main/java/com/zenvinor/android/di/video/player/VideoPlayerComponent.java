/*
 * Declares the singleton-scoped Dagger component that builds the video player graph from the
 * application, persistence, API and video player modules.
 */
package com.zenvinor.android.di.video.player;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.video.player.VideoPlayerFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
        ApplicationModule.class,
        PersistenceModule.class,
        ApiModule.class,
        VideoPlayerModule.class,
    }
)
public interface VideoPlayerComponent {

  // Sets the fragment's presenter and datastore from this graph.
  void inject(VideoPlayerFragment fragment);

}
