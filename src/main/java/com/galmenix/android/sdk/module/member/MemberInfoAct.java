/*
 * Screen for adding a family member or editing one, chosen by whether the launching Intent carries
 * an HHUserPro under SDKRoute.Key.USER. doOnCreate wires the views, then initData pre-fills fields
 * from that object. Bottom sheets and a date picker set sex, relation and birthday, and each
 * choice is recorded in a have* flag. Save and call both validate with canSubmit, build the same
 * request map and send it to a lazily created HHUpdateController: addMember when no member was
 * passed, update otherwise. When the member's uuid matches the cached UUID, the relation row is
 * hidden and an optional phone field is shown and checked.
 */
package com.galmenix.android.sdk.module.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.HHDateUtils;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.member.data.HHUpdateController;
import com.galmenix.android.sdk.uikit.HHActivity;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.galmenix.android.sdk.uikit.widget.HHEditText;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.galmenix.android.sdk.uikit.widget.dialog.HHUIBottomSheet;
import com.galmenix.sdk.uikit.pickerview.builder.TimePickerBuilder;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 更新/添加成员信息界面
 */
public class MemberInfoAct extends HHActivity {
    /**
     * These flags are set only by the bind methods, and canSubmit checks them rather than the
     * field text, so a field counts as filled only after a bind call.
     */
    private boolean haveSex;
    private boolean haveAge;
    private boolean haveRelation;
    private final HHTips mTips = new HHTips();
    private TextView mSex;
    private TextView mAge;
    private HHEditText mName;
    private View mRelationLayout;
    private View mRelationLine;
    private TextView mRelationText;
    private HHUpdateController mDataController;
    /**
     * Null means add mode; after an add-and-call it is filled from the controller's mData so the
     * call has a uuid.
     */
    private HHUserPro mUserInfo;

