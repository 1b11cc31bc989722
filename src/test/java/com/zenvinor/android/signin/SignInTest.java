package com.zenvinor.android.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void signInStoresTheTokenAndGoesHome() {
        QuickTourActivity tour = TestApp.signIn("jdoe", "secret1");
        assertNotNull(((ZenvinorApp) tour.getApplication()).getDatastore().getAuthToken());
        assertEquals("com.zenvinor.android.ui.home.HomeActivity",
                Shadows.shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
    }
}
