/*
 * Keeps the selected value over instance-state saves by wrapping the parent's state in a
 * SavedState that also carries the value string.
 */
package com.bralaria.musicplayer.preferences;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.ListPreference;
import android.util.AttributeSet;

import unnamed.SavedStateCreator;

/**
 * The theme choice of the settings screen (key "theme"), a list of theme names whose value is kept
 * across configuration changes by its SavedState.
 */
public class ThemePreference extends ListPreference {

    public ThemePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.value = getValue();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state not produced by onSaveInstanceState here goes to the parent unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        // The parent state is restored first, then the saved value is set on top of it.
        super.onRestoreInstanceState(saved.getSuperState());
        setValue(saved.value);
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        String value;

        /**
         * Reads in the same order writeToParcel writes: the parent's fields, then the value
         * string.
         */
        public SavedState(Parcel source) {
            super(source);
            value = source.readString();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }
    }
}
