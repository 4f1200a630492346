/*
 * Full-screen image viewer. showPage packs the image list, a start position and an index flag into
 * the Intent. initData reads them back, sets an ImagePagerAdapter over the list and jumps to the
 * position. Both the first display and every later page change go through showIndex. mImages is
 * the one list that the adapter and showIndex share.
 */
package com.bellaren.www.app.currency.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.currency.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：大图浏览，左右滑动切换，可缩放
 */
public class ImageViewerActivity extends BaseActivity {

    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_SHOW_INDEX = "show_index";

    private ViewPager mVpImage;
    private TextView mTvImageIndex;
    private List<String> mImages;

    public static void showPage(Activity activity, List<String> images, int position) {
        // Same as the four-argument form, with the page number hidden.
        showPage(activity, images, position, false);
    }

    /**
     * @param showIndex also show the page number ("2/5") above the images
     */
    public static void showPage(Activity activity, List<String> images, int position, boolean showIndex) {
        // Copies the list into an ArrayList, the type putStringArrayListExtra needs, so any List
        // implementation can be passed.
        activity.startActivity(new Intent(activity, ImageViewerActivity.class)
                .putStringArrayListExtra(EXTRA_IMAGES, new ArrayList<>(images))
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_SHOW_INDEX, showIndex));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_viewer;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mVpImage = findView(R.id.vp_image);
        mTvImageIndex = findView(R.id.tv_image_index);
    }

    @Override
    protected void initData() {
        mImages = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        // Starts on the first image when no position was passed.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        mTvImageIndex.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_INDEX, false) ? View.VISIBLE : View.GONE);
        mVpImage.setAdapter(new ImagePagerAdapter(this, mImages));
        mVpImage.setCurrentItem(position);
        // Called directly because setCurrentItem(0) on a new pager selects no new page, so
        // onPageSelected would not fire.
        showIndex(position);
    }

    @Override
    protected void initListener() {
        // Keeps the page number in step with each swipe.
        mVpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @Override
    protected void processClick(View view) {

    }

    private void showIndex(int position) {
        // Passes a one-based page and the list size to the image_index string. Page 1 of five
        // images gives 2 and 5.
        mTvImageIndex.setText(getString(R.string.image_index, position + 1, mImages.size()));
    }
}
