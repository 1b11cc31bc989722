/*
 * Fills the injectable fields of a ZenvinorApp. create() pairs an injector for the Application
 * part with a Datastore provider, and injectMembers runs them in that order, so the superclass
 * part is handled before the store field is assigned.
 */
package com.zenvinor.android;

import android.app.Application;

import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the Application members first and then ZenvinorApp's Datastore field.
 */
public final class ZenvinorApp_MembersInjector implements MembersInjector<ZenvinorApp> {
  private final MembersInjector<Application> supertypeInjector;

  private final Provider<Datastore> storeProvider;

  public ZenvinorApp_MembersInjector(MembersInjector<Application> supertypeInjector, Provider<Datastore> storeProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(ZenvinorApp instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider again, so whether the same Datastore is reused depends on the
    // provider passed to create().
    instance.store = storeProvider.get();  
  }

  public static MembersInjector<ZenvinorApp> create(MembersInjector<Application> supertypeInjector, Provider<Datastore> storeProvider) {  
      return new ZenvinorApp_MembersInjector(supertypeInjector, storeProvider);
  }
}
