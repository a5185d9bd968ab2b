// Stand-in for XhsEmoticonsKeyboard (not served): the chat input; its filters see each change of
// the text.
package sj.keyboard.widget;

import android.content.Context;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.interfaces.a;

public class EmoticonsEditText extends EditText {
    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private List<a> filters;
    private OnSizeChangedListener sizeListener;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    /** addEmoticonFilter */
    public void a(a filter) {
        if (filters == null) filters = new ArrayList<>();
        filters.add(filter);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // called by the TextView constructor, before the fields are set
        if (filters != null) for (a filter : filters) filter.filter(this, text, start, lengthBefore, lengthAfter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) sizeListener.onSizeChanged(w, h, oldw, oldh);
    }
}
