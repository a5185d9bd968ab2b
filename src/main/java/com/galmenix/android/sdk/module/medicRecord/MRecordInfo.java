package com.galmenix.android.sdk.module.medicRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The medical-record photos uploaded during a call. */
public class MRecordInfo implements Serializable {
    private final List<Photo> photos = new ArrayList<>();
    private transient Runnable onChange;

    public List<Photo> getPhotos() {
        return photos;
    }

    void add(Photo photo) {
        photos.add(photo);
        if (onChange != null) onChange.run();
    }

    /** Run after each photo added. */
    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    public static class Photo implements Serializable {
        /** The uploaded file's address. */
        public String s3key;
    }
}
