/*
 * Dagger members injector for QuickTourActivity. The constructor stores the BaseActivity injector
 * and one provider per injected field. injectMembers runs the supertype injection first, then
 * fills the presenter, datastore, API, endpoint and content resolver fields from fresh get()
 * calls. The static create method only forwards its arguments to the constructor.
 */
package com.zenvinor.android.ui.quicktour;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickTourActivity_MembersInjector
    implements MembersInjector<QuickTourActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<QuickTourPresenter> mPresenterProvider;
  private final Provider<Datastore> dataProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<ZenvinorEndpoint> apiEndpointProvider;
  private final Provider<ContentResolver> contentResolverProvider;

  public QuickTourActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<QuickTourPresenter> mPresenterProvider,
      Provider<Datastore> dataProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<ZenvinorEndpoint> apiEndpointProvider,
      Provider<ContentResolver> contentResolverProvider) {
    // These asserts only run when assertions are enabled at runtime; otherwise a null argument is
    // stored as is and surfaces as a NullPointerException when injectMembers calls get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert apiEndpointProvider != null;
    this.apiEndpointProvider = apiEndpointProvider;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public void injectMembers(QuickTourActivity instance) {
    // A null instance is rejected up front with an explicit message instead of failing at the
    // first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity's members are injected before this activity's own fields, so the superclass
    // state is in place when the subclass fields are set.
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
    instance.data = dataProvider.get();
    instance.api = apiProvider.get();
    instance.apiEndpoint = apiEndpointProvider.get();
    instance.contentResolver = contentResolverProvider.get();
  }

  public static MembersInjector<QuickTourActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<QuickTourPresenter> mPresenterProvider,
      Provider<Datastore> dataProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<ZenvinorEndpoint> apiEndpointProvider,
      Provider<ContentResolver> contentResolverProvider) {
    return new QuickTourActivity_MembersInjector(
        supertypeInjector,
        mPresenterProvider,
        dataProvider,
        apiProvider,
        apiEndpointProvider,
        contentResolverProvider);
  }
}
