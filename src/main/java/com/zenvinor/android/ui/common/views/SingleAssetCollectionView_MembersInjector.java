/*
 * Dagger members injector for SingleAssetCollectionView: injectMembers rejects null, runs the
 * FrameLayout supertype injector first, then sets the store field from the Datastore provider,
 * calling get() once per injection. create only wraps the constructor.
 */
package com.zenvinor.android.ui.common.views;

import android.widget.FrameLayout;

import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleAssetCollectionView_MembersInjector
		implements MembersInjector<SingleAssetCollectionView> {
	private final MembersInjector<FrameLayout> supertypeInjector;
	private final Provider<Datastore> storeProvider;

	public SingleAssetCollectionView_MembersInjector(
			MembersInjector<FrameLayout> supertypeInjector,
			Provider<Datastore> storeProvider) {
		// These null checks run only when JVM assertions are enabled.
		assert supertypeInjector != null;
		this.supertypeInjector = supertypeInjector;
		assert storeProvider != null;
		this.storeProvider = storeProvider;
	}

	@Override
	public void injectMembers(SingleAssetCollectionView instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		supertypeInjector.injectMembers(instance);
		instance.store = storeProvider.get();
	}

	public static MembersInjector<SingleAssetCollectionView> create(
			MembersInjector<FrameLayout> supertypeInjector,
			Provider<Datastore> storeProvider) {
		return new SingleAssetCollectionView_MembersInjector(supertypeInjector, storeProvider);
	}
}
