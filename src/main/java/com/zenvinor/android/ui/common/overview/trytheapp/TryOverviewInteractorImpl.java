/*
 * Shows asset details from a local source for the try-the-app overview screen. Details come
 * synchronously from TryTheAppUtils, using the stored Gson, on the calling thread. Once the model
 * is filled, the presenter is told on the main thread after a 250 ms delay. An IOException is
 * reported straight away through onError. Progress updates always report zero percent.
 */
package com.zenvinor.android.ui.common.overview.trytheapp;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.common.overview.OverviewInteractorImpl;
import com.zenvinor.android.ui.common.overview.OverviewPresenter;
import com.zenvinor.android.util.ThreadUtils;
import com.zenvinor.android.util.TryTheAppUtils;

import java.io.IOException;

public class TryOverviewInteractorImpl extends OverviewInteractorImpl {

    /**
     * Handed to TryTheAppUtils on every detail fetch; it is not passed to the base class.
     */
    private Gson gson;

    public TryOverviewInteractorImpl(Gson gson,
                                     ZenvinorApi api,
                                     ContentResolver contentResolver,
                                     ZenvinorEndpoint endpoint,
                                     Datastore datastore,
                                     Context context) {

        super(api, contentResolver, endpoint, datastore, context);
        this.gson = gson;
    }

    @Override
    public void fetchAssetDetails(AssetDetailViewModel presentingModel) {
        try {
            // The model is filled before the callback is scheduled, so the presenter always
            // receives a populated model.
            presentingModel.populateDetails(TryTheAppUtils.fetchAssetDetails(presentingModel.id, context, gson));
            ThreadUtils.postOnMainThreadDelayed(() -> {
                // The presenter is looked up when the delayed task runs, not when it is posted. If
                // it is gone by then, the result is dropped silently.
                OverviewPresenter presenter = presenterRef.get();
                if (presenter != null) {
                    presenter.onDetailsComplete(presentingModel);
                }
            }, 250);
        } catch (IOException e) {
            // The error path is not posted or delayed, so onError runs on whatever thread called
            // fetchAssetDetails.
            OverviewPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onError(e.getMessage());
            }
        }
    }

    @Override
    public void updateProgress(AssetDetailViewModel presentingModel) {
        // Progress is forced to zero whatever value the model held before.
        presentingModel.percentComplete = 0;
        OverviewPresenter presenter = presenterRef.get();
        if (presenter != null) {
            presenter.updateProgressInUi(presentingModel);
        }
    }
}
