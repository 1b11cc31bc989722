/*
 * Declares the Dagger component for the single-interest screen: its four modules supply the
 * bindings, and the @Singleton scope lets scoped bindings be cached per component instance.
 */
package com.zenvinor.android.di.interest;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.interest.InterestFragment;
import com.zenvinor.android.ui.interest.ViewInterestActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
  modules = {
    ApplicationModule.class,
    PersistenceModule.class,
    ApiModule.class,
    InterestModule.class
  }
)
public interface InterestComponent {

    // Each overload fills one screen class; the activity and the fragment are injected separately.
    void inject(ViewInterestActivity viewInterestActivity);

    void inject(InterestFragment interestFragment);

}
