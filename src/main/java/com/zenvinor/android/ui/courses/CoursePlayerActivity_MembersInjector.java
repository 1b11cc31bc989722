/*
 * Dagger members injector for CoursePlayerActivity. injectMembers first runs the BaseActivity
 * injector, then assigns the api and data fields by calling get on each provider once per
 * injection. create and the constructor only store the three collaborators, asserting none is null
 * when assertions are enabled.
 */
package com.zenvinor.android.ui.courses;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoursePlayerActivity_MembersInjector implements MembersInjector<CoursePlayerActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<Datastore> dataProvider;

  public CoursePlayerActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ZenvinorApi> apiProvider,
      Provider<Datastore> dataProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(CoursePlayerActivity instance) {
    // A null instance is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.api = apiProvider.get();
    instance.data = dataProvider.get();
  }

  public static MembersInjector<CoursePlayerActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ZenvinorApi> apiProvider,
      Provider<Datastore> dataProvider) {
    return new CoursePlayerActivity_MembersInjector(supertypeInjector, apiProvider, dataProvider);
  }
}
