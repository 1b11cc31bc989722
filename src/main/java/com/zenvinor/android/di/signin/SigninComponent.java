/*
 * Declares a singleton-scoped component that injects a SigninFragment using the application,
 * sign-in, persistence and API modules; DaggerSigninComponent implements it and needs only the
 * first two set explicitly.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.signin.SigninFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
      ApplicationModule.class,
      SigninModule.class,
      PersistenceModule.class,
      ApiModule.class
    }
)
public interface SigninComponent {
  void inject(SigninFragment fragment);
}
