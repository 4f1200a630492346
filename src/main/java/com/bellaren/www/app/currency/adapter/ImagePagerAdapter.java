/*
 * A ViewPager adapter that shows one zoomable large image per page from a list of image addresses.
 * Each page's view is also its key object: instantiateItem inflates it and adds it to the pager,
 * destroyItem removes it, and isViewFromObject compares the two. Glide downloads each image to a
 * file, and a scale type is then chosen from the image and screen sizes. notifyDataSetChanged and
 * getItemPosition share childCount so that a refresh rebuilds every page instead of keeping the
 * old views.
 */
package com.bellaren.www.app.currency.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaren.www.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * How many upcoming getItemPosition calls should still report POSITION_NONE. It is set to
     * getCount() on each refresh, so every page the pager asks about after a refresh is dropped
     * and rebuilt.
     */
    public int childCount = 0;
    private List<String> imgs;
    private Context context;

    public ImagePagerAdapter(Context context, List<String> list) {
        this.context = context;
        this.imgs = list;
    }

    /**
     * The object here is the page view returned by instantiateItem, so it can be removed from the
     * container directly.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewGroup) arg0).removeView((View) arg2);
    }

    /**
     * The page is added to the pager right away, before the download ends. The image is set later
     * in the Glide callback, once the file is ready.
     */
    @Override
    public Object instantiateItem(View View, int position) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_show_big_image, null);

        final SubsamplingScaleImageView photoView = view.findViewById(R.id.image);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_diagram)
                .placeholder(R.drawable.default_diagram);

        Glide.with(context).load(imgs.get(position)).apply(options)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // The file is decoded only to read its pixel width and height, which the
                        // fit choice below needs.
                        int bitmapWidth = BitmapFactory.decodeFile(resource.getAbsolutePath()).getWidth();
                        int bitmapHeight = BitmapFactory.decodeFile(resource.getAbsolutePath()).getHeight();
                        int screenWidth = ScreenUtils.getScreenWidth(context);
                        int screenHeight = ScreenUtils.getScreenHeight(context);
                        // Zoom that makes the image fill the screen width. For example, a
                        // 1080x1920 screen and a 540x3000 image give 2.0. That image is taller
                        // than the screen and its 5.56 height/width ratio is at least the screen's
                        // 1.78, so the first branch opens it at scale 2.0 with point (0,0).
                        float scale = (float) screenWidth / (float) bitmapWidth;
                        if (bitmapHeight >= screenHeight) {
                            if ((float) bitmapHeight / bitmapWidth >= (float) screenHeight / screenWidth) {
                                photoView.setMinimumScaleType(2);
                                photoView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(scale, new PointF(0, 0), 0));
                            } else {
                                // Tall images that are relatively wider than the screen, and all
                                // images shorter than the screen, use scale type 3 and double-tap
                                // style 3 with no starting state.
                                photoView.setMinimumScaleType(3);
                                photoView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                                photoView.setDoubleTapZoomStyle(3);
                            }

                        } else {
                            photoView.setMinimumScaleType(3);
                            photoView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                            photoView.setDoubleTapZoomStyle(3);
                        }
                    }
                });
        ((ViewPager) View).addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    /**
     * Arms the countdown in getItemPosition before the pager starts asking about its current
     * pages.
     */
    public void notifyDataSetChanged() {
        childCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * After a refresh with, say, 3 images, the next 3 calls return POSITION_NONE and count
     * childCount down to 0. Later calls fall back to the PagerAdapter default.
     */
    @Override
    public int getItemPosition(Object object) {
        if (childCount > 0) {
            childCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * Matching works by identity because instantiateItem returns the inflated view itself.
     */
    @Override
    public boolean isViewFromObject(View View, Object Object) {
        return View == Object;
    }
}
