/*
 * Drives the avatar flow under Robolectric through a host activity that hosts a UserIconViewModel
 * the way RegisterAct does. Host passes every activity result to handleActivityResult and uploads
 * any path that comes back, recording the server key or the failure in its fields for the tests to
 * poll. The camera test grants permissions, taps "拍照" in the chooser dialog, writes a 1200×800
 * JPEG where the capture intent asks, and feeds the camera result and then the uCrop result back
 * to Host. The other tests cover a refused permission and an upload to a stopped server.
 */
package com.xj.health.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.media.MediaFiles;
import com.xj.health.common.uikit.XJActivity;
import com.xj.health.common.vm.UserIconViewModel;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The avatar picker (UserIconViewModel) in a screen that hosts it as RegisterAct does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest extends ServerTest {
    public static class Host extends XJActivity {
        /**
         * Set only by the upload listener and polled through AppRunner.waitFor; key stays null
         * until a success arrives and failed stays false until onFail.
         */
        Picker vm;
        String key;
        boolean failed;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Created in onCreate, so vm is ready as soon as buildActivity(...).setup() returns.
            vm = new Picker(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A null path means there is nothing to upload yet. In the camera test the camera
            // result leads to the crop screen being started, and the path to upload only comes
            // with the crop result.
            String path = vm.handleActivityResult(requestCode, resultCode, data);
            if (path != null) upload(path);
        }

        /**
         * Package-visible so uploadToAStoppedServerFails can start an upload directly, without
         * going through the picker.
         */
        void upload(String path) {
            vm.uploadFile(path, new UserIconViewModel.OnUploadListener() {
                @Override
                public void onSuccess(String key) {
                    Host.this.key = key;
                }

                @Override
                public void onFail() {
                    failed = true;
                }
            });
        }
    }

    /**
     * Subclassed only so the tests can reach requestPermissionsAndPick through pick().
     */
    static class Picker extends UserIconViewModel {
        Picker(Activity activity) {
            super(activity);
        }

        void pick() {
            requestPermissionsAndPick();
        }
    }

    @Test
    public void cameraPhotoIsCroppedSquareAndUploaded() throws Exception {
        // All three permissions are granted before picking; without them the flow ends in the
        // refusal toast that withoutPermissionNothingIsPicked expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.vm.pick();
        // Runs pending main-thread work so the chooser dialog exists before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaFiles.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The source is landscape and not square, so the 600×600 result below shows that the image
        // was both cropped to a square and resized.
        Bitmap photo = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The JPEG is written to the URI the app put in EXTRA_OUTPUT, as a camera app would write
        // it.
        try (OutputStream out = host.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Replying to the same intent routes the result to Host.onActivityResult with the request
        // code the app used.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        // uCrop really runs on the crop intent, so the result code and the output intent passed
        // back come from its own cropping.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(host).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The upload finishes asynchronously; the key appears once the listener's onSuccess has
        // run.
        AppRunner.waitFor(() -> host.key != null);
        byte[] stored = server.getUpload().getFiles().get(host.key);
        Bitmap avatar = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(600, avatar.getWidth());
        assertEquals(600, avatar.getHeight());
    }

    @Test
    public void withoutPermissionNothingIsPicked() {
        // No permissions are granted here, so pick ends with the refusal toast and no chooser
        // dialog is opened.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.vm.pick();
        assertEquals("你拒绝了权限，无法选择", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void uploadToAStoppedServerFails() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The 100 zero bytes are never read by a server, because the server is stopped before the
        // upload starts.
        File file = new File(host.getCacheDir(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[100]);
        }
        server.stop();
        host.upload(file.getPath());
        // onFail sets failed; the app's own toast text is then checked.
        AppRunner.waitFor(() -> host.failed);
        assertEquals("上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(host.key);
    }
}
