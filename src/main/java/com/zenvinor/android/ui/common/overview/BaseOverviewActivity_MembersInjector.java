/*
 * Fills the injected fields of BaseOverviewActivity. injectMembers first runs BaseActivity's
 * injector and then assigns presenter, store and gson from their providers, calling get once per
 * field on each injection. The constructor asserts that every provider is non-null, and create is
 * a static factory for the same object.
 */
package com.zenvinor.android.ui.common.overview;

import com.google.gson.Gson;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseOverviewActivity_MembersInjector
    implements MembersInjector<BaseOverviewActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<OverviewPresenter> presenterProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<Gson> gsonProvider;

  public BaseOverviewActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<OverviewPresenter> presenterProvider,
      Provider<Datastore> storeProvider,
      Provider<Gson> gsonProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(BaseOverviewActivity instance) {
    // A null target fails at once, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.store = storeProvider.get();
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<BaseOverviewActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<OverviewPresenter> presenterProvider,
      Provider<Datastore> storeProvider,
      Provider<Gson> gsonProvider) {  
    return new BaseOverviewActivity_MembersInjector(supertypeInjector, presenterProvider, storeProvider, gsonProvider);
  }
}
