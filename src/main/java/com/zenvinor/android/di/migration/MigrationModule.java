/*
 * Supplies the migration controller. It reads the previously stored database version and builds
 * the list of migrators that still need to run. That list goes into a ZenvinorMigrationController
 * together with the datastore and context.
 */
package com.zenvinor.android.di.migration;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.startup.migration.MigrationController;
import com.zenvinor.android.ui.startup.migration.Migrator;
import com.zenvinor.android.ui.startup.migration.MigratorV2;
import com.zenvinor.android.ui.startup.migration.ZenvinorMigrationController;

import dagger.Module;
import dagger.Provides;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

@Module
public class MigrationModule {

	private int mMigrationMode;

	/**
	 * SOURCE retention keeps this annotation out of class files. It only marks int parameters
	 * meant to hold a mode constant such as V2.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface MigrationMode{}
	public static final int V2 = 1;

	public MigrationModule(@MigrationMode int mode) {
		mMigrationMode = mode;
	}

	@Provides
	public MigrationController provideController(ZenvinorApi api, Datastore store, Context context, ContentResolver
            resolver, Gson gson) {
		int version = store.getPreviousDatabaseVersion();

		List<Migrator> migrators = new ArrayList<>(1);
		// A stored version of 1 or below adds MigratorV2. For example, version 2 or higher leaves
		// the list empty, so the controller receives no migrators.
		if (version <= MigrationModule.V2) {
			migrators.add(new MigratorV2(api, store, context, resolver, gson));
		}

		return new ZenvinorMigrationController(migrators, store, context);
	}
}
