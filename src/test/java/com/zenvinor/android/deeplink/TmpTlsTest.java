package com.zenvinor.android.deeplink;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class TmpTlsTest {
    @Test public void tls() throws Exception {
        TestApp.https();
        try {
            com.squareup.okhttp.Response r = new com.squareup.okhttp.OkHttpClient().newCall(new com.squareup.okhttp.Request.Builder().url("https://acme.skillport.com/skillportfe/rapi/learner/site").build()).execute();
            System.out.println("TLSX " + r.code() + " " + r.body().string());
        } catch (Exception e) { System.out.println("TLSX FAIL"); e.printStackTrace(System.out); }
    }
}
