/*
 * Parcelable.Creator that rebuilds ThemePreference.SavedState from a Parcel and allocates typed
 * SavedState arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralaria.musicplayer.preferences.ThemePreference.SavedState;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new SavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new SavedState[size];
    }
}
