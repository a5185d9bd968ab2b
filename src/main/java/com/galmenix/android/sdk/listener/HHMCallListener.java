package com.galmenix.android.sdk.listener;

/**
 * 视频拨号扩展监听<br>
 * HH Video Dial Extension Monitoring
 */
public interface HHMCallListener extends HHCallListener {
    /**
     * 获取是否在医生黑名单
     * Checking if in doctor blacklist
     *
     * @return 黑名单为true；反之，为false<br>
     * true if in blacklist, otherwise false
     */
    boolean inBlackList();
}
