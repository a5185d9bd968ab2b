/*
 * Holds a menu item's text and tag, read directly by ActionSheetBuilder in this package.
 */
package com.xj.health.common.uikit.extension;

/**
 * 底部菜单的一项：文字和标记
 */
public class SheetItem {
    final String text;
    final String tag;

    public SheetItem(String text, String tag) {
        this.text = text;
        this.tag = tag;
    }
}
