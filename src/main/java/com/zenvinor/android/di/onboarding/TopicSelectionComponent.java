/*
 * Declares the graph for the topic selection screen from four modules, without the home module;
 * @Singleton lets its scoped bindings be cached once per component instance.
 */
package com.zenvinor.android.di.onboarding;

import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.onboarding.TopicSelectionFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
  modules = {
      ApplicationModule.class,
      TopicSelectionModule.class,
      PersistenceModule.class,
      ApiModule.class
  }
)
public interface TopicSelectionComponent {
  void inject(TopicSelectionFragment topicSelectionFragment);
}
