/*
 * Requests an asset's location from the API using the stored auth token, then passes the presenter
 * either an OfflineAssetModel built from the view model and the response's mp3 value, or the
 * error. The shared UiUtils.recordAssetLaunch flag is sent with the request and cleared when it
 * ends. setPresenter must be called before any request finishes.
 */
package com.zenvinor.android.ui.audiobook.player;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.response.AssetLocationResponse;
import com.zenvinor.android.persistence.offline.OfflineAssetModel;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.UiUtils;

import rx.Subscriber;

public class AudioInteractorImpl implements AudioInteractor{
    protected ZenvinorApi api;
    protected Datastore store;
    protected AudioPresenter presenter;

    public AudioInteractorImpl(ZenvinorApi api, Datastore store){
        this.api=api;
        this.store=store;
    }

    @Override
    public void setPresenter(AudioPresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void getContentLocation(final AssetDetailViewModel assetDetailViewModel) {
       // The recordAssetLaunch value is read once, when the request is built, so changing it later
       // does not affect this call.
       api.getAssetLocation(store.getAuthToken(),assetDetailViewModel.id,"1",null,null, UiUtils.recordAssetLaunch)
                .compose(ApiUtils.<AssetLocationResponse>applySchedulers())
                .subscribe(new Subscriber<AssetLocationResponse>() {
                    @Override
                    public void onCompleted() {
                        // Each of the three callbacks resets the flag, so it ends up false whether
                        // the request succeeds or fails.
                        UiUtils.recordAssetLaunch =false;

                    }

                    @Override
                    public void onError(Throwable e) {
//                        error
                        UiUtils.recordAssetLaunch =false;
                        presenter.onError(e);
                    }

                    @Override
                    public void onNext(AssetLocationResponse assetLocationResponse) {
//                        success
                        UiUtils.recordAssetLaunch =false;
                        // Pairs this asset's details with the mp3 value from the response.
                        presenter.onAudioBookLoaded(new OfflineAssetModel(assetDetailViewModel,assetLocationResponse.mp3));
                    }
                });
    }
}
