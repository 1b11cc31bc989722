/*
 * Lets the user pick topics during onboarding by passing UI events (buttons, topic taps, search
 * typing, back) to an injected presenter and redrawing itself when the presenter calls back
 * through the view methods. The screen switches between a browse mode (topic list, 'View More' and
 * 'Done') and a search mode (placeholder or results, a search-done button and a toolbar back
 * arrow). The flag mOffline is set when a network-settings check starts and is consumed on the
 * next resume to reload the top-level topics. The presenter exists only after onViewCreated
 * injects it, so every presenter call depends on that step having run.
 */
package com.zenvinor.android.ui.onboarding;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.onboarding.DaggerTopicSelectionComponent;
import com.zenvinor.android.di.onboarding.TopicSelectionComponent;
import com.zenvinor.android.di.onboarding.TopicSelectionModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_FragmentTopicSelection;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.onboarding.view.TopicSelectionLayout;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.UiUtils;
import com.zenvinor.android.view.CancelEditText;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * One instance serves as the presenter's view, the click handler for all three buttons, the topic
 * layout's selection listener, the search field's cancel listener and the network error responder.
 */
public class TopicSelectionFragment extends BaseFragment implements TopicSelectionView, View.OnClickListener,
        TopicSelectionLayout.OnTopicSelectedListener, CancelEditText.TextCancelListener, NetworkErrorResponder {

    /**
     * Bundle key under which onSaveInstanceState writes the offline flag.
     */
    private static final String STATE_OFFLINE = "state_offline";

    /**
     * Injected in onViewCreated, and null until then.
     */
    @Inject
    TopicSelectionPresenter presenter;

    @Inject
    ContentResolver resolver;

    /**
     * Supplies the content language name, switches the language to English and performs sign-out.
     */
    @Inject
    Datastore store;

    /**
     * Receives the chosen topics in onDone, and is set only when the hosting activity implements
     * the interface.
     */
    private OnBoardingViewChangeListener onBoardingViewChangeListener;

    /**
     * View holder built in onViewCreated, and read by every callback that touches the layout.
     */
    private Holdr_FragmentTopicSelection holdr;

    /**
     * True from the start of a network-settings check until the next onResume, which resets it and
     * reloads the top-level topics.
     */
    private boolean mOffline;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnBoardingViewChangeListener) {
            onBoardingViewChangeListener = (OnBoardingViewChangeListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached activity is no longer referenced.
        onBoardingViewChangeListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gaining focus enters search mode, while losing focus does nothing; search mode ends only
        // through the toolbar arrow, the search-done button or back.
        holdr.searchField.setOnFocusChangeListener((view1, b) -> {
            if (b) {
                presenter.enterSearchMode();
            }
        });
        // For example, onCheckingNetworkSettings sets the flag, the user returns from settings,
        // and this resume clears it before reloading, so a later resume does not load again.
        if(mOffline) {
            mOffline = false;
            presenter.loadTopLevelTopics();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_OFFLINE, mOffline);
        // The presenter writes its own state into the same bundle, which onViewCreated later hands
        // back through presenter.onCreate.
        presenter.saveState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        trackScreen("Onboarding Interest Screen");

        // The holder must exist before any listener below is attached to its views.
        holdr = new Holdr_FragmentTopicSelection(view);

        holdr.onboardingTopicsDone.setOnClickListener(this);
        holdr.onboardingTopicsViewMore.setOnClickListener(this);
        holdr.onboardingTopicsSearchDone.setOnClickListener(this);
        holdr.onboardingTopicsContainer.setTopicSelectionListener(this);

        holdr.toolbar.setTitle(R.string.onboarding_interests_title);
        // The navigation icon only appears in search mode (set in onStartSearch, removed in
        // onDisplayPreSearchTopics), so this click always means leaving search.
        holdr.toolbar.setNavigationOnClickListener(v -> presenter.exitSearchMode());

        // Index 0 is the left drawable; an alpha of 75 out of 255 draws it at roughly 29% opacity.
        holdr.searchField.getCompoundDrawables()[0].setAlpha(75);
        holdr.searchField.setTextCancelListener(this);
        holdr.searchField.setSupportBackgroundTintList(getResources().getColorStateList(R.color.onboarding_search_edittext_color));
        // The keyboard's search action only hides the keyboard, because searching already happens
        // while the user types.
        holdr.searchField.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                UiUtils.hideKeyboard(getActivity());
                return true;
            }
            return false;
        });
        holdr.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // Index 2 is the right (cancel) drawable, dimmed the same way once any text
                    // exists.
                    holdr.searchField.getCompoundDrawables()[2].setAlpha(75);
                }

                // A search needs at least three characters: typing "ar" clears the search and
                // "art" searches for "art". Every change past that length starts a new search.
                if (s.length() > 2) {
                    presenter.searchAllTopics(s.toString());
                } else {
                    presenter.clearSearchText();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The module receives this fragment as the view. The presenter stays null until inject
        // runs, so presenter.onCreate has to come after it.
        TopicSelectionComponent component = DaggerTopicSelectionComponent.builder()
                .topicSelectionModule(new TopicSelectionModule(this))
                .applicationModule(new ApplicationModule(getActivity()))
                .apiModule(new ApiModule())
                .persistenceModule(new PersistenceModule())
                .build();

        component.inject(this);

        mOffline = false;

        // Passes the saved bundle so the presenter can restore whatever saveState wrote.
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // IDs other than the three buttons are ignored.
        switch (view.getId()) {
            case R.id.onboarding_topics_done:
                presenter.completeTopicSelection();
                break;
            case R.id.onboarding_topics_search_done:
                presenter.exitSearchMode();
                break;
            case R.id.onboarding_topics_view_more:
                presenter.loadMoreTopics();
                break;
        }
    }

    /**
     * Shows the initial set of topics in the topic container
     *
     * @param topics The hierarchical top level topics
     */
    @Override
    public void onInitialTopicsLoaded(List<HierarchicalTopic> topics) {
        // Also re-enables 'View More', which showLoadingIndicator disables.
        holdr.onboardingTopicsContainer.setContent(topics);
        holdr.onboardingTopicsViewMore.setEnabled(true);
    }

    /**
     * Slowly animates the scroll view to the end of the topic container, displaying newly shown topics
     *
     * @param topics The hierarchical top level topics
     */
    @Override
    public void onMoreTopicsLoaded(List<HierarchicalTopic> topics) {
        holdr.onboardingTopicsContainer.setContent(topics);
        // The 50 ms delay gives the container a layout pass with the new topics, so the child
        // height read below includes them.
        holdr.scrollView.postDelayed(() -> {
            // The animation target is the full height of the scroll child, which scrolls to the
            // bottom over 800 ms with an accelerating curve.
            ObjectAnimator anim = ObjectAnimator.ofInt(holdr.scrollView, "scrollY",
                    holdr.scrollView.getChildAt(0).getHeight());
            anim.setDuration(800);
            anim.setInterpolator(new FastOutLinearInInterpolator());
            anim.start();
        }, 50);

    }

    /**
     * Updates the "done" button with the number of topics still required to continue
     *
     * @param number The number of topics still required to continue onboarding.
     *               A value of `0` enables the 'Done' button.
     */
    @Override
    public void onNumberTopicsRequiredToContinueChanged(int number) {
        // With zero remaining, the button reads "Done" and is enabled at medium text size. With,
        // say, 2 remaining, it shows the format string filled with 2, is disabled, and uses the
        // smaller size. Sizes are in pixels because getDimension returns pixels.
        if (number == 0) {
            holdr.onboardingTopicsDone.setText(getString(R.string.done));
            holdr.onboardingTopicsDone.setEnabled(true);
            holdr.onboardingTopicsDone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.med_text));
        } else {
            holdr.onboardingTopicsDone.setText(String.format(getString(R.string.onboarding_select_more_topics_format), number));
            holdr.onboardingTopicsDone.setEnabled(false);
            holdr.onboardingTopicsDone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.onboarding_select_more_topics_text_size));
        }
    }

    /**
     * Disables the 'View More' button once all topics are shown
     */
    @Override
    public void onAllTopicsShown() {
        holdr.onboardingTopicsViewMore.setEnabled(false);
    }

    @Override
    public void onStartSearch() {
        // Entering search empties and hides the topic container, shows the search placeholder,
        // swaps the bottom buttons for search-done alone, and shows the back arrow that the
        // toolbar maps to exitSearchMode.
        holdr.onboardingTopicsContainer.clearContent();
        holdr.onboardingTopicsContainer.setVisibility(View.GONE);
        holdr.onboardingTopicsSearchGraphic.setVisibility(View.VISIBLE);
        holdr.onboardingTopicSearchGraphicImage.setImageResource(R.drawable.ic_interest_search_placeholder);
        holdr.onboardingTopicsSearchMessage.setText(getString(R.string.onboarding_search_graphic_text));

        holdr.onboardingTopicsViewMore.setVisibility(View.GONE);
        holdr.onboardingTopicsDone.setVisibility(View.GONE);
        holdr.onboardingTopicsSearchDone.setVisibility(View.VISIBLE);

        holdr.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
    }

    @Override
    public void onSearchCleared() {
        // Acts only in search mode. onDisplayPreSearchTopics empties the field, which reaches
        // clearSearchText through the text watcher, and this guard leaves the restored browse
        // topics in place.
        if (presenter.isSearching()) {
            holdr.onboardingTopicsContainer.clearContent();
            holdr.onboardingTopicsContainer.setVisibility(View.GONE);
            holdr.onboardingTopicsSearchGraphic.setVisibility(View.VISIBLE);
            holdr.onboardingTopicSearchGraphicImage.setImageResource(R.drawable.ic_interest_search_placeholder);
            holdr.onboardingTopicsSearchMessage.setText(getString(R.string.onboarding_search_graphic_text));
        }
    }

    @Override
    public void onSearchResultsFound(List<HierarchicalTopic> topics) {
        holdr.onboardingTopicsContainer.setContent(topics);
        holdr.onboardingTopicsContainer.setVisibility(View.VISIBLE);
        holdr.onboardingTopicsSearchGraphic.setVisibility(View.GONE);
    }

    @Override
    public void onNoSearchResultsFound() {
        // The container is hidden but keeps its previous content, with the empty-collection
        // illustration shown instead.
        holdr.onboardingTopicsContainer.setVisibility(View.GONE);
        holdr.onboardingTopicsSearchGraphic.setVisibility(View.VISIBLE);
        holdr.onboardingTopicSearchGraphicImage.setImageResource(R.drawable.illustration_collection_empty);
        holdr.onboardingTopicsSearchMessage.setText(getString(R.string.onboarding_search_empty));
    }

    @Override
    public void onDisplayPreSearchTopics(List<HierarchicalTopic> previousTopics, boolean canShowMore) {
        // Skipped when the fragment is not attached, since getActivity and resource lookups need a
        // host.
        if (isAdded()) {
            holdr.onboardingTopicsContainer.setContent(previousTopics);
            holdr.onboardingTopicsContainer.setVisibility(View.VISIBLE);
            holdr.onboardingTopicsSearchGraphic.setVisibility(View.GONE);

            holdr.onboardingTopicsViewMore.setVisibility(View.VISIBLE);
            holdr.onboardingTopicsDone.setVisibility(View.VISIBLE);
            holdr.onboardingTopicsSearchDone.setVisibility(View.GONE);

            // Focus moves to the parent first so the search field loses focus, which the focus
            // listener ignores. Clearing the text then fires the watcher with an empty string.
            holdr.parentLayout.requestFocus();
            holdr.searchField.getText().clear();
            UiUtils.hideKeyboard(getActivity());

            holdr.toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public void onNetworkError() {
        if (isAdded()) {
            // This fragment is passed as the NetworkErrorResponder, whose goOffline and
            // onCheckingNetworkSettings are implemented below.
            ApiUtils.onNetworkOffline(getActivity(), this, false, true);
        }
    }

    @Override
    public void onNoEnglishTopicsAvailable() {
        if (isAdded()) {
            // Dismissing the dialog by cancelling and pressing OK lead to the same outcome:
            // sign-out.
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_no_topics_for_english);
            dialog.setOnCancelListener(dialogInterface -> {
                dialog.dismiss();
                logOut();
            });
            dialog.findViewById(R.id.no_topics_ok_button).setOnClickListener(view -> {
                dialog.dismiss();
                logOut();
            });

            // The window attributes are copied, given full width, and applied after show() so the
            // dialog spans the screen.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.show();
            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onNoLanguageTopicsAvailable() {
        if (isAdded()) {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_no_topics_for_language);
            TextView header = (TextView) dialog.findViewById(R.id.no_topics_header);
            // The header names the current content language taken from the store.
            header.setText(getString(R.string.no_topics_header, store.getContentLanguageName()));
            dialog.setOnCancelListener(dialogInterface -> {
                dialog.dismiss();
                // Either way out of the dialog switches content to English and reloads the
                // top-level topics.
                store.setContentLanguageToEnglish();
                presenter.loadTopLevelTopics();
            });
            dialog.findViewById(R.id.no_topics_ok_button).setOnClickListener(view -> {
                dialog.dismiss();
                store.setContentLanguageToEnglish();
                presenter.loadTopLevelTopics();
            });

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.show();
            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void showLoadingIndicator() {
        // 'View More' stays disabled while loading, and hiding the indicator does not re-enable
        // it.
        holdr.onboardingTopicsViewMore.setEnabled(false);
        holdr.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        // INVISIBLE keeps the indicator's space, so the layout does not shift.
        holdr.progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDone(ArrayList<HierarchicalTopic> selectedTopics) {
        UiUtils.hideKeyboard(getActivity());
        // Hands the selection to the host activity after the keyboard is hidden.
        onBoardingViewChangeListener.onTopicSelectionDone(selectedTopics);
    }

    @Override
    public void OnTopicSelected(int index, boolean selected) {
        // The layout's index is forwarded unchanged; the presenter maps it to a topic.
        presenter.selectTopicIndex(index, selected);
    }

    @Override
    public void onTextCanceled() {
        presenter.clearSearchText();
    }

    @Override
    public void goOffline() {
        // Going offline during onboarding signs the user out.
        logOut();
    }

    /**
     * Clears the session, opens the quick tour in its post-sign-out mode, then finishes the
     * current activity.
     */
    private void logOut() {
        store.signOut(getActivity());
        QuickTourActivity.startPostSignOut(getActivity());
        getActivity().finish();
    }

    @Override
    public void onCheckingNetworkSettings() {
        // Marks the fragment so the next onResume reloads topics.
        mOffline = true;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the press was used to leave search mode; false lets the host
        // handle back normally.
        boolean retvalue = false;
        if (presenter.isSearching()) {
            presenter.exitSearchMode();
            retvalue = true;
        }
        return retvalue;
    }
}
