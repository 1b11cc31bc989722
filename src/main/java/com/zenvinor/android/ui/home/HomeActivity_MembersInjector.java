/*
 * Fills the injectable fields of a HomeActivity in two stages: the SearchActivity supertype
 * injector runs first, then a Datastore and a ContentResolver are taken from the held providers
 * and assigned. Instances come from the static create factory, and each injectMembers call asks
 * both providers for a value again.
 */
package com.zenvinor.android.ui.home;

import android.content.ContentResolver;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.search.SearchActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector
    implements MembersInjector<HomeActivity> {
  private final MembersInjector<SearchActivity> supertypeInjector;
  private final Provider<Datastore> storeProvider;
  private final Provider<ContentResolver> resolverProvider;

  public HomeActivity_MembersInjector(
      MembersInjector<SearchActivity> supertypeInjector,
      Provider<Datastore> storeProvider,
      Provider<ContentResolver> resolverProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // only fails once injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // A null target fails at once, before the supertype injector or any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are filled before this class's own two.
    supertypeInjector.injectMembers(instance);
    instance.store = storeProvider.get();
    instance.resolver = resolverProvider.get();
  }

  public static MembersInjector<HomeActivity> create(
      MembersInjector<SearchActivity> supertypeInjector,
      Provider<Datastore> storeProvider,
      Provider<ContentResolver> resolverProvider) {
    return new HomeActivity_MembersInjector(
        supertypeInjector, storeProvider, resolverProvider);
  }
}
