package com.galmenix.android.sdk;

import com.vichms.health.suffer.R;

/**
 * 通话音效 R.raw 的别名
 */
public final class RawRes {
    public static final int calling = R.raw.calling;
    public static final int hangup = R.raw.hangup;
}
