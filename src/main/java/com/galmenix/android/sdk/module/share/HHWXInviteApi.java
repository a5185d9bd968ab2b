/*
 * Invite handler contract matching the onInvite method HHWXShare.inviteShare calls reflectively.
 */
package com.galmenix.android.sdk.module.share;

import android.content.Context;

import java.util.HashMap;

public abstract class HHWXInviteApi {
    
    public abstract void onInvite(Context context, HashMap<String, String> map);
}
