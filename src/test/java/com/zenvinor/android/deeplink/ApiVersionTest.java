package com.zenvinor.android.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.api.ApiVersionService;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The start-up check of the signed-in site's API versions (ApiVersionService, started by the
 * launcher): a site whose /site lacks "v3" gets the unsupported dialog. A link signs in to
 * old.skillport.com, the data's site without v3 (which the site step of sign-in would refuse);
 * the next start of the app checks it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ApiVersionTest {

    @Test
    public void siteWithoutV3ShowsTheUnsupportedDialog() {
        TestApp.https();
        Activity link = DeepLinkTest.open("https://old.skillport.com/skillport/link?token="
                + DeepLinkTest.token("jdoe", "secret1") + "&assetid=_ss_book:1001");
        TestApp.await("the link", link::isFinishing);

        DeepLinkTest.started(link);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        HomeActivity home = TestApp.next(launch, HomeActivity.class);
        assertEquals(ApiVersionService.class.getName(), check.getComponent().getClassName());
        Robolectric.buildIntentService(ApiVersionService.class, check).create().handleIntent();
        TestApp.await("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String title = home.getString(R.string.unsupported_implementation);
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
    }
}
