package unnamed;

import android.os.Parcel;
import android.support.design.widget.CoordinatorLayout.SavedState;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Создает сохраненное состояние CoordinatorLayout из Parcel
 *
 */
public final class CoordinatorSavedStateCreator implements ParcelableCompatCreatorCallbacks {

	@Override
	public final Object createFromParcel(
			final Parcel pParcel, 
			final ClassLoader pLoader) {	
		return new SavedState(pParcel, pLoader);
	}

	@Override
	public final Object[] newArray(int pSize) {
		// Array factory required by the Parcelable creator contract.
		return new SavedState[pSize];
	}
}
