// Stand-in for XhsEmoticonsKeyboard (not served): one page of emoticons (line x row cells).
package sj.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import sj.keyboard.interfaces.PageViewInstantiateListener;

public class EmoticonPageEntity {
    public enum DelBtnStatus {
        GONE, FOLLOW, LAST
    }

    private final List<?> emoticons;
    private final int line;
    private final int row;
    private final DelBtnStatus delBtnStatus;
    private final PageViewInstantiateListener<EmoticonPageEntity> listener;
    private View rootView;

    EmoticonPageEntity(List<?> emoticons, int line, int row, DelBtnStatus delBtnStatus, PageViewInstantiateListener<EmoticonPageEntity> listener) {
        this.emoticons = emoticons;
        this.line = line;
        this.row = row;
        this.delBtnStatus = delBtnStatus;
        this.listener = listener;
    }

    /** getRootView */
    public View a() {
        return rootView;
    }

    /** setRootView */
    public void a(View rootView) {
        this.rootView = rootView;
    }

    /** getRow: cells per line */
    public int e() {
        return row;
    }

    public List<?> getEmoticonList() {
        return emoticons;
    }

    public int getLine() {
        return line;
    }

    public DelBtnStatus getDelBtnStatus() {
        return delBtnStatus;
    }

    public View instantiateItem(ViewGroup container, int position) {
        // With no listener this stub throws, where the library's page falls back to the root view
        // set through a(View).
        return listener.instantiateItem(container, position, this);
    }
}
