/*
 * Tests parts of the SDK that bridge to other screens or modules, on the page activity from
 * SdkScreenTest. The translation overlay builds its language targets from remote config and shows
 * results and history. The character-by-character text view takes text from layout attributes,
 * null, and later text. Face verification and sharing answer with a toast carrying the exception,
 * and the web face check starts an activity. Anything the SDK does asynchronously is awaited with
 * waitFor.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.common.widget.OneByOneTextView;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.module.share.HHWXShare;
import com.galmenix.android.sdk.module.translate.TranslateView;
import com.galmenix.android.sdk.module.verify.FaceVerify;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Jobs 9, 10: the translation overlay and its reveal; face verification and the share bridges without their modules. */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgesTest extends SdkScreenTest {
    @Test
    public void translationOverlayShowsTargetsTextAndHistory() {
        // The targets come from the cached translate config, so remote data must be loaded before
        // the view is built.
        waitFor(() -> RemoteData.getRemoteData() != null);
        TranslateView view = new TranslateView(page);
        page.setContentView(view);
        String[] chosen = new String[1];
        view.setTargetSelectListener(flag -> chosen[0] = flag);
        LinearLayout targets = view.findViewById(R.id.translate_target_container);
        waitFor(() -> targets.getChildCount() == 2);
        assertEquals("ja", RemoteData.getCachedTranslateConfig().languageList.get(1).lang);
        // The first target starts out selected. Clicking another passes its lang to the listener
        // and moves the selection to it.
        assertTrue(targets.getChildAt(0).findViewById(R.id.translate_bg_layout).isSelected());
        assertEquals("日语", ((TextView) targets.getChildAt(1).findViewById(R.id.translate_target_text)).getText().toString());
        targets.getChildAt(1).findViewById(R.id.translate_bg_layout).performClick();
        assertEquals("ja", chosen[0]);
        assertFalse(targets.getChildAt(0).findViewById(R.id.translate_bg_layout).isSelected());

        view.showTranslate("你好", "こんにちは");
        TextView result = view.findViewById(R.id.translate_result);
        // The result text is not set at once, so it is awaited.
        waitFor(() -> result.getText().toString().equals("こんにちは"));
        view.addTranslateHis("100005", "你好", "こんにちは");
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.recycler_translate_his)).getAdapter().getItemCount());
    }

    @Test
    public void revealTakesSpannedLayoutTextAndNullText() {
        OneByOneTextView view = new OneByOneTextView(page, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "你好").addAttribute(android.R.attr.bufferType, "spannable").build());
        // The view reveals its text over time, so the full string is awaited rather than read
        // straight away.
        waitFor(() -> view.getText().toString().equals("你好"));
        // A null text must be accepted before the next text is revealed in full.
        view.setText((String) null);
        view.setText("再见");
        waitFor(() -> view.getText().toString().equals("再见"));
    }

    @Test
    public void faceVerifyAndShareRunTheirAbsentPaths() {
        HHUserPro user = new HHUserPro();
        user.userToken = "hh-5";
        user.realName = "孙患者";
        user.cardInfo = "11010119900307123X";
        new FaceVerify(page).startForFaceSdk(user, "video", false);
        // The toast starts with the prefix followed by a class name; it is awaited because it
        // appears asynchronously.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("实名认证异常"));
        assertEquals("实名认证异常：com.hh.android.sdk.face.HHFaceVerify", ShadowToast.getTextOfLatestToast());

        FaceVerify.doFaceCheck(page, "video", user);
        Intent face = shadowOf(page).getNextStartedActivity();
        // The web face check starts an activity flagged for face verification, titled with the
        // SDK's face web string.
        assertTrue(face.getBooleanExtra(SDKRoute.Key.FACE_VERIFY_FLAG, false));
        assertEquals(page.getString(R.string.hh_face_web_title), face.getStringExtra(SDKRoute.Key.TITLE));

        assertFalse(HHWXShare.getInstance(page).hasShareConfig());
        HHWXShare.getInstance(page).inviteShare(new HashMap<>());
        // Without a share config, inviting answers with a toast naming a class.
        assertEquals("邀请异常：com.hh.share.HHWXInvite", ShadowToast.getTextOfLatestToast());
    }
}
