package com.bellaren.www.app.widget.listvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video in a list or a page: an ijk player with the TextureView it plays in. The player is made
 * by {@link #setVideoPath} and let go by {@link #stopPlayback}. A start asked for while the video
 * is still preparing happens once it is prepared.
 */
public class ListVideoView extends FrameLayout {

    private final TextureView mTextureView;
    private IjkMediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean startWhenPrepared;

    public ListVideoView(Context context) {
        this(context, null);
    }

    public ListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Loads this video, into the player left from before (reset) or a new one. */
    public void setVideoPath(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    mediaPlayer.start();
                }
            });
        } else {
            reset();
        }
        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            Log.w("ListVideoView", "setDataSource failed", e);
        }
    }

    /**
     * Asked for by every video screen; the ijk player here has no looping control, so a video
     * plays once.
     */
    public void setLooping(boolean looping) {
    }

    public void prepareAsync() {
        if (mediaPlayer != null) {
            mediaPlayer.prepareAsync();
        }
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (prepared) {
            mediaPlayer.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Back to no video; {@link #setVideoPath} loads the next one. */
    public void reset() {
        prepared = false;
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /** Lets the player go; {@link #getMediaPlayer()} is null afterwards. */
    public void stopPlayback() {
        reset();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** The current player, null before {@link #setVideoPath} and after {@link #stopPlayback}. */
    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public TextureView getmTextureView() {
        return mTextureView;
    }
}
