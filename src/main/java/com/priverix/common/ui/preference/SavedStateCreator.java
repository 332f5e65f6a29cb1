/*
 * Parcelable creator for TimePreference.SavedState: createFromParcel rebuilds an instance through
 * the SavedState(Parcel) constructor, and newArray returns an array of the requested size with
 * every slot null.
 */
package com.priverix.common.ui.preference;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<TimePreference.SavedState> {
    @Override
    public TimePreference.SavedState createFromParcel(Parcel in) {
        return createSavedState(in);
    }

    @Override
    public TimePreference.SavedState[] newArray(int size) {
        return createSavedStateArray(size);
    }

    public TimePreference.SavedState createSavedState(Parcel in) {
        return new TimePreference.SavedState(in);
    }

    public TimePreference.SavedState[] createSavedStateArray(int size) {
        return new TimePreference.SavedState[size];
    }
}
