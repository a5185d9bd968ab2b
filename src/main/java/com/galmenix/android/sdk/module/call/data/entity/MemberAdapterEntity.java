/*
 * Builds the rows for a member picker from a Members object: the account holder first, then each
 * member in list order, then an optional add-member row. Each row carries a display text, a row
 * type and a real-name flag. getShowName appends a relation label unless the person is the
 * logged-in account. canAddMember gates the add row on two config flags plus the members' own
 * limit.
 */
package com.galmenix.android.sdk.module.call.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.user.UserExtension;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.member.data.Members;
import com.galmenix.android.sdk.module.realname.RealNameHelper;
import com.galmenix.android.sdk.uikit.adapter.AdapterEntity;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapterEntity implements AdapterEntity {
    public static final int TYPE_NAME = 1000;
    public static final int TYPE_ADD = 1001;
    public static final int TYPE_OTHER = 1002;

    private boolean auth;

    private String mText;
    private int mType;

    public MemberAdapterEntity(int type, String text) {
        mType = type;
        mText = text;
    }

    public MemberAdapterEntity setRealName(boolean auth) {
        this.auth = auth;
        return this;
    }

    public boolean isRealName() {
        return auth;
    }

    public String getShowText() {
        return mText;
    }

    @Override
    public int getItemType() {
        return mType;
    }

    public static List<MemberAdapterEntity> convertName(Context context, Members members, boolean forceRemoveAdd) {
        return convertName(context, members, forceRemoveAdd, TYPE_NAME);
    }

    /**
     * Row order matters: index 0 is members.user and index n is memberList entry n-1.
     * DialogCallback maps a clicked position back the same way.
     */
    public static List<MemberAdapterEntity> convertName(Context context, Members members, boolean forceRemoveAdd, int type) {
        List<MemberAdapterEntity> result = new ArrayList<>();
        if (members != null && members.user != null) {
            String userName = members.user.name;
            // An empty self name falls back to a fixed self label; unnamed members get a fixed
            // unknown label instead.
            if (TextUtils.isEmpty(userName)) {
                userName = "本人";
            }

            result.add(new MemberAdapterEntity(type, getShowName(context, members.user, userName)).setRealName(members.user.auth));
        }
        if (members != null && members.haveList()) {
            for (HHUserPro pro : members.memberList) {
                String proName = pro.name;
                if (TextUtils.isEmpty(proName)) {
                    proName = "未知";
                }
                result.add(new MemberAdapterEntity(type, getShowName(context, pro, proName)).setRealName(pro.auth));
            }
        }
        // forceRemoveAdd suppresses the add row regardless of config or member count; the add row
        // always uses TYPE_ADD, not the passed type.
        if (!forceRemoveAdd && canAddMember(members)) {
            result.add(new MemberAdapterEntity(TYPE_ADD, "添加成员"));
        }
        return result;
    }

    public static void addItem(List<MemberAdapterEntity> datas, int type, String title) {
        if (datas != null) {
            datas.add(new MemberAdapterEntity(type, title));
        }
    }

    private static String getShowName(Context context, HHUserPro user, String userName) {
        UserExtension extension = Caches.getUserInfo(context);
        // isSelf needs a cached user flagged isAccount whose uuid equals this one. With no cached
        // user, every row gets the suffix, e.g. "Li (Mother)" when RealNameHelper returns "Mother"
        // for that relation.
        boolean isSelf = extension != null && extension.isAccount && extension.uuid == user.uuid;
        return isSelf ? userName : String.format("%s (%s)", userName, RealNameHelper.getRelation(context, user.relation, user.pid));
    }

    private static boolean canAddMember(Members datas) {
        // False when config forbids adding or when multi-call is shown; a null Members also gives
        // false.
        if (!HHConfig.canAddMember || HHConfig.canShowMultiCall) {
            return false;
        }
        if (datas != null) {
            return datas.canAddMember();
        }
        return false;
    }
}
