/*
 * Holds a user and their member list, with checks for a non-empty list and whether more members
 * may be added.
 */
package com.galmenix.android.sdk.module.member.data;

import com.galmenix.android.sdk.module.account.HHUserPro;

import java.io.Serializable;
import java.util.List;

public class Members implements Serializable {
    public HHUserPro user;
    public List<HHUserPro> memberList;
    public int addUserCount = -1;

    public boolean haveList() {
        return memberList != null && !memberList.isEmpty();
    }

    public boolean canAddMember() {
        // The default -1 counts as allowed, so only an explicit 0 or an account user blocks
        // adding; user must be non-null.
        return addUserCount != 0 && !user.isAccount;
    }
}
