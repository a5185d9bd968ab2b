/*
 * Builds web page URLs for drug orders, the SDK home chat page, medical records and member pages
 * by joining a host from HHHost with a path. Most of them then append a query made by
 * HHNetConstants.commonParams from a parameter map. Session values such as the user token, uuid
 * and pid are read from Caches, BaseConfig and HHConfig on each call, so every URL reflects the
 * login and configuration at that moment. The medical-record list URL carries a token that is the
 * MD5 hex of pid, a salt and uuid.
 */
package com.galmenix.android.sdk.module.medical;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.net.HHNetConfig;
import com.galmenix.android.sdk.base.net.HHNetConstants;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.share.HHWXShare;
import com.orhanobut.logger.Logger;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Set;

public class OrderUrls {

    private static String orderIdKey = "drugOrderId";
    private static String tokenKey = "userToken";

    /**
     * The token is passed in rather than read from Caches, so the caller chooses which session the
     * order page opens with; the same holds for the list, address and account builders.
     */
    public static String getOrderDetail(String orderId,String token) {
        HashMap<String,Object> params = Maps.of(orderIdKey,orderId,tokenKey,token);
        return addCommonParams(baseUrl(OrderPath.detail),params);
    }

    public static String baseUrl(String path){
        return HHHost. getHost() + path;
    }

    public static String healthUrl(String path){
        return HHHost. getHealthHost() + path;
    }

    public static String getOrderList(String token) {
        HashMap<String,Object> params = Maps.of(tokenKey,token);
        return addCommonParams(baseUrl(OrderPath.list), params);
    }

    public static String getAddressList(String token) {
        HashMap<String,Object> params = Maps.of(tokenKey,token);
        return addCommonParams(baseUrl(OrderPath.address), params);
    }

    public static String getAccount(String token) {
        HashMap<String,Object> params = Maps.of(tokenKey,token);
        return addCommonParams(baseUrl(OrderPath.account), params);
    }

    /**
     * Starts from urlBaseParam and then adds chat display options. The home path carries no query,
     * so urlBaseParam fills every default key. Flags go as 1 or 0 except hideCallButton, which is
     * sent as a boolean. enableBuyService is left out entirely when no message options are set.
     */
    public static String getSdkHome(Context context){
        String homePage = healthUrl(OrderPath.home);
        String uuid = String.valueOf(Caches.getUUID(context));
        HashMap<String, Object> params = urlBaseParam(context, homePage);
        params.put("chatMode", "im");
        params.put("profileName", (HHConfig.isTest() ? "test" : "prod"));
        params.put("hideCallButton", true);
        params.put("isSdk", 1);

        if (!TextUtils.isEmpty(uuid)){
            params.put("uuid", uuid);
        }
        // This replaces the userToken that urlBaseParam already put, using the same cached token,
        // and adds nothing when that token is empty.
        String userToken = Caches.getUserToken(context);
        if (!TextUtils.isEmpty(userToken)) {
            params.put("userToken", userToken);
        }
        params.put("timeOffset", BaseConfig.getServerDiffTime() / 1000);
        params.put("showShareToWXMiniProgram", HHWXShare.getInstance(context).hasShareConfig() ? 1 : 0);
        if (HHConfig.mMessageOptions != null) {
            params.put("enableBuyService",HHConfig.mMessageOptions.enableBuyService ? 1 : 0);
        }
        params.put("allowAddNewMem", HHConfig.canAddMember ? 1 : 0);
        return addCommonParams(homePage, params);
    }

    /**
     * Picks the separator by whether a '?' is already present: "/a" becomes "/a?" plus the params,
     * and "/a?x=1" becomes "/a?x=1&" plus the params. A null or empty url is returned unchanged,
     * with no parameters added.
     */
    private static String addCommonParams(String url, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String commonParams = HHNetConstants.commonParams(params);
        if (url.contains("?")) {
            url += "&" + commonParams;
        } else {
            url += "?" + commonParams;
        }
        return url;
    }

