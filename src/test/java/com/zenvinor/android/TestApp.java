package com.zenvinor.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.views.AssetView;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.HomeFragment;
import com.zenvinor.android.ui.home.home.recycler.HomeAdapter;
import com.zenvinor.android.ui.home.home.recycler.HomeViewType;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;
import com.zenvinor.android.view.FloatLabelErrorLayout;
import com.zenvinor.stubserver.StubServer;
import com.zenvinor.stubserver.TlsTunnel;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helpers: the stand-in server with the proxy setting that points the app at it, waiting
 * on the app's background work, following the activities it starts, and finding and clicking what
 * a screen shows. */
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

    /** Waits as await does until the value is there (not null), and returns it. */
    public static <T> T awaitValue(String what, Supplier<T> value) {
        await(what, () -> value.get() != null);
        return value.get();
    }

    /** The next activity that the given one started, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return open(from, expected).get();
    }

    /** Like next, with the activity's controller kept to pause or leave it. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(from.getApplication()).getNextStartedActivity();
        if (intent == null) fail("no activity started from " + from.getClass().getSimpleName());
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + " but started " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Home's list: the recycler of its home tab, or null before that has a view. */
    public static RecyclerView homeList(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && f.getView() != null) return f.getView().findViewById(R.id.recycler);
        }
        return null;
    }

    /** Waits until Home's list holds rows and no loading row, and returns its adapter. */
    public static HomeAdapter awaitRows(HomeActivity home) {
        await("the home rows", () -> {
            RecyclerView r = homeList(home);
            if (r == null || r.getAdapter() == null || r.getAdapter().getItemCount() == 0) return false;
            return ((HomeAdapter) r.getAdapter()).models.get(0).type != HomeViewType.LOADING;
        });
        return (HomeAdapter) homeList(home).getAdapter();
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
        return text(activity.getWindow().getDecorView());
    }

    /** The text of every shown TextView under the view, in layout order. */
    public static List<String> text(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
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

    /** The first shown TextView under the view whose text is exactly this one, or null. */
    public static View find(View view, String text) {
        return find(view, text, false);
    }

    /** The first shown TextView under the view whose text is this one, or (prefix) starts with it; or null. */
    public static View find(View view, String text, boolean prefix) {
        if (!view.isShown()) return null;
        if (view instanceof TextView) {
            String shown = String.valueOf(((TextView) view).getText()).trim();
            if (prefix ? shown.startsWith(text) : shown.equals(text)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown text's nearest ancestor (or itself) that listens for clicks, or null. */
    public static View clickable(View root, String text) {
        return clickable(root, text, false);
    }

    private static View clickable(View root, String text, boolean prefix) {
        View v = find(root, text, prefix);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /** Clicks the shown text's nearest ancestor (or itself) that listens for clicks. */
    public static void click(View root, String text) {
        click(root, text, false);
    }

    /** Clicks as click does, the text being (prefix) the start of the shown one. */
    public static void click(View root, String text, boolean prefix) {
        View v = clickable(root, text, prefix);
        if (v == null) fail("nothing clickable shows \"" + text + "\" in " + text(root));
        v.performClick();
    }

    /** The shown tile (AssetView) of the asset under the view, or null. */
    public static AssetView tile(View v, String id) {
        if (v instanceof AssetView && v.getTag() instanceof Asset && ((Asset) v.getTag()).id.equals(id) && v.isShown())
            return (AssetView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AssetView found = tile(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Puts the device on a connected network of the given type (ConnectivityManager.TYPE_...). */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the steps while the network is gone: the JVM's http or https proxy, which leads to the
     * server, no longer answers, and no pooled connection is left to reach it another way. */
    public static void withoutServer(String scheme, Runnable steps) throws IOException {
        int closedPort;
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        throughProxyPort(scheme, closedPort, steps);
    }

    /** Runs the steps with the JVM's http or https proxy at the given local port and no pooled
     * connection left, then puts the proxy back. */
    private static void throughProxyPort(String scheme, int proxyPort, Runnable steps) {
        String key = scheme + ".proxyPort", port = System.getProperty(key);
        System.setProperty(key, String.valueOf(proxyPort));
        ConnectionPool.getDefault().evictAll();
        try {
            steps.run();
        } finally {
            System.setProperty(key, port);
        }
    }

    /** Runs the steps while the site fails mid-way: the JVM's http proxy is a small local server
     * that takes every post (204) and answers every other request 503 Service Unavailable. */
    public static void withFailingSite(Runnable steps) throws IOException {
        try (ServerSocket failing = new ServerSocket(0)) {
            Thread answering = new Thread(() -> {
                while (!failing.isClosed()) {
                    try (Socket s = failing.accept()) {
                        InputStream in = s.getInputStream();
                        StringBuilder head = new StringBuilder();
                        for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) head.append((char) c);
                        Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                        if (length.find()) in.readNBytes(Integer.parseInt(length.group(1)));
                        String status = head.toString().startsWith("POST ") ? "204 No Content" : "503 Service Unavailable";
                        s.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                                .getBytes(StandardCharsets.ISO_8859_1));
                    } catch (IOException e) {
                        // closed at the end of the steps, or a request cut short
                    }
                }
            });
            answering.setDaemon(true);
            answering.start();
            throughProxyPort("http", failing.getLocalPort(), steps);
        }
    }

    /** Sends a request to the stand-in server with the signed-in user's token, as the site itself
     * would (to set up or check its state), with a JSON body when one is given; returns the answer's
     * Location header when it has one, else its body. */
    public static String site(Context signedIn, String method, String path, String json) {
        Datastore store = ((ZenvinorApp) signedIn.getApplicationContext()).getDatastore();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(store.getSkillportUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", store.getAuthToken());
            if (json != null) {
                c.setRequestProperty("Content-Type", "application/json");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (c.getResponseCode() >= 300) fail(method + " " + path + ": " + c.getResponseCode());
            if (c.getHeaderField("Location") != null) return c.getHeaderField("Location");
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
