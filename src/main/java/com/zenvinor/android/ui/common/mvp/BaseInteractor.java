/*
 * Interactor contract that takes the presenter it reports to.
 */
package com.zenvinor.android.ui.common.mvp;

public interface BaseInteractor <T extends BasePresenter>
{
    void setPresenter(T presenter);
}
