/*
 * A selectable target-language button that inflates its layout, shows a display name and keeps a
 * language flag for matching. Selection state and click handling go to the inner background layout
 * rather than the frame itself.
 */
package com.galmenix.android.sdk.module.translate;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;

public class TranslateTargetView extends FrameLayout {

    private LinearLayout bgLayout;
    private TextView textView;
    private String name;
    private String flag;

    public TranslateTargetView(Context context, String name,String flag) {
        super(context, null);
        this.name = name;
        this.flag = flag;
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.hh_translate_target_layout,this);
        bgLayout = findViewById(R.id.translate_bg_layout);
        textView = findViewById(R.id.translate_target_text);
        if(name!=null){
            textView.setText(name);
        }
    }

    public String getFlag() {
        return flag;
    }

    /**
     * A null own flag never matches, not even a null argument, so views without a flag can never
     * be selected through matching.
     */
    public boolean isFlag(String flag){
        if(this.flag == null){
            return false;
        }
        return TextUtils.equals(flag,this.flag);
    }

    @Override
    public void setSelected(boolean selected) {
        bgLayout.setSelected(selected);
        // Selected text turns black, and unselected text uses the color resource.
        textView.setTextColor(selected ? Color.BLACK : getResources().getColor(R.color.hh_translate_target_text_color));
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is dropped if the background layout was not found, since clicks are only
        // taken from that inner layout.
        if(bgLayout == null){
            return;
        }
        bgLayout.setOnClickListener(l);
    }
}
