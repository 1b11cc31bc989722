/*
 * Declares the injection graph for ArrangeActivity from four singleton-scoped modules;
 * DaggerArrangeComponent implements it, and inject fills the activity from that graph.
 */
package com.zenvinor.android.di.arrange;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.home.arrange.ArrangeActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class, PersistenceModule.class, ArrangeModule.class, ApiModule.class})
public interface ArrangeComponent {

    public void inject(ArrangeActivity activity);

}
