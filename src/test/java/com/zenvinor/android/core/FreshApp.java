package com.zenvinor.android.core;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.persistence.provider.ZenvinorSQLiteOpenHelper;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;

import java.lang.reflect.Field;

/** The app as a fresh process starts it (test host only; use with @Config(application = FreshApp.class)).
 * Robolectric keeps the app's static fields from one test to the next within a sandbox, so the
 * Datastore and the database helper of an earlier test (bound to that test's Context, with its
 * values and rows), the offline-file cache, the download queue and the offline flags would be
 * reused. They are dropped here, before the manifest's provider is created; then ZenvinorApp
 * starts unchanged. */
public class FreshApp extends ZenvinorApp {
    @Override
    protected void attachBaseContext(Context base) {
        clear(PersistenceModule.class, "store");
        clear(ZenvinorSQLiteOpenHelper.class, "sInstance");
        clear(AssetUtils.class, "offlineAssetIdsCache");
        clear(ApiUtils.class, "dialogUp");
        // Screens of an earlier test stay registered with the old local broadcast manager.
        clear(LocalBroadcastManager.class, "mInstance");
        // The download queue, and the managers the download service's static helpers keep.
        empty(DownloadService.class, "queue");
        clear(DownloadService.class, "broadcastManager");
        clear(DownloadService.class, "notificationManager");
        ApiUtils.setOfflineMode(false);
        HomeActivity.isFromOnboarding = false;
        super.attachBaseContext(base);
    }

    private static void empty(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            ((java.util.Collection<?>) field.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
