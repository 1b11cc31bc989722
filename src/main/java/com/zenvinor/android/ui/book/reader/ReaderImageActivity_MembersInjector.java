/*
 * Fills a ReaderImageActivity's injected fields: the BaseActivity injector runs first, then the
 * Datastore provider supplies the data field. create is a static factory over the constructor, and
 * a null instance is rejected with NullPointerException before any provider is used.
 */
package com.zenvinor.android.ui.book.reader;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderImageActivity_MembersInjector implements MembersInjector<ReaderImageActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<Datastore> dataProvider;

  public ReaderImageActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<Datastore> dataProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(ReaderImageActivity instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before the subclass field, in the same order used for
    // ReaderActivity.
    supertypeInjector.injectMembers(instance);
    instance.data = dataProvider.get();
  }

  public static MembersInjector<ReaderImageActivity> create(MembersInjector<BaseActivity> supertypeInjector,
      Provider<Datastore> dataProvider) {    return new ReaderImageActivity_MembersInjector(supertypeInjector, dataProvider);
  }
}
