/*
 * Supplies the SSO sign-in bindings. It holds the view passed at construction and returns it as
 * the view binding, builds an interactor around the injected Datastore, and pairs the view and
 * interactor in a new presenter. One module instance therefore serves one view, and each provider
 * call creates new presenter and interactor objects.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.signin.SSOSigninInteractor;
import com.zenvinor.android.ui.signin.SSOSigninInteractorImpl;
import com.zenvinor.android.ui.signin.SSOSigninPresenter;
import com.zenvinor.android.ui.signin.SSOSigninPresenterImpl;
import com.zenvinor.android.ui.signin.SSOSigninView;

import dagger.Module;
import dagger.Provides;

@Module
public class SSOSigninModule {
  private SSOSigninView view;

  public SSOSigninModule(SSOSigninView view) {
    this.view = view;
  }

  @Provides
  public SSOSigninPresenter providePresenter(SSOSigninView view, SSOSigninInteractor interactor) {
    return new SSOSigninPresenterImpl(view, interactor);
  }

  @Provides
  public SSOSigninView provideView() {
    return this.view;
  }

  @Provides
  public SSOSigninInteractor provideInteractor(Datastore store) {
    return new SSOSigninInteractorImpl(store);
  }
}
