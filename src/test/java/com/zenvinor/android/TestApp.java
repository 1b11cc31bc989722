package com.zenvinor.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;
import com.zenvinor.android.view.FloatLabelErrorLayout;
import com.zenvinor.stubserver.StubServer;
import com.zenvinor.stubserver.TlsTunnel;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server with the proxy setting that points the app at it, waiting
 * on the app's background work, and following the activities it starts. */
public final class TestApp {
    private static StubServer server;
    private static TlsTunnel tunnel;

    private TestApp() {}

    /** Starts the stand-in server once per test sandbox and points the JVM's proxy at it (again on
     * each call: the proxy setting is the JVM's, and a run may hold several sandboxes). */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Also serves https links of the sites (e.g. a deep link's https://acme.skillport.com/...):
     * the JVM's https proxy is the server's TLS front, and OkHttp's default TLS (the app sets none
     * of its own) is one that trusts the front's certificate. */
    public static synchronized void https() {
        if (tunnel == null) {
            tunnel = TlsTunnel.start(server().port());
        }
        server();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.port()));
        try {
            Field tls = OkHttpClient.class.getDeclaredField("defaultSslSocketFactory");
            tls.setAccessible(true);
            tls.set(null, tunnel.clientContext().getSocketFactory());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces the stand-in server by a new one that holds only its data file's state, for a test
     * that must not see what an earlier test of the same run left there (e.g. reading progress). */
    public static synchronized StubServer freshServer() {
        if (server != null) server.stop();
        server = null;
        boolean tls = tunnel != null;
        tunnel = null;
        server();
        if (tls) https();
        return server;
    }

    /** Runs the main looper (and its delayed posts) until the condition holds, for up to 60 s (a loaded machine is slow). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the given one started, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(from.getApplication()).getNextStartedActivity();
        if (intent == null) fail("no activity started from " + from.getClass().getSimpleName());
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + " but started " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Signs in as the program does, from its start: the launcher routes a fresh install to the
     * quick tour, the site step confirms "acme" + ".skillport.com", the sign-in step sends the
     * user's name and password. Returns the quick tour once the app has started its next screen. */
    public static QuickTourActivity signIn(String user, String password) {
        QuickTourActivity tour = submitSignIn(user, password);
        await("the next screen", () -> shadowOf(tour).peekNextStartedActivity() != null);
        return tour;
    }

    /** The steps of signIn up to and including the tap on the sign-in button; returns the quick
     * tour without waiting for the answer. */
    public static QuickTourActivity submitSignIn(String user, String password) {
        server();
        return submitSignIn(next(Robolectric.buildActivity(LaunchActivity.class).setup().get(),
                QuickTourActivity.class), user, password);
    }

    /** The site and sign-in steps on a quick tour already shown. */
    public static QuickTourActivity submitSignIn(QuickTourActivity tour, String user, String password) {
        tour.findViewById(R.id.signIn).performClick();
        await("the site step", () -> tour.findViewById(R.id.signin_skillport_name_field) != null);
        FloatLabelErrorLayout site = tour.findViewById(R.id.signin_skillport_name_field);
        site.getEditText().setText("acme");
        tour.findViewById(R.id.signin_skillport_confirm_button).performClick();
        await("the sign-in step", () -> tour.findViewById(R.id.signin_username_field) != null);
        ((FloatLabelErrorLayout) tour.findViewById(R.id.signin_username_field)).getEditText().setText(user);
        ((FloatLabelErrorLayout) tour.findViewById(R.id.signin_password_field)).getEditText().setText(password);
        tour.findViewById(R.id.signin_button).performClick();
        return tour;
    }

    /** The text of every shown TextView of the activity, in layout order. */
    public static List<String> visibleText(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
