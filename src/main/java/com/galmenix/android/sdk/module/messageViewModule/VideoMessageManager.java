/*
 * Process-wide singleton that owns one VideoMessageLivedata, letting senders publish
 * VideoMessageData to forever-observers. addObserver creates the LiveData on demand,
 * removeObserver discards it, and sendMessage publishes only while it exists, so observers must
 * register before messages are sent.
 */
package com.galmenix.android.sdk.module.messageViewModule;

import androidx.lifecycle.Observer;

public class VideoMessageManager {

    private VideoMessageLivedata liveData;


    private VideoMessageManager() {
    }

    public static VideoMessageManager getInstance() {
        return ManagerHolder.manager;
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, relying on class
     * initialisation for thread safety.
     */
    private static final class ManagerHolder {
        static final VideoMessageManager manager = new VideoMessageManager();
    }

    public void initMessageLiveData() {
        if (liveData == null) {
            liveData = new VideoMessageLivedata();
        }
    }

    public void addObserver(Observer<VideoMessageData> messageObserver) {
        initMessageLiveData();
        liveData.observeForever(messageObserver);
    }

    public void removeObserver(Observer<VideoMessageData> messageObserver) {
        if (liveData != null) {
            liveData.removeObserver(messageObserver);
            // Dropping the reference detaches every other observer too; later sends do nothing
            // until addObserver creates a new LiveData.
            liveData = null;
        }
    }

    public void sendMessage(VideoMessageData messageData) {
        if (liveData != null) {
            liveData.setData(messageData);
        }
    }
}
