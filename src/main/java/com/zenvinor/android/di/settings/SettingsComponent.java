/*
 * Declares the settings injection graph over the application, persistence and API modules. Five
 * entry points, one per settings activity or fragment, each fill that target's injected members.
 * @Singleton is the scope under which the component holds its scoped bindings once.
 */
package com.zenvinor.android.di.settings;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.settings.SettingsAccountFragment;
import com.zenvinor.android.ui.settings.SettingsActivity;
import com.zenvinor.android.ui.settings.SettingsContentLanguagesFragment;
import com.zenvinor.android.ui.settings.SettingsLegalActivity;
import com.zenvinor.android.ui.settings.SettingsPreferenceActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
  modules = {
    ApplicationModule.class,
    PersistenceModule.class,
    ApiModule.class,
  }
)
public interface SettingsComponent {

  // The overload is picked by the argument's static type, so pass the concrete activity or
  // fragment type.
  void inject(SettingsActivity activity);
  void inject(SettingsAccountFragment fragment);
  void inject(SettingsLegalActivity activity);
  void inject(SettingsPreferenceActivity activity);
  void inject(SettingsContentLanguagesFragment fragment);

}
