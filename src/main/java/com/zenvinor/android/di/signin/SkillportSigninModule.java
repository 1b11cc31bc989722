/*
 * Binds the Skillport sign-in screen's view, presenter and interactor, starting from a view passed
 * in at construction. provideView hands back that same view, and the presenter is built from the
 * view and interactor that Dagger resolves. The interactor combines the store, API, endpoint and
 * Gson bindings with the view's hosting activity.
 */
package com.zenvinor.android.di.signin;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.signin.SkillportSigninInteractor;
import com.zenvinor.android.ui.signin.SkillportSigninInteractorImpl;
import com.zenvinor.android.ui.signin.SkillportSigninPresenter;
import com.zenvinor.android.ui.signin.SkillportSigninPresenterImpl;
import com.zenvinor.android.ui.signin.SkillportSigninView;

import dagger.Module;
import dagger.Provides;

@Module
public class SkillportSigninModule {

  /**
   * Held for the module's lifetime; provideView returns it and provideInteractor casts it to a
   * Fragment.
   */
  private SkillportSigninView view;

  public SkillportSigninModule(SkillportSigninView view) {
    this.view = view;
  }

  @Provides
  public SkillportSigninPresenter providePresenter(SkillportSigninView view,
                                                   SkillportSigninInteractor interactor) {
    // Each call builds a new presenter; nothing here caches it.
    return new SkillportSigninPresenterImpl(view, interactor);
  }

  @Provides
  public SkillportSigninView provideView() {
    return view;
  }

  /**
   * The cast throws ClassCastException unless the view is a support-library Fragment, and
   * getActivity() returns null while that fragment is detached, so request the interactor only
   * once the fragment is attached.
   */
  @Provides
  public SkillportSigninInteractor provideInteractor(Datastore store, ZenvinorApi api,
                                                     ZenvinorEndpoint endpoint, Gson gson,
                                                     Context context) {
    // The unsupported-site dialog is shown on this context, so it is the view's activity: a
    // dialog needs an activity's window and AppCompat theme, which the application context lacks.
    return new SkillportSigninInteractorImpl(store, api, endpoint, gson,
            ((android.support.v4.app.Fragment) view).getActivity());
  }
}
