/*
 * Extends QMUI's bottom list sheet builder with overloads that take a string resource title and a
 * SheetItem, each returning this builder so calls can be chained.
 */
package com.xj.health.common.uikit.extension;

import android.content.Context;

import androidx.annotation.StringRes;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

/**
 * 底部菜单：标题和若干项，点击由 setOnSheetItemClickListener 处理
 */
public class ActionSheetBuilder extends QMUIBottomSheet.BottomListSheetBuilder {
    private final Context context;

    public ActionSheetBuilder(Context context) {
        super(context);
        this.context = context;
    }

    public ActionSheetBuilder setTitle(@StringRes int title) {
        // Resolves the resource through the stored context and passes it to the String overload.
        setTitle(context.getString(title));
        return this;
    }

    public ActionSheetBuilder addItem(SheetItem item) {
        addItem(item.text, item.tag);
        return this;
    }
}
