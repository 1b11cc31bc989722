/*
 * Declares a Dagger singleton component that injects ReaderImageActivity from the application and
 * persistence modules; callers build it, then pass the activity to inject.
 */
package com.zenvinor.android.di.book.reader.image;

import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.book.reader.ReaderImageActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Provide image reader dependencies.
 */
@Singleton
@Component(modules = {ApplicationModule.class, PersistenceModule.class})
public interface ReaderImageComponent {
    void inject(ReaderImageActivity activity);
}
