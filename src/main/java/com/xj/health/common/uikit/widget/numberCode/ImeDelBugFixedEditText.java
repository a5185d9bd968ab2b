/*
 * EditText that sends delete presses from the input method to a listener instead of letting them
 * remove text. It wraps each InputConnection it creates: a delete sent as a key event goes
 * straight to the listener, and a request to remove one character before the cursor is first
 * turned into delete key events, so both routes end at the listener. With no listener set, deletes
 * behave as usual.
 */
package com.xj.health.common.uikit.widget.numberCode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class ImeDelBugFixedEditText extends EditText {

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        return new DelKeyInputConnection(conn, true);
    }

    private class DelKeyInputConnection extends InputConnectionWrapper {

        DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the key-down is consumed, so one press triggers onDeleteClick once, while the
            // matching key-up still reaches the wrapped connection.
            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL && delKeyListener != null){
                delKeyListener.onDeleteClick();
                return true;
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {
                // The && sends the key-up only if the key-down returned true.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            // Any other before and after lengths pass through unchanged and bypass the listener.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    private OnDelKeyEventListener delKeyListener;

    interface OnDelKeyEventListener {
        void onDeleteClick();
    }

    public void setDelKeyEventListener(OnDelKeyEventListener delKeyEventListener) {
        this.delKeyListener = delKeyEventListener;
    }

}
