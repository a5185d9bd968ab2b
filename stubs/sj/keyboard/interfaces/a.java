// Stand-in for XhsEmoticonsKeyboard (not served): EmoticonFilter (obfuscated name), told of each
// change of the input's text.
package sj.keyboard.interfaces;

import android.widget.EditText;

public abstract class a {
    public abstract void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter);
}
