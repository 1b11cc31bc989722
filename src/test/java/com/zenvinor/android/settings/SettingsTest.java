/*
 * Exercises the settings screens that Home's toolbar menu opens for a signed-in user: the feedback
 * mail, sign-out, switching the content language, the preference switches and the legal pages.
 * Each test starts from settings(). data() reads the app's Datastore, and topicRows counts topic
 * rows for one content language through the ContentResolver. Together they let the assertions
 * cover stored preferences, the topic provider and files on disk. Confirmation dialogs are
 * answered through ShadowDialog's latest dialog. Activities that the screens start are read from
 * the Robolectric shadow instead of being launched.
 */
package com.zenvinor.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;

import com.welsavel.saguaro.android.Saguaro;
import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.topic.TopicColumns;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.settings.SettingsActivity;
import com.zenvinor.android.ui.settings.SettingsContentLanguageActivity;
import com.zenvinor.android.ui.settings.SettingsLegalActivity;
import com.zenvinor.android.ui.settings.SettingsLegalPrivacypolicyWebview;
import com.zenvinor.android.ui.settings.SettingsPreferenceActivity;
import com.zenvinor.android.util.DiskUtils;
import com.zenvinor.android.util.PushUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class SettingsTest {

    /** Settings as Home's menu opens it for a signed-in user. */
    private static SettingsActivity settings() {
        // Sign-in as "jdoe" leads to Home. Performing the toolbar menu's settings action stands in
        // for the user's tap, and Settings is then taken as the next started activity.
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        return TestApp.next(home, SettingsActivity.class);
    }

    private static Datastore data(android.app.Activity a) {
        return ((ZenvinorApp) a.getApplication()).getDatastore();
    }

    /**
     * Filters on the content-language column, so a count for "en" ignores rows stored in any other
     * language. Try-with-resources closes the cursor once the count is read.
     */
    private static int topicRows(ContentResolver resolver, String language) {
        try (Cursor c = resolver.query(TopicColumns.CONTENT_URI, null,
                TopicColumns.CONTENTLANGUAGE + "=?", new String[]{language}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void accountSignOutWipesTablesFilesAndPrefsAndFeedbackMailsTheVersion() throws Exception {
        SettingsActivity settings = settings();
        ContentResolver resolver = settings.getContentResolver();
        assertTrue(TestApp.visibleText(settings).toString().contains("jdoe"));

        // Feedback: a mail to the support address with the version, OS and device in its body.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse(settings.getString(R.string.settings_support_email)));
        // Adds an activity to Robolectric's package manager that resolves this SENDTO intent, so a
        // mail handler exists when the version row is clicked.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        settings.findViewById(R.id.settings_version_container).performClick();
        Intent sent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:support@example.com", sent.getDataString());
        // The expected body is two empty lines, followed by the full version string, the OS
        // version and the device name, each on its own line.
        assertEquals("\n\n" + Saguaro.getFullVersionString(settings) + "\n" + Saguaro.getOsVersion() + "\n"
                + Saguaro.getDeviceName(), sent.getStringExtra(Intent.EXTRA_TEXT));

        // Sign out from the account row: confirmed, everything of the user goes.
        File offline = new File(DiskUtils.getOfflineDirectory(settings), "_ss_book-2001");
        // Creates one offline download folder with a file in it. Its absence after sign-out shows
        // that offline files are deleted, not only database rows.
        assertTrue(offline.mkdirs() && new File(offline, "0.mp3").createNewFile());
        // Precondition: sign-in stored English topics, so a count of zero afterwards can only come
        // from sign-out.
        assertTrue(topicRows(resolver, "en") > 0);
        settings.findViewById(R.id.settings_account_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Sign-out finishes asynchronously, and the auth token turning null marks its end. Only
        // after that are the started activity, the topic table, the folder and the sign-in flag
        // checked.
        TestApp.await("the sign-out", () -> data(settings).getAuthToken() == null);
        assertEquals(QuickTourActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, topicRows(resolver, "en"));
        assertFalse(offline.exists());
        assertFalse(data(settings).isSigninComplete());
    }

    @Test
    public void anotherContentLanguageReloadsTheUsersTopicsInIt() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.settings_language_container).performClick();
        SettingsContentLanguageActivity languages = TestApp.next(settings, SettingsContentLanguageActivity.class);
        ListView list = languages.findViewById(R.id.settings_contentlanguages_listview);
        // The user has exactly two languages. Item 1 is picked and the dialog confirmed. The
        // language screen finishes once the change is done, which is what the next wait polls.
        TestApp.await("the user's languages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.await("the change", languages::isFinishing);

        Datastore data = data(languages);
        // The reload keeps only the new language's topics: one row for "fr" and none left for
        // "en".
        assertEquals("fr", data.getContentLanguage());
        assertEquals(1, topicRows(languages.getContentResolver(), "fr"));
        assertEquals(0, topicRows(languages.getContentResolver(), "en"));
    }

    @Test
    public void preferencesAreSavedAndLegalShowsPrivacyAndLicences() {
        SettingsActivity settings = settings();
        Datastore data = data(settings);

        settings.findViewById(R.id.preference_container).performClick();
        SettingsPreferenceActivity prefs = TestApp.next(settings, SettingsPreferenceActivity.class);
        ((SwitchCompat) prefs.findViewById(R.id.settings_default_offline_switch)).toggle();
        // A fresh app stores the default-offline state as off, so one toggle of its switch makes
        // it true.
        assertTrue(data.getDefaultOfflineState());
        SwitchCompat mobile = prefs.findViewById(R.id.settings_mobile_content_switch);
        // The stored non-mobile flag is the inverse of the switch. If the switch was checked
        // (true), toggling it to false stores true, which equals the old checked value.
        boolean mobileOnly = mobile.isChecked();
        mobile.toggle();
        assertEquals(mobileOnly, data.isNonMobileContentEnabled());
        ((SwitchCompat) prefs.findViewById(R.id.settings_notifications_switch)).setChecked(false);
        // Turning notifications off is read back from PushUtils' static state rather than from the
        // Datastore.
        assertFalse(PushUtils.isPushEnabled());
        // Cellular sync needs the user's confirmation; cancelling leaves it off.
        SwitchCompat sync = prefs.findViewById(R.id.settings_offlinesync_switch);
        // Turning cellular sync on opens a confirmation dialog. Its negative button turns the
        // switch back off, so the stored sync state stays false.
        sync.setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.await("the cancelled sync", () -> !sync.isChecked());
        assertFalse(data.getOfflineSyncState());

        settings.findViewById(R.id.settings_legal_container).performClick();
        SettingsLegalActivity legal = TestApp.next(settings, SettingsLegalActivity.class);
        legal.findViewById(R.id.settings_privacypolicy_container).performClick();
        SettingsLegalPrivacypolicyWebview privacy = TestApp.next(legal, SettingsLegalPrivacypolicyWebview.class);
        // The content language is "en", so the web view loads the English privacy policy URL.
        assertEquals(privacy.getString(R.string.url_privacypolicy_english),
                shadowOf((WebView) privacy.findViewById(R.id.settings_privacypolicy_webview)).getLastLoadedUrl());
        legal.findViewById(R.id.settings_attribution_container).performClick();
        // Attribution shows a dialog in place and starts no new activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(legal).getNextStartedActivity());
    }
}
