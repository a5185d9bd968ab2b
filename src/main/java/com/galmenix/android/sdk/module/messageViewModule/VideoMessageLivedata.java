/*
 * LiveData whose public setter posts values, so any thread may publish.
 */
package com.galmenix.android.sdk.module.messageViewModule;

import androidx.lifecycle.LiveData;

public class VideoMessageLivedata extends LiveData<VideoMessageData> {
    public void setData(VideoMessageData data) {
        postValue(data);
    }
}
