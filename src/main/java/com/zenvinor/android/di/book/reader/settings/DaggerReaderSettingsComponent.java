/*
 * Assembles the providers that ReaderSettingsDialogFragment injects from. A Builder takes a
 * required ApplicationModule and an optional PersistenceModule; build() checks them and calls the
 * private constructor, which runs initialize once to chain the context factory into the Datastore
 * factory and that into the fragment's members injector. After build(), callers pass each fragment
 * to inject.
 */
package com.zenvinor.android.di.book.reader.settings;

import android.content.Context;

import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.ApplicationModule_ProvideApplicationContextFactory;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.PersistenceModule_ProvideDatastoreFactory;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.book.reader.settings.ReaderSettingsDialogFragment;
import com.zenvinor.android.ui.book.reader.settings.ReaderSettingsDialogFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Wires the application and persistence modules for ReaderSettingsDialogFragment; only its Datastore
 * is injected.
 */
public final class DaggerReaderSettingsComponent implements ReaderSettingsComponent {
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private MembersInjector<ReaderSettingsDialogFragment> readerSettingsDialogFragmentMembersInjector;

  private DaggerReaderSettingsComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    // Wrapping the factory in ScopedProvider makes this component hand out one Datastore: the
    // first get() asks the module and later calls return the stored result.
    this.provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    // A no-op injector stands in for the superclass part, so the fragment's parent classes get no
    // fields from this component.
    this.readerSettingsDialogFragmentMembersInjector = ReaderSettingsDialogFragment_MembersInjector.create(MembersInjectors.noOp(), provideDatastoreProvider);
  }

  @Override
  public void inject(ReaderSettingsDialogFragment fragment) {  
    readerSettingsDialogFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;
  
    private Builder() {  
    }
  
    public ReaderSettingsComponent build() {  
      // The application module is the only source of the Context the Datastore factory needs, so
      // build() refuses to go on without it.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      // A PersistenceModule made here is used only when the caller did not pass one through
      // persistenceModule().
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      return new DaggerReaderSettingsComponent(this);
    }
  
    public Builder applicationModule(ApplicationModule applicationModule) {  
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  
    /**
     * Null is rejected at once, so a later build() never sees a null persistence module that it
     * would silently replace.
     */
    public Builder persistenceModule(PersistenceModule persistenceModule) {  
      if (persistenceModule == null) {
        throw new NullPointerException("persistenceModule");
      }
      this.persistenceModule = persistenceModule;
      return this;
    }
  }
}
