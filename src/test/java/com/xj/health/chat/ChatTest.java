/*
 * Drives the chat screen end to end against the StandInServer: each test signs in through the Chat
 * helper, has peers send, type or revoke, opens MessageAct, acts on its views and checks the rows,
 * the stored history and any started activity. Rows come from Chat.rows, which the tests hold on
 * to and poll with Chat.settle as messages arrive, since most updates land after a later looper
 * turn. The voice tests share voiceButton, touch and holdAndRelease, which press, move and release
 * the record button. A media player stub and a fresh server are set up for every test, and each
 * test closes its chats and stops the server afterwards.
 */
package com.xj.health.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.common.data.user.User;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.common.image.browser.PhotoBrowserAct;
import com.xj.health.common.uikit.browser.BrowserAct;
import com.xj.health.module.im.MessageAct;
import com.xj.health.module.im.chatkit.ChatEntity;
import com.xj.health.module.im.chatkit.EntityType;
import com.xj.health.module.im.chatkit.audio.HHAudioPlayer;
import com.xj.health.module.im.chatkit.widget.funcView.HHKeyboardFuncView;
import com.xj.health.module.user.data.UserStore;
import com.zhihu.matisse.ui.MatisseActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * JUnit builds a new instance per test, so every test starts its own server and stopServer
     * stops it after that test.
     */
    private final StandInServer server = AppRunner.startServer();

    @Before
    public void playAnyVoice() {
        // Every data source reports a 1000 ms duration with no preparation delay, so a voice
        // bubble can start and finish playing without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopServer() {
        // Chat screens are closed before the server is stopped.
        Chat.closeAll();
        server.stop();
    }

    /**
     * Reads the text that row i's view model holds, without going through the bound view.
     */
    private static String content(List<ChatEntity> rows, int i) {
        return rows.get(i).getViewModel().mContent;
    }

    @Test
    public void opensWithTheLastTwentyInOrderAndLoadsOlderNearTheTop() {
        // The returned account is the one peers address their messages to.
        String me = Chat.signIn(server);
        // With 25 messages stored, the first page keeps only the latest 20: m6 to m25.
        for (int i = 1; i <= 25; i++) Chat.peerSends("doc-history", me, "m" + i);
        MessageAct act = Chat.open("doc-history");
        assertEquals("张医生", act.getTitle().toString());
        assertEquals("doc-history", NIMSDK.getMsgService().getChattingAccount());
        List<ChatEntity> rows = Chat.rows(act);
        assertEquals(20, rows.size());
        assertEquals("m6", content(rows, 0));
        // Position 19 is the last of the 20 rows, so it holds the newest message, m25, and its
        // sender's name.
        assertEquals("m25", Chat.text(act, 19, R.id.h_chat_text).toString());
        assertEquals("张医生", Chat.text(act, 19, R.id.h_chat_name).toString());
        // Reaching the top loads the 5 older messages in front, so m1 becomes row 0 and m6 moves
        // from row 0 to row 5.
        Chat.list(act).scrollToPosition(0);
        Chat.settle(() -> rows.size() == 25);
        assertEquals("m1", content(rows, 0));
        assertEquals("m6", content(rows, 5));
    }

    @Test
    public void textAndEmojiAreSentStoredAndMarkedSent() {
        Chat.signIn(server);
        MessageAct act = Chat.open("doc-send");
        EditText input = Chat.find(act.findViewById(R.id.keyboard), EditText.class);
        View send = act.findViewById(R.id.btn_send);
        // The send button stays hidden until the input has text.
        assertFalse(send.isShown());
        input.setText("你好");
        assertTrue(send.isShown());
        send.performClick();
        // A successful send empties the input for the next message.
        assertEquals("", input.getText().toString());
        act.findViewById(R.id.btn_face).performClick();
        ViewPager pages = Chat.find(act.findViewById(R.id.keyboard), ViewPager.class);
        assertTrue(pages.isShown());
        // The face panel has two pages; the first page's grid is settled until it holds 21 cells
        // before one is tapped.
        assertEquals(2, pages.getAdapter().getCount());
        Chat.settle(() -> Chat.find(pages, GridView.class) != null && Chat.find(pages, GridView.class).getChildCount() == 21);
        Chat.find(pages, GridView.class).getChildAt(0).performClick();
        assertEquals("[微笑]", input.getText().toString());
        // The inserted tag is 4 characters long, and one image span covers it, so the input shows
        // the face rather than the tag.
        assertEquals(1, input.getText().getSpans(0, 4, ImageSpan.class).length);
        send.performClick();

        List<ChatEntity> rows = Chat.rows(act);
        // Both rows must reach the success status before the stored history is compared with them.
        Chat.settle(() -> rows.size() == 2 && rows.get(1).getViewModel().mStatus == MsgStatusEnum.success);
        List<IMMessage> stored = Chat.history("doc-send");
        assertEquals(2, stored.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(EntityType.TEXT_SEND, rows.get(i).getItemType());
            // Each row is tied to its stored message by the message uuid.
            assertEquals(stored.get(i).getUuid(), rows.get(i).getViewModel().mMsgId);
            assertEquals(MsgStatusEnum.success, rows.get(i).getViewModel().mStatus);
        }
        assertEquals("你好", stored.get(0).getContent());
        // The sent text carries a sound entry in its push payload.
        assertEquals("sms_received3.aac", stored.get(0).getPushPayload().get("sound"));
        assertEquals("[微笑]", stored.get(1).getContent());
        // Once sent, the row's loading indicator is gone.
        assertEquals(View.GONE, Chat.row(act, 1).findViewById(R.id.loading).getVisibility());
        Spanned bubble = (Spanned) Chat.text(act, 1, R.id.h_chat_text);
        assertEquals(1, bubble.getSpans(0, bubble.length(), ImageSpan.class).length);
    }

    @Test
    public void earlierMessagesThenTextEmojiAndAPickedImageInOrderThenAReplyAndItsRevoke() throws Exception {
        String me = Chat.signIn(server);
        Chat.peerSends("doc-new", me, "您好，我是张医生");
        Chat.peerSends("doc-new", me, "请说一下哪里不舒服");
        MessageAct act = Chat.open("doc-new");
        List<ChatEntity> rows = Chat.rows(act);
        // The two earlier peer messages occupy rows 0 and 1 before anything is sent.
        assertEquals("请说一下哪里不舒服", Chat.text(act, 1, R.id.h_chat_text).toString());
        EditText input = Chat.find(act.findViewById(R.id.keyboard), EditText.class);
        input.setText("头疼两天了");
        act.findViewById(R.id.btn_send).performClick();
        // Typing the bracketed tag by hand is sent as plain text content, as the stored message
        // shows.
        input.setText("[流泪]");
        act.findViewById(R.id.btn_send).performClick();
        act.findViewById(R.id.btn_multimedia).performClick();
        RecyclerView tiles = Chat.find(act.findViewById(R.id.keyboard), HHKeyboardFuncView.class).findViewById(R.id.recycler);
        // The function panel's tiles are bound lazily, so the first tile's holder is awaited
        // before it is read.
        Chat.settle(() -> tiles.findViewHolderForAdapterPosition(0) != null);
        assertEquals("照片", ((TextView) tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
        // The photo tile starts the picker for a result, and the result below is matched to it by
        // this request code.
        assertEquals(10005, picker.requestCode);
        File photo = new File(act.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 JPEG is written so the picked path points at a decodable image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getPath()));
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        // Five rows are expected in order: the two received texts, the two sent texts, then the
        // picked image.
        Chat.settle(() -> rows.size() == 5 && rows.get(4).getViewModel().mStatus == MsgStatusEnum.success);
        int[] types = {EntityType.TEXT_RECEIVE, EntityType.TEXT_RECEIVE, EntityType.TEXT_SEND, EntityType.TEXT_SEND, EntityType.IMAGE_SEND};
        for (int i = 0; i < 5; i++) assertEquals(types[i], rows.get(i).getItemType());
        List<IMMessage> stored = Chat.history("doc-new");
        assertEquals("[流泪]", stored.get(3).getContent());
        String sent = ((ImageAttachment) stored.get(4).getAttachment()).getPath();
        assertTrue(new File(sent).exists());
        Chat.row(act, 4).findViewById(R.id.h_chat_image).performClick();
        Intent browser = shadowOf(act).getNextStartedActivity();
        assertEquals(PhotoBrowserAct.class.getName(), browser.getComponent().getClassName());
        // Tapping the sent image opens the photo browser with just that image's path.
        assertEquals(Collections.singletonList(sent), browser.getStringArrayListExtra("xj_photos"));

        IMMessage reply = Chat.peerSends("doc-new", me, "多喝水，注意休息");
        // A reply arriving while the screen is open is appended as the sixth row.
        Chat.settle(() -> rows.size() == 6);
        assertEquals("多喝水，注意休息", Chat.text(act, 5, R.id.h_chat_text).toString());
        // The revoke is done as the peer, and it turns the reply's row into a system notice in
        // place.
        NIMSDK.getMsgService().asAccount("doc-new").revokeMessage(reply);
        Chat.settle(() -> rows.get(5).getItemType() == EntityType.SYSTEM_TIPS);
        assertEquals("对方撤回了一条消息", Chat.text(act, 5, R.id.hp_text).toString());
    }

    @Test
    public void textImageAndVoiceFromThePeerArriveAndTheImageOpensTheBrowserWithoutAnotherChatsImage() throws Exception {
        String me = Chat.signIn(server);
        MessageAct act = Chat.open("doc-recv");
        File image = new File(act.getCacheDir(), "peer.png");
        File other = new File(act.getCacheDir(), "other.png");
        File voice = new File(act.getCacheDir(), "peer.amr");
        // The three files are created empty; only their paths are needed.
        new FileOutputStream(image).close();
        new FileOutputStream(other).close();
        new FileOutputStream(voice).close();
        Chat.peerSends("doc-recv", me, "在吗");
        // The other chat's image and this chat's image are sent in one together call, and the
        // checks below show that only this chat's image becomes a row and reaches the browser.
        NIMSDK.getMsgService().together(() -> {
            Chat.peerSends("doc-other", MessageBuilder.createImageMessage(me, SessionTypeEnum.P2P, other, other.getName()));
            Chat.peerSends("doc-recv", MessageBuilder.createImageMessage(me, SessionTypeEnum.P2P, image, image.getName()));
        });
        Chat.peerSends("doc-recv", MessageBuilder.createAudioMessage(me, SessionTypeEnum.P2P, voice, 2000));
        List<ChatEntity> rows = Chat.rows(act);
        Chat.settle(() -> rows.size() == 3);
        assertEquals(EntityType.TEXT_RECEIVE, rows.get(0).getItemType());
        assertEquals(EntityType.IMAGE_RECEIVE, rows.get(1).getItemType());
        assertEquals(EntityType.VOICE_RECEIVE, rows.get(2).getItemType());
        assertEquals("在吗", Chat.text(act, 0, R.id.h_chat_text).toString());
        // A 2000 ms clip is shown as 2.0 seconds.
        assertEquals("2.0″", rows.get(2).getViewModel().mAudioTime);
        Chat.row(act, 1).findViewById(R.id.h_chat_image).performClick();
        Intent browser = shadowOf(act).getNextStartedActivity();
        assertEquals(PhotoBrowserAct.class.getName(), browser.getComponent().getClassName());
        assertEquals(Collections.singletonList(image.getPath()), browser.getStringArrayListExtra("xj_photos"));
        // The browser opens at index 0 of a list holding only this chat's image.
        assertEquals(0, browser.getIntExtra("index", -1));
    }

    @Test
    public void aRevokedMessageIsReplacedByTheNotice() {
        String me = Chat.signIn(server);
        IMMessage first = Chat.peerSends("doc-revoke", me, "发错了");
        Chat.peerSends("doc-revoke", me, "你好");
        MessageAct act = Chat.open("doc-revoke");
        // The peer revokes the older of the two messages after the screen is open.
        NIMSDK.getMsgService().asAccount("doc-revoke").revokeMessage(first);
        List<ChatEntity> rows = Chat.rows(act);
        // The revoked row becomes a notice in place, the later message keeps row 1, and history
        // keeps only that later message.
        Chat.settle(() -> rows.get(0).getItemType() == EntityType.SYSTEM_TIPS);
        assertEquals("对方撤回了一条消息", Chat.text(act, 0, R.id.hp_text).toString());
        assertEquals("你好", content(rows, 1));
        assertEquals(1, Chat.history("doc-revoke").size());
    }

    /**
     * Sends, as the peer, a custom notification whose session is the signed-in account; the chat
     * screen shows it as the peer typing.
     */
    private static void peerTypes(String peer, String me) {
        CustomNotification typing = new CustomNotification();
        typing.setSessionId(me);
        typing.setSessionType(SessionTypeEnum.P2P);
        typing.setContent("{\"id\":\"1\"}");
        NIMSDK.getMsgService().asAccount(peer).sendCustomNotification(typing);
    }

    @Test
    public void thePeerTypingShowsTheTypingLineUntilItsNextMessage() {
        String me = Chat.signIn(server);
        Chat.peerSends("doc-typing", me, "稍等");
        MessageAct act = Chat.open("doc-typing");
        peerTypes("doc-typing", me);
        List<ChatEntity> rows = Chat.rows(act);
        // The typing row is appended after the existing message.
        Chat.settle(() -> rows.size() == 2);
        assertEquals(EntityType.INPUTTING, rows.get(1).getItemType());
        assertTrue(Chat.row(act, 1).findViewById(R.id.wait).isShown());
        Chat.peerSends("doc-typing", me, "好了");
        // Checked without settling, so the typing row has already been replaced by the new message
        // when peerSends returns, and the count stays at 2.
        assertEquals(2, rows.size());
        assertEquals("稍等", content(rows, 0));
        assertEquals("好了", content(rows, 1));
    }

    @Test
    public void aTypingLineInAnEmptyChatTimesOut() {
        String me = Chat.signIn(server);
        MessageAct act = Chat.open("doc-typing-empty");
        peerTypes("doc-typing-empty", me);
        List<ChatEntity> rows = Chat.rows(act);
        // In a chat with no messages the typing row first appears as the only row and is later
        // removed with no message arriving.
        Chat.settle(() -> rows.size() == 1);
        Chat.settle(rows::isEmpty);
    }

    @Test
    public void aLinkInATextOpensTheInAppBrowser() {
        String me = Chat.signIn(server);
        Chat.peerSends("doc-link", me, "报告见 https://example.com/r");
        MessageAct act = Chat.open("doc-link");
        TextView view = Chat.row(act, 0).findViewById(R.id.h_chat_text);
        // The offset 3 characters into the URL lands the tap inside the link, away from its first
        // character.
        int at = view.getText().toString().indexOf("https") + 3;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(at);
        // The tap point is the character's horizontal position plus the left padding, at the
        // vertical middle of its line plus the top padding.
        Chat.tap(view, view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at),
                view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
        Chat.settle(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(BrowserAct.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/r", next.getStringExtra("url"));
    }

    @Test
    public void aChatOpenedWhileTheImIsSignedOutSignsInFirstAndShowsItsHistory() {
        String me = Chat.signIn(server);
        Chat.peerSends("doc-signin", me, "您好");
        // The IM logout leaves the stored app user in place, so opening the chat can sign the same
        // account in again.
        NIMSDK.getAuthService().logout();
        MessageAct act = Chat.open("doc-signin");
        // Opening the chat signs the same account back in and loads its history.
        assertEquals(me, NIMSDK.getAuthService().getAccount());
        assertEquals("您好", content(Chat.rows(act), 0));
    }

    @Test
    public void whenTheImLoginNoLongerHoldsItToastsAndCloses() {
        Chat.signIn(server);
        NIMSDK.getAuthService().logout();
        // Clearing the stored user as well as the IM login leaves nothing to sign in with.
        UserStore.INSTANCE.save(RuntimeEnvironment.getApplication(), (User) null);
        // The activity is built directly instead of through Chat.open.
        MessageAct act = Robolectric.buildActivity(MessageAct.class, Chat.intent("doc-error")).setup().get();
        assertTrue(act.isFinishing());
        assertEquals("用户信息为空", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the chat with peer, with the microphone allowed, and switches the keyboard to voice. */
    private Button voiceButton(String peer) {
        Chat.signIn(server);
        // The microphone permission is granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MessageAct act = Chat.open(peer);
        act.findViewById(R.id.btn_voice_or_text).performClick();
        Button voice = act.findViewById(R.id.btn_voice);
        assertTrue(voice.isShown());
        assertEquals("按住 说话", voice.getText().toString());
        return voice;
    }

    private static void touch(View view, int action, float y) {
        // The event is at x 10 and the given y, with a down time of 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    /** Holds the pressed button 800 ms, long enough to be sent, then lets go. */
    private static void holdAndRelease(View voice) {
        // Waits on wall-clock time, not looper time, so the recording's measured length passes 800
        // ms before the release.
        long end = System.currentTimeMillis() + 800;
        Chat.settle(() -> System.currentTimeMillis() > end);
        touch(voice, MotionEvent.ACTION_UP, 10);
    }

    /**
     * Reads the hint text in the recording dialog.
     */
    private static String tips(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tips)).getText().toString();
    }

    @Test
    public void aHeldVoiceIsRecordedSentShownAndPlayed() throws Exception {
        Button voice = voiceButton("doc-voice");
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        // Pressing the button changes its text and shows the recording dialog with its hint and
        // microphone icon.
        assertEquals("松开 结束", voice.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("手指上滑，取消发送", tips(dialog));
        assertTrue(dialog.findViewById(R.id.mic_icon).isShown());
        holdAndRelease(voice);
        // Releasing after the hold closes the dialog and sends the recording.
        assertFalse(dialog.isShowing());
        MessageAct act = (MessageAct) voice.getContext();
        List<ChatEntity> rows = Chat.rows(act);
        Chat.settle(() -> rows.size() == 1 && rows.get(0).getViewModel().mStatus == MsgStatusEnum.success);
        assertEquals(EntityType.VOICE_SEND, rows.get(0).getItemType());
        AudioAttachment sent = (AudioAttachment) Chat.history("doc-voice").get(0).getAttachment();
        // The duration is only checked against the 500 ms floor, since the hold is timed on the
        // wall clock.
        assertTrue(sent.getDuration() >= 500);
        assertTrue(sent.getPath().endsWith(".amr"));
        // the host's recorder writes the file; under Robolectric the test does
        new FileOutputStream(sent.getPath()).close();
        ImageView icon = Chat.row(act, 0).findViewById(R.id.h_chat_voice_icon);
        Chat.row(act, 0).findViewById(R.id.voice_layout).performClick();
        // Tapping the bubble starts the voice icon's animation, and it is replaced once the 1000
        // ms clip set in playAnyVoice ends.
        assertTrue(icon.getDrawable() instanceof AnimationDrawable);
        Chat.settle(() -> !(icon.getDrawable() instanceof AnimationDrawable));
    }

    @Test
    public void aVoiceShorterThanHalfASecondIsDropped() {
        Button voice = voiceButton("doc-short");
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        // Releasing right after pressing is below the 500 ms floor, so the dialog shows the
        // too-short hint instead of sending.
        touch(voice, MotionEvent.ACTION_UP, 10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("说话时间太短", tips(dialog));
        // The dialog closes on its own later, and neither a row nor a stored message is left.
        Chat.settle(() -> !dialog.isShowing());
        assertTrue(Chat.rows((MessageAct) voice.getContext()).isEmpty());
        assertTrue(Chat.history("doc-short").isEmpty());
    }

    @Test
    public void slidingOffTheButtonCancelsTheVoiceAndTheNextIsSent() {
        Button voice = voiceButton("doc-cancel");
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        // Moving to y -300, above the button, switches both the button text and the dialog hint to
        // the cancel state.
        touch(voice, MotionEvent.ACTION_MOVE, -300);
        assertEquals("松开 取消", voice.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("松开手指，取消发送", tips(dialog));
        // Releasing while still off the button drops the recording and resets the button text.
        touch(voice, MotionEvent.ACTION_UP, -300);
        assertFalse(dialog.isShowing());
        assertEquals("按住 说话", voice.getText().toString());
        assertTrue(Chat.history("doc-cancel").isEmpty());
        // A normal hold right after the cancel is still sent, so the cancel does not leave the
        // button stuck.
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        holdAndRelease(voice);
        assertEquals(1, Chat.history("doc-cancel").size());
    }

    @Test
    public void aProgressPostedBeforeTheListenerIsClearedIsDropped() throws Exception {
        // The player is taken from its shared instance and plays a path with no recorder file
        // behind it.
        HHAudioPlayer player = HHAudioPlayer.getInstance(RuntimeEnvironment.getApplication());
        List<Integer> progress = new ArrayList<>();
        assertTrue(player.play("cleared.amr", new HHAudioPlayer.HHAudioListener() {
            public void finish() {
            }

            public void cancel() {
            }

            public void progress(int currentTime, int percent) {
                progress.add(percent);
            }
        }));
        // Waits until at least one progress call has arrived.
        AppRunner.waitFor(() -> !progress.isEmpty());
        // the player's timer posts its next progress, which waits on the main looper
        long end = System.currentTimeMillis() + 30_000;
        // Polls in real time, for up to 30 s, until the main looper has a queued task, which is
        // the next progress post.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        int seen = progress.size();
        // The listener is cleared while that progress post is still queued; running the queue
        // afterwards must not add to the list.
        player.clear();
        shadowOf(Looper.getMainLooper()).idle();
        player.stop();
        assertEquals(seen, progress.size());
    }
}
