/*
 * Holds one panel entry: a drawable resource for the icon, a string resource for the title, and an
 * id string.
 */
package com.xj.health.module.im.chatkit.widget.funcView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class HHFuncViewModel {
    public int mIconRes;
    public int mTitle;
    public String mId;

    public HHFuncViewModel(@DrawableRes int icon, @StringRes int title, String id) {
        mIconRes = icon;
        mTitle = title;
        mId = id;
    }
}
