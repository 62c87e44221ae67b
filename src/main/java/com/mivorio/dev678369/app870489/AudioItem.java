/*
 * A Parcelable that carries no data: writeToParcel writes nothing and CREATOR builds a fresh
 * instance without reading, so a parcelled item comes back as an empty object.
 */
package com.mivorio.dev678369.app870489;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem
        implements Parcelable {

    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
