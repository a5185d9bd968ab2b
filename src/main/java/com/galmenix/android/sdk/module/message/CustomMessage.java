package com.galmenix.android.sdk.module.message;

import com.galmenix.android.sdk.tim.Body;

import java.util.ArrayList;
import java.util.List;

/** Custom IM messages for the screens: card pushes go to the card listeners. */
public class CustomMessage {
    private static final CustomMessage INSTANCE = new CustomMessage();
    private final List<OnMessageListener> mCardListeners = new ArrayList<>();

    public static CustomMessage getInstance() {
        return INSTANCE;
    }

    public void addCardListener(OnMessageListener listener) {
        mCardListeners.add(listener);
    }

    public void clearCardListener() {
        mCardListeners.clear();
    }

    /** A received custom message (its body and its raw JSON); true when a listener took it. */
    public boolean onMessage(Body body, String message) {
        boolean handled = false;
        for (OnMessageListener listener : new ArrayList<>(mCardListeners)) {
            handled |= listener.onMessage(body, message);
        }
        return handled;
    }
}
