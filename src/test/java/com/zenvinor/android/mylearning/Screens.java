package com.zenvinor.android.mylearning;

import static com.zenvinor.android.TestApp.click;
import static com.zenvinor.android.TestApp.find;
import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationActivity;
import com.zenvinor.android.ui.mylearning.manage.ManageSetActivity;
import com.zenvinor.android.ui.onboarding.OnBoardingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/** Getting to the My Learning screens, finding and dragging what they show, and handing results
 * back between them, for the My Learning tests. */
public final class Screens {
    private Screens() {}

    /** The Home that homeOnTab opened, to pause and resume it. */
    static ActivityController<HomeActivity> homeController;

    private static final Map<Activity, Integer> requestCodes = new WeakHashMap<>();

    /** Starts with a new stand-in server, signs in as jdoe and opens Home on the given tab (1 My
     * Assigned, 2 My Learning). */
    static HomeActivity homeOnTab(int tab) {
        TestApp.freshServer();
        homeController = TestApp.open(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        HomeActivity home = homeController.get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(tab, false);
        return home;
    }

    /** Signs in as msmith (no topics, no sets, nothing assigned), onboards with three topics and
     * opens Home on the given tab. */
    public static HomeActivity newUserHomeOnTab(int tab) {
        OnBoardingActivity onboarding = TestApp.next(TestApp.signIn("msmith", "secret2"), OnBoardingActivity.class);
        onboarding.findViewById(R.id.onboarding_landing_start).performClick();
        TestApp.await("the topics", () -> onboarding.findViewById(R.id.onboarding_topics_container) != null
                && onboarding.findViewById(R.id.onboarding_topics_container).findViewWithTag("cloud") != null);
        for (String topic : new String[] {"leadership", "communication", "cloud"})
            onboarding.findViewById(R.id.onboarding_topics_container).findViewWithTag(topic).performClick();
        onboarding.findViewById(R.id.onboarding_topics_done).performClick();
        TestApp.await("home", () -> shadowOf(onboarding).peekNextStartedActivity() != null);
        HomeActivity home = TestApp.next(onboarding, HomeActivity.class);
        // Home first shows that it is personalizing; once its content is in, Done reveals it.
        TestApp.await("personalized", () -> home.findViewById(R.id.onboarding_personalizing_done).hasOnClickListeners());
        home.findViewById(R.id.onboarding_personalizing_done).performClick();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(tab, false);
        return home;
    }

    /** Like TestApp.next, for a screen started for a result: keeps the request code it was
     * started with (a fragment's code carries the fragment's index), for returnResult. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        T child = TestApp.next(from, expected);
        if (started == null || !expected.getName().equals(started.intent.getComponent().getClassName()))
            fail(expected.getSimpleName() + " was not started for a result");
        shadowOf(from).getNextStartedActivityForResult();
        requestCodes.put(child, started.requestCode);
        return child;
    }

    /** Hands the finished child's result back to the activity that started it, as Android does. */
    static void returnResult(Activity from, Activity child) {
        if (!child.isFinishing()) fail(child.getClass().getSimpleName() + " did not finish");
        ShadowActivity shadow = shadowOf(child);
        shadowOf(from).callOnActivityResult(requestCodes.get(child), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Runs the download that the app asked for, as the system runs its service, until the
     * service announces that it is complete. */
    static void runDownload(Intent download) {
        Asset asset = download.getParcelableExtra(DownloadService.ASSET);
        boolean[] complete = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                complete[0] |= asset.id.equals(intent.getStringExtra(DownloadService.ASSET))
                        && intent.getIntExtra(DownloadService.EVENT_TYPE, 0) == DownloadService.EVENT_DOWNLOAD_COMPLETE;
            }
        }, new IntentFilter(DownloadService.DOWNLOAD_ACTION));
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        TestApp.await("the download", () -> complete[0]);
    }

    /** Opens the set that the activity's page lists, once listed, and waits until it shows the text. */
    static SetContentActivity openSet(Activity from, String title, String shows) {
        TestApp.await(title, () -> text(page(from)).contains(title));
        click(page(from), title);
        SetContentActivity set = next(from, SetContentActivity.class);
        TestApp.await(shows, () -> text(page(set)).contains(shows));
        return set;
    }

    /** Clicks "Create a set" under the view and returns the form it opens, once shown. */
    static ManageSetActivity createForm(Activity from, View root) {
        click(root, "Create a set");
        ManageSetActivity create = next(from, ManageSetActivity.class);
        TestApp.await("the form", () -> create.findViewById(R.id.name_field) != null);
        return create;
    }

    /** Opens the location picker from the menu of the title's row in the set. */
    static ChangeMyLearningLocationActivity picker(SetContentActivity set, String title) {
        rowOf(list(set), title).findViewById(R.id.asset_menu).performClick();
        return picker(set);
    }

    /** The location picker that the activity started, once it shows its set tree. */
    static ChangeMyLearningLocationActivity picker(Activity from) {
        ChangeMyLearningLocationActivity where = next(from, ChangeMyLearningLocationActivity.class);
        TestApp.await("the set tree", () -> text(where.findViewById(R.id.recycler)).contains("Deep Dive"));
        return where;
    }

    /** The page of the activity's pager (Home's tabs, a set's bins) that is shown now. */
    static View page(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX() && child.getWidth() > 0) return child;
        }
        return pager;
    }

    /** The list of the page shown now. */
    static RecyclerView list(Activity activity) {
        return page(activity).findViewById(R.id.recycler);
    }

    /** The row (direct child) of the list that shows the text. */
    static View rowOf(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        fail("no row \"" + text + "\" in " + text(list));
        return null;
    }

    /** The asset card (the view with an asset menu) that shows the title. */
    static View cardOf(View root, String title) {
        View v = find(root, title);
        if (v == null) fail("no \"" + title + "\" in " + text(root));
        while (v.findViewById(R.id.asset_menu) == null) v = (View) v.getParent();
        return v;
    }

    /** Drags the row that shows one text by its drag handle onto the row that shows the other,
     * with the touch events a finger sends, and lets the drop settle. */
    static void drag(RecyclerView list, int handleId, String row, String onto) {
        View from = rowOf(list, row), to = rowOf(list, onto);
        View handle = from.findViewById(handleId);
        int[] at = new int[2], listAt = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + handle.getWidth() / 2f, y = at[1] - listAt[1] + handle.getHeight() / 2f;
        // The dragged row's top must pass the other row's top for the list to swap them.
        float endY = y + (to.getTop() - from.getTop()) + Math.signum(to.getTop() - from.getTop()) * 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + (endY - y) * i / 10, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, endY, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
