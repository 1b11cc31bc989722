/*
 * Declares a singleton-scoped Dagger component that combines the application, Skillport sign-in,
 * persistence and API modules to build the Skillport sign-in screen's dependencies.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.signin.SkillportSigninFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
        ApplicationModule.class,
        SkillportSigninModule.class,
        PersistenceModule.class,
        ApiModule.class
    }
)
public interface SkillportSigninComponent {

  // Sets the fragment's injected members from this graph.
  void inject(SkillportSigninFragment fragment);

}
