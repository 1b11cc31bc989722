/*
 * Collects the rows of the settings screen into fields. Most rows are a RelativeLayout container
 * with a title and a subtitle text, so a caller can handle taps on the container and update the
 * texts separately. The constructor runs one lookup per field under the given root view and casts
 * each result to its declared type. A view whose type differs from the cast throws
 * ClassCastException when the holder is built, and an absent id yields null.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.welsavel.saguaro.android.widget.VersionTextView;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.activity_settings
 */
public class Holdr_ActivitySettings extends Holdr {
    public static final int LAYOUT = R.layout.activity_settings;

    /**
     * Trial learn-more row, held in a LinearLayout rather than the RelativeLayout that the other
     * row containers use.
     */
    public LinearLayout settingsTrialLearnMoreContainer;
    public TextViewWithFont settingsTrialLearnMore;
    public RelativeLayout settingsAccountContainer;
    public TextViewWithFont settingsAccountTitle;
    public TextViewWithFont settingsAccountSubtitle;

    public RelativeLayout settingsLanguageContainer;
    public TextViewWithFont settingsLanguageTitle;
    public TextViewWithFont settingsLanguageSubtitle;
    /**
     * The trial log-in row exposes only its container; no title or subtitle is bound for it.
     */
    public RelativeLayout settingsTrialLogInContainer;

    public RelativeLayout settingsInterestContainer;
    public TextViewWithFont settingsInterestTitle;
    public TextViewWithFont interestSubTitle;

    /**
     * Although named as a container, this entry is bound as a TextViewWithFont, so its id must
     * name a text view in the layout or the constructor's cast throws.
     */
    public TextViewWithFont setsArrangeContainer;
    public TextViewWithFont setsArrangeSubTitle;

    /**
     * Arrange and sets rows for interests; interestsSetsContainer has no title or subtitle field
     * of its own.
     */
    public RelativeLayout interestsArrangeContainer;
    public TextViewWithFont interestSetsTitle;
    public TextViewWithFont interestArrangeSubTitle;
    public RelativeLayout interestsSetsContainer;

    public RelativeLayout preferenceContainer;
    /**
     * Capitalised to match the id R.id.Personal_option_title; other code must use this exact field
     * name.
     */
    public TextViewWithFont PersonalOptionTitle;
    public TextViewWithFont preferenceSubtitle;

    public RelativeLayout settingsLegalContainer;
    public TextViewWithFont settingsLegalTitle;
    public TextViewWithFont settingsLegalSubTitle;

    /**
     * Version row: the title field is named for support while its container and subtitle are named
     * for version, and the subtitle is bound as a VersionTextView.
     */
    public RelativeLayout settingsVersionContainer;
    public TextViewWithFont settingsSupportTitle;
    public VersionTextView settingsVersionSubtitle;


    /**
     * Looks up each row under the given root view. The lookups are independent reads, so grouping
     * or reordering them changes nothing, but each cast must match the view type in the layout.
     */
    public Holdr_ActivitySettings(View view) {
        super(view);
        settingsTrialLearnMoreContainer = (LinearLayout) view.findViewById(R.id.settings_trial_learn_more_container);
        settingsTrialLearnMore = (TextViewWithFont) view.findViewById(R.id.settings_trial_learn_more);
        settingsAccountContainer = (RelativeLayout) view.findViewById(R.id.settings_account_container);
        settingsAccountTitle = (TextViewWithFont) view.findViewById(R.id.settings_account_title);
        settingsAccountSubtitle = (TextViewWithFont) view.findViewById(R.id.settings_account_subtitle);
        settingsLanguageContainer = (RelativeLayout) view.findViewById(R.id.settings_language_container);
        settingsLanguageTitle = (TextViewWithFont) view.findViewById(R.id.settings_language_title);
        settingsLanguageSubtitle = (TextViewWithFont) view.findViewById(R.id.settings_language_subtitle);
        settingsTrialLogInContainer = (RelativeLayout) view.findViewById(R.id.settings_trial_log_in_container);

        settingsInterestContainer= (RelativeLayout) view.findViewById(R.id.settings_interest_container);
        settingsInterestTitle= (TextViewWithFont) view.findViewById(R.id.settings_interest_title);
        interestSubTitle=(TextViewWithFont)view.findViewById(R.id.interest_sub_title);

        setsArrangeContainer=(TextViewWithFont)view.findViewById(R.id.sets_arrange_container);
        setsArrangeSubTitle= (TextViewWithFont) view.findViewById(R.id.sets_arrange_sub_title);

        interestsArrangeContainer= (RelativeLayout) view.findViewById(R.id.interests_arrange_container);
        interestSetsTitle=(TextViewWithFont)view.findViewById(R.id.interest_sets_title);
        interestArrangeSubTitle= (TextViewWithFont) view.findViewById(R.id.interest_arrange_sub_title);
        interestsSetsContainer= (RelativeLayout) view.findViewById(R.id.interests_sets_container);

        preferenceContainer= (RelativeLayout) view.findViewById(R.id.preference_container);
        PersonalOptionTitle= (TextViewWithFont) view.findViewById(R.id.Personal_option_title);
        preferenceSubtitle= (TextViewWithFont) view.findViewById(R.id.preference_subtitle);

        settingsLegalContainer=(RelativeLayout) view.findViewById(R.id.settings_legal_container);
        settingsLegalTitle= (TextViewWithFont) view.findViewById(R.id.settings_legal_title);
        settingsLegalSubTitle=(TextViewWithFont) view.findViewById(R.id.settings_legal_sub_title);

        settingsVersionContainer= (RelativeLayout) view.findViewById(R.id.settings_version_container);
        settingsSupportTitle= (TextViewWithFont) view.findViewById(R.id.settings_support_title);
        // Cast to VersionTextView, so a plain text view under this id would fail the cast.
        settingsVersionSubtitle=(VersionTextView) view.findViewById(R.id.settings_version_subtitle);
    }
}
