/*
 * Declares a singleton-scoped component over four modules that can inject a QuickTourActivity.
 */
package com.zenvinor.android.di.qt;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
   ApplicationModule.class,
   ApiModule.class,
   PersistenceModule.class,
   QuickTourModule.class
})
public interface QuickTourComponent {
   // Fills the activity's injectable fields from the component's bindings.
   void inject(QuickTourActivity activity);
}
