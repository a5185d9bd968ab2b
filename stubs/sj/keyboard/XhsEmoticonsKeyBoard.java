// Stand-in for XhsEmoticonsKeyboard (not served): the chat keyboard. An input row (voice/text
// toggle, text input or hold-to-talk button, emoticon button, apps button that turns into the send
// button when there is text) over a panel that shows the emoticon pages or the apps view.
package sj.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.vichms.health.suffer.R;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.a.b_2;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

public class XhsEmoticonsKeyBoard extends LinearLayout implements View.OnClickListener {
    public static final int FUNC_TYPE_EMOTION = -1;
    public static final int FUNC_TYPE_APPPS = -2;
    private final Button mBtnVoiceOrText;
    protected Button mBtnVoice;
    private final Button mBtnFace;
    private final Button mBtnMultimedia;
    protected Button mBtnSend;
    private final EmoticonsEditText mEtChat;
    private final FuncLayout mLyKvml;
    private final int mEmoticonHeight;
    private final List<FuncLayout.OnFuncKeyBoardListener> mListeners = new ArrayList<>();

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A fixed 160dp, where the library's keyboard resizes the panel to the measured height of
        // the soft keyboard.
        mEmoticonHeight = (int) (160 * getResources().getDisplayMetrics().density);
        LinearLayout input = new LinearLayout(context);
        input.setGravity(Gravity.CENTER_VERTICAL);
        mBtnVoiceOrText = button(input, R.id.btn_voice_or_text, "语音");
        mEtChat = new EmoticonsEditText(context);
        input.addView(mEtChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBtnVoice = button(input, R.id.btn_voice, "");
        mBtnVoice.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBtnVoice.setVisibility(GONE);
        mBtnFace = button(input, R.id.btn_face, "表情");
        mBtnMultimedia = button(input, R.id.btn_multimedia, "＋");
        mBtnSend = button(input, R.id.btn_send, "发送");
        mBtnSend.setVisibility(GONE);
        addView(input, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLyKvml = new FuncLayout(context);
        addView(mLyKvml, LayoutParams.MATCH_PARENT, mEmoticonHeight);
        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtnSend.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                mBtnMultimedia.setVisibility(s.length() > 0 ? GONE : VISIBLE);
            }
        });
    }

    private Button button(LinearLayout parent, int id, String text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(this);
        parent.addView(button, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnVoiceOrText) {
            boolean voice = mBtnVoice.getVisibility() != VISIBLE;
            mBtnVoice.setVisibility(voice ? VISIBLE : GONE);
            mEtChat.setVisibility(voice ? GONE : VISIBLE);
            mBtnVoiceOrText.setText(voice ? "键盘" : "语音");
            reset();
        } else if (v == mBtnFace) {
            setFuncViewHeight(mEmoticonHeight);
            toggleFuncView(FUNC_TYPE_EMOTION);
        } else if (v == mBtnMultimedia) {
            toggleFuncView(FUNC_TYPE_APPPS);
        }
    }

    protected void toggleFuncView(int key) {
        boolean shown = mLyKvml.toggleFuncView(key);
        for (FuncLayout.OnFuncKeyBoardListener listener : mListeners) {
            if (shown) listener.OnFuncPop(mLyKvml.getLayoutParams().height);
            else listener.OnFuncClose();
        }
    }

    protected void setFuncViewHeight(int height) {
        mLyKvml.getLayoutParams().height = height;
        mLyKvml.requestLayout();
    }

    public void addFuncView(View view) {
        mLyKvml.addFuncView(FUNC_TYPE_APPPS, view);
    }

    public void setAdapter(b_2 adapter) {
        // The library pairs its pager with a page indicator and a tab per emoticon set; this stub
        // shows a bare ViewPager, so sets are reached only by swiping.
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(adapter);
        mLyKvml.addFuncView(FUNC_TYPE_EMOTION, pager);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        mListeners.add(listener);
    }

    /** Closes the panel and the soft keyboard. */
    public void reset() {
        mLyKvml.hideAllFuncView();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public EmoticonsEditText getEtChat() {
        return mEtChat;
    }

    public Button getBtnSend() {
        return mBtnSend;
    }
}
