/*
 * Static copies of R.drawable ids, each under the same name as its resource, so the call screens
 * can refer to them through one class; renaming a drawable means renaming its constant here too.
 */
package com.galmenix.android.sdk;

/** Pseudo-R of the call screens: R.drawable ids under the names the code uses. */
public final class DrawableIds {
    public static final int hh_av_chat_photos_for_pad = R.drawable.hh_av_chat_photos_for_pad;
    public static final int hp_call_default_loading = R.drawable.hp_call_default_loading;
    public static final int hp_call_default_loading_for_pad = R.drawable.hp_call_default_loading_for_pad;
    public static final int hp_flash_close = R.drawable.hp_flash_close;
    public static final int hp_flash_open = R.drawable.hp_flash_open;
    public static final int hp_line_up_image = R.drawable.hp_line_up_image;
    public static final int hp_line_up_image_for_pad = R.drawable.hp_line_up_image_for_pad;
}
