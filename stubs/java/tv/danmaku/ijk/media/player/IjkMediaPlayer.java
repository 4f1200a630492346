// Stand-in for ijkplayer's IjkMediaPlayer (a video decoder and renderer): keeps the player's state and reports it; it decodes and shows nothing.
// As the app's callers expect, a prepared video plays on its own and reports its first frame; the position is the time played.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class IjkMediaPlayer implements IMediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared;
    private boolean playing;
    /** Milliseconds played before the last start. */
    private long playedBefore;
    private long startedAt;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;

    /** Nothing to load: there is no native player. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setDataSource(String path) throws java.io.IOException {
        this.path = path;
    }

    /** Once a path has been given: reports prepared (on the main thread), starts playing and reports the first frame rendered. */
    public void prepareAsync() {
        handler.post(() -> {
            if (path != null && !prepared) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(this);
                }
                start();
                if (infoListener != null) {
                    infoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    public void start() {
        if (prepared && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        if (playing) {
            playedBefore = getCurrentPosition();
            playing = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? playedBefore + SystemClock.uptimeMillis() - startedAt : playedBefore;
    }

    /** Back to the state before setDataSource. */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        path = null;
        prepared = false;
        playing = false;
        playedBefore = 0;
    }

    public void release() {
        reset();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** Told of the first frame rendered; nothing is decoded, so there is no other info. */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /** Without a decoded stream there is no end to reach. */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }
}
