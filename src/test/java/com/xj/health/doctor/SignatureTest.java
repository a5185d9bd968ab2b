/*
 * Checks the expert's signature screen: strokes drawn on its canvas make submit visible and are
 * uploaded as a PNG and saved, and a reopened screen shows the stored signature. It also checks
 * that the screen adds itself to the shared uploader's listener list on setup and removes itself
 * on destroy. A submit with nothing drawn is refused with a toast, leaving the screen open and the
 * upload store empty. Native graphics are used so the drawn strokes become real pixels that the
 * upload check can decode.
 */
package com.xj.health.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.galmenix.android.sdk.module.common.uploader.HHUploader;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.databinding.ActivitySignatureManagerBinding;
import com.xj.health.module.manager.SignatureAct;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The expert's signature screen, started by its intent as UserCenterFM does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest extends ServerTest {
    /**
     * Every test runs as the seeded expert.
     */
    @Before
    public void signIn() {
        DoctorApiTest.signInExpert(server);
    }

    /**
     * Builds and sets up the screen and reads its private mBinding by reflection.
     */
    private static ActivitySignatureManagerBinding open() throws Exception {
        SignatureAct act = Robolectric.buildActivity(SignatureAct.class,
                new Intent(RuntimeEnvironment.getApplication(), SignatureAct.class)).setup().get();
        Field field = SignatureAct.class.getDeclaredField("mBinding");
        field.setAccessible(true);
        return (ActivitySignatureManagerBinding) field.get(act);
    }

    /**
     * One stroke as a down, a move to the end point 50 ms later and an up 10 ms after that.
     */
    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void drawnSignatureIsUploadedSavedAndShownNextTime() throws Exception {
        ActivitySignatureManagerBinding b = open();
        assertEquals(View.INVISIBLE, b.btnSubmit.getVisibility());
        // The two strokes cross at their common midpoint: halfway from (20,20) to (200,120) and
        // from (20,120) to (200,20) is (110,70).
        stroke(b.drawView, 20, 20, 200, 120);
        stroke(b.drawView, 20, 120, 200, 20);
        assertEquals(View.VISIBLE, b.btnSubmit.getVisibility());
        b.btnSubmit.performClick();
        SignatureAct act = (SignatureAct) b.getRoot().getContext();
        AppRunner.waitFor(act::isFinishing);
        assertEquals("签名保存成功", ShadowToast.getTextOfLatestToast());
        // The saved signature's URL is the key into the upload store's file bytes.
        String url = server.getDoctor().getSignatures().get("2");
        byte[] png = server.getUpload().getFiles().get(url);
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The crossing point is black, while (5,70), left of both strokes, is not.
        assertEquals(Color.BLACK, saved.getPixel(110, 70));
        assertNotEquals(Color.BLACK, saved.getPixel(5, 70));

        ActivitySignatureManagerBinding again = open();
        // On reopening, the saved signature is shown and submit is already visible.
        assertEquals(View.VISIBLE, again.ivSignature.getVisibility());
        assertEquals(View.VISIBLE, again.btnSubmit.getVisibility());
    }

    @Test
    public void closedScreenLeavesTheUploader() throws Exception {
        // Reads the shared uploader's private listener list by reflection.
        Field field = HHUploader.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(HHUploader.getUploader());
        int before = listeners.size();
        ActivityController<SignatureAct> screen = Robolectric.buildActivity(SignatureAct.class,
                new Intent(RuntimeEnvironment.getApplication(), SignatureAct.class)).setup();
        // Setting up the screen adds exactly one listener, and destroying it takes that listener
        // off again.
        assertEquals(before + 1, listeners.size());
        screen.destroy();
        assertEquals(before, listeners.size());
    }

    @Test
    public void emptySignatureIsRefused() throws Exception {
        ActivitySignatureManagerBinding b = open();
        // Submit is clicked while still invisible, before anything is drawn.
        b.btnSubmit.performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        assertFalse(((SignatureAct) b.getRoot().getContext()).isFinishing());
        assertTrue(server.getUpload().getFiles().isEmpty());
    }
}
