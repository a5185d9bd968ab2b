/*
 * A translation panel that shows the current source text and its result, a scrolling history list,
 * and a row of target-language buttons built from remote translation config. Construction inflates
 * the layout and then requests the config. Each language becomes a TranslateTargetView and the
 * first is highlighted. A tap highlights the matching entry and notifies the
 * TargetLangSelectListener. showTranslate writes the new text and schedules clearTranslate to
 * empty both fields five seconds after the latest update. History entries are appended, and the
 * list scrolls to the newest one.
 */
package com.galmenix.android.sdk.module.translate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.common.widget.OneByOneTextView;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.module.remoteConfig.TranslateConfigBean;
import com.galmenix.android.sdk.module.video.widget.chat.translate.TranslateHisAdapter;
import com.galmenix.android.sdk.module.video.widget.chat.translate.TranslateHisItem;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class TranslateView extends FrameLayout {
    private List<TranslateHisItem> translateHisData = new ArrayList<>();
    private TranslateHisAdapter translateHisAdapter;
    private OneByOneTextView translateText,translateResult;
    private TextView translateProgress;
    private RecyclerView translateHis;
    private RelativeLayout translateLayout;
    /**
     * Delay in milliseconds (5000) before the shown source and result text is cleared.
     */
    protected final int CLEAR_TRANSLATE_TIME = 5 * 1000;
    private LinearLayout translateTargetContainer;
    private boolean firstSelected = false;
    private TargetLangSelectListener targetListener;
    /**
     * Holds the language buttons in config order, matching the container's children one to one;
     * setTargetSelected and setFirstSelected work only from this list.
     */
    private List<TranslateTargetView> targetViews = new ArrayList<>();
    public TranslateView(Context context) {
        this(context, null);
    }

    public TranslateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initData();
    }

    private void init() {
        inflate(getContext(), R.layout.translate_layout, this);
        translateProgress = findViewById(R.id.loading);
        translateText = findViewById(R.id.translate_str);
        translateResult = findViewById(R.id.translate_result);
        translateHis = findViewById(R.id.recycler_translate_his);
        translateLayout = findViewById(R.id.relayout_translate);
        translateTargetContainer = findViewById(R.id.translate_target_container);

        if (translateHis != null) {
            // The adapter exists only when the layout has the history list, so setIsTv relies on
            // that list being present.
            translateHisAdapter = new TranslateHisAdapter(translateHisData, Caches.getUUID(getContext()));
            translateHis.setLayoutManager(new LinearLayoutManager(getContext()));
            translateHis.setAdapter(translateHisAdapter);
        }
    }

    public void setIsTv(boolean isTv){
        translateHisAdapter.setIsTv(isTv);
    }

    public void setTranslateListListener(OnClickListener listener){
        if(translateHis != null){
            translateHis.setOnClickListener(listener);
        }
    }

    private void initData() {
        // Starts from an empty list and container so that the rebuilt buttons and targetViews stay
        // in step.
        targetViews.clear();
        translateTargetContainer.removeAllViews();
        // Without loaded remote config no language buttons are built, and the selection methods
        // then do nothing.
        if(RemoteData.getRemoteData() == null){
            return;
        }
        RemoteData.getRemoteData().tvConfig().getTranslation();

        RemoteData.getTranslateConfig(getContext(), new RemoteData.TranslateConfigListener() {
            @Override
            public void onSuccess(TranslateConfigBean configBean) {
                for (int i = 0; i < configBean.languageList.size(); i++) {
                    TranslateConfigBean.LanguageItem language = configBean.languageList.get(i);
                    // The display name becomes the button label, and the language code becomes its
                    // flag for later matching.
                    TranslateTargetView targetView = new TranslateTargetView(getContext(),language.name,language.lang);
                    // Only the first language is highlighted when the buttons are built.
                    if(i==0){
                        targetView.setSelected(true);
                    }
                    targetView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selects by code, so every button whose flag equals this code is
                            // highlighted and all others are cleared.
                            setTargetSelected(language.lang);
                            if(targetListener!=null){
                                targetListener.onSelected(language.lang);
                            }
                        }
                    });
                    translateTargetContainer.addView(targetView);
                    targetViews.add(targetView);
                }
            }

            @Override
            public void onError(String errorMsg) {
                Logger.e("get translate config error" + errorMsg);
            }
        });

    }

    public void setTargetSelected(String lang){
        for(TranslateTargetView target : targetViews){
            // A code that matches no button, or a null code, clears every highlight, because
            // isFlag returns false for all of them.
            target.setSelected(target.isFlag(lang));
        }
    }

    public void setFirstSelected(){
        if(targetViews == null || targetViews.isEmpty()){
            return;
        }
        // If the first button has a null flag, no button matches and every highlight is cleared.
        setTargetSelected(targetViews.get(0).getFlag());
    }

    public void setRawShow(boolean isShow){
        if(translateText == null){
            return;
        }
        translateText.setVisibility(isShow ? VISIBLE : GONE);
    }

    private Runnable clearTranslate = new Runnable() {
        @Override
        public void run() {
            translateText.setText("");
            translateResult.setText("");
        }
    };

    public void showTranslate(final String translateStr, final String result) {
        // The panel is made visible even when the text views are missing and the method returns
        // early.
        translateLayout.setVisibility(VISIBLE);
        if (translateText == null || translateResult == null) {
            return;
        }
        translateProgress.setVisibility(GONE);
        // Cancelling the old clear, writing the text and scheduling the new clear run as one
        // queued task so they stay together.
        post(new Runnable() {
            @Override
            public void run() {
                // Only the newest update's timer survives: updates at 0 s and 3 s clear the text
                // at 8 s, not at 5 s.
                removeCallbacks(clearTranslate);
                translateText.showText(translateText.getText().length(), translateStr);
                translateResult.showText(translateResult.getText().length(), result);
                postDelayed(clearTranslate, CLEAR_TRANSLATE_TIME);
            }
        });

    }

    public void addTranslateHis(String from, String to, String host) {
        if (translateHis != null) {
            TranslateHisItem data = new TranslateHisItem(from, to, host);
            translateHisData.add(data);
            translateHisAdapter.notifyDataSetChanged();
            if (translateHisData.size() > 0) {
                // Scrolls to the last index, for example position 2 after a third entry.
                translateHis.scrollToPosition(translateHisData.size() - 1);
            }
        }
    }

    public void setTargetSelectListener(TargetLangSelectListener listener){
        this.targetListener = listener;
    }

    /**
     * Receives the language code of the tapped button, not its display name.
     */
    public interface TargetLangSelectListener{
        void onSelected(String flag);
    }
}
