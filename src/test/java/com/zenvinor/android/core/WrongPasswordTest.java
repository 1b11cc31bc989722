package com.zenvinor.android.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class WrongPasswordTest {
    @Test
    public void wrongPasswordShowsTheInvalidCredentialsMessage() {
        QuickTourActivity tour = TestApp.submitSignIn("jdoe", "wrong");
        String message = tour.getString(R.string.signin_password_error);
        TestApp.await("the 401 message", () -> TestApp.visibleText(tour).contains(message));
        assertTrue(tour.findViewById(R.id.signin_password_text).isEnabled());
        assertNull(((ZenvinorApp) tour.getApplication()).getDatastore().getAuthToken());
        assertNull(shadowOf(tour).getNextStartedActivity());
    }
}
