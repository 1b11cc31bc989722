/*
 * Fills ReaderNavActivity's injected fields: each injectMembers call first runs the injector for
 * the AppCompatActivity supertype, then sets store from its provider.
 */
package com.zenvinor.android.ui.book.reader.nav;

import android.support.v7.app.AppCompatActivity;

import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderNavActivity_MembersInjector implements MembersInjector<ReaderNavActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Datastore> storeProvider;

  public ReaderNavActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Datastore> storeProvider) {
    // These asserts are checked only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(ReaderNavActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every injection; whether it hands back a shared instance depends on
    // its binding.
    instance.store = storeProvider.get();
  }

  public static MembersInjector<ReaderNavActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<Datastore> storeProvider) {
    return new ReaderNavActivity_MembersInjector(supertypeInjector, storeProvider);
  }
}
