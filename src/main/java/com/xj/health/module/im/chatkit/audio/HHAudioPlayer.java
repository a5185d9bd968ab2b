/*
 * Plays one voice clip at a time through a process-wide singleton and reports progress, completion
 * and cancellation to a listener. play stops any current clip, drops the previous listener,
 * prepares a new MediaPlayer synchronously on the ring stream and starts a daemon Timer that
 * samples progress every 100 ms. Each sample is posted to a Handler, so listener callbacks run on
 * the looper of the thread that built the singleton. When a clip ends on its own it is released
 * and a short end tone from a raw resource is played. pause and resume keep the player but stop or
 * restart sampling, while stop releases it.
 */
package com.xj.health.module.im.chatkit.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.vichms.health.suffer.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class HHAudioPlayer {

    /**
     * Created lazily under the class lock in getInstance; the Context passed on later calls is
     * ignored.
     */
    private static HHAudioPlayer mPlayer;

    /**
     * Player for the current clip, null when nothing is loaded; isPlaying, pause, resume and stop
     * all test it before use.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Prepared once and reused for every end tone; left null if loading failed, and then
     * playEndAudio does nothing.
     */
    private MediaPlayer mEndPlayer;

    private HHAudioListener mListener;
    private Timer mTimer;
    private String mPath;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that ran the
     * constructor.
     */
    private Handler mHandler;

    private HHAudioPlayer(Context context) {
        initAudio(context);
        initEndAudio(context);
        mHandler = new Handler();
    }

    private void cancelObserveTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void completion() {
        // Because the clip player is still set here, stop also calls cancel on the listener, so on
        // a natural end the listener sees cancel before the finish sent from play's completion
        // callback.
        stop();
        playEndAudio();
    }

    public static HHAudioPlayer getInstance(Context context) {
        synchronized (HHAudioPlayer.class) {
            if (mPlayer == null) {
                mPlayer = new HHAudioPlayer(context);
            }
            return mPlayer;
        }
    }

    /**
     * Changes the device-wide audio mode and speakerphone setting, not just this player's output.
     */
    private void initAudio(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    private void initEndAudio(Context context) {
        if (mEndPlayer == null) {
            mEndPlayer = new MediaPlayer();
            mEndPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            AssetFileDescriptor file = context.getResources().openRawResourceFd(
                    R.raw.playend);
            try {
                mEndPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // Rewinding after each play lets the next start replay the tone from the
                // beginning.
                mEndPlayer.setOnCompletionListener(mp -> mEndPlayer.seekTo(0));
                file.close();
                mEndPlayer.prepare();
            } catch (IOException e) {
                // Leaving the player null makes playEndAudio skip the tone silently.
                mEndPlayer = null;
            }
        }
    }

    private boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private void observeProgress() {
        cancelObserveTimer();
        mTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                updatePlayProgress();
            }

        };
        // Runs first at once, then every 100 ms on the timer's daemon thread.
        mTimer.schedule(timerTask, 0, 100);
    }

    private void playEndAudio() {
        if (mEndPlayer != null) {
            mEndPlayer.start();
        }
    }

    private synchronized void updatePlayProgress() {
        if (mListener == null) {
            return;
        }
        if (!isPlaying()) {
            return;
        }

        // The timer thread only checks state; the post moves the work to the handler thread, where
        // isPlaying and the listener are checked again because playback may have stopped or the
        // listener been cleared in between.
        mHandler.post(() -> {
            if (isPlaying() && mListener != null) {
                int current = mediaPlayer.getCurrentPosition();
                // Percent uses integer math: at 1500 ms of a 6000 ms clip, 150000 / 6000 gives 25;
                // fractions are truncated.
                mListener.progress(current, (current * 100) / mediaPlayer.getDuration());
            }
        });
    }

    /**
     * Drops the listener without calling cancel; playback continues but no further callbacks are
     * made.
     */
    public void clear() {
        mListener = null;
    }


    /**
     * 获取音频时长
     */
    public String getAudioTime(String file) {
        // A throwaway player is used only to read the duration and is always released in finally.
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_RING);
        String time = "";
        try {
            player.setDataSource(file);
            player.prepare();
            int duration = player.getDuration();
            // One decimal plus a double-prime mark, e.g. 3460 ms gives "3.5″"; the decimal
            // separator follows the default locale. On any failure the empty string is returned.
            time = String.format("%.1f″", duration * 1.0 / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            player.release();
        }
        return time;
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        cancelObserveTimer();
    }

    public boolean play(String path, HHAudioListener listener) {
        stop();
        mPath = path;
        // The old listener is told cancel and dropped even when no clip was loaded.
        if (mListener != null) {
            mListener.cancel();
            mListener = null;
        }
        mListener = listener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so a network path blocks the calling thread until the source
            // is ready.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(mp -> {
                completion();
                if (mListener != null) {
                    mListener.finish();
                    mListener = null;
                }
            });
            mediaPlayer.start();
            observeProgress();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            return false;
        }
        return true;
    }

    public boolean playing(String localPath) {
        // True only for the path loaded last and only while it is actively playing; a paused clip
        // gives false.
        return mediaPlayer != null && TextUtils.equals(localPath, mPath) && mediaPlayer.isPlaying();
    }

    /**
     * Restarts a paused clip; returns false once the clip was stopped, finished or never loaded.
     */
    public boolean resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            observeProgress();
            return true;
        }
        return false;
    }

    /**
     * Shares the instance lock with updatePlayProgress. The listener is told cancel only when a
     * clip was actually loaded.
     */
    public synchronized void stop() {
        cancelObserveTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (mListener != null) {
                mListener.cancel();
            }
        }
    }

    /**
     * finish follows a natural end, cancel follows stop or replacement, and progress gives the
     * position in ms and a 0–100 percent.
     */
    public interface HHAudioListener {
        void finish();

        void cancel();

        void progress(int currentTime, int progress);
    }
}
