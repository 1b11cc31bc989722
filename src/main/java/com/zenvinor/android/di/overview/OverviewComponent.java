/*
 * Declares a singleton-scoped graph built from the API, persistence, overview and application
 * modules. Its only entry point fills a BaseOverviewActivity's injected members.
 */
package com.zenvinor.android.di.overview;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.common.overview.BaseOverviewActivity;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {
    ApiModule.class,
    PersistenceModule.class,
    OverviewModule.class,
    ApplicationModule.class
})
@Singleton
public interface OverviewComponent {
	void inject(BaseOverviewActivity activity);
}
