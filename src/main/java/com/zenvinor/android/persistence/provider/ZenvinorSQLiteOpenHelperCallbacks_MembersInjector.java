/*
 * Supplies the Datastore field of the callbacks class. It holds a Provider, and each injectMembers
 * call assigns a fresh provider.get() result to mDatastore on the given instance.
 */
package com.zenvinor.android.persistence.provider;

import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZenvinorSQLiteOpenHelperCallbacks_MembersInjector
		implements MembersInjector<ZenvinorSQLiteOpenHelperCallbacks> {
	private final Provider<Datastore> mDatastoreProvider;

	public ZenvinorSQLiteOpenHelperCallbacks_MembersInjector(
			Provider<Datastore> mDatastoreProvider) {
		// The assert only runs when assertions are enabled, so a null provider otherwise surfaces
		// later as an exception inside injectMembers.
		assert mDatastoreProvider != null;
		this.mDatastoreProvider = mDatastoreProvider;
	}

	@Override
	public void injectMembers(ZenvinorSQLiteOpenHelperCallbacks instance) {
		if (instance == null) {
			// A null instance is rejected before the provider is asked for anything.
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.mDatastore = mDatastoreProvider.get();
	}

	public static MembersInjector<ZenvinorSQLiteOpenHelperCallbacks> create(
			Provider<Datastore> mDatastoreProvider) {
		return new ZenvinorSQLiteOpenHelperCallbacks_MembersInjector(mDatastoreProvider);
	}
}
