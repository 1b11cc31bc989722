/*
 * Declares the home screen's singleton Dagger component, built from application, persistence, API
 * and home modules; its two inject methods fill HomeFragment and HomeActivity from one shared
 * graph.
 */
package com.zenvinor.android.di.home;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.HomeFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Provide home activity dependencies.
 */
@Singleton
@Component(modules = {ApplicationModule.class, PersistenceModule.class, ApiModule.class, HomeModule.class})
public interface HomeComponent {
    void inject(HomeFragment homeFragment);
    void inject(HomeActivity homeActivity);
}
