/*
 * Fills a ReaderActivity's injected fields: the BaseActivity injector runs first, then the
 * Datastore and ReaderPresenter providers each supply one value per injection call. The three
 * collaborators are fixed at construction, and create is a static factory that only forwards them
 * to the constructor.
 */
package com.zenvinor.android.ui.book.reader;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderActivity_MembersInjector implements MembersInjector<ReaderActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<Datastore> dataProvider;
  private final Provider<ReaderPresenter> presenterProvider;

  public ReaderActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<Datastore> dataProvider, Provider<ReaderPresenter> presenterProvider) {  
    // These asserts check for null only when the JVM runs with assertions enabled; otherwise a
    // null provider fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ReaderActivity instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before data and presenter are assigned, so the superclass
    // injection has finished first.
    supertypeInjector.injectMembers(instance);
    instance.data = dataProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<ReaderActivity> create(MembersInjector<BaseActivity> supertypeInjector,
      Provider<Datastore> dataProvider, Provider<ReaderPresenter> presenterProvider) {    return new ReaderActivity_MembersInjector(supertypeInjector, dataProvider, presenterProvider);
  }
}
