/*
 * Declares a Singleton-scoped Dagger component over the application, persistence and API modules
 * whose only job is to inject a DownloadService.
 */
package com.zenvinor.android.di.offline;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.persistence.offline.DownloadService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class, PersistenceModule.class, ApiModule.class})
public interface DownloadServiceComponent {

    void inject(DownloadService downloadService);
}
