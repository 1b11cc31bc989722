/*
 * Stores the presenter given to setPresenter for subclasses to call.
 */
package com.zenvinor.android.ui.common.mvp;

public abstract class BaseInteractorImpl <T>
{

    protected T presenter;

    public void setPresenter(T presenter)
    {
        this.presenter = presenter;
    }
}