    /**
     * Reads the query names already in url and adds defaults only for keys that are absent, so a
     * value already in the link is not sent twice; for example, a url with ?pid=5 gets no pid
     * entry. language is added every time. pid and sdkProductId both take BaseConfig.getPid().
     * random is the current time in milliseconds as a string, so each built URL differs.
     */
    public static HashMap<String, Object> urlBaseParam(Context context, String url) {
        Uri uri = Uri.parse(url);
        Set<String> names = uri.getQueryParameterNames();
        HashMap<String, Object> params = new HashMap<>();

        if (!names.contains("userToken")){
            String userToken = Caches.getUserToken(context);
            if (!TextUtils.isEmpty(userToken)) {
                params.put("userToken", userToken);
            }
        }
        if (!names.contains("app_version")){
            params.put("app_version", BaseConfig.getAppVersion());
        }
        if (!names.contains("pid")){
            params.put("pid", BaseConfig.getPid());
        }
        if (!names.contains("sdkProductId")){
            params.put("sdkProductId", BaseConfig.getPid());
        }
        if (!names.contains("actionSource")){
            params.put("actionSource", HHNetConfig.getAppType());
        }
        if (!names.contains("random")){
            params.put("random", ""+System.currentTimeMillis());
        }
        params.put("language", BaseConfig.getLanguage());

        return params;
    }

    /**
     * The base url already ends with '?', so addCommonParams appends '&', which gives
     * "/ehrweb/view/?&" followed by the params. hideAddBtn is the negation of
     * enableAddMemberInDoc, while showAddBtn is always false.
     */
    public static String medicUrl(Context ctx) {
        String uuid = Caches.getUUID(ctx);
        // token = md5(pid + salt + uuid)
        String token = string2MD5(HHConfig.getPid() + "YOUR_EHR_TOKEN_SALT" + uuid);
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", HHConfig.getPid());
        params.put("uuid", uuid);
        params.put("token", token);
        params.put("viewHost", "ehr");
        params.put("module", "memberList");
        params.put("hideAddBtn", !HHConfig.enableAddMemberInDoc);
        params.put("showAddBtn", false);
        String url = HHHost.getMedicHost() + "/ehrweb/view/?";
        return addCommonParams(url, params);
    }

    /**
     * medic_detail already holds "?module=detail", so the patient, mrid and appId params follow an
     * '&'.
     */
    public static String getMedicDetailUrl(long patient, long mrid) {
        HashMap<String, Object> params = Maps.of("patient", patient,
                "mrid", mrid,
                "appId", HHConfig.getPid());
        return addCommonParams(HHHost.getMedicHost() + OrderPath.medic_detail, params);
    }

    /**
     * Returns an empty string when the MD5 algorithm cannot be obtained. Each char is cast to one
     * byte, keeping its low 8 bits, so ASCII input hashes the same as its ASCII bytes.
     */
    private static String string2MD5(String inStr) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            Logger.e("string2Md5 Error:" + e.getLocalizedMessage());
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuilder hexValue = new StringBuilder();
        for (byte md5Byte : md5Bytes) {
            // Masking with 0xff turns a signed byte into 0 to 255, so byte -1 becomes 255 and
            // prints as "ff".
            int val = ((int) md5Byte) & 0xff;
            // Values below 16 print as a single hex digit, so a leading '0' keeps every byte at
            // two characters; 10 becomes "0a", and the 16-byte digest always yields 32 characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * This builder and getVipPermissionUrl add no common parameters; here the uuid is concatenated
     * straight into the path string.
     */
    public static String getBuyVipUrl(Context context) {
        return baseUrl("/patient_web/member/member-pay.html?uuid=" + Caches.getUUID(context));
    }

    public static String getVipPermissionUrl() {
        return baseUrl("/hhmy/quanyi/quanyi.html");
    }

    /**
     * A null patientUserToken opens the add-member page; otherwise the complete-member page
     * receives the token as realPatientUserToken. Both branches read the user token from Caches
     * and build the query by hand instead of through addCommonParams.
     */
    public static String getMemberEditUrl(Context context, String patientUserToken, int showShareToWXMiniProgram){
        if (patientUserToken == null) {
            return healthUrl("/familymhealthh5/common-page/add-member.html?userToken=" + Caches.getUserToken(context)
                    + "&sdkProductId=" + BaseConfig.getPid()
                    + "&showShareToWXMiniProgram=" + showShareToWXMiniProgram
                    + "&is_sdk=1");
        } else {
            return healthUrl("/familymhealthh5/common-page/complete-member.html?userToken=" + Caches.getUserToken(context)
                    + "&sdkProductId=" + BaseConfig.getPid()
                    + "&realPatientUserToken=" + patientUserToken
                    + "&showShareToWXMiniProgram=" + showShareToWXMiniProgram
                    + "&is_sdk=1");
        }
    }
}
