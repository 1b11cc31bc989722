/*
 * Wires the recents screen: builds a provider graph from three modules and injects a
 * RecentsActivity. The Builder checks which modules are present. initialize() then creates
 * providers in dependency order, and inject() applies the resulting MembersInjector.
 * ContentResolver and Datastore are scoped, so they are cached per component instance. The
 * interactor, view and presenter bindings call into RecentsModule on every request.
 */
package com.zenvinor.android.di.recents;

import android.content.ContentResolver;
import android.content.Context;

import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.ApplicationModule_ProvideApplicationContextFactory;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.PersistenceModule_ProvideContentResolverFactory;
import com.zenvinor.android.di.PersistenceModule_ProvideDatastoreFactory;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.recents.RecentsActivity;
import com.zenvinor.android.ui.recents.RecentsActivity_MembersInjector;
import com.zenvinor.android.ui.recents.RecentsInteractor;
import com.zenvinor.android.ui.recents.RecentsPresenter;
import com.zenvinor.android.ui.recents.RecentsView;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerRecentsComponent
    implements RecentsComponent
{
    public static final class Builder
    {

        public RecentsComponent build()
        {
            // ApplicationModule and RecentsModule are required because both are needed as
            // constructor input. PersistenceModule falls back to a no-argument instance.
            if (applicationModule == null)
                throw new IllegalStateException("applicationModule must be set");
            if (persistenceModule == null)
                persistenceModule = new PersistenceModule();
            if (recentsModule == null)
                throw new IllegalStateException("recentsModule must be set");
            else
                return new DaggerRecentsComponent(this);
        }

        public Builder applicationModule(ApplicationModule applicationModule)
        {
            if (applicationModule == null)
            {
                throw new NullPointerException("applicationModule");
            } else
            {
                this.applicationModule = applicationModule;
                return this;
            }
        }

        public Builder persistenceModule(PersistenceModule persistenceModule)
        {
            if (persistenceModule == null)
            {
                throw new NullPointerException("persistenceModule");
            } else
            {
                this.persistenceModule = persistenceModule;
                return this;
            }
        }

        public Builder recentsModule(RecentsModule recentsModule)
        {
            if (recentsModule == null)
            {
                throw new NullPointerException("recentsModule");
            } else
            {
                this.recentsModule = recentsModule;
                return this;
            }
        }

        private ApplicationModule applicationModule;
        private PersistenceModule persistenceModule;
        private RecentsModule recentsModule;

        private Builder()
        {
        }

    }


    private DaggerRecentsComponent(Builder builder)
    {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder()
    {
        return new Builder();
    }

    private void initialize(Builder builder)
    {
        // Each line uses only providers assigned above it. The interactor needs the resolver and
        // the datastore, and the presenter needs the interactor and the view. Reordering would
        // hand a null provider to a factory whose asserts reject it when assertions are on.
        provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
        provideContentResolverProvider = ScopedProvider.create(PersistenceModule_ProvideContentResolverFactory.create(builder.persistenceModule, provideApplicationContextProvider));
        provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));
        // This provider is unscoped, so each presenter built gets its own new
        // RecentsInteractorImpl. All of those interactors still share one ContentResolver and one
        // Datastore.
        provideInteractorProvider = RecentsModule_ProvideInteractorFactory.create(builder.recentsModule, provideContentResolverProvider, provideDatastoreProvider);
        provideViewProvider = RecentsModule_ProvideViewFactory.create(builder.recentsModule);
        providesPresenterProvider = RecentsModule_ProvidesPresenterFactory.create(builder.recentsModule, provideInteractorProvider, provideViewProvider);
        // The no-op injector in the first slot injects nothing. Each inject() call builds one
        // presenter, which in turn builds one interactor.
        recentsActivityMembersInjector = RecentsActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), providesPresenterProvider, provideDatastoreProvider);
    }

    @Override
    public void inject(RecentsActivity recentsActivity)
    {
        recentsActivityMembersInjector.injectMembers(recentsActivity);
    }

    private Provider<Context> provideApplicationContextProvider;
    private Provider<ContentResolver> provideContentResolverProvider;
    private Provider<Datastore> provideDatastoreProvider;
    private Provider<RecentsInteractor> provideInteractorProvider;
    private Provider<RecentsView> provideViewProvider;
    private Provider<RecentsPresenter> providesPresenterProvider;
    private MembersInjector<RecentsActivity> recentsActivityMembersInjector;
}
