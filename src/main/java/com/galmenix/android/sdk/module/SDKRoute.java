/*
 * Static entry points that launch SDK screens and system pickers. Every Matisse picker uses the
 * same settings and reports under SELECT_PHOTO, whatever the media type or count. The gallery,
 * camera and PDF launchers take their own request codes, so onActivityResult must tell the flows
 * apart by code. The camera helpers return the path the capture will be written to, or an empty
 * string on failure, and the caller has to keep that path to read the result. The browser, member
 * and real-name helpers build a URL and all lead into the four-argument browser method, which
 * starts HHBrowserAct.
 */
package com.galmenix.android.sdk.module;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.HHDirUtils;
import com.galmenix.android.sdk.base.utils.HHFileProvider;
import com.galmenix.android.sdk.base.utils.HHImageUtils;
import com.galmenix.android.sdk.common.HHUriUtils;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.config.NetEnvironmental;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.activate.ActivateAct;
import com.galmenix.android.sdk.module.black.ZYInBackAct;
import com.galmenix.android.sdk.module.browser.HHBrowserAct;
import com.galmenix.android.sdk.module.call.CallNotify;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.drug.rx.RealName;
import com.galmenix.android.sdk.module.home.HomeActWeb;
import com.galmenix.android.sdk.module.medical.OrderUrls;
import com.galmenix.android.sdk.module.pickerConfig.PhotoGliderEngin;
import com.galmenix.android.sdk.module.setting.SettingAct;
import com.galmenix.android.sdk.module.share.HHWXShare;
import com.galmenix.android.sdk.pdf.PDFSearchActivity;
import com.galmenix.matisse.Matisse;
import com.galmenix.matisse.MimeType;
import com.orhanobut.logger.Logger;

import java.io.File;

public class SDKRoute {
    /**
     * Private, so the class is used only through its static members.
     */
    private SDKRoute() {
    }

    /**
     * Request code shared by every Matisse picker in this class: both pickers overloads,
     * pickerVideos and both pickImgAndVideo overloads.
     */
    public static final int SELECT_PHOTO = 10005;
    /**
     * 拍照或拍摄视频
     */
    public static final int TAKE_PHOTO = 10006;

    public static final int SELECT_PHOTO_FROM_GALLERY = 10007;
    /**
     * SELECT_PHOTO_FROM_GALLERY_IN_REAL_NAME and TAKE_PHOTO_IN_REAL_NAME are never passed inside
     * this class; callers hand them to fromGallery or doTakePhoto.
     */
    public static final int SELECT_PHOTO_FROM_GALLERY_IN_REAL_NAME = 10008;
    public static final int TAKE_PHOTO_IN_REAL_NAME = 10009;

    /**
     * Returned by both paths in selectPdf, the system document picker and PDFSearchActivity.
     */
    public static final int SELECT_PDF = 10010;

