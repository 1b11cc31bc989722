/*
 * Fills an ArrangeActivity's injectable fields: the BaseActivity supertype injector runs first,
 * then a presenter, ContentResolver and Datastore are each taken from their providers and
 * assigned. The static create factory wraps the four dependencies, and the constructor asserts
 * check them for null only when assertions are enabled.
 */
package com.zenvinor.android.ui.home.arrange;

import android.content.ContentResolver;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArrangeActivity_MembersInjector
    implements MembersInjector<ArrangeActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ArrangePresenter> presenterProvider;
  private final Provider<ContentResolver> resolverProvider;
  private final Provider<Datastore> storeProvider;

  public ArrangeActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ArrangePresenter> presenterProvider,
      Provider<ContentResolver> resolverProvider,
      Provider<Datastore> storeProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(ArrangeActivity instance) {
    // A null target fails at once, before the supertype injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before this class's three.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.resolver = resolverProvider.get();
    instance.store = storeProvider.get();
  }

  public static MembersInjector<ArrangeActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ArrangePresenter> presenterProvider,
      Provider<ContentResolver> resolverProvider,
      Provider<Datastore> storeProvider) {
    return new ArrangeActivity_MembersInjector(
        supertypeInjector, presenterProvider, resolverProvider, storeProvider);
  }
}
