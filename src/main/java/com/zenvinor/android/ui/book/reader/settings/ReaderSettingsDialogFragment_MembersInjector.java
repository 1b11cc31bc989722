/*
 * Dagger members injector that fills ReaderSettingsDialogFragment's data field: injectMembers
 * rejects a null fragment, runs the DialogFragment injector first, then assigns the value the
 * Datastore provider returns.
 */
package com.zenvinor.android.ui.book.reader.settings;

import android.app.DialogFragment;

import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderSettingsDialogFragment_MembersInjector implements MembersInjector<ReaderSettingsDialogFragment> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<Datastore> dataProvider;

  public ReaderSettingsDialogFragment_MembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<Datastore> dataProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(ReaderSettingsDialogFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.data = dataProvider.get();
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<ReaderSettingsDialogFragment> create(MembersInjector<DialogFragment> supertypeInjector, Provider<Datastore> dataProvider) {  
      return new ReaderSettingsDialogFragment_MembersInjector(supertypeInjector, dataProvider);
  }
}
