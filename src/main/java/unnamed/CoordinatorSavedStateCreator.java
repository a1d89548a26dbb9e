package unnamed;

import android.os.Parcel;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Создает сохраненное состояние CoordinatorLayout из Parcel
 *
 */
public final class CoordinatorSavedStateCreator implements ParcelableCompatCreatorCallbacks {

	// CoordinatorLayout.SavedState is protected: only code inside a CoordinatorLayout subclass can name it.
	private abstract static class Access extends CoordinatorLayout {
		private Access() { super(null); }
		static Object create(Parcel parcel, ClassLoader loader) { return new SavedState(parcel, loader); }
		static Object[] newArray(int size) { return new SavedState[size]; }
	}

	@Override
	public final Object createFromParcel(
			final Parcel pParcel, 
			final ClassLoader pLoader) {	
		return Access.create(pParcel, pLoader);
	}

	@Override
	public final Object[] newArray(int pSize) {
		// Array factory required by the Parcelable creator contract.
		return Access.newArray(pSize);
	}
}
