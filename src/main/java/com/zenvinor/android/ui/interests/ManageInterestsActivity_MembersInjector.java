/*
 * Dagger members injector that fills ManageInterestsActivity's three @Inject fields. It first runs
 * the BaseActivity injector, then assigns one value from each provider directly to the
 * package-visible fields.
 */
package com.zenvinor.android.ui.interests;

import com.google.gson.Gson;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageInterestsActivity_MembersInjector implements MembersInjector<ManageInterestsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ManageInterestsPresenter> presenterProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<Gson> gsonProvider;

  public ManageInterestsActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<ManageInterestsPresenter> presenterProvider, Provider<Datastore> storeProvider, Provider<Gson> gsonProvider) {  
    // These null checks take effect only when Java assertions are enabled.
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
  public void injectMembers(ManageInterestsActivity instance) {  
    // A null instance throws a NullPointerException before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's fields.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.store = storeProvider.get();
    instance.gson = gsonProvider.get();
  }

  /**
   * Static factory that just calls the constructor.
   */
  public static MembersInjector<ManageInterestsActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<ManageInterestsPresenter> presenterProvider, Provider<Datastore> storeProvider, Provider<Gson> gsonProvider) {  
      return new ManageInterestsActivity_MembersInjector(supertypeInjector, presenterProvider, storeProvider, gsonProvider);
  }
}
