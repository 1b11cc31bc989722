/*
 * Sets the @Inject fields of SettingsContentLanguagesFragment. injectMembers runs the BaseFragment
 * injector first, then assigns resolver, data and api from their providers, calling get() each
 * time. The component's inject(this) call in onViewCreated is what reaches this code.
 */
package com.zenvinor.android.ui.settings;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsContentLanguagesFragment_MembersInjector implements MembersInjector<SettingsContentLanguagesFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ContentResolver> resolverProvider;
  private final Provider<Datastore> dataProvider;
  private final Provider<ZenvinorApi> apiProvider;

  public SettingsContentLanguagesFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<ContentResolver> resolverProvider, Provider<Datastore> dataProvider, Provider<ZenvinorApi> apiProvider) {  
    // These asserts run only when JVM assertions are enabled, so a null provider might otherwise
    // only fail later, at injection time.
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
  public void injectMembers(SettingsContentLanguagesFragment instance) {  
    // A null instance fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.resolver = resolverProvider.get();
    instance.data = dataProvider.get();
    instance.api = apiProvider.get();
  }

  /**
   * This static factory builds a new injector from the same four arguments as the constructor.
   */
  public static MembersInjector<SettingsContentLanguagesFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<ContentResolver> resolverProvider, Provider<Datastore> dataProvider, Provider<ZenvinorApi> apiProvider) {  
      return new SettingsContentLanguagesFragment_MembersInjector(supertypeInjector, resolverProvider, dataProvider, apiProvider);
  }
}
