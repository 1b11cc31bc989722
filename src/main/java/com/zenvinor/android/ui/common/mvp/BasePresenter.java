/*
 * Presenter contract that receives the view it updates.
 */
package com.zenvinor.android.ui.common.mvp;

public interface BasePresenter <T>
{
    void setView(T view);
}
