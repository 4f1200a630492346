package com.bellaren.www.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.bellaren.www.app.R;

/**
 * The update dialog's download button: it fills from the left with the download's progress and
 * says how far it is; at 100 it offers to install. For an optional update it also says that a tap
 * cancels the download.
 */
public class DownloadProgressButton extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private boolean mustUpdate;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.main_color3));
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.text));
        updateText();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        updateText();
        invalidate();
    }

    /** @param mustUpdate true when the update is forced, so the download can't be cancelled. */
    public void setType(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
        updateText();
    }

    private void updateText() {
        if (progress >= 100) {
            setText(R.string.widget_download_install);
        } else {
            setText(getResources().getString(mustUpdate ? R.string.widget_downloading
                    : R.string.widget_downloading_cancel, progress));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        super.onDraw(canvas);
    }
}
