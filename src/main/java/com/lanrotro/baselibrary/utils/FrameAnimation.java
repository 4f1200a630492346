/*
 * Plays drawable resource ids in order. The constructor shows the first frame at once, and each
 * run of nextFrame sets one frame, advances index and posts itself again after duration
 * milliseconds. release() sets released and removes the pending post, so no further frame follows.
 */
package com.lanrotro.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows drawable frames one after another in an ImageView, from the moment it is made until
 * {@link #release()}. Frames given as -1 (not a resource) are skipped.
 */
public class FrameAnimation {

    private final ImageView imageView;
    private final int[] frames;
    private final int duration;
    private final boolean loop;
    /**
     * Later frames run on the main looper, while the first runs on the thread that calls the
     * constructor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index;
    private boolean released;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (released) {
                return;
            }
            if (index >= frames.length) {
                // With loop off, posting stops after the last frame, and that frame stays shown.
                if (!loop) {
                    return;
                }
                index = 0;
            }
            int frame = frames[index++];
            if (frame != -1) {
                imageView.setImageResource(frame);
            }
            handler.postDelayed(this, duration);
        }
    };

    public FrameAnimation(ImageView imageView, int[] frames, int duration, boolean loop) {
        this.imageView = imageView;
        this.frames = frames;
        this.duration = duration;
        this.loop = loop;
        if (frames.length > 0) {
            nextFrame.run();
        }
    }

    public void release() {
        released = true;
        handler.removeCallbacks(nextFrame);
    }
}
