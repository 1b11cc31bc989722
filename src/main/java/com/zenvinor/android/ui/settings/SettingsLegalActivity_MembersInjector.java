/*
 * Sets the @Inject fields of SettingsLegalActivity. injectMembers first runs the BaseActivity
 * injector, then assigns resolver, data and api from providers that are asked again on each call.
 * The activity reaches this code through the component's inject(this) call in onCreate.
 */
package com.zenvinor.android.ui.settings;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsLegalActivity_MembersInjector implements MembersInjector<SettingsLegalActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ContentResolver> resolverProvider;
  private final Provider<Datastore> dataProvider;
  private final Provider<ZenvinorApi> apiProvider;

  public SettingsLegalActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<ContentResolver> resolverProvider, Provider<Datastore> dataProvider, Provider<ZenvinorApi> apiProvider) {  
    // These asserts are checked only when JVM assertions are enabled.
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
  public void injectMembers(SettingsLegalActivity instance) {  
    // A null instance throws at once, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity's fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.resolver = resolverProvider.get();
    instance.data = dataProvider.get();
    instance.api = apiProvider.get();
  }

  /**
   * This static factory passes its four arguments straight to the constructor.
   */
  public static MembersInjector<SettingsLegalActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<ContentResolver> resolverProvider, Provider<Datastore> dataProvider, Provider<ZenvinorApi> apiProvider) {  
      return new SettingsLegalActivity_MembersInjector(supertypeInjector, resolverProvider, dataProvider, apiProvider);
  }
}
