/*
 * Holds one progress entry of the order detail with bean accessors. A second set of short
 * accessors serves display bindings under different names.
 */
package com.xj.health.module.order.adapter;

import android.text.TextUtils;

/**
 * 订单详情里的一条进度：标题、说明（desc），评估结果另有结果文字（content）、时间和签名
 */
public class DetailItem {
    private String title;
    private String desc;
    private String content;
    private String time;
    private String signUrl;
    private boolean expanded;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getSignUrl() { return signUrl; }
    public void setSignUrl(String signUrl) { this.signUrl = signUrl; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }

    public String title() { return title; }

    /**
     * content() returns desc, while contentTitle() returns the content field.
     */
    public String content() { return desc; }

    public String replyTime() { return time; }

    public String contentTitle() { return content; }

    /**
     * Signed when signUrl is neither null nor empty.
     */
    public boolean isSigned() { return !TextUtils.isEmpty(signUrl); }

    public String signature() { return signUrl; }
}
