// Stand-in for XhsEmoticonsKeyboard (not served): the panel under the input that shows one
// function view (emoticons, apps) at a time.
package sj.keyboard.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

public class FuncLayout extends FrameLayout {
    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    private final SparseArray<View> views = new SparseArray<>();
    private Integer current;

    public FuncLayout(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void addFuncView(int key, View view) {
        views.put(key, view);
        view.setVisibility(GONE);
        addView(view);
    }

    /** Shows the view of key, or hides the panel when that view shows already; true when shown. */
    public boolean toggleFuncView(int key) {
        boolean show = current == null || current != key;
        for (int i = 0; i < views.size(); i++) views.valueAt(i).setVisibility(show && views.keyAt(i) == key ? VISIBLE : GONE);
        setVisibility(show ? VISIBLE : GONE);
        current = show ? key : null;
        return show;
    }

    public void hideAllFuncView() {
        if (current != null) toggleFuncView(current);
    }
}
