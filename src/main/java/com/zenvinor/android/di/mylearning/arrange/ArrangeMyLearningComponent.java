/*
 * Declares the singleton-scoped component that injects ArrangeMyLearningActivity using the
 * application, persistence, arrange and API modules.
 */
package com.zenvinor.android.di.mylearning.arrange;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.mylearning.manage.ArrangeMyLearningActivity;

import dagger.Component;

import javax.inject.Singleton;

@Component(
		modules = {
				ApplicationModule.class,
				PersistenceModule.class,
				ArrangeMyLearningModule.class,
				ApiModule.class
		}
)
@Singleton
public interface ArrangeMyLearningComponent {
	void inject(ArrangeMyLearningActivity arrangeMyLearningActivity);
}
