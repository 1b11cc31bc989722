/*
 * Declares a singleton-scoped component built from the application, SSO sign-in and persistence
 * modules, whose only method injects an SSOSigninActivity; DaggerSSOSigninComponent implements it.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.signin.SSOSigninActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {ApplicationModule.class, SSOSigninModule.class, PersistenceModule.class}
)
public interface SSOSigninComponent {
  void inject(SSOSigninActivity activity);
}
