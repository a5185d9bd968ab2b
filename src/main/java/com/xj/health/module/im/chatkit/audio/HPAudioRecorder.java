/*
 * Records microphone audio as AMR narrowband into a given file through a process-wide singleton,
 * with a cap of 60 seconds. start resets any prior session, then prepares and starts a fresh
 * MediaRecorder and a daemon Timer that fires every 100 ms. Each tick is posted to a Handler,
 * reports the elapsed time and microphone amplitude, and advances a counter until the cap stops
 * the recording and sends onComplete. stopRecord and cancel release the recorder and the timer,
 * and cancel can also delete the file.
 */
package com.xj.health.module.im.chatkit.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class HPAudioRecorder {
    /**
     * With 100 ms ticks the 600th tick reaches 60000 and ends recording.
     */
    private final static long MAX_TIME = 60 * 1000;
    private final static long TIME_SPLIT = 100;

    private static HPAudioRecorder mInstance;

    private Timer mTimer;
    private MediaRecorder mRecorder;
    private OnAudioRecorderListener mListener;
    private String mPath;
    private long mRecordTime;
    private Handler mHandler;

    private HPAudioRecorder(Context context) {
        cancel(false);
        // Bound to the constructing thread's looper; all tick work and listener calls run there.
        mHandler = new Handler();
    }

    /**
     * Does nothing when no path has been set yet.
     */
    private void cancelFile() {
        if (mPath != null) {
            File file = new File(mPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public static HPAudioRecorder createRecorder(Context context) {
        synchronized (HPAudioRecorder.class) {
            if (mInstance == null) {
                mInstance = new HPAudioRecorder(context);
            }
            return mInstance;
        }
    }

    private MediaRecorder initRecorder() {
        MediaRecorder recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        return recorder;
    }

    private void miscStatus() {
        synchronized (HPAudioRecorder.class) {
            if (mRecorder != null) {
                if (mListener != null) {
                    //录音时间
                    mListener.onRecording(mRecordTime);
                    //麦克风音量
                    mListener.onUpdateMic(mRecorder.getMaxAmplitude());
                }
                // The counter advances after reporting, so the first onRecording gets 0 and the
                // last one before the cap gets 59900.
                mRecordTime += TIME_SPLIT;
                if (mRecordTime >= MAX_TIME) {
                    // This cancels the timer and nulls the recorder, so any tick already posted
                    // finds mRecorder null and does nothing.
                    stopRecord();
                    if (mListener != null) {
                        mListener.onComplete();
                    }
                }
            }
        }
    }

    private void stopRecorder() {
        synchronized (HPAudioRecorder.class) {
            try {
                if (mRecorder != null) {
                    mRecorder.stop();
                }
            } catch (Exception e) {

            } finally {
                if (mRecorder != null) {
                    mRecorder.release();
                    mRecorder = null;
                }
            }
        }
    }

    private void updateMicStatus() {
        cancelTimer();
        mTimer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Posting moves the recorder and listener calls from the timer thread to the
                // handler thread.
                mHandler.post(() -> {
                    miscStatus();
                });
            }
        };
        mTimer.schedule(task, 0, TIME_SPLIT);
    }

    public synchronized void cancel(boolean deleteFile) {
        // The recorder is stopped and released first so the file is closed before cancelFile may
        // delete it.
        stopRecorder();
        if (deleteFile) cancelFile();
        cancelTimer();
    }

    /**
     * Drops the listener without stopping the recording.
     */
    public void clear() {
        mListener = null;
    }

    public String getVoicePath() {
        return mPath;
    }

    public synchronized boolean onControlClick() {
        // A live timer means a recording is running: it is stopped and false is returned;
        // otherwise true tells the caller nothing was recording.
        if (mTimer != null) {
            stopRecord();
            return false;
        } else {
            return true;
        }
    }

    public synchronized void start(final String path, final OnAudioRecorderListener listener) {
        // Ends the previous session but keeps its file.
        cancel(false);
        mListener = listener;
        mRecordTime = 0;
        try {
            mRecorder = initRecorder();
            mRecorder.setOutputFile(path);
            mRecorder.prepare();
            mRecorder.start();
            updateMicStatus();
        } catch (Exception e) {
            Logger.d("audio error");
            e.printStackTrace();
            Logger.d(e.toString());
            // On failure the listener gets onError and no timer is started.
            if (mListener != null) {
                mListener.onError(e.toString());
            }
        }
        // Set whether or not start succeeded, so getVoicePath returns this path in either case.
        mPath = path;
    }

    public synchronized void stopRecord() {
        // A no-op when nothing is recording.
        if (mRecorder == null) return;
        cancelTimer();
        stopRecorder();
    }

    /**
     * onRecording gets the elapsed ms, onUpdateMic the recorder's max amplitude, onComplete fires
     * at the 60 s cap, and onError reports a failed start.
     */
    public interface OnAudioRecorderListener {
        void onRecording(long time);

        void onUpdateMic(double volume);

        void onComplete();

        void onError(String cause);
    }
}
