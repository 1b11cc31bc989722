/*
 * Passes view requests to the interactor and interactor callbacks to the view, unchanged.
 */
package com.zenvinor.android.ui.common.overview;

public class OverviewPresenterImpl implements OverviewPresenter
{
	protected OverviewView view;
	protected OverviewInteractor interactor;

	public OverviewPresenterImpl(OverviewView view, OverviewInteractor interactor)
	{
		this.view = view;
		this.interactor = interactor;
		// Registering in the constructor sets the interactor's presenter reference before any
		// fetch, which the interactor needs.
		this.interactor.setPresenter(this);
	}

	@Override
	public void fetchAssetDetails(AssetDetailViewModel model)
	{
		interactor.fetchAssetDetails(model);
	}

	@Override
	public void onDetailsComplete(AssetDetailViewModel model)
	{
		view.onDetailsComplete(model);
	}

    @Override
    public void onError(String message)
    {
        view.onError(message);
    }

    @Override
    public void handleNetworkError() {
        view.onNetworkError();
    }

    @Override
    public void updateProgress(AssetDetailViewModel model)
    {
        interactor.updateProgress(model);
    }

    @Override
    public void updateProgressInUi(AssetDetailViewModel model)
    {
        view.updateUiProgress(model);
    }


    @Override
	public void setView(OverviewView view)
	{
		// Later interactor callbacks reach the new view, because every callback reads this field
		// when it runs.
		this.view = view;
	}
}
