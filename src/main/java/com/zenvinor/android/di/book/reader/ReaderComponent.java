/*
 * Declares the injection entry point for ReaderActivity, drawing bindings from four modules;
 * @Singleton ties scoped bindings to one component instance.
 */
package com.zenvinor.android.di.book.reader;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.book.reader.ReaderActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The component responsible for performing injection into the {@link ReaderActivity}.
 */
@Singleton
@Component(modules = {
        ApplicationModule.class,
        PersistenceModule.class,
        ReaderModule.class,
        ApiModule.class
})
public interface ReaderComponent {
    void inject(ReaderActivity activityComponent);
}
