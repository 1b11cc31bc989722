/*
 * Declares the main Dagger graph for the app: besides its modules, it exposes the Datastore
 * directly and offers one inject method per Android class whose fields need filling. Callers hold
 * a built component and call inject on the activity, fragment, service or view. Fields are filled
 * only when inject is called, so code that reads them must run after that call.
 */
package com.zenvinor.android.di;

import com.zenvinor.android.api.ApiVersionService;
import com.zenvinor.android.deeplink.DeepLinkActivity;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.player.PlayerService;
import com.zenvinor.android.ui.authorsearch.MoreByAuthorActivity;
import com.zenvinor.android.ui.courses.CoursePlayerActivity;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.recycler.dynamic.DynamicInsertView;
import com.zenvinor.android.ui.mylearning.MyAssignedFragment;
import com.zenvinor.android.ui.mylearning.MyLearningFragment;
import com.zenvinor.android.ui.mylearning.contents.SetContentFragment;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationFragment;
import com.zenvinor.android.ui.mylearning.manage.ManageSetFragment;
import com.zenvinor.android.ui.newreleases.assets.NewAssetsActivity;
import com.zenvinor.android.ui.newreleases.topics.NewTopicsActivity;
import com.zenvinor.android.ui.search.SearchContainerFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Full application graph: the analytics modules plus ApiModule, so API types such as ZenvinorApi
 * are injectable from here.
 */
@Component(
        modules = {
                ApplicationModule.class,
                PersistenceModule.class,
                ApiModule.class
        }
)
@Singleton
public interface ApplicationComponent extends ZenvinorGraph {
    // Provision method: returns the component's Datastore without needing an injection target, so
    // code that is not injected can still reach it.
    Datastore dataStore();
    // Overloads are chosen by the static type at the call site; a subclass of a listed type gets
    // only the members of the listed type and its supertypes injected.
    void inject(ApiVersionService service);
    void inject(DeepLinkActivity activity);
    void inject(PlayerService service);
    void inject(MoreByAuthorActivity activity);
    void inject(CoursePlayerActivity activity);
    void inject(HomeActivity activity);
    void inject(DynamicInsertView view);
    void inject(MyAssignedFragment fragment);
    void inject(MyLearningFragment fragment);
    void inject(SetContentFragment fragment);
    void inject(ChangeMyLearningLocationFragment fragment);
    void inject(ManageSetFragment fragment);
    void inject(NewAssetsActivity activity);
    void inject(NewTopicsActivity activity);
    void inject(SearchContainerFragment fragment);
}
