/*
 * Declares a Singleton-scoped Dagger component over the application, persistence, set-content and
 * API modules; its single inject method fills a SetContentActivity's injected members.
 */
package com.zenvinor.android.di.mylearning.content;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class, PersistenceModule.class, SetContentModule.class,
        ApiModule.class})
public interface SetContentComponent {
    void inject(SetContentActivity activity);
}
