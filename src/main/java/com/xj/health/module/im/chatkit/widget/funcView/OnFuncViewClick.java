/*
 * Callback that receives the model of the panel entry whose icon was tapped.
 */
package com.xj.health.module.im.chatkit.widget.funcView;

public interface OnFuncViewClick {
    void onClick(HHFuncViewModel item);
}
