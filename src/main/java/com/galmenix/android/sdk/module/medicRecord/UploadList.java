/*
 * Serializable copy of the photo list passed to the upload screen. checkData turns each photo into
 * an UploadAdapter row keyed by its s3key and builds a fresh list on each call.
 */
package com.galmenix.android.sdk.module.medicRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The photos handed to UploadListAct. */
public class UploadList implements Serializable {
    private final ArrayList<MRecordInfo.Photo> list;

    public UploadList(List<MRecordInfo.Photo> photos) {
        // Copied into an ArrayList, so later changes to the caller's list do not reach it.
        list = new ArrayList<>(photos);
    }

    public List<MRecordInfo.Photo> getList() {
        return list;
    }

    public List<UploadAdapter.UploadItemInfo> checkData() {
        List<UploadAdapter.UploadItemInfo> items = new ArrayList<>();
        for (MRecordInfo.Photo photo : list) items.add(new UploadAdapter.UploadItemInfo(photo.s3key));
        return items;
    }
}
