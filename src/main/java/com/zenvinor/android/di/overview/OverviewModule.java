/*
 * Supplies the overview screen's view, presenter and interactor. It picks the try-the-app variants
 * of the presenter and interactor when the Datastore reports that mode, and the regular ones
 * otherwise. The view is the one passed to the constructor, and the component feeds it back into
 * providesPresenter through provideView.
 */
package com.zenvinor.android.di.overview;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.overview.OverviewInteractor;
import com.zenvinor.android.ui.common.overview.OverviewInteractorImpl;
import com.zenvinor.android.ui.common.overview.OverviewPresenter;
import com.zenvinor.android.ui.common.overview.OverviewPresenterImpl;
import com.zenvinor.android.ui.common.overview.OverviewView;
import com.zenvinor.android.ui.common.overview.trytheapp.TryOverviewInteractorImpl;
import com.zenvinor.android.ui.common.overview.trytheapp.TryOverviewPresenterImpl;

import dagger.Provides;

@dagger.Module
public class OverviewModule {
	private OverviewView view;

	public OverviewModule(OverviewView view) {
		this.view = view;
	}

    @Provides
    public OverviewPresenter providesPresenter(Datastore store, OverviewInteractor interactor, OverviewView view) {
        if(store.inTryTheAppMode()) {
            return new TryOverviewPresenterImpl(view, interactor);
        } else {
            return new OverviewPresenterImpl(view, interactor);
        }
    }
	
	@Provides
	public OverviewView provideView() {
		return this.view;
	}

	/**
	 * Only the try-the-app interactor takes Gson. The regular one does not, although the component
	 * still supplies a Gson instance.
	 */
	@Provides
	public OverviewInteractor provideInteractor(Gson gson,
                                                ZenvinorApi api,
                                                ZenvinorEndpoint endpoint,
                                                ContentResolver resolver,
                                                Datastore store,
                                                Context context) {
        if(store.inTryTheAppMode()) {
		    return new TryOverviewInteractorImpl(gson, api, resolver, endpoint, store, context);
        } else {
            return new OverviewInteractorImpl(api, resolver, endpoint, store, context);
        }
	}
}
