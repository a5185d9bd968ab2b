/*
 * Plays one video per path on a plain View that draws nothing. Listeners and the looping flag are
 * only stored until setVideoPath, which releases any earlier player, makes a new IjkMediaPlayer,
 * hands it the stored values and starts async preparation. The order matters: a listener or
 * looping flag set after setVideoPath does not reach the current player, only the next one. start,
 * pause and stopPlayback act on the current player and do nothing when there is none.
 */
package com.example.uiscrollplayerlibaray.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The video of a page: a new ijkplayer per path, with the page's listeners. */
public class BDCloudVideoView extends View {
    private IjkMediaPlayer player;
    private boolean looping;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnErrorListener onError;
    private IMediaPlayer.OnInfoListener onInfo;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdate;
    private IMediaPlayer.OnCompletionListener onCompletion;

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No picture is drawn here, so aspect ratio and scaling mode change nothing. */
    public void setAspectRatio(int ratio) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onError = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    /**
     * Calls stopPlayback first, so the earlier player is released before it is replaced.
     */
    public void setVideoPath(String path) {
        stopPlayback();
        player = new IjkMediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(onPrepared);
        player.setOnErrorListener(onError);
        player.setOnInfoListener(onInfo);
        player.setOnBufferingUpdateListener(onBufferingUpdate);
        player.setOnCompletionListener(onCompletion);
        player.setDataSource(path);
        player.prepareAsync();
    }

    /**
     * Null before the first setVideoPath and after stopPlayback.
     */
    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    public void start() {
        if (player != null) player.start();
    }

    public void pause() {
        if (player != null) player.pause();
    }

    /**
     * Clearing the field after release makes repeated calls harmless and turns later start and
     * pause calls into no-ops.
     */
    public void stopPlayback() {
        if (player != null) player.release();
        player = null;
    }
}
