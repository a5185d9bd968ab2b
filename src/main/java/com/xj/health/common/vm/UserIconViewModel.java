/*
 * Lets the user pick, crop and upload a profile image. requestPermissionsAndPick asks for camera
 * and storage permissions, then shows a sheet that opens the camera or the album. The host
 * activity must pass its results to handleActivityResult. Camera and album results start a square
 * crop, and the crop result yields the local file path. The caller then hands that path to
 * uploadFile, and the single uploader built in the constructor reports the server file key or a
 * failure. photoPath carries the camera file from the moment the camera opens until its result
 * arrives.
 */
package com.xj.health.common.vm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.common.net.RequestBuilder;
import com.galmenix.android.sdk.module.common.uploader.HHUploadListener;
import com.galmenix.android.sdk.module.common.uploader.HHUploadResponse;
import com.galmenix.android.sdk.module.common.uploader.HHUploader;
import com.common.util.ParamFactory;
import com.orhanobut.logger.Logger;
import com.vichms.health.suffer.R;
import com.xj.health.application.AppNavigator;
import com.xj.health.common.utils.StorageUtils;
import com.xj.health.common.uikit.extension.ActionSheetBuilder;
import com.xj.health.common.uikit.extension.SheetItem;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class UserIconViewModel extends ViewModel {

    /**
     * Set only by uploadFile; the uploader callbacks call it without a null check, so uploads must
     * go through uploadFile.
     */
    private OnUploadListener uploadListener;
    protected Activity activity;
    /**
     * Holds the path returned by openCamera so the camera result (1000) knows which file to crop;
     * null until the camera option is chosen.
     */
    private String photoPath;
    private HHUploader uploader;

    public UserIconViewModel(Activity context) {
        super(context);
        this.activity = context;
        // One uploader per view model, with its listener added once here, so every upload reports
        // through these callbacks to whichever listener uploadFile stored last.
        uploader = new HHUploader();
        uploader.setTimeOutTime(30000L);
        uploader.addListener(new HHUploadListener() {
            @Override
            public void onFail(String error, String path) {
                // Hides the progress indicator and shows the failure tip before telling the
                // caller.
                handleUploadFailure();
                uploadListener.onFail();
            }

            @Override
            public void onSuccess(HHUploadResponse response) {
                showProgress(false);
                uploadListener.onSuccess(response.file_key);
            }

            @Override
            public void onProgress(int percent, String path) {

            }
        });
        // Builds the upload URL from the uploadByApp endpoint with file_name set to "jpeg"; the
        // path argument is not used.
        uploader.setExtensionConfig(path -> {
            RequestBuilder api = new RequestBuilder("/api/common/uploadByApp");
            api.setParams(ParamFactory.INSTANCE.create("file_name", "jpeg"));
            return api.build().url();
        });
    }
    /**
     * 显示菜单列表
     */
    private void showPhotoChooser() {
        // Only indexes 0 and 1 of the array are read, so it needs at least two entries: 0 opens
        // the camera and 1 opens the album.
        String[] chooseActions = getContext().getResources().getStringArray(R.array.xj_select_photo);
        ActionSheetBuilder builder = new ActionSheetBuilder(getContext());
        builder.setTitle(R.string.xj_photos_title);
        builder.addItem(new SheetItem(chooseActions[0], ""));
        builder.addItem(new SheetItem(chooseActions[1], ""));
        builder.setOnSheetItemClickListener((sheet, tv, position, string) -> {
            sheet.dismiss();
            switch (position) {
                case 0:
                    photoPath = AppNavigator.INSTANCE.openCamera(activity);
                    break;
                case 1:
                    AppNavigator.INSTANCE.openAlbum(activity);
                    break;
            }
        });
        builder.build().show();
    }

    private void handleUploadFailure() {
        // Any exception from hiding progress or showing the tip is logged here instead of thrown,
        // so the caller's onFail still runs afterwards.
        try {
            showProgress(false);
            error(activity.getString(R.string.xj_upload_fail_tips));
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    private String getPhotoPath() {
        return photoPath;
    }

    /**
     * 请求权限
     */
    protected void requestPermissionsAndPick() {
        // The chooser appears only if all three permissions are granted; otherwise an error
        // message is shown and nothing is opened.
        AndPermission.with(getContext()).runtime()
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .onGranted(permissions -> {
                    showPhotoChooser();
                })
                .onDenied(permissions -> {
                    error("你拒绝了权限，无法选择");
                })
                .start();
    }

    /**
     * 上传图片文件
     */
    public void uploadFile(String path, OnUploadListener uploadListener) {
        // Each call replaces the stored listener, so if two uploads overlap, both results reach
        // the latest listener.
        this.uploadListener = uploadListener;
        // Progress is shown before the file is added, so the indicator is up before a success or
        // failure callback can hide it.
        showProgress(true);
        uploader.addFilePath(path);
    }

    /**
     * 从文件路径中开始裁剪
     *
     * @param path 图片文件路径。
     */
    private void cropFromPath(Activity activity, String path) {
        // A null or empty path, such as a camera result with no stored photoPath, starts no crop.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.fromFile(new File(path));
            startCrop(activity, uri);
        }
    }

    private void startCrop(Activity activity, Uri uri) {
        // The crop output goes to the "header" directory, named by current milliseconds plus
        // ".jpg", so each crop writes a new file.
        String cropPath = StorageUtils.getDirectory(activity, "header") + System.currentTimeMillis() + ".jpg";
        UCrop.Options options = new UCrop.Options();
        options.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.xj_main_color));
        options.setToolbarColor(ContextCompat.getColor(getContext(), R.color.xj_main_color));
        // Forces a 1:1 crop of at most 600×600 pixels; UCrop returns to this activity with
        // UCrop.REQUEST_CROP, which handleActivityResult handles.
        UCrop.of(uri,Uri.fromFile(new File(cropPath)))
                .withAspectRatio(1, 1)
                .withMaxResultSize(600, 600)
                .withOptions(options)
                .start(activity);
        Logger.d("start crop");
    }

    /**
     * Handles camera (1000), album (1001) and crop (69) results; returns the cropped file path.
     */
    public String handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed result returns null for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        switch (requestCode) {
            case 1000:
                // The camera result's intent is not read; the crop uses the path saved when the
                // camera was opened.
                cropFromPath(activity, getPhotoPath());
                break;
            case 1001:
                if (intent == null) {
                    return null;
                }
                // The album result supplies the chosen image as the intent's data Uri.
                startCrop(activity, intent.getData());
                break;
            case UCrop.REQUEST_CROP:
                Uri output = UCrop.getOutput(intent);
                if (output != null) {
                    // Only this branch returns a path; the camera and album branches return null
                    // because their crop is still pending.
                    return output.getPath();
                }
                break;
        }
        return null;
    }

    /**
     * onSuccess receives the file_key from the upload response; onFail carries no detail.
     */
    public interface OnUploadListener {

        void onSuccess(String key);

        void onFail();
    }
}
