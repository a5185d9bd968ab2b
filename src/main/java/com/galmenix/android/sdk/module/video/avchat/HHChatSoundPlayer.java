/*
 * Plays the call-screen ringtones through a single shared instance built on the application
 * context. play(RingerTypeEnum) picks a raw sound and a loop flag, then play(int) stops and
 * unloads any current sound, re-registers a ringer-mode receiver and starts an asynchronous
 * SoundPool load. Playback begins in the load-complete listener, and only while the ringer is in
 * normal mode. When the ringer mode changes, the receiver replays the last requested type, so
 * sound starts or stays off to match the new mode. The hang-up tone uses a separate MediaPlayer
 * that is prepared once and rewound after each play.
 */
package com.galmenix.android.sdk.module.video.avchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.galmenix.android.sdk.RawRes;
import com.galmenix.android.sdk.config.DevConfig;

import java.io.IOException;

public class HHChatSoundPlayer {

    public enum RingerTypeEnum {
        CONNECTING, NO_RESPONSE, PEER_BUSY, PEER_REJECT, RING
    }

    private static HHChatSoundPlayer instance;

    private Context context;
    private SoundPool soundPool;
    private int soundId;
    private int streamId;
    private boolean loop;
    private RingerTypeEnum ringerTypeEnum;
    private AudioManager audioManager;
    private boolean isRingModeRegister = false;
    private RingModeChangeReceiver ringModeChangeReceiver;
    private int ringMode = -1;
    private MediaPlayer mHangUpPlayer;
    /**
     * A load that finishes after stop() has reset soundId to 0 does not play, and status 0 means
     * the sample loaded.
     */
    private SoundPool.OnLoadCompleteListener onLoadCompleteListener = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            Log.e("onLoadComplete = ", "" +soundId + " +++++++++++++++ "+status);
            if (soundId != 0 && status == 0 && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                // A loop value of -1 repeats until stopped and 0 plays once; streamId is kept so
                // stop() can end the stream.
                streamId = soundPool.play(soundId, streamVolume, streamVolume, 1, loop ? -1 : 0, 1.0f);
            }
        }
    };

    private HHChatSoundPlayer(Context context) {
        // Holding the application context means the singleton does not keep an activity alive, and
        // the receiver is registered on that context.
        if (context.getApplicationContext() != null)
            this.context = context.getApplicationContext();
        else this.context = context;
    }

    /**
     * Creates the player only on the first call; on IOException the field is set back to null, so
     * playHangUp skips start and the next call tries again.
     */
    private void initHangupAudio(Context context) {
        if (mHangUpPlayer == null) {
            mHangUpPlayer = new MediaPlayer();
            mHangUpPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(RawRes.hangup);

            try {
                mHangUpPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // Rewinding on completion lets the next start() replay the tone from the
                // beginning.
                mHangUpPlayer.setOnCompletionListener(mediaPlayer -> mHangUpPlayer.seekTo(0));
                afd.close();
                mHangUpPlayer.prepare();
            } catch (IOException ex) {
                mHangUpPlayer = null;
            }
        }

    }

    private void initSoundPool() {
        // stop() unregisters the receiver first, so the registration below never stacks on an
        // earlier one.
        stop();
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            soundPool.setOnLoadCompleteListener(onLoadCompleteListener);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // ringMode is recorded only when the pool is first built; after that the receiver
            // keeps it current.
            ringMode = audioManager.getRingerMode();
        }
        registerRingModeReceiver(true);
    }

    private class RingModeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 means no mode has been recorded yet; the check against the stored mode ignores
            // broadcasts that repeat the current mode.
            if (ringMode != -1 && ringMode != audioManager.getRingerMode() &&
                    intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                ringMode = audioManager.getRingerMode();
                // Replaying goes through stop(), so a switch to silent or vibrate ends the sound
                // and loads nothing, while a switch back to normal restarts it.
                play(ringerTypeEnum);
            }
        }
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static HHChatSoundPlayer instance(Context context) {
        synchronized (HHChatSoundPlayer.class) {
            if (instance == null)
                instance = new HHChatSoundPlayer(context);
            return instance;
        }
    }

    private void registerRingModeReceiver(boolean register) {
        if (ringModeChangeReceiver == null) {
            ringModeChangeReceiver = new RingModeChangeReceiver();
        }
        // isRingModeRegister lets stop() unregister only when a registration is active.
        if (register) {
            isRingModeRegister = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            context.registerReceiver(ringModeChangeReceiver, intentFilter);
        } else {
            context.unregisterReceiver(ringModeChangeReceiver);
            isRingModeRegister = false;
        }
    }

    /**
     * A null type throws NullPointerException at the switch. RING and CONNECTING loop the calling
     * sound, and the other three play the hang-up sound once.
     */
    public synchronized void play(RingerTypeEnum ringerTypeEnum) {
        if (DevConfig.disableSound)
            return;


        this.ringerTypeEnum = ringerTypeEnum;
        int res = 0;
        switch (ringerTypeEnum) {
            case RING:
            case CONNECTING:
                res = RawRes.calling;
                loop = true;
                break;
            case NO_RESPONSE:
            case PEER_REJECT:
            case PEER_BUSY:
                res = RawRes.hangup;
                loop = false;
                break;

        }
        play(res);
    }


    /**
     * 播放挂断音效
     */
    public void playHangUp() {
        if (DevConfig.disableSound)
            return;
        initHangupAudio(context);
        if (mHangUpPlayer != null)
            mHangUpPlayer.start();
    }

    /**
     * Ids are reset to 0 after use, so repeated calls do no extra work; any exception, such as
     * from unregistering, is printed and swallowed.
     */
    public void stop() {
        try {
            if (soundPool != null) {
                if (streamId != 0) {
                    soundPool.stop(streamId);
                    streamId = 0;
                }

                if (soundId != 0) {
                    soundPool.unload(soundId);
                    soundId = 0;
                }

            }
            if (isRingModeRegister) {
                registerRingModeReceiver(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void play(int res) {
        initSoundPool();
        // Outside normal mode nothing is loaded, but the receiver stays registered, so a later
        // switch to normal replays this type.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            soundId = soundPool.load(context, res, 1);
            Log.e("soundId = ", "" +soundId + " +++++++++++++++");
        }
    }
}
