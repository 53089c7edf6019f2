/*
 * Has no fields, so parceling writes nothing and reading back yields a fresh empty instance.
 */
package com.dordavia.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The face-effect settings a recording was made with, as the recorder screen returns them.
 */
public class FaceuInfo implements Parcelable {

    public FaceuInfo() {
    }

    protected FaceuInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to rebuild the object.
     */
    public static final Creator<FaceuInfo> CREATOR = new Creator<FaceuInfo>() {
        @Override
        public FaceuInfo createFromParcel(Parcel in) {
            return new FaceuInfo(in);
        }

        @Override
        public FaceuInfo[] newArray(int size) {
            return new FaceuInfo[size];
        }
    };
}
