/*
 * Declares the graph for the onboarding personalizing screen, built from five modules; @Singleton
 * lets its scoped bindings be cached once per component instance.
 */
package com.zenvinor.android.di.onboarding;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.home.HomeModule;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
  modules = {
      ApplicationModule.class,
      OnBoardingPersonalizingModule.class,
      PersistenceModule.class,
      ApiModule.class,
      HomeModule.class
  }
)
public interface OnBoardingPersonalizingComponent {
  void inject(OnBoardingPersonalizingFragment onBoardingPersonalizingFragment);
}
