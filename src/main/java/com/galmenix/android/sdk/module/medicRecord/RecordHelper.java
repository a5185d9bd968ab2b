/*
 * Takes or picks photos for the call's medical record, uploads them through the shared HHUploader,
 * and appends each uploaded file's key to an MRecordInfo. The order is doTakeSheet, then the
 * activity forwards its result to onPhotos, which queues the local paths and starts the upload.
 * The uploader later calls onSuccess or onFail for each path, and mUploading ties those callbacks
 * to this helper's own uploads. The constructor registers with the uploader singleton, so release
 * must be called when the screen ends.
 */
package com.galmenix.android.sdk.module.medicRecord;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.galmenix.android.sdk.base.net.HHNetConfig;
import com.galmenix.android.sdk.common.HHUriUtils;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.common.uploader.HHUploadListener;
import com.galmenix.android.sdk.module.common.uploader.HHUploadResponse;
import com.galmenix.android.sdk.module.common.uploader.HHUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * Medical-record photos during a call: a photo taken or picked is uploaded, added to the records,
 * and the callback hears of it.
 */
public class RecordHelper implements HHUploadListener {
    private final Activity mActivity;
    private final MRecordInfo mRecords = new MRecordInfo();
    /**
     * Local paths sent but not yet answered; a callback for any other path is ignored.
     */
    private final List<String> mUploading = new ArrayList<>();
    private OnRecord mCallback;
    private OnWays mWays;
    private String mTakePath;

    public RecordHelper(Activity activity) {
        mActivity = activity;
        HHUploader.getUploader().addListener(this);
    }

    public void setCallback(OnRecord callback) {
        mCallback = callback;
    }

    /** Heard when the user has chosen the camera or the album (the call's video pauses meanwhile). */
    public void setOnWays(OnWays ways) {
        mWays = ways;
    }

    public MRecordInfo getMRecords() {
        return mRecords;
    }

    public String getTakePath() {
        return mTakePath;
    }

    public void doTakeSheet() {
        new AlertDialog.Builder(mActivity).setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
            if (mWays != null) mWays.onWays();
            // Item 0 is the camera, and its target path is kept so onPhotos can upload it; the
            // album allows up to 9 photos.
            if (which == 0) mTakePath = SDKRoute.onTakePhoto(mActivity);
            else SDKRoute.pickers(mActivity, 9);
        }).show();
    }

    public void onPhotos(int request, int result, Intent data) {
        if (result != Activity.RESULT_OK) return;
        List<String> paths = new ArrayList<>();
        if (request == SDKRoute.TAKE_PHOTO && mTakePath != null) {
            paths.add(mTakePath);
        } else if (request == SDKRoute.SELECT_PHOTO && data != null) {
            // A multi-select returns ClipData, while a single pick comes only through getData;
            // paths that cannot be resolved are dropped in add.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) add(paths, data.getClipData().getItemAt(i).getUri());
            } else {
                add(paths, data.getData());
            }
        }
        // When nothing resolved, nothing is queued and no upload starts.
        if (paths.isEmpty()) return;
        mUploading.addAll(paths);
        // The upload URL is set on the shared uploader before each batch, mapping every path to
        // host plus /upload/file.
        HHUploader.getUploader().setExtensionConfig(path -> HHNetConfig.host() + "/upload/file");
        HHUploader.getUploader().upload(paths);
    }

    private void add(List<String> paths, Uri uri) {
        String path = HHUriUtils.getInstance().getRealPath(mActivity, uri);
        if (path != null) paths.add(path);
    }

    public void release() {
        HHUploader.getUploader().removeListener(this);
    }

    @Override
    public void onSuccess(HHUploadResponse response) {
        // remove returns false for a path this helper did not queue, so uploads started elsewhere
        // on the shared uploader are skipped. A path queued twice needs two successes.
        if (!mUploading.remove(response.filePath)) return;
        MRecordInfo.Photo photo = new MRecordInfo.Photo();
        photo.s3key = response.file_key;
        // Adding runs MRecordInfo's onChange before the callback hears of the new photo.
        mRecords.add(photo);
        if (mCallback != null) mCallback.onRecord();
    }

    @Override
    public void onFail(String error, String path) {
        // A failed path leaves the queue, so a later success for it is ignored.
        mUploading.remove(path);
    }

    @Override
    public void onProgress(int percent, String path) {
    }

    public interface OnRecord {
        void onRecord();
    }

    public interface OnWays {
        void onWays();
    }

    private String mOrderId;

    /** The order the photos belong to. */
    public void bindOrderId(String orderId) {
        mOrderId = orderId;
    }
}
