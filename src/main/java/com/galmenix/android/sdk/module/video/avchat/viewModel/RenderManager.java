/*
 * Holds the local and remote TXCloudVideoView pair for a call; outside this package, only the
 * local view can be reached.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class RenderManager {
    private TXCloudVideoView mLocal;
    private TXCloudVideoView mRemote;

    public RenderManager(TXCloudVideoView local, TXCloudVideoView remote) {
        this.mLocal = local;
        this.mRemote = remote;
    }

    public TXCloudVideoView getLocalRender() {
        return mLocal;
    }

    TXCloudVideoView getRemoteRender() {
        return mRemote;
    }

}