    /**
     * Images only, up to 99 items. The Glide context from HHConfig is used when set, with the
     * activity's base context as the fallback.
     */
    public static void pickers(Activity ui) {
        Matisse.from(ui)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(99)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.65f)
                .imageEngine(new PhotoGliderEngin(HHConfig.glideContext == null ? ui.getBaseContext() : HHConfig.glideContext))
                .forResult(SELECT_PHOTO);
    }

    /**
     * Same as pickers(Activity), except countCanSelect replaces the limit of 99.
     */
    public static void pickers(Activity ui, int countCanSelect) {
        Matisse.from(ui)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(countCanSelect)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.65f)
                .imageEngine(new PhotoGliderEngin(HHConfig.glideContext == null ? ui.getBaseContext() : HHConfig.glideContext))
                .forResult(SELECT_PHOTO);
    }

    /**
     * Video-only variant. Results still arrive under SELECT_PHOTO, so the request code alone does
     * not show whether videos or images were picked.
     */
    public static void pickerVideos(Activity ui, int maxCount) {
        Matisse.from(ui)
                .choose(MimeType.ofVideo(), false)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(maxCount)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.65f)
                .imageEngine(new PhotoGliderEngin(HHConfig.glideContext == null ? ui.getBaseContext() : HHConfig.glideContext))
                .forResult(SELECT_PHOTO);
    }

    public static void selectPdf(Activity ui) {
        // Example: Android 11 or higher, or Android 10 without legacy external storage, gets the
        // system document picker filtered to PDFs. Older devices, or Android 10 still in legacy
        // storage mode, get the in-SDK PDFSearchActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy())) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/pdf");
            ui.startActivityForResult(intent, SELECT_PDF);
        } else {
            ui.startActivityForResult(new Intent(ui.getBaseContext(), PDFSearchActivity.class), SELECT_PDF);
        }
    }

    /**
     * Images and videos together, up to 99 items, reported under SELECT_PHOTO.
     */
    public static void pickImgAndVideo(Activity ui) {
        Matisse.from(ui)
                .choose(MimeType.ofAll(), false)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(99)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.65f)
                .imageEngine(new PhotoGliderEngin(HHConfig.glideContext == null ? ui.getBaseContext() : HHConfig.glideContext))
                .forResult(SELECT_PHOTO);
    }

    /**
     * maxCount replaces the limit of 99.
     */
    public static void pickImgAndVideo(Activity ui, int maxCount) {
        Matisse.from(ui)
                .choose(MimeType.ofAll(), false)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(maxCount)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.65f)
                .imageEngine(new PhotoGliderEngin(HHConfig.glideContext == null ? ui.getBaseContext() : HHConfig.glideContext))
                .forResult(SELECT_PHOTO);
    }

    public static void pickersFromGallery(Activity ui) {
        fromGallery(ui, SELECT_PHOTO_FROM_GALLERY);
    }

    /**
     * ACTION_PICK filtered to images. If the intent cannot be started, for example because no app
     * handles it, the error is logged and nothing is launched.
     */
    public static void fromGallery(Activity ui, int requestCode) {
        try {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            ui.startActivityForResult(pickIntent, requestCode);
        } catch (Exception e) {
            Logger.e("pickers error:" + e.getMessage());
        }
    }

    /**
     * Returns the expected output path, or "" when anything throws; callers should check for the
     * empty string before reading the file.
     */
    public static String doTakePhoto(Activity ui, int requestCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Path of a new local image file; it is used up to Android 12 and replaced on Android
            // 13 and higher.
            String path = HHImageUtils.createImagePath(ui);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 创建图片Uri
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
                // On Android 13 and higher the camera writes into a new MediaStore entry, and the
                // returned path is resolved from that content Uri rather than taken from the file
                // path created above.
                Uri imageUri = ui.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                path = HHUriUtils.getInstance().getRealPath(ui, imageUri);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, HHFileProvider.getUriForFile(ui, ui.getPackageName() + ".hhsdk.fileprovider", new File(path)));
                } else {
                    // Before Android 7 a plain file Uri is accepted.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
                }
            }
            ui.startActivityForResult(intent, requestCode);
            return path;
        } catch (Exception e) {
            Logger.e("");
            return "";
        }
    }

    /**
     * Unlike doTakePhoto there is no MediaStore branch for Android 13, so the video always goes to
     * the temp file path from createVideoPath.
     */
    public static String doTakeVideo(Activity ui, int requestCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            String path = createVideoPath(ui);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, HHFileProvider.getUriForFile(ui, ui.getPackageName() + ".hhsdk.fileprovider", new File(path)));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
            }
            ui.startActivityForResult(intent, requestCode);
            return path;
        } catch (Exception e) {
            Logger.e("");
            return "";
        }
    }

    /**
     * The file is named by the current time in milliseconds plus ".mp4" inside the SDK temp
     * directory, so two calls in the same millisecond get the same name.
     */
    public static String createVideoPath(Context ui) {
        return HHDirUtils.getTempPath(ui, System.currentTimeMillis() + ".mp4");
    }

    public static String onTakePhoto(Activity ui) {
        return doTakePhoto(ui, TAKE_PHOTO);
    }

    /**
     * Uses TAKE_PHOTO as the request code, the same as onTakePhoto, so the caller must remember
     * which one it started to know whether a photo or a video was captured.
     */
    public static String onTakeVideo(Activity ui) {
        return doTakeVideo(ui, TAKE_PHOTO);
    }

    /**
     * Intent extra keys shared by the launchers here and the screens that read them.
     */
    public static final class Key {
        public static final String URL = "URL";
        public static final String TITLE = "HH.TITLE";
        public static final String IS_IGNORE = "HH.PARAM.IGNORE";
        public static final String USER = "HH.USER";
        public static final String ID = "id";
        /**
         * 无需电话
         */
        public static final String NO_CALL = "hh.edit.no.call";

        public static final String NEXT_CALL_USER = "next.call.user";
        public static final String NEXT_CALL_SERVICE_TYPE = "next.call.service.type";

        public static final String FACE_VERIFY_FLAG = "hh.call.face.verify";
    }

    /**
     * Single place that picks the home screen class; backMessage and home both start it.
     */
    public static Class<?> getHomeClass() {
        return HomeActWeb.class;
    }

    public static void backMessage(Context context) {
        Intent intent = new Intent(context, getHomeClass());
        // CLEAR_TOP together with SINGLE_TOP returns to an existing home instance in the task. It
        // closes the screens above that instance and delivers the intent through onNewIntent
        // instead of recreating it.
        intent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void browser(Context ui, String url) {
        browser(ui, null, url, false);
    }

    public static void browserPdf(Context ui, String pdfUrl) {
        // pdfUrl is encoded as the viewer's file parameter. The title " " is non-empty
        // for TextUtils, so a single-space title extra is sent.
        String encodePdfUrlInParams = "https://hmp.sdkvendor.example/physical/lib/pdfJS/web/viewer.html?file=" + Uri.encode(pdfUrl);
        browser(ui, " ", encodePdfUrlInParams);
    }

    public static void browser(Context ui, String url, boolean ignore) {
        browser(ui, null, url, ignore);
    }


    public static void browser(Context ui, String title, String url) {
        browser(ui, title, url, false);
    }

    /**
     * A null or empty url or title is left out of the intent, so the browser sees it as absent,
     * while ignore is always sent. Any exception while starting the activity is logged under the
     * tag "HH".
     */
    public static void browser(Context ui, String title, String url, boolean ignore) {
        try {
            Intent intent = new Intent(ui, HHBrowserAct.class);
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra(Key.URL, url);
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Key.TITLE, title);
            }
            intent.putExtra(Key.IS_IGNORE, ignore);
            ui.startActivity(intent);
        } catch (Exception e) {
            Log.e("HH", e.getLocalizedMessage());
        }
    }

    /**
     * The query carries the user token, realUserToken, the scene value and the product id.
     * BaseConfig.isTest picks the host. jumpUrl is appended encoded, and only when non-null.
     */
    public static void goRealName(Context ui, String realUserToken, RealName.SCENE scene, String jumpUrl) {
        // Example: token "t", realUserToken "r", scene value "s" and product id "p" give
        // "?userToken=t&realUserToken=r&scene=s&sdkProductId=p". None of these values is encoded,
        // and String.format writes a null one as the text "null".
        String url = String.format("?userToken=%s&realUserToken=%s&scene=%s&sdkProductId=%s",
                Caches.getUserToken(ui), realUserToken, scene.value, BaseConfig.getPid());
        String baseUrl = BaseConfig.isTest ? "https://mhealth-test.sdkvendor.example/familymhealthh5/real-auth/home.html" //test环境
                : "https://mhealth.sdkvendor.example/familymhealthh5/real-auth/home.html";
        url = baseUrl + url;
        if (jumpUrl != null) {
            url = url + "&jumpUrl=" + Uri.encode(jumpUrl);
        }
        browser(ui, url);
    }

    /**
     * The last argument to getMemberEditUrl is 1 when a share config exists and 0 otherwise.
     */
    public static void editMember(Context ui, HHUserPro user) {
        browser(ui, OrderUrls.getMemberEditUrl(ui, user.userToken,
                HHWXShare.getInstance(ui).hasShareConfig() ? 1 : 0));
    }

    /**
     * Builds exactly the same URL as editMember.
     */
    public static void editMemberAndNotCall(Context ui, HHUserPro user) {
        browser(ui, OrderUrls.getMemberEditUrl(ui, user.userToken, HHWXShare.getInstance(ui).hasShareConfig() ? 1 : 0));
    }

    public static void addMember(Context ui) {
        // A null userToken is passed because there is no member yet.
        browser(ui, OrderUrls.getMemberEditUrl(ui, null, HHWXShare.getInstance(ui).hasShareConfig() ? 1 : 0));
    }

    public static void home(Context ctx, HHCall.OnCallNext next) {
        try {
            // The callback is registered before the home screen starts. If the start fails, the
            // callback stays registered and the error is only logged.
            CallNotify.addNext(next);
            Intent intent = new Intent(ctx, getHomeClass());
            ctx.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void setting(Context ctx) {
        try {
            Intent intent = new Intent(ctx, SettingAct.class);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Logger.e("setting error:" + e.getLocalizedMessage());
        }
    }

    public static void activate(Context ctx) {
        // Not wrapped in try/catch, unlike setting and home, so a failure to start the activity
        // reaches the caller.
        ctx.startActivity(new Intent(ctx, ActivateAct.class));
    }

    public static void zyInBack(Context ctx) {
        ZYInBackAct.start(ctx);
    }

    /**
     * Example: expertId "42" in test gives
     * ".../client-sdk-1/#/pages/expertDetail/expertDetail?&expertId=42". The id is not encoded,
     * and the "?&" comes from the fixed prefix followed by the "&expertId=" part.
     */
    public static String getExpertDetailUrl(String expertId) {
        String detailUrl = "";
        String pre = "#/pages/expertDetail/expertDetail?";
        if (NetEnvironmental.isTest()) {
            detailUrl = "https://test.sdkvendor.example/client-sdk-1/" + pre + "&expertId=" + expertId;

        } else {
            detailUrl = "https://sec.sdkvendor.example/client-sdk-1/" + pre + "&expertId=" + expertId;
        }

        return detailUrl;
    }
}
