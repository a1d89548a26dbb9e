package com.bralaria.musicplayer;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme chosen in the settings (key "theme") and the
 * background chosen in ChooseBackgroundActivity, saved under "key_background" as an index into
 * R.array.backgrounds.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One style per value of the setting (settings_theme_values), over the screen's own theme.
        boolean light = "light".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "dark"));
        getTheme().applyStyle(light ? R.style.ThemeLight : R.style.ThemeDark, true);
        applyBackground();
    }

    /** Also called by MainActivity when choosing a background relaunches it. */
    protected void applyBackground() {
        int index = PreferenceManager.getDefaultSharedPreferences(this).getInt("key_background", -1);
        TypedArray backgrounds = getResources().obtainTypedArray(R.array.backgrounds);
        if (index >= 0 && index < backgrounds.length()) {
            getWindow().setBackgroundDrawable(backgrounds.getDrawable(index));
        }
        backgrounds.recycle();
    }
}
