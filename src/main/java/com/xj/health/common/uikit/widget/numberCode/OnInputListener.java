/*
 * Gets the partial code on each edit, or the full code on finish.
 */
package com.xj.health.common.uikit.widget.numberCode;

public interface OnInputListener {
        void onFinish(String code);
        void onEdit(String code);
}
