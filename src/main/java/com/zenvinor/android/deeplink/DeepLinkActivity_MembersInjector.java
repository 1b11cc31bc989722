/*
 * Fills DeepLinkActivity's four injected fields from providers. The constructor, or the create
 * factory, stores the superclass injector and one provider per field. injectMembers runs the
 * superclass injector first, then calls get on each provider and assigns api, store, resolver and
 * endpoint in that order. The fields are package-private, which lets this class in the same
 * package assign them directly.
 */
package com.zenvinor.android.deeplink;

import android.content.ContentResolver;
import android.support.v7.app.AppCompatActivity;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeepLinkActivity_MembersInjector implements MembersInjector<DeepLinkActivity> {
	private final MembersInjector<AppCompatActivity> supertypeInjector;
	private final Provider<ZenvinorApi> apiProvider;
	private final Provider<Datastore> storeProvider;
	private final Provider<ContentResolver> resolverProvider;
	private final Provider<ZenvinorEndpoint> endpointProvider;

	public DeepLinkActivity_MembersInjector(
			MembersInjector<AppCompatActivity> supertypeInjector,
			Provider<ZenvinorApi> apiProvider,
			Provider<Datastore> storeProvider,
			Provider<ContentResolver> resolverProvider,
			Provider<ZenvinorEndpoint> endpointProvider) {
		// These checks run only when assertions are enabled; otherwise a null provider surfaces
		// later as a NullPointerException inside injectMembers.
		assert supertypeInjector != null;
		this.supertypeInjector = supertypeInjector;
		assert apiProvider != null;
		this.apiProvider = apiProvider;
		assert storeProvider != null;
		this.storeProvider = storeProvider;
		assert resolverProvider != null;
		this.resolverProvider = resolverProvider;
		assert endpointProvider != null;
		this.endpointProvider = endpointProvider;
	}

	@Override
	public void injectMembers(DeepLinkActivity instance) {
		// A null instance fails at once with its own message, before any provider is called.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// The superclass injector runs before this class's fields are assigned.
		supertypeInjector.injectMembers(instance);
		instance.api = apiProvider.get();
		instance.store = storeProvider.get();
		instance.resolver = resolverProvider.get();
		instance.endpoint = endpointProvider.get();
	}

	/**
	 * Static factory that passes its arguments straight to the constructor.
	 */
	public static MembersInjector<DeepLinkActivity> create(
			MembersInjector<AppCompatActivity> supertypeInjector,
			Provider<ZenvinorApi> apiProvider,
			Provider<Datastore> storeProvider,
			Provider<ContentResolver> resolverProvider,
			Provider<ZenvinorEndpoint> endpointProvider) {
		return new DeepLinkActivity_MembersInjector(supertypeInjector, apiProvider, storeProvider, resolverProvider, endpointProvider);
	}
}
