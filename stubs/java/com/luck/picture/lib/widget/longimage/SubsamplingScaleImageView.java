// Replacement for PictureSelector 2.x's SubsamplingScaleImageView: shows a (long) image file fitted to the view or at a given scale, moved by dragging.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class SubsamplingScaleImageView extends ImageView {

    /** Minimum scale type that fills the view (cropping); the others fit the whole image inside. */
    private static final int SCALE_TYPE_CENTER_CROP = 2;

    private int minimumScaleType;
    private ImageViewState state;
    private int sourceWidth;
    private int sourceHeight;
    private float panX;
    private float panY;
    private float lastX;
    private float lastY;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
    }

    /** Accepted; this view has no double-tap zoom. */
    public void setDoubleTapZoomStyle(int doubleTapZoomStyle) {
    }

    public void setImage(ImageSource imageSource) {
        setImage(imageSource, null);
    }

    public void setImage(ImageSource imageSource, ImageViewState state) {
        this.state = state;
        panX = 0;
        panY = 0;
        setImageBitmap(decode(imageSource.uri));
        place();
    }

    /** Decodes the image, halving its size until it has at most 8 million pixels. */
    private Bitmap decode(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        sourceWidth = options.outWidth;
        sourceHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while ((long) sourceWidth * sourceHeight / ((long) options.inSampleSize * options.inSampleSize) > 8_000_000L) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            panX += event.getX() - lastX;
            panY += event.getY() - lastY;
            place();
        }
        lastX = event.getX();
        lastY = event.getY();
        return getDrawable() != null;
    }

    /** Scales the image and moves it by the drag, keeping the view covered where the image is large enough. */
    private void place() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (getDrawable() == null || viewWidth == 0 || sourceWidth <= 0 || sourceHeight <= 0) {
            return;
        }
        float scale;
        float centerX = sourceWidth / 2f;
        float centerY = sourceHeight / 2f;
        if (state != null) {
            scale = state.scale;
            centerX = state.center.x;
            centerY = state.center.y;
        } else if (minimumScaleType == SCALE_TYPE_CENTER_CROP) {
            scale = Math.max((float) viewWidth / sourceWidth, (float) viewHeight / sourceHeight);
        } else {
            scale = Math.min((float) viewWidth / sourceWidth, (float) viewHeight / sourceHeight);
        }
        float width = sourceWidth * scale;
        float height = sourceHeight * scale;
        float x = clamp(viewWidth / 2f - centerX * scale + panX, width, viewWidth);
        float y = clamp(viewHeight / 2f - centerY * scale + panY, height, viewHeight);
        panX = x - (viewWidth / 2f - centerX * scale);
        panY = y - (viewHeight / 2f - centerY * scale);
        float drawableScale = width / getDrawable().getIntrinsicWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(drawableScale, drawableScale);
        matrix.postTranslate(x, y);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    /** The image's left (top) edge: centred when it is smaller than the view, else with no gap at either side. */
    private static float clamp(float position, float size, int viewSize) {
        if (size <= viewSize) {
            return (viewSize - size) / 2;
        }
        return Math.max(viewSize - size, Math.min(0, position));
    }
}
