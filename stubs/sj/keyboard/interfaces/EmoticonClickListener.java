// Stand-in for XhsEmoticonsKeyboard (not served): a tap on an emoticon cell.
package sj.keyboard.interfaces;

public interface EmoticonClickListener<T> {
    void onEmoticonClick(T o, int actionType, boolean isDelBtn);
}
