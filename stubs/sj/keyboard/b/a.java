// Stand-in for XhsEmoticonsKeyboard (not served): EmoticonsKeyboardUtils (obfuscated name).
package sj.keyboard.b;

import android.graphics.Paint;
import android.widget.TextView;

public class a {
    /** getFontHeight: the line height of the view's font. */
    public static int a(TextView textView) {
        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
        return (int) Math.ceil(metrics.bottom - metrics.top);
    }
}
