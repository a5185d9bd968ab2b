/*
 * Holds one translation history row: the speaker's uuid, the source text and its translation, set
 * once in the constructor and exposed only through getters.
 */
package com.galmenix.android.sdk.module.video.widget.chat.translate;

import com.galmenix.android.sdk.uikit.adapter.AdapterEntity;

public class TranslateHisItem implements AdapterEntity {
    private String uuid;
    private String str;
    private String translateResult;

    public TranslateHisItem(String uuid, String str, String translateResult) {
        this.uuid = uuid;
        this.str = str;
        this.translateResult = translateResult;
    }

    @Override
    public int getItemType() {
        // Always 0. The adapter picks the row layout in its own getItemViewType by comparing uuid.
        return 0;
    }

    public String getUuid() {
        return uuid;
    }

    public String getStr() {
        return str;
    }

    public String getTranslateResult() {
        return translateResult;
    }

}
