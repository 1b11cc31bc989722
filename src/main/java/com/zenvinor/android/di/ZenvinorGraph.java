/*
 * Declares field injection for ZenvinorApp and LaunchActivity, two signatures
 * DaggerApplicationComponent also implements.
 */
package com.zenvinor.android.di;

import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.ui.startup.LaunchActivity;

public interface ZenvinorGraph {
    void inject(ZenvinorApp zenvinorApp);
    void inject(LaunchActivity launchActivity);
}
