/*
 * Declares a Dagger singleton component over the application and persistence modules whose one
 * entry point fills the injected fields of a ReaderSettingsDialogFragment.
 */
package com.zenvinor.android.di.book.reader.settings;

import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.book.reader.settings.ReaderSettingsDialogFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Provide reader settings dialog dependencies.
 */
@Singleton
@Component(modules = {ApplicationModule.class, PersistenceModule.class})
public interface ReaderSettingsComponent {
    void inject(ReaderSettingsDialogFragment fragment);
}
