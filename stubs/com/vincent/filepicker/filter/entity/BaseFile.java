// Stand-in for the filepicker library (com.vincent.filepicker, not served): a picked file, passed
// back in the result extra "ResultPickFILE".
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseFile implements Parcelable {
    private final String path;

    public BaseFile(String path) {
        this.path = path;
    }

    /** The file's path. */
    public String f() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(path);
    }

    public static final Creator<BaseFile> CREATOR = new Creator<BaseFile>() {
        @Override
        public BaseFile createFromParcel(Parcel in) {
            return new NormalFile(in.readString());
        }

        @Override
        public BaseFile[] newArray(int size) {
            return new BaseFile[size];
        }
    };
}
