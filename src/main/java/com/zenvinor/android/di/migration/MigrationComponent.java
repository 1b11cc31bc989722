/*
 * Declares the singleton-scoped component that injects MigrationActivity from the API,
 * application, persistence and migration modules.
 */
package com.zenvinor.android.di.migration;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.startup.migration.MigrationActivity;

import dagger.Component;

import javax.inject.Singleton;

@Component(
		modules = {
				ApiModule.class,
				ApplicationModule.class,
				PersistenceModule.class,
				MigrationModule.class
		}
)
@Singleton
public interface MigrationComponent {
	void inject(MigrationActivity activity);
}
