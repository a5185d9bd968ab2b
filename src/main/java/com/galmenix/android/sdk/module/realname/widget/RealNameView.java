/*
 * Holds the real-name form, inflated into this view, and returns its trimmed fields as a RealName.
 * canSubmit checks the name and then the ID number, writing the first problem to the error line.
 * release and sendUI both clear that line.
 */
package com.galmenix.android.sdk.module.realname.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.drug.rx.RealName;

/** The real-name fields: name, ID card (type 身份证), phone, and the error line. */
public class RealNameView extends FrameLayout {
    private final EditText mName;
    private final EditText mCard;
    private final EditText mPhone;
    private final TextView mError;

    public RealNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.hh_real_name_view, this);
        mName = findViewById(R.id.hh_real_name_name);
        mCard = findViewById(R.id.hh_real_name_card);
        mPhone = findViewById(R.id.hh_real_name_phone);
        mError = findViewById(R.id.hh_real_name_error);
    }

    /** Only the ID card is taken here. */
    public void closeSelectCardType() {
        findViewById(R.id.hh_real_name_card_type).setVisibility(View.GONE);
    }

    public void setPatientName(String name) {
        mName.setText(name);
    }

    public void setPhoneNum(String phone) {
        mPhone.setText(phone);
    }

    public void release() {
        mError.setText("");
    }

    public RealName getRealName() {
        RealName realName = new RealName();
        // Each field is trimmed, so a field of spaces alone counts as empty.
        realName.name = mName.getText().toString().trim();
        realName.cardInfo = mCard.getText().toString().trim();
        realName.phoneNum = mPhone.getText().toString().trim();
        return realName;
    }

    /** A submit is under way: the last error goes. */
    public void sendUI() {
        mError.setText("");
    }

    public void setErrorTips(String tips) {
        mError.setText(tips);
    }

    public boolean canSubmit() {
        RealName realName = getRealName();
        // The name is checked first, so only one error shows at a time; the phone is not checked.
        if (realName.name.isEmpty()) {
            setErrorTips("请填写真实姓名");
            return false;
        }
        // The card needs exactly 17 digits and then a digit or X/x. An 18-character number ending
        // in x passes, while a 17-digit one fails.
        if (!realName.cardInfo.matches("\\d{17}[\\dXx]")) {
            setErrorTips("请填写正确的身份证号");
            return false;
        }
        return true;
    }
}
