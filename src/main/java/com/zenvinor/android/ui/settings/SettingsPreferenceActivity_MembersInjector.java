/*
 * Fills SettingsPreferenceActivity's three injected fields from providers passed in at
 * construction. Before that, it runs the BaseActivity injector so the superclass's members are set
 * first. Each injectMembers call asks every provider again, so whether instances are shared
 * between activities depends on how each provider is scoped.
 */
package com.zenvinor.android.ui.settings;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsPreferenceActivity_MembersInjector implements MembersInjector<SettingsPreferenceActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ContentResolver> resolverProvider;
  private final Provider<Datastore> dataProvider;
  private final Provider<ZenvinorApi> apiProvider;

  public SettingsPreferenceActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ContentResolver> resolverProvider,
      Provider<Datastore> dataProvider,
      Provider<ZenvinorApi> apiProvider) {  
    // These asserts only run when assertions are enabled on the JVM; otherwise a null argument is
    // stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(SettingsPreferenceActivity instance) {  
    // A null target is rejected before the supertype injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass members are injected first, then this class's fields, each from a fresh get
    // call on its provider.
    supertypeInjector.injectMembers(instance);  
    instance.resolver = resolverProvider.get();  
    instance.data = dataProvider.get();  
    instance.api = apiProvider.get();  
  }

  public static MembersInjector<SettingsPreferenceActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ContentResolver> resolverProvider,
      Provider<Datastore> dataProvider,
      Provider<ZenvinorApi> apiProvider) {  
      // Static factory that does the same as calling the constructor with the same four arguments.
      return new SettingsPreferenceActivity_MembersInjector(supertypeInjector, resolverProvider, dataProvider, apiProvider);
  }
}
