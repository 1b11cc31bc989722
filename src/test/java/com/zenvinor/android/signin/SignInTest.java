/*
 * Tests the two-step sign-in inside the quick tour. The user first confirms a site name with a
 * domain spinner, then enters a user name and password. The tests also cover sign-in through a web
 * view and re-entry after a session ends. siteStep() starts the server and opens the site step,
 * and passwordStep() confirms the site "acme" and waits for the user name field. Outcomes are read
 * back from the Datastore, the topic table, visible text and the shadow's started activities. The
 * server's answer depends on what is typed: the site names "nosuch", "old" and "sso", the users
 * "expired" and "locked", and a wrong password each lead to a different outcome.
 */
package com.zenvinor.android.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.topic.TopicColumns;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.signin.SSOSigninActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;
import com.zenvinor.android.view.FloatLabelErrorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class SignInTest {
    private static Datastore store(Activity a) {
        return ((ZenvinorApp) a.getApplication()).getDatastore();
    }

    /** The quick tour with its site step open, from the program's start. */
    private static QuickTourActivity siteStep() {
        // Starts the test server before the launch, so the site checks that follow get answers.
        TestApp.server();
        QuickTourActivity tour = TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(),
                QuickTourActivity.class);
        tour.findViewById(R.id.signIn).performClick();
        // The site step is open once its name field exists.
        TestApp.await("the site step", () -> tour.findViewById(R.id.signin_skillport_name_field) != null);
        return tour;
    }

    /**
     * findViewById infers the return type, so an id whose view is not a FloatLabelErrorLayout
     * fails with a ClassCastException at the call site.
     */
    private static FloatLabelErrorLayout field(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * The site check runs asynchronously, so callers await its visible result after this returns.
     */
    private static void confirmSite(QuickTourActivity tour, String name) {
        field(tour, R.id.signin_skillport_name_field).getEditText().setText(name);
        tour.findViewById(R.id.signin_skillport_confirm_button).performClick();
    }

    private static QuickTourActivity passwordStep() {
        QuickTourActivity tour = siteStep();
        confirmSite(tour, "acme");
        TestApp.await("the sign-in step", () -> tour.findViewById(R.id.signin_username_field) != null);
        return tour;
    }

    @Test
    public void signInStoresTheTokenAndGoesHome() {
        QuickTourActivity tour = TestApp.signIn("jdoe", "secret1");
        Datastore store = store(tour);
        assertNotNull(store.getAuthToken());
        assertEquals("jdoe", store.getUserName());
        // The site name "acme" and the stored domain form the host of the learner URL.
        assertEquals("http://acme.skillport.com/skillportfe/rapi/learner/", store.getSkillportUrl());
        assertEquals("acme", store.getSkillportSiteName());
        assertEquals(".skillport.com", store.getSkillportSiteDomain());
        assertEquals("en", store.getContentLanguage());
        // containsAll only requires these three bins, so the user may have others.
        assertTrue(store.getUserBins().containsAll(Arrays.asList(BinId.BOOK, BinId.COURSE, BinId.BUSINESS_IMPACT)));
        assertNotNull(store.getTopicHierarchy());
        // "jdoe" already has three topics, so onboarding counts as complete and sign-in goes
        // straight to Home.
        try (Cursor topics = tour.getContentResolver().query(TopicColumns.CONTENT_URI, null, null, null, null)) {
            assertEquals(3, topics.getCount());
        }
        assertTrue(store.isSigninComplete());
        assertTrue(store.isOnBoardingComplete());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void siteStepRejectsUnknownEmptyAndUnsupportedSites() {
        QuickTourActivity tour = siteStep();
        String error = tour.getString(R.string.signin_skillport_error);
        // An unknown site shows the error and stores no site URL.
        confirmSite(tour, "nosuch");
        TestApp.await("the unknown-site error", () -> TestApp.visibleText(tour).contains(error));
        assertNull(store(tour).getSkillportUrl());

        // An empty name: the button stays off, and Done on the keyboard shows the error. (Before the
        // domain checks: their answers may come late and clear an error of another name.)
        View confirm = tour.findViewById(R.id.signin_skillport_confirm_button);
        FloatLabelErrorLayout name = field(tour, R.id.signin_skillport_name_field);
        name.getEditText().setText("");
        // An empty name disables confirm, but Done on the keyboard still runs the check and shows
        // the error.
        assertFalse(confirm.isEnabled());
        name.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.await("the empty-name error", () -> TestApp.visibleText(tour).contains(error));

        // Each domain picked is checked at once: the site exists under .skillport.com only.
        name.getEditText().setText("acme");
        Spinner domain = tour.findViewById(R.id.signin_skillport_domain_spinner);
        domain.setSelection(1);
        // Index 1 of the spinner is another domain where "acme" does not exist, so the error shows
        // and confirm is off. Index 0 is the domain where it does.
        TestApp.await("the .eu error", () -> TestApp.visibleText(tour).contains(error) && !confirm.isEnabled());
        domain.setSelection(0);
        TestApp.await("the .com check", () -> confirm.isEnabled() && !TestApp.visibleText(tour).contains(error));

        // A site without "v3" is refused: it says so and does not move on.
        confirmSite(tour, "old");
        TestApp.await("the unsupported-site dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(tour.getString(R.string.host_does_not_support_mobile), ((TextView) ShadowDialog
                .getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(store(tour).getSkillportUrl());
        assertNull(tour.findViewById(R.id.signin_username_field));
    }

    @Test
    public void passwordStepShowsWhySignInFailed() {
        QuickTourActivity tour = passwordStep();
        FloatLabelErrorLayout user = field(tour, R.id.signin_username_field);
        FloatLabelErrorLayout password = field(tour, R.id.signin_password_field);
        // The sign-in button stays off until both the user name and the password are filled.
        assertFalse(tour.findViewById(R.id.signin_button).isEnabled());
        user.getEditText().setText("expired");
        assertFalse(tour.findViewById(R.id.signin_button).isEnabled());

        // For the user "expired" the server answers with the password-expired case, which shows
        // its own message.
        password.getEditText().setText("secret3");
        tour.findViewById(R.id.signin_button).performClick();
        String expired = tour.getString(R.string.signin_password_expired);
        TestApp.await("the expired message", () -> TestApp.visibleText(tour).contains(expired));

        user.getEditText().setText("locked");
        password.getEditText().setText("secret4");
        tour.findViewById(R.id.signin_button).performClick();
        String locked = tour.getString(R.string.signin_account_inaccessible);
        TestApp.await("the locked message", () -> TestApp.visibleText(tour).contains(locked));

        // A wrong password: the 401 message, and the password can be typed again.
        user.getEditText().setText("jdoe");
        password.getEditText().setText("wrong");
        tour.findViewById(R.id.signin_button).performClick();
        String wrong = tour.getString(R.string.signin_password_error);
        TestApp.await("the 401 message", () -> TestApp.visibleText(tour).contains(wrong));
        // After the 401 the password field can be edited again, and no token is stored and no
        // activity started.
        assertTrue(tour.findViewById(R.id.signin_password_text).isEnabled());
        assertNull(store(tour).getAuthToken());
        assertNull(shadowOf(tour).peekNextStartedActivity());

        // Forgot password opens the site's own password page in the browser.
        tour.findViewById(R.id.signin_forgot_password).performClick();
        Intent browser = shadowOf(tour).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The reset page is on the same host as the learner URL, with the mobile login page path.
        assertEquals("http://acme.skillport.com/skillportfe/mobilelogin.html", browser.getDataString());
    }

    @Test
    public void ssoSiteSignsInThroughTheWebView() throws Exception {
        QuickTourActivity tour = siteStep();
        confirmSite(tour, "sso");
        // Confirming the site "sso" starts SSOSigninActivity instead of the password step. That
        // activity is then built by hand from the started intent.
        TestApp.await("the SSO screen", () -> shadowOf(tour).peekNextStartedActivity() != null);
        Intent ssoIntent = shadowOf(tour).getNextStartedActivity();
        assertEquals(SSOSigninActivity.class.getName(), ssoIntent.getComponent().getClassName());
        SSOSigninActivity sso = Robolectric.buildActivity(SSOSigninActivity.class, ssoIntent).setup().get();
        assertTrue((sso.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        WebView web = sso.findViewById(R.id.signin_sso_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        // The web view opens the login path under the learner URL, with the embedded-browser mode
        // in the query.
        assertEquals("http://sso.skillport.com/skillportfe/rapi/learner/auth/login?uimode=embedded_browser", page);

        // The page's part: its form posts the user's name and password and is sent on to intent://.
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(page), "login").openConnection();
        // "login" resolved against the page URL stays under the same auth path. Redirects are off
        // so the Location header can be read instead of followed.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write("uimode=embedded_browser&username=jdoe&password=secret1".getBytes(StandardCharsets.UTF_8));
        // Reading a header sends the posted form and waits for the server's reply.
        String next = c.getHeaderField("Location");
        assertTrue(next, next.startsWith("intent://"));
        // The redirect is handed to the web view client as if the page had navigated there. The
        // client finishes with RESULT_OK and stores the token.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        assertTrue(sso.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sso).getResultCode());
        assertEquals(next.substring(next.indexOf("token=") + 6), store(sso).getAuthToken());

        // Robolectric does not deliver the result on its own, so it is passed to the tour, which
        // then starts Home.
        shadowOf(tour).receiveResult(ssoIntent, Activity.RESULT_OK, null);
        TestApp.await("home", () -> shadowOf(tour).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionReopensTheSiteStepFilledIn() {
        QuickTourActivity tour = TestApp.signIn("jdoe", "secret1");
        Datastore store = store(tour);
        // The server no longer knows the stored session.
        store.saveAuthToken("ended-session");
        // A stored token the server does not know is replaced here, so Home's first call fails.
        HomeActivity home = TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), HomeActivity.class);
        // That failure clears the token and starts the next activity through the application, so
        // it is read from the application's shadow.
        TestApp.await("the sign-out", () -> store.getAuthToken() == null
                && shadowOf(home.getApplication()).peekNextStartedActivity() != null);
        QuickTourActivity again = TestApp.next(home, QuickTourActivity.class);
        // The stored site is filled in and confirmed on its own: the user name step follows.
        TestApp.await("the sign-in step", () -> again.findViewById(R.id.signin_username_field) != null);
        // The site URL survives the sign-out, which is why the site step can fill itself in.
        assertEquals("http://acme.skillport.com/skillportfe/rapi/learner/", store.getSkillportUrl());
    }
}
