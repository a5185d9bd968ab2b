// Stand-in for ijkplayer's IjkMediaPlayer (not served; its native code cannot run here). It
// decodes nothing: it goes through a player's states on the main looper, like the real one.
// Preparing takes PREPARE_MS and fails for an empty path or a missing local file; a network
// source buffers BUFFERING_MS before its first frame; every source lasts DURATION_MS, then loops
// or completes.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Unlike the real player, this stub loads no native code and reads no media: each source lasts
 * DURATION_MS whatever its real length.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final long PREPARE_MS = 100, BUFFERING_MS = 500, DURATION_MS = 10_000;
    /**
     * Callbacks always go to the main looper here, while the real player uses the looper of the
     * thread that created it when that thread has one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::end;
    private String path;
    private boolean looping, prepared, playing, started;
    private long position, resumedAt;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void prepareAsync() {
        handler.postDelayed(() -> {
            boolean network = network();
            if (path.isEmpty() || !network && !new File(path.replaceFirst("^file://", "")).isFile()) {
                if (onError != null) onError.onError(this, 1, -1004); // MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO
                return;
            }
            prepared = true;
            if (playing) play();
            if (onPrepared != null) onPrepared.onPrepared(this);
        }, PREPARE_MS);
    }

    /** Before prepared: plays once it is. */
    @Override
    public void start() {
        if (playing) return;
        playing = true;
        if (prepared) play();
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        if (!prepared) return;
        handler.removeCallbacks(end);
        position += SystemClock.uptimeMillis() - resumedAt;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        prepared = playing = false;
    }

    private void play() {
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, DURATION_MS - position);
        if (started) return;
        started = true;
        boolean network = network();
        if (network) handler.post(() -> info(MEDIA_INFO_BUFFERING_START));
        handler.postDelayed(() -> {
            if (network) {
                if (onBufferingUpdate != null) onBufferingUpdate.onBufferingUpdate(this, 100);
                info(MEDIA_INFO_BUFFERING_END);
            }
            info(MEDIA_INFO_VIDEO_RENDERING_START);
        }, network ? BUFFERING_MS : 0);
    }

    private void end() {
        position = 0;
        if (looping) {
            play();
        } else {
            playing = false;
            if (onCompletion != null) onCompletion.onCompletion(this);
        }
    }

    private boolean network() {
        return path.contains("://") && !path.startsWith("file://");
    }

    private void info(int what) {
        if (onInfo != null) onInfo.onInfo(this, what, 0);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }
}
