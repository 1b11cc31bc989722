/*
 * Supplies the arrange screen's presenter and interactor. The interactor is built from the
 * datastore and API. The presenter is built around that interactor, and the two are then linked
 * both ways.
 */
package com.zenvinor.android.di.mylearning.arrange;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.mylearning.manage.mvp.ArrangeMyLearningInteractor;
import com.zenvinor.android.ui.mylearning.manage.mvp.ArrangeMyLearningInteractorImpl;
import com.zenvinor.android.ui.mylearning.manage.mvp.ArrangeMyLearningPresenter;
import com.zenvinor.android.ui.mylearning.manage.mvp.ArrangeMyLearningPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class ArrangeMyLearningModule {
	@Provides
	public ArrangeMyLearningPresenter providesPresenter(ArrangeMyLearningInteractor interactor) {
		ArrangeMyLearningPresenter presenter = new ArrangeMyLearningPresenterImpl(interactor);
		// The presenter must exist before the interactor can point back to it. This back-link is
		// what lets the interactor report to the presenter it was built for.
		interactor.setPresenter(presenter);

		return presenter;
	}

	@Provides
	public ArrangeMyLearningInteractor provideInteractor(Datastore datastore, ZenvinorApi api) {
		return new ArrangeMyLearningInteractorImpl(datastore, api);
	}
}
