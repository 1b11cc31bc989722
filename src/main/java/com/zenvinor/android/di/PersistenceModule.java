/*
 * Supplies a Datastore and a ContentResolver, both built from a Context.
 */
package com.zenvinor.android.di;

import android.content.ContentResolver;
import android.content.Context;

import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class PersistenceModule {
    /**
     * Static, so every instance of this module returns the same Datastore. It is built with the
     * first caller's Context, and later Contexts are not used.
     */
    private static Datastore store;

    @Provides @Singleton Datastore provideDatastore(Context context) {
        if (null == store) {
            store = new Datastore(context);
        }
        return store;
    }

    @Provides
    @Singleton
    ContentResolver provideContentResolver(Context app) {
        return app.getContentResolver();
    }

}
