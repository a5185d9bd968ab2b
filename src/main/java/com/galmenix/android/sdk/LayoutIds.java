package com.galmenix.android.sdk;

/** Pseudo-R of the call screens: R.layout ids under the names the code uses. */
public final class LayoutIds {
    public static final int activity_hh_avchat_layout = R.layout.activity_hh_avchat_layout;
    public static final int hh_av_chating_layout = R.layout.hh_av_chating_layout;
    public static final int hh_av_incoming_layout = R.layout.hh_av_incoming_layout;
    public static final int hp_vchat_tools = R.layout.hp_vchat_tools;
    public static final int hh_comment_main = R.layout.hh_comment_main;
    public static final int hh_notify_phone_view = R.layout.hh_notify_phone_view;
}
