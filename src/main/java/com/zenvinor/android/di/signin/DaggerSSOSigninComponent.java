/*
 * Wires the object graph for SSOSigninActivity. The builder collects the application, SSO sign-in
 * and persistence modules, and initialize chains the provider factories in dependency order.
 * inject then passes the resulting presenter provider to the activity's members injector. Only the
 * Datastore provider is wrapped in ScopedProvider, so one component instance reuses a single
 * Datastore, while the view, context, interactor and presenter are resolved afresh on each get().
 * Create the component through builder(), set the required modules and call build() before inject.
 */
package com.zenvinor.android.di.signin;

import android.content.Context;

import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.ApplicationModule_ProvideApplicationContextFactory;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.PersistenceModule_ProvideDatastoreFactory;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.signin.SSOSigninActivity;
import com.zenvinor.android.ui.signin.SSOSigninActivity_MembersInjector;
import com.zenvinor.android.ui.signin.SSOSigninInteractor;
import com.zenvinor.android.ui.signin.SSOSigninPresenter;
import com.zenvinor.android.ui.signin.SSOSigninView;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerSSOSigninComponent implements SSOSigninComponent {
  /**
   * Unscoped; each get() resolves through SSOSigninModule.provideView, which returns the view the
   * module was constructed with.
   */
  private Provider<SSOSigninView> provideViewProvider;

  private Provider<Context> provideApplicationContextProvider;

  /**
   * ScopedProvider caches the result, so the first get() creates the Datastore from the
   * application context and later calls on this component return that same object.
   */
  private Provider<Datastore> provideDatastoreProvider;

  private Provider<SSOSigninInteractor> provideInteractorProvider;

  /**
   * Not scoped, so every get() asks the module for a new presenter wrapped around a fresh
   * interactor from the unscoped interactor provider.
   */
  private Provider<SSOSigninPresenter> providePresenterProvider;

  private MembersInjector<SSOSigninActivity> sSOSigninActivityMembersInjector;

  private DaggerSSOSigninComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory receives the provider objects already stored in these fields, so assigning the
   * presenter before the interactor would hand its factory a null field.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        SSOSigninModule_ProvideViewFactory.create(builder.sSOSigninModule);
    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    this.provideDatastoreProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideDatastoreFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));
    this.provideInteractorProvider =
        SSOSigninModule_ProvideInteractorFactory.create(
            builder.sSOSigninModule, provideDatastoreProvider);
    this.providePresenterProvider =
        SSOSigninModule_ProvidePresenterFactory.create(
            builder.sSOSigninModule, provideViewProvider, provideInteractorProvider);
    // The supertype injector is a no-op, so only the members that
    // SSOSigninActivity_MembersInjector handles itself are set, fed from the presenter provider.
    this.sSOSigninActivityMembersInjector =
        SSOSigninActivity_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  /**
   * Can be called again on the same component: later calls share this component's Datastore, and
   * any presenter resolved for them is a new one.
   */
  @Override
  public void inject(SSOSigninActivity activity) {
    sSOSigninActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private SSOSigninModule sSOSigninModule;
    private PersistenceModule persistenceModule;
    
    private Builder() {}
    
    /**
     * applicationModule and sSOSigninModule must be set first or this throws
     * IllegalStateException; persistenceModule falls back to a new default instance.
     */
    public SSOSigninComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (sSOSigninModule == null) {
        throw new IllegalStateException("sSOSigninModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      return new DaggerSSOSigninComponent(this);
    }
    
    public Builder applicationModule(ApplicationModule applicationModule) { 
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
    
    public Builder sSOSigninModule(SSOSigninModule sSOSigninModule) { 
      if (sSOSigninModule == null) {
        throw new NullPointerException("sSOSigninModule");
      }
      this.sSOSigninModule = sSOSigninModule;
      return this;
    }
    
    public Builder persistenceModule(PersistenceModule persistenceModule) { 
      if (persistenceModule == null) {
        throw new NullPointerException("persistenceModule");
      }
      this.persistenceModule = persistenceModule;
      return this;
    }
  }
}
