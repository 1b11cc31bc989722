/*
 * Provides the plain sign-in bindings: the view fixed at construction, a presenter pairing that
 * view with an interactor, and an interactor built from the Datastore, ZenvinorApi and endpoint.
 * Neither the presenter nor the interactor is cached here, so each call returns a new object; any
 * reuse comes from how the component scopes these inputs.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.signin.SigninInteractor;
import com.zenvinor.android.ui.signin.SigninInteractorImpl;
import com.zenvinor.android.ui.signin.SigninPresenter;
import com.zenvinor.android.ui.signin.SigninPresenterImpl;
import com.zenvinor.android.ui.signin.SigninView;

import dagger.Module;
import dagger.Provides;

@Module
public class SigninModule {
  private SigninView view;

  public SigninModule(SigninView view) {
    this.view = view;
  }

  @Provides
  public SigninPresenter providePresenter(SigninView view, SigninInteractor interactor) {
    return new SigninPresenterImpl(view, interactor);
  }

  @Provides
  public SigninView provideView() {
    return this.view;
  }

  @Provides
  public SigninInteractor provideInteractor(
      Datastore store,
      ZenvinorApi api,
      ZenvinorEndpoint endpoint) {
    return new SigninInteractorImpl(store, api, endpoint);
  }
}
