/*
 * Shows the app's preferences screen. The activity sets its title and puts a PreferenceFragment,
 * filled from the preferences XML resource, into its content area.
 */
package com.bralaria.musicplayer.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.bralaria.musicplayer.BaseActivity;
import com.bralaria.musicplayer.R;

/**
 * The settings screen (res/xml/preferences.xml) over the default SharedPreferences.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
