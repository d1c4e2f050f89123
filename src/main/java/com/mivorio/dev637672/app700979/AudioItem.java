/*
 * Defines a Parcelable with no state: describeContents reports no special contents, writing to a
 * Parcel stores nothing, and reading one back only builds a new instance.
 */
package com.mivorio.dev637672.app700979;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR
            = new Parcelable.Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so instances come only from CREATOR.
     */
    private AudioItem() {
    }
}
