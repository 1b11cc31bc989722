/*
 * Declares a singleton-scoped component over three modules that can inject a RecentsActivity.
 */
package com.zenvinor.android.di.recents;

import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.recents.RecentsActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { ApplicationModule.class, PersistenceModule.class, RecentsModule.class })
public interface RecentsComponent {
    // Fills the activity's injectable fields from the bindings of this component.
    void inject(RecentsActivity activity);
}
