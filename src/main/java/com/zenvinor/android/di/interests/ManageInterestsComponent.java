/*
 * Declares the Dagger component for the manage-interests screen and lists the four modules it
 * draws from; the @Singleton scope lets its scoped bindings be cached per component instance.
 */
package com.zenvinor.android.di.interests;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.interests.ManageInterestsActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
  modules = {
    ApplicationModule.class,
    PersistenceModule.class,
    ApiModule.class,
    ManageInterestsModule.class
  }
)
public interface ManageInterestsComponent {
    // The only injection target of this component.
    void inject (ManageInterestsActivity interestActivity);

}