    private View mPhoneLayout;
    private View mPhoneLine;
    private HHEditText mPhone;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hh_member_update_layout;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    protected void initView() {
        initActionBar(findViewById(R.id.toolbar));
        View sexLayout = findViewById(R.id.sex_layout);
        sexLayout.setOnClickListener(v -> showSex());
        View birthdayLayout = findViewById(R.id.birthday_layout);
        birthdayLayout.setOnClickListener(v -> showDatePicker());
        mSex = findViewById(R.id.sex_text);
        mAge = findViewById(R.id.age);
        mName = findViewById(R.id.name_text);
        View saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(v -> doSaveClick());
        View callBtn = findViewById(R.id.call_btn);
        callBtn.setOnClickListener(v -> doCallClick());
        mRelationLayout = findViewById(R.id.hh_relation_layout);
        mRelationLine = findViewById(R.id.hh_relation_line);
        mRelationText = findViewById(R.id.hh_relation_text);
        // findViewById returns null when the layout has no such id, so the relation and phone
        // views are null-checked everywhere they are used.
        if (null != mRelationLayout) {
            mRelationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRelation();
                }
            });
        }
        mPhoneLayout = findViewById(R.id.hh_phone_layout);
        mPhoneLine = findViewById(R.id.hh_phone_line);
        mPhone = findViewById(R.id.hh_phone_text);
    }

    private void hideRelation() {
        if (null != mRelationLayout) {
            mRelationLayout.setVisibility(View.GONE);
        }
        if (null != mRelationLine) {
            mRelationLine.setVisibility(View.GONE);
        }
    }

    /**
     * The sheet lists the string-array entries followed by one extra trailing item; any position
     * at or past relations.length only dismisses the sheet.
     */
    private void showRelation() {
        String[] relations = getResources().getStringArray(R.array.hh_sdk_relation);
        HHUIBottomSheet.BottomListSheetBuilder builder = new HHUIBottomSheet.BottomListSheetBuilder(this);
        if (relations != null && relations.length > 0) {
            for (String relation : relations) {
                builder.addItem(relation);
            }
        }
        builder.addItem("取消");
        builder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            if (position >= relations.length) {
                return;
            }
            String item = relations[position];
            // Every relation except one literal entry also sets sex; choosing that entry sets only
            // the relation text and leaves sex as it was.
            if (!TextUtils.equals(item, "其他")) {
                checkSexAfterRelation(item);
            }
            bindRelation(item);
        }).build().show();
    }

    /**
     * Any relation not in the male array is bound as the other sex value, so the male array must
     * list every relation that should count as male.
     */
    private void checkSexAfterRelation(String item) {
        boolean male = false;
        String[] relations = getResources().getStringArray(R.array.hh_sdk_relation_male);
        for (String relation : relations) {
            if (TextUtils.equals(item, relation)) {
                male = true;
            }
        }
        if (male) {
            bindSex("男");
        } else {
            bindSex("女");
        }
    }

    private void bindRelation(String item) {
        if (mRelationText == null || TextUtils.isEmpty(item)) {
            return;
        }
        mRelationText.setText(item);
        mRelationText.setTextColor(ContextCompat.getColor(this, R.color.hp_black_33));
        haveRelation = true;
    }

    private void showSex() {
        HHUIBottomSheet.BottomListSheetBuilder builder = new HHUIBottomSheet.BottomListSheetBuilder(this);
        builder.addItem("男");
        builder.addItem("女");
        builder.addItem("取消");
        builder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            // Positions 0 and 1 are the two sex options; position 2 is the trailing item that only
            // dismisses the sheet.
            if (position >= 2) {
                return;
            }
            if (position == 0) {
                bindSex("男");
            } else {
                bindSex("女");
            }
        }).build().show();
    }

    private void bindSex(String sex) {
        if (TextUtils.isEmpty(sex)) {
            return;
        }
        // An empty sex, such as an unset member value from initData, returns early and leaves
        // haveSex false.
        haveSex = true;
        mSex.setText(sex);
        mSex.setTextColor(ContextCompat.getColor(this, R.color.hp_black_33));
    }

    /**
     * The picker shows year, month and day only, opens on a fixed default, and ranges from a fixed
     * start to the current time, so a future birthday cannot be picked.
     */
    private void showDatePicker() {
        HHUIUtils.closeSoftKeyboard(mName);
        Calendar selectDate = Calendar.getInstance();
        selectDate.set(1985, 0, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        new TimePickerBuilder(this, (date, v) -> {
            String birthday = HHDateUtils.formatDay(date);
            bindBirthday(birthday);
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "").isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setDate(selectDate).setRangDate(startDate, endDate)
                .setDecorView(null).build()
                .show();
    }

    private void bindBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        haveAge = true;
        mAge.setText(birthday);
        mAge.setTextColor(ContextCompat.getColor(this, R.color.hp_black_33));
    }

    /**
     * Edit mode pre-fills fields through the same bind methods the pickers use, so the have* flags
     * start true for values the member already has; a zero birthday counts as unset. Without a
     * member, only the title changes.
     */
    protected void initData() {
        Intent intent = getIntent();
        Serializable serial = intent.getSerializableExtra(SDKRoute.Key.USER);
        if (serial instanceof HHUserPro) {
            mUserInfo = (HHUserPro) serial;
            // The name is not copied when it equals a fixed literal.
            if (!TextUtils.isEmpty(mUserInfo.name) && !TextUtils.equals(mUserInfo.name, "请完善信息以发起呼叫")) {
                mName.setText(mUserInfo.name);
            }
            if (mUserInfo.birthday != 0) {
                String birthday = HHDateUtils.formatDay(mUserInfo.birthday);
                bindBirthday(birthday);
            }
            bindSex(mUserInfo.sex);
            bindRelation(mUserInfo.relation);
            if (isSelf(mUserInfo)) {
                hideRelation();
                if (null != mPhoneLayout) {
                    mPhoneLayout.setVisibility(View.VISIBLE);
                }
                if (null != mPhoneLine) {
                    mPhoneLine.setVisibility(View.VISIBLE);
                }
                if (null != mPhone && !TextUtils.isEmpty(mUserInfo.phoneNum)) {
                    mPhone.setText(mUserInfo.phoneNum);
                }

            }
        } else {
            setTitle("添加成员");
        }
        // With NO_CALL (default false) the call button is hidden, leaving only save.
        boolean noCall = intent.getBooleanExtra(SDKRoute.Key.NO_CALL, false);
        if (noCall) {
            View callBtn = findViewById(R.id.call_btn);
            callBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the uuid as a string with Caches.getUUID. A null member throws inside the try, is
     * logged and yields false, so add mode never counts as self.
     */
    private boolean isSelf(HHUserPro pro) {
        try {
            return TextUtils.equals(String.valueOf(pro.uuid), Caches.getUUID(this));
        } catch (Exception e) {
            Logger.e("isSelf error:" + e.getMessage());
        }

        return false;
    }

    private HHUpdateController getController() {
        if (mDataController == null) {
            mDataController = new HHUpdateController(this);
        }
        return mDataController;
    }

    /**
     * Shared by add and update: success closes the screen; failure shows the error and keeps the
     * screen open so the user can try again.
     */
    private final HHDataControllerListener mNetListener = (result, error) -> {
        mTips.hideProgress(MemberInfoAct.this);
        if (result) {
            finish();
        } else {
            mTips.errorTips(MemberInfoAct.this, error);
        }
    };

    private void doSaveClick() {
        if (!canSubmit()) {
            return;
        }
        mTips.showProgress(this);
        if (mUserInfo == null) {
            getController().addMember(getSubmitBody(), mNetListener);
        } else {
            getController().update(getSubmitBody(), mNetListener);
        }
    }

    /**
     * doCall runs before finish, while this activity is still the context given to HHCall.create.
     */
    private final HHDataControllerListener mCallNetListener = (result, error) -> {
        mTips.hideProgress(MemberInfoAct.this);
        if (result) {
            doCall();
            finish();
        } else {
            mTips.errorTips(MemberInfoAct.this, error);
        }
    };

    private void doCallClick() {
        if (!canSubmit()) {
            return;
        }
        mTips.showProgress(this);
        if (mUserInfo == null) {
            getController().addMember(getSubmitBody(), mCallNetListener);
        } else {
            getController().update(getSubmitBody(), mCallNetListener);
        }
    }

    /**
     * In add mode mUserInfo is null, so the member created by the successful add is taken from the
     * controller's mData.
     */
    private void doCall() {
        if (mUserInfo == null) {
            mUserInfo = getController().mData;
        }
        if (null != mUserInfo) {
            HHCall.create(this).call(mUserInfo.uuid);
        }
    }

    /**
     * Sex, birthday and relation are sent as the TextViews' CharSequence text. uuid is added only
     * in edit mode, relation only after one was chosen, and phoneNum only when it is non-blank,
     * trimmed.
     */
    private HashMap<String, Object> getSubmitBody() {
        HashMap<String, Object> map = new HashMap<>();
        if (mName.getText() != null) {
            map.put("name", mName.getText().toString().trim());
        }
        map.put("sex", mSex.getText());
        map.put("birthday", mAge.getText());
        if (mUserInfo != null) {
            map.put("uuid", mUserInfo.uuid);
        }
        if (haveRelation && mRelationText != null) {
            map.put("relation", mRelationText.getText());
        }
        if (null != mPhone && !TextUtils.isEmpty(mPhone.getText().toString().trim())) {
            map.put("phoneNum", mPhone.getText().toString().trim());
        }
        return map;
    }

    /**
     * Checks run in a fixed order and show only the first failure: name, relation (skipped for
     * self), sex, birthday, then, for self, a phone that must trim to exactly 11 characters if
     * entered. An empty phone passes, but a phone of only spaces is non-empty before trimming and
     * so fails the length check.
     */
    private boolean canSubmit() {
        if (TextUtils.isEmpty(mName.getText())) {
            mTips.errorTips(this, "名字不能为空");
            return false;
        }
        if (!isSelf(mUserInfo) && !haveRelation) {
            mTips.errorTips(this, "请选择关系");
            return false;
        }
        if (!haveSex) {
            mTips.errorTips(this, "请选择性别");
            return false;
        }
        if (!haveAge) {
            mTips.errorTips(this, "请选择生日");
            return false;
        }
        if (isSelf(mUserInfo)) {
            if (null != mPhone && !TextUtils.isEmpty(mPhone.getText().toString())) {
                if (mPhone.getText().toString().trim().length() != 11) {
                    mTips.errorTips(this, "请填写正确的手机号");
                    return false;
                }
            }
        }
        return true;
    }
}
