/*
 * Static copies of R.string ids under their own resource names, gathered in one final class for
 * the call screens. Each constant simply holds the R.string value of the same name, so adding or
 * renaming a string needs a matching line here.
 */
package com.galmenix.android.sdk;

/** Pseudo-R of the call screens: R.string ids under the names the code uses. */
public final class ResString {
    public static final int hh_av_accept_show_hint = R.string.hh_av_accept_show_hint;
    public static final int hh_av_broke = R.string.hh_av_broke;
    public static final int hh_av_calling_busy = R.string.hh_av_calling_busy;
    public static final int hh_av_cancel = R.string.hh_av_cancel;
    public static final int hh_av_chat_fail_code = R.string.hh_av_chat_fail_code;
    public static final int hh_av_send_photos_tips = R.string.hh_av_send_photos_tips;
    public static final int hh_av_switch_audio_model = R.string.hh_av_switch_audio_model;
    public static final int hh_av_waiting_accept = R.string.hh_av_waiting_accept;
    public static final int hh_av_waiting_connect = R.string.hh_av_waiting_connect;
    public static final int hh_error_tip_chat_connect_over_time = R.string.hh_error_tip_chat_connect_over_time;
    public static final int hh_permission_tips = R.string.hh_permission_tips;
    public static final int hh_sdk_ok = R.string.hh_sdk_ok;
    public static final int hp_local_phone_call = R.string.hp_local_phone_call;
    /**
     * The hh_comment_ and hh_notify_ entries share their prefixes with the hh_comment_main and
     * hh_notify_phone_view layouts in LayoutIds.
     */
    public static final int hh_comment_main_title = R.string.hh_comment_main_title;
    public static final int hh_comment_satisfaction_title = R.string.hh_comment_satisfaction_title;
    public static final int hh_notify_new_phone_tips = R.string.hh_notify_new_phone_tips;
    public static final int hh_notify_phone_text = R.string.hh_notify_phone_text;
    public static final int hh_notify_success_tips_text = R.string.hh_notify_success_tips_text;
    public static final int hh_notify_update_phone_tips = R.string.hh_notify_update_phone_tips;
}
