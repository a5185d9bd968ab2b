package com.galmenix.android.sdk.module.medical;

/**
 *  订单
 */
public class OrderPath {
    /**
     * 订单列表
     */
    public final static String list = "/patient_web/drug/order-list.html";

    /**
     * 订单详情
     */
    public final static String detail = "/patient_web/drug/order.html";

    /**
     * 收货地址
     */
    public final static String address = "/patient_web/drug/addr-list.html";

    /**
     * 我的账户
     */
    public final static String account = "/patient_web/drug/account.html";

    /**
     * 主页
     */
    public final static String home = "/_cp/chat/index.html";

    /**
     * 病历详情
     */
    public final static String medic_detail = "/ehrweb/view/?module=detail";

}
