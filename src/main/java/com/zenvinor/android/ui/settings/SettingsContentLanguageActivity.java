/*
 * Hosts the content-language list fragment full-screen, with an up arrow that acts as Back. It is
 * the phone path to the same fragment that tablets show as a dialog.
 */
package com.zenvinor.android.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.common.BaseActivity;

public class SettingsContentLanguageActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        trackScreen("Language Setting Screen");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_language);

        // On recreation the FragmentManager restores the existing fragment, so adding it only when
        // there is no saved state avoids stacking a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, SettingsContentLanguagesFragment.newInstance())
                    .commit();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                result = true;
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
