// Stand-in for XhsEmoticonsKeyboard (not served): binds one emoticon cell.
package sj.keyboard.interfaces;

import android.view.ViewGroup;

public interface EmoticonDisplayListener<T> {
    void onBindView(int position, ViewGroup parent, sj.keyboard.a.a.ViewHolder viewHolder, T t, boolean isDelBtn);
}
