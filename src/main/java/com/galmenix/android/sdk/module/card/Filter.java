package com.galmenix.android.sdk.module.card;

/** Which pushed commands carry a card. */
public class Filter {
    public static boolean isCard(String command) {
        return "card".equals(command);
    }
}
