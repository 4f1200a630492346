/*
 * Shows the first-run guide as four swipeable image pages with a row of dots and a moving red
 * indicator. On the last page the dots are replaced by an enter button. Returning users who have
 * already consented skip the guide and go straight to the main screen. When consent is missing, an
 * agreement dialog is shown over the guide, and its callback exits the app. Tapping enter marks
 * the guide as seen and opens the main screen.
 */
package com.bellaren.www.app.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.widget.DialogUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BootPageActivity extends BaseActivity {

    private ViewPager mViewPager;
    private LinearLayout llContainer;
    private ImageView ivRedPoint;
    /**
     * This is the pixel distance between two neighbouring dots, measured once after layout. Until
     * then it is 0, and the red dot does not move.
     */
    private int mPaintDis;
    private TextView mTvOpenBrm;

    /**
     * The pages shown by the pager. The size of this list also sets how many dots are drawn.
     */
    private List<View> pageviewList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boot_page;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mViewPager = (ViewPager) findViewById(R.id.loop_view_pager);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        ivRedPoint = (ImageView) findViewById(R.id.iv_red);
        mTvOpenBrm = (TextView) findViewById(R.id.tv_open_brm);
    }

    @Override
    protected void initListener() {
        setOnClick(mTvOpenBrm);
    }

    @Override
    protected void initData() {
        // A returning user (guide seen, consent given) goes straight to the main screen, with what
        // the launch carried (e.g. a tapped notice).
        if (!UserSpfManager.getInstance().getIsFirst() && UserSpfManager.getInstance().getAgreementConsent()) {
            // The launch intent's extras are copied onto the main screen's intent, so they are
            // passed along rather than lost.
            startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
            finish();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);

        View view1 = inflater.inflate(R.layout.layout_boot_page_viewpager, null);
        ImageView img1 = (ImageView) view1.findViewById(R.id.img);
        Glide.with(this).load(R.drawable.boot_one).into(img1);
        pageviewList.add(view1);

        View view2 = inflater.inflate(R.layout.layout_boot_page_viewpager, null);
        ImageView img2 = (ImageView) view2.findViewById(R.id.img);
        Glide.with(this).load(R.drawable.boot_two).into(img2);
        pageviewList.add(view2);

        View view3 = inflater.inflate(R.layout.layout_boot_page_viewpager, null);
        ImageView img3 = (ImageView) view3.findViewById(R.id.img);
        Glide.with(this).load(R.drawable.boot_three).into(img3);
        pageviewList.add(view3);

        View view4 = inflater.inflate(R.layout.layout_boot_page_viewpager, null);
        ImageView img4 = (ImageView) view4.findViewById(R.id.img);
        Glide.with(this).load(R.drawable.boot_four).into(img4);
        pageviewList.add(view4);

        // One unselected dot is added per page. Every dot except the first gets a dim30 left
        // margin, so the gap between any two neighbours is the same.
        for (int i = 0; i < pageviewList.size(); i++) {
            ImageView img = new ImageView(this);
            img.setImageDrawable(getResources().
                    getDrawable(R.drawable.boot_unselect_bg));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                layoutParams.leftMargin = (int)getResources().getDimension(R.dimen.dim30);
            }

            img.setLayoutParams(layoutParams);
            llContainer.addView(img);
        }

        GuideAdapter mViewPagerAdapter = new GuideAdapter(pageviewList);
        mViewPager.setAdapter(mViewPagerAdapter);
        // The listener removes itself after the first layout pass, so the measurement happens only
        // once. It reads child 1 minus child 0, which needs at least two dots to exist.
        ivRedPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ivRedPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPaintDis = llContainer.getChildAt(1).getLeft() - llContainer.getChildAt(0).getLeft();
            }
        });

        // With four pages, a limit of 4 keeps every page attached, so destroyItem is not reached
        // during normal swiping.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //position代表哪个页面，滑动的百分比，滑动的像素
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //positionOffset滑动的百分比
                //positionOffsetPixels滑动的像素
                int len = (int) (mPaintDis * positionOffset) + position * mPaintDis;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivRedPoint.getLayoutParams();
                params.leftMargin = len;
                ivRedPoint.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                //选中的页面
                if (position == 3) {
                    mTvOpenBrm.setVisibility(View.VISIBLE);
                    llContainer.setVisibility(View.GONE);
                    ivRedPoint.setVisibility(View.GONE);
                } else {
                    mTvOpenBrm.setVisibility(View.GONE);
                    llContainer.setVisibility(View.VISIBLE);
                    ivRedPoint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //页面滑动状态发生变化
            }
        });

        // The dialog is shown on top of the already built guide. The guide therefore sits ready
        // behind it when the user accepts.
        if(!UserSpfManager.getInstance().getAgreementConsent()){
            DialogUtils.showDialogAgreement(this, new DialogUtils.TipsOnClickListener() {
                @Override
                public void tipsOnClickListener() {
                    AppUiManager.getInstance().exitApp(BootPageActivity.this,false);
                }
            });
        }

    }

    /**
     * The adapter hands out the prebuilt views themselves. instantiateItem returns the view as its
     * key, which is why isViewFromObject compares by identity.
     */
    class GuideAdapter extends PagerAdapter {
        private List<View> lsview;

        public GuideAdapter(List<View> lsview) {
            super();
            this.lsview = lsview;
        }

        public int getCount() {
            return lsview.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(lsview.get(position));
        }

        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(lsview.get(position));
            return lsview.get(position);
        }

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_brm:
                // Only the first-run flag is set here. The main screen is started without the
                // launch intent's extras, unlike the early return in initData.
                UserSpfManager.getInstance().setIsFirst(false);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            default:
        }
    }

}
