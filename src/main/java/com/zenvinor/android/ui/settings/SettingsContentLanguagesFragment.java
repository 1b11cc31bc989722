/*
 * Shows the user's content languages and lets them switch languages, either as a dialog on tablets
 * or inside an activity. Once its fields are injected, the screen fills its list from saved
 * instance state or from a user request to the API. Both the adapter and onSaveInstanceState share
 * that list. A click on a language other than the current one asks for confirmation and then calls
 * changeLanguage. That method fetches the topic hierarchy and the user together, saves the new
 * language and its topics, and closes the screen or sends the user back to onboarding. The
 * network-error callbacks close the screen the same way.
 */
package com.zenvinor.android.ui.settings;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.ContentLanguage;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.User;
import com.zenvinor.android.api.response.TopicsHierarchyResponse;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.settings.DaggerSettingsComponent;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_FragmentSettingsContentlanguage;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.onboarding.OnBoardingActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.PushUtils;
import com.zenvinor.android.util.TopicUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class SettingsContentLanguagesFragment extends BaseFragment implements AdapterView.OnItemClickListener, NetworkErrorResponder {

    /**
     * This bundle key holds the language list across configuration changes, so a restored fragment
     * skips the network request.
     */
    private static final String STATE_LANGUAGES = "state_languages";
    @Inject ZenvinorApi api;
    @Inject Datastore data;
    @Inject ContentResolver resolver;

    private Holdr_FragmentSettingsContentlanguage holdr;
    private Subscription userSubscription;

    /**
     * The adapter displays this list and onSaveInstanceState saves it, so both must keep pointing
     * at the same instance.
     */
    ArrayList<ContentLanguage> contentLanguagesList = new ArrayList<>();
    SettingsContentLanguagesAdapter contentLanguagesListAdapter;

    public static SettingsContentLanguagesFragment newInstance() {
        Bundle args = new Bundle();
        SettingsContentLanguagesFragment f = new SettingsContentLanguagesFragment();
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title is removed so that the dialog shows only the fragment's own layout when it is
        // shown as a dialog.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(null);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_contentlanguage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection must run before the lines below, because they use api and data.
        DaggerSettingsComponent.builder()
                .applicationModule(new ApplicationModule((ZenvinorApp) getActivity().getApplication()))
                .apiModule(new ApiModule())
                .persistenceModule(new PersistenceModule())
                .build()
                .inject(this);

        holdr = new Holdr_FragmentSettingsContentlanguage(view);
        // The spinner stays visible until the list is restored, the user response arrives or the
        // request fails.
        holdr.progress.progress.setVisibility(View.VISIBLE);
        holdr.settingsContentlanguagesListview.setOnItemClickListener(this);

        // A restored, non-empty list is used directly; otherwise, including on first creation, the
        // languages come from the user request.
        if (savedInstanceState != null && !savedInstanceState.getParcelableArrayList(STATE_LANGUAGES).isEmpty()) {

            holdr.progress.progress.setVisibility(View.INVISIBLE);
            contentLanguagesList = savedInstanceState.getParcelableArrayList(STATE_LANGUAGES);
            contentLanguagesListAdapter = new SettingsContentLanguagesAdapter(getActivity(), data, contentLanguagesList);
            holdr.settingsContentlanguagesListview.setAdapter(contentLanguagesListAdapter);

        } else {

            // The subscription is kept so that onDestroyView can cancel it if the view is
            // destroyed before the user response arrives.
            userSubscription = api.getUser(data.getAuthToken())
                    .compose(ApiUtils.<User>applySchedulers())
                    .subscribe(new Observer<User>() {
                        @Override
                        public void onCompleted() { }

                        @Override
                        public void onError(Throwable e) {

                            holdr.progress.progress.setVisibility(View.INVISIBLE);
                            if (ApiUtils.isErrorNetworkError(e)) {
                                ApiUtils.onNetworkOffline(getActivity(), SettingsContentLanguagesFragment.this, true, false);
                            }
                        }

                        @Override
                        public void onNext(User userProfile) {

                            holdr.progress.progress.setVisibility(View.INVISIBLE);
                            // The user's languages are appended to the existing list, which is
                            // empty at this point because the restore branch was not taken.
                            contentLanguagesList.addAll(userProfile.getContentLanguages());

                            contentLanguagesListAdapter = new SettingsContentLanguagesAdapter(getActivity(), data, contentLanguagesList);
                            holdr.settingsContentlanguagesListview.setAdapter(contentLanguagesListAdapter);
                        }
                    });

        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops onNext and onError from touching the released holdr after the view
        // is gone.
        if (userSubscription != null) {
            userSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current list is saved even while it is still empty and loading; on restore, an empty
        // list triggers a fresh request.
        outState.putParcelableArrayList(STATE_LANGUAGES, contentLanguagesList);

    }

    private void changeLanguage(final ContentLanguage lang) {

        holdr.progress.progress.setVisibility(View.VISIBLE);

        // zip emits a single pair only when both requests succeed. If either one fails, the error
        // goes to onError and nothing is saved.
        Observable.zip(api.getTopicsHierarchy(data.getAuthToken(), null, lang.getLangId()),
                api.getUser(data.getAuthToken()), (topicsHierarchyResponse, user) -> new Pair<>(topicsHierarchyResponse.getRoot(), user))
                .compose(ApiUtils.<Pair<HierarchicalTopic,User>>applySchedulers())
                .subscribe(new Observer<Pair<HierarchicalTopic,User>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        holdr.progress.progress.setVisibility(View.INVISIBLE);
                        if (ApiUtils.isErrorNetworkError(e)) {
                            ApiUtils.onNetworkOffline(getActivity(), SettingsContentLanguagesFragment.this, true, false);
                        }
                    }

                    @Override
                    public void onNext(Pair<HierarchicalTopic, User> results) {

                        // The response can arrive after the fragment has been detached; in that
                        // case the result is ignored entirely.
                        if (isAdded()) {

                            // The language is stored before notifyDataSetChanged, so the adapter
                            // rebinds with the new id and checks its radio button.
                            data.saveContentLanguage(lang.getLangId());
                            data.saveContentLanguageName(lang.getDisplayName());
                            PushUtils.setContentLanguageTag(lang.getLangId());

                            holdr.progress.progress.setVisibility(View.INVISIBLE);

                            trackEvent("Settings", "Language", lang.getDisplayName());
                            contentLanguagesListAdapter.notifyDataSetChanged();
                            // The topic hierarchy for the new language is always saved, whichever
                            // branch follows.
                            data.saveTopicHierarchy(results.first);

                            // No topics saved for the new language: restart onboarding; otherwise store them locally.
                            if (results.second.getTopics(lang.getLangId()).isEmpty()) {
                                // When the user has no topics in the new language, onboarding is
                                // marked incomplete and restarted in a cleared task.
                                data.setOnboardingComplete(false);
                                startActivity(new Intent(getActivity(), OnBoardingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            } else {
                                // data.getContentLanguage() already returns lang's id here,
                                // because it was saved a few lines above.
                                TopicUtils.saveTopics(resolver, data, results.second.getTopics(data.getContentLanguage()));
                                data.setHomeScreenInvalid(true);
                            }

                            // On a tablet the fragment is a dialog and is dismissed; otherwise the
                            // hosting activity is finished.
                            if (ZenvinorApp.isTablet()) {
                                dismiss();
                            } else if (isAdded()) {
                                getActivity().finish();
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        final ContentLanguage lang = (ContentLanguage) parent.getAdapter().getItem(position);

        // A tap on the language that is already current does nothing; any other tap opens a
        // confirmation dialog first.
        if (!lang.getLangId().equals(data.getContentLanguage())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SettingsDialog);
            builder.setMessage(getString(R.string.settings_change_language_dialog));
            builder.setPositiveButton(getString(R.string.change), (dialog, which) -> {
                // The change starts only after the user confirms it.
                changeLanguage(lang);
            });
            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
            });
            builder.show();
        }
    }

    @Override
    public void goOffline() {
        // Going offline closes the screen the same way a successful language change does.
        if (ZenvinorApp.isTablet()) {
            dismiss();
        } else if (isAdded()) {
            getActivity().finish();
        }
    }

    @Override
    public void onCheckingNetworkSettings() {
        // This closes the screen just as goOffline does.
        if (ZenvinorApp.isTablet()) {
            dismiss();
        } else if (isAdded()) {
            getActivity().finish();
        }
    }
}
