package com.xj.health.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.module.im.MessageAct;
import com.xj.health.module.im.chatkit.ChatAdapter;
import com.xj.health.module.im.chatkit.ChatEntity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.StandInServer;

/** The chat screen as the tests drive it; the peer is played through the IM stand-in. */
final class Chat {
    private Chat() {
    }

    /** Signs the patient in (app and IM) and returns the IM account. */
    static String signIn(StandInServer server) {
        AppRunner.signIn(server, "13900000005");
        return NIMSDK.getAuthService().getAccount();
    }

    static Intent intent(String peer) {
        return new Intent(RuntimeEnvironment.getApplication(), MessageAct.class)
                .putExtra("user", "{\"chatId\":\"" + peer + "\",\"chatName\":\"张医生\"}");
    }

    private static final List<ActivityController<MessageAct>> OPENED = new ArrayList<>();

    /** Opens the chat with peer by its intent and waits until the history shows. */
    static MessageAct open(String peer) {
        ActivityController<MessageAct> controller = Robolectric.buildActivity(MessageAct.class, intent(peer)).setup();
        OPENED.add(controller);
        MessageAct act = controller.get();
        settle(() -> list(act).getAdapter() != null && list(act).isShown());
        return act;
    }

    /** Closes the chats opened, so that they stop observing the IM stand-in. */
    static void closeAll() {
        for (ActivityController<MessageAct> controller : OPENED) controller.pause().stop().destroy();
        OPENED.clear();
    }

    /** Touches the view at (x, y): down, then up. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper, letting its time pass, until done holds. */
    static void settle(BooleanSupplier done) {
        AppRunner.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    static RecyclerView list(Activity act) {
        return act.findViewById(R.id.recycler);
    }

    static List<ChatEntity> rows(Activity act) {
        return ((ChatAdapter) list(act).getAdapter()).getData();
    }

    /** The laid-out row at position. */
    static View row(Activity act, int position) {
        list(act).scrollToPosition(position);
        settle(() -> list(act).findViewHolderForAdapterPosition(position) != null);
        return list(act).findViewHolderForAdapterPosition(position).itemView;
    }

    static CharSequence text(Activity act, int position, int id) {
        return ((TextView) row(act, position).findViewById(id)).getText();
    }

    /** The peer sends message (built for the signed-in account) to it. */
    static IMMessage peerSends(String peer, IMMessage message) {
        NIMSDK.getMsgService().asAccount(peer).sendMessage(message, false);
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    static IMMessage peerSends(String peer, String me, String text) {
        return peerSends(peer, MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, text));
    }

    /** The session with peer as the IM stand-in keeps it for the signed-in account, oldest first. */
    static List<IMMessage> history(String peer) {
        List<IMMessage> found = new ArrayList<>();
        NIMSDK.getMsgService().queryMessageListEx(MessageBuilder.createEmptyMessage(peer, SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 100, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                found.addAll(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    /** The first view of that class under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
