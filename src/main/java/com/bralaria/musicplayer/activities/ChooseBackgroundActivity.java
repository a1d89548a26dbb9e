/*
 * Shows the backgrounds in a grid whose adapter receives this activity. The drawable ids behind it
 * are read from a resource array once per activity instance, cached in backgroundIds, and reused
 * on every later call to getBackgroundIds.
 */
package com.bralaria.musicplayer.activities;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.GridView;

import com.bralaria.musicplayer.BaseActivity;
import com.bralaria.musicplayer.R;

import unnamed.BackgroundAdapter;

/**
 * Grid of the backgrounds of R.array.backgrounds; a click saves the choice (BackgroundClickListener).
 */
public class ChooseBackgroundActivity extends BaseActivity {
    private int[] backgroundIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_background);
        setTitle(R.string.background_title);
        ((GridView) findViewById(R.id.background_grid)).setAdapter(new BackgroundAdapter(this, this));
    }

    /** The drawable ids of the backgrounds, in grid order. */
    public static int[] getBackgroundIds(ChooseBackgroundActivity activity) {
        // Null means the array has not been read yet. The ids keep the resource array's order, and
        // an entry with no resource id becomes 0.
        if (activity.backgroundIds == null) {
            TypedArray backgrounds = activity.getResources().obtainTypedArray(R.array.backgrounds);
            activity.backgroundIds = new int[backgrounds.length()];
            for (int i = 0; i < activity.backgroundIds.length; i++) {
                activity.backgroundIds[i] = backgrounds.getResourceId(i, 0);
            }
            // The TypedArray is released as soon as the ids are copied out, since only the int
            // array is kept.
            backgrounds.recycle();
        }
        return activity.backgroundIds;
    }
}
