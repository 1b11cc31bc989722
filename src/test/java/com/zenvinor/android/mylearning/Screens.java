package com.zenvinor.android.mylearning;

import static org.junit.Assert.fail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/** Finding and clicking what a screen shows, for the My Learning tests. */
final class Screens {
    private Screens() {}

    /** The Home that homeOnTab opened, to pause and resume it. */
    static org.robolectric.android.controller.ActivityController<HomeActivity> homeController;

    /** Signs in as jdoe and opens Home on the given tab (1 My Assigned, 2 My Learning). */
    static HomeActivity homeOnTab(int tab) {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(TestApp.signIn("jdoe", "secret1")).getNextStartedActivity();
        if (!HomeActivity.class.getName().equals(intent.getComponent().getClassName())) fail("not Home but " + intent);
        homeController = org.robolectric.Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = homeController.get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(tab, false);
        return home;
    }

    /** Signs in as msmith (no topics, no sets, nothing assigned), onboards with three topics and
     * opens Home on the given tab. */
    static HomeActivity newUserHomeOnTab(int tab) {
        com.zenvinor.android.ui.onboarding.OnBoardingActivity onboarding = TestApp.next(
                TestApp.signIn("msmith", "secret2"), com.zenvinor.android.ui.onboarding.OnBoardingActivity.class);
        onboarding.findViewById(R.id.onboarding_landing_start).performClick();
        TestApp.await("the topics", () -> onboarding.findViewById(R.id.onboarding_topics_container) != null
                && onboarding.findViewById(R.id.onboarding_topics_container).findViewWithTag("cloud") != null);
        for (String topic : new String[] {"leadership", "communication", "cloud"})
            onboarding.findViewById(R.id.onboarding_topics_container).findViewWithTag(topic).performClick();
        onboarding.findViewById(R.id.onboarding_topics_done).performClick();
        TestApp.await("home", () -> org.robolectric.Shadows.shadowOf(onboarding).peekNextStartedActivity() != null);
        HomeActivity home = TestApp.next(onboarding, HomeActivity.class);
        // Home first shows that it is personalizing; once its content is in, Done reveals it.
        TestApp.await("personalized", () -> home.findViewById(R.id.onboarding_personalizing_done).hasOnClickListeners());
        home.findViewById(R.id.onboarding_personalizing_done).performClick();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(tab, false);
        return home;
    }

    /** Sends a request to the stand-in server with the signed-in user's token, as setup for a
     * test; returns the answer's body, or its Location header when it has one. */
    static String server(android.app.Activity signedIn, String method, String path) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://acme.skillport.com/skillportfe/rapi/learner/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization",
                    ((com.zenvinor.android.ZenvinorApp) signedIn.getApplication()).getDatastore().getAuthToken());
            if (c.getResponseCode() >= 300) fail(method + " " + path + ": " + c.getResponseCode());
            if (c.getHeaderField("Location") != null) return c.getHeaderField("Location");
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The page of the home pager (or of a set screen) that is shown now. */
    static View page(android.app.Activity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX() && child.getWidth() > 0) return child;
        }
        return pager;
    }

    /** Drags the row holding the text by its drag handle onto the row holding the other text,
     * with the touch events a finger sends, and lets the drop settle. */
    static void drag(android.support.v7.widget.RecyclerView list, int handleId, String row, String onto) {
        View from = rowOf(list, row), to = rowOf(list, onto);
        View handle = from.findViewById(handleId);
        int[] at = new int[2], listAt = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + handle.getWidth() / 2f, y = at[1] - listAt[1] + handle.getHeight() / 2f;
        // The dragged row's top must pass the other row's top for the list to swap them.
        float endY = y + (to.getTop() - from.getTop()) + Math.signum(to.getTop() - from.getTop()) * 10;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y + (endY - y) * i / 10, 0));
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x, endY, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The direct child of the list that shows the text. */
    static View rowOf(android.view.ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        fail("no row \"" + text + "\" in " + text(list));
        return null;
    }

    private static final java.util.Map<android.app.Activity, Integer> requestCodes = new java.util.WeakHashMap<>();

    /** Like TestApp.next, for a screen started for a result: keeps the request code it was
     * started with (fragments' codes carry their index), for returnResult. */
    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> expected) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                org.robolectric.Shadows.shadowOf(from).peekNextStartedActivityForResult();
        T child = TestApp.next(from, expected);
        if (started == null || !expected.getName().equals(started.intent.getComponent().getClassName()))
            fail(expected.getSimpleName() + " was not started for a result");
        org.robolectric.Shadows.shadowOf(from).getNextStartedActivityForResult();
        requestCodes.put(child, started.requestCode);
        return child;
    }

    /** The asset card (a view with an asset menu) that shows the title. */
    static View cardOf(View root, String title) {
        View v = find(root, title);
        if (v == null) fail("no \"" + title + "\" in " + text(root));
        while (v.findViewById(R.id.asset_menu) == null) v = (View) v.getParent();
        return v;
    }

    /** Runs the download that the app asked for, as the system would run its service, until the
     * title's folder is complete. */
    static void runDownload(android.content.Intent download) {
        com.zenvinor.android.api.model.Asset asset =
                download.getParcelableExtra(com.zenvinor.android.persistence.offline.DownloadService.ASSET);
        org.robolectric.Robolectric.buildService(com.zenvinor.android.persistence.offline.DownloadService.class, download)
                .create().startCommand(0, 1);
        TestApp.await("the download", () -> !com.zenvinor.android.persistence.offline.DownloadService.isAssetInQueue(asset.id));
    }

    /** Hands the finished child's result back to the activity that started it, as Android does. */
    static void returnResult(android.app.Activity from, android.app.Activity child) {
        if (!child.isFinishing()) fail(child.getClass().getSimpleName() + " did not finish");
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(child);
        org.robolectric.Shadows.shadowOf(from).callOnActivityResult(requestCodes.get(child), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The list of the page shown now. */
    static android.support.v7.widget.RecyclerView list(android.app.Activity activity) {
        return page(activity).findViewById(R.id.recycler);
    }

    /** The text of every shown TextView under the view, in layout order. */
    static List<String> text(View view) {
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
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Clicks the shown text's nearest ancestor (or itself) that listens for clicks. */
    static void click(View root, String text) {
        View found = find(root, text);
        if (found == null) fail("no \"" + text + "\" in " + text(root));
        for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        fail("nothing clickable holds \"" + text + "\"");
    }

    static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = find(((ViewGroup) view).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
