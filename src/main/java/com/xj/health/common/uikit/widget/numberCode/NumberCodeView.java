/*
 * Entry box for a fixed-length code: an EditText collects keystrokes, each new character is copied
 * into the first empty slot of codeValues and shown in the matching TextView, and a delete clears
 * the last filled slot and rewrites the EditText to match. setCodeLength must be called before any
 * input, since it creates the slot arrays and inflates the views. After each change the first
 * empty slot is highlighted, and the listener gets onEdit with the partial code or onFinish with
 * the full one. The ignoreTextChange flag makes the watcher skip the single change caused by that
 * rewrite.
 */
package com.xj.health.common.uikit.widget.numberCode;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vichms.health.suffer.R;
import com.xj.health.common.uikit.KeyboardUtil;

public class NumberCodeView extends LinearLayout {

    private String[] codeValues;
    private TextView[] codeViews;

    private int codeLength;

    private OnInputListener inputListener;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The flag is cleared on the first callback after setEditText, so only that
            // programmatic change is skipped.
            if (ignoreTextChange) {
                ignoreTextChange = false;
                return;
            }

            if (s == null) return;
            String inputNumbers = s.toString();
            if (TextUtils.isEmpty(inputNumbers)) {
                return;
            }
            // Once every slot is filled, further typing is ignored.
            if (getCode().length() == codeLength) {
                clearSelection();
                return;
            }


            //find the first empty slot
            int emptyIndex = -1;
            for (int i = 0; i < codeValues.length; ++i) {
                if (codeValues[i] == null) {
                    emptyIndex = i;
                    break;
                }
            }

            // The field must hold more characters than there are filled slots: with slots 0 and 1
            // filled, text "12" is ignored and "123" puts "3" in slot 2.
            if (emptyIndex > inputNumbers.length() - 1) {
                return;
            }

            // Only the last character is taken, so several characters arriving in one change fill
            // a single slot.
            final String lastChar = inputNumbers.substring(inputNumbers.length() - 1);

            //where's the char need to be set? always the empty and 1st absent value
            for (int i = 0; i < codeValues.length; ++i) {
                if (codeValues[i] == null) {
                    codeValues[i] = lastChar;
                    codeViews[i].setText(lastChar);
                    break;
                }
            }

            updateSelection();
            notifyInput();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    ImeDelBugFixedEditText inputView;

    private ImeDelBugFixedEditText.OnDelKeyEventListener delKeyListener = new ImeDelBugFixedEditText.OnDelKeyEventListener() {
        @Override
        public void onDeleteClick() {
            //最后一位开始移除
            for (int i = codeValues.length - 1; i >= 0; --i) {

                if (codeValues[i] != null) {
                    codeValues[i] = null;
                    codeViews[i].setText(null);
                    notifyInput();
                    break;
                }
                codeViews[i].setText(null);
            }

            updateSelection();
            setEditText(getCode());

        }
    };

    private boolean ignoreTextChange = false;


    public NumberCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void setEditText(String code) {
        this.ignoreTextChange = true;
        if (TextUtils.isEmpty(code)) {
            inputView.setText(null);
        } else {
            inputView.setText(code);
            // The cursor goes to the end, so the next keystroke becomes the field's last
            // character, which is what onTextChanged reads.
            inputView.setSelection(code.length());
        }
    }

    public String getCode(){
        final StringBuilder sb = new StringBuilder();

        // Slots fill from the front and clear from the back, so the non-empty values form a prefix
        // and joining them gives the code typed so far.
        for (String codeValue : this.codeValues) {
            if (!TextUtils.isEmpty(codeValue)) {
                sb.append(codeValue);
            }
        }

        return sb.toString();
    }

    public void setCodeLength(int codeLength){
        this.codeLength = codeLength;
        this.codeValues = new String[this.codeLength];
        this.codeViews = new TextView[this.codeLength];

        initViews(getContext());
    }


    private void showKeyboard() {
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    private void notifyInput() {
        // Without a listener nothing is reported, and the keyboard is not hidden on completion.
        if (inputListener == null) {
            return;
        }
        final String code = this.getCode();
        if (code.length() == codeLength) {
            inputListener.onFinish(code);
            KeyboardUtil.INSTANCE.hideKeyboard(getContext());
        }else{
            inputListener.onEdit(code);
        }

    }

    private void updateSelection() {
        if( getCode().length() == codeLength){
            clearSelection();
            return;
        }

        //find next blank
        boolean nextBlankFound = false;
        // Highlights only the first empty slot; filled slots and later blanks are deselected.
        for (int i = 0; i < codeValues.length; ++i) {
            if (codeValues[i] == null) {
                if (nextBlankFound) {
                    codeViews[i].setSelected(false);
                } else {

                    codeViews[i].setSelected(true);

                    nextBlankFound = true;
                }
            } else {
                codeViews[i].setSelected(false);
            }
        }
    }


    private View.OnClickListener clickListener = view -> showKeyboard();


    private void initViews(Context context) {

        final LayoutInflater inflater = LayoutInflater.from(context);

        //EditText for collect the user's input
        inflate(context, R.layout.numbercode_input, this);
        inputView = findViewById(R.id.inputView);
        inputView.setMaxLines(codeLength);
        inputView.addTextChangedListener(textWatcher);
        inputView.setDelKeyEventListener(delKeyListener);

        LinearLayout content = findViewById(R.id.number_content);
        for (int i = 0; i < codeLength; ++i) {

            View codeView;
            LayoutParams layoutParams;

            codeView = inflater.inflate(R.layout.numbercode_item, null);
            // Width 0 with weight 1 gives every slot an equal share of the row.
            layoutParams = new LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1);

            content.addView(codeView, layoutParams);

            TextView tv = codeView.findViewById(R.id.text);
            codeViews[i] = tv;

            if (i == 0) {//first is under input focus
                tv.setSelected(true);
            }
        }

        // A tap anywhere on this view focuses the input field and asks for the soft keyboard.
        setOnClickListener(clickListener);

    }

    private void clearSelection(){
        for (int i = 0; i < codeValues.length; ++i) {
            codeViews[i].setSelected(false);
        }
    }

    public void setInputListener(OnInputListener inputListener){
        this.inputListener = inputListener;
    }
}
