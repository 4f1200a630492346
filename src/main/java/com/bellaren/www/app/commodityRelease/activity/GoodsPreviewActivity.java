/*
 * Previews a product before release, using the draftId and id taken from the launching intent.
 * initData asks GoodsPreviewPresenter for the publish data. The presenter answers through
 * getPublishInformation, which fills the banner, price, title, description, video section,
 * merchant header and photo list. That callback may then request the attached notes, which arrive
 * in getAttachDesc and go into the photo list's footer. Confirming calls setRelease; setSuccess
 * closes CommodityReleaseActivity and this page. As the app bar collapses, the toolbar background
 * fades in.
 */
package com.bellaren.www.app.commodityRelease.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.commodityRelease.bean.AttachDescVO;
import com.bellaren.www.app.commodityRelease.bean.CommodityReleaseVO;
import com.bellaren.www.app.commodityRelease.presenter.GoodsPreviewPresenter;
import com.bellaren.www.app.commodityRelease.view.GoodsPreviewView;
import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.bellaren.www.app.goods.adapter.GoodsDetailsPhotoAdapter;
import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.bellaren.www.app.goods.bean.GoodsDetailsVO;
import com.bellaren.www.app.login.bean.UserInfoVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.GlideImageLoader;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.widget.expandable.ExpandableTextView;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布商品预览界面
 */
public class GoodsPreviewActivity extends BaseActivity implements GoodsPreviewView {


    private AppBarLayout mAppBar;
    private Toolbar toolbar;
    private LinearLayout mLlTop;
    private LinearLayout mLlTopLeft;
    private Banner mBanner;
    private TextView mTvPriceRange;
    private TextView mTvGoodsTitle;
    private LinearLayout mLlGoodsDescribe;
    private ExpandableTextView mTvGoodsDescribe;
    private LinearLayout mLlVideo;
    private FrameLayout mFlVideo;
    private ImageView mIvGoodsVideo;
    private ImageView mIvMerchantHead;
    private TextView mTvMerchantNickname;
    private RecyclerView mRvGoodsPhoto;
    private TextView mTvSupperNotes;
    private TextView mTvConfirmRelease;

    /**
     * Footer holding the notes text; the adapter attaches it below the photos in initData.
     */
    private View mViewFooter;

    private GoodsDetailsPhotoAdapter goodsDetailsPhotoAdapter;
    /**
     * Notes template id; an empty value or "0" means the page has no notes.
     */
    private String mAttachDesc;
    private String draftId = "";
    private String id = "";

    /**
     * Banner image URLs, also passed to the image viewer when a banner slide is tapped.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * URLs of the detail photos, in adapter order, so a tapped adapter position opens the same
     * image in the viewer.
     */
    private List<String> list2 = new ArrayList<>();

    private GoodsPreviewPresenter gpp;
    /**
     * The five video fields are filled only when the publish data has a video; they are forwarded
     * to VideoPreviewActivity.
     */
    private String video_coverimg;
    private String video_coverimg_width;
    private String video_duration;
    private String video;
    private String video_coverimg_height;
    private List<GoodsDetailVO.ImagesBean> imgs = new ArrayList<>();

    @Override


    protected int getLayoutId() {
        return R.layout.activity_goods_preview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mAppBar = findView(R.id.appBar);
        toolbar = findView(R.id.toolbar);
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mBanner = (Banner) findViewById(R.id.banner);
        mTvPriceRange = (TextView) findViewById(R.id.tv_price_range);
        mTvGoodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        mLlGoodsDescribe = (LinearLayout) findViewById(R.id.ll_goods_describe);
        mTvGoodsDescribe = (ExpandableTextView) findViewById(R.id.tv_goods_describe);
        mLlVideo = (LinearLayout) findViewById(R.id.ll_video);
        mFlVideo = (FrameLayout) findViewById(R.id.fl_video);
        mIvGoodsVideo = (ImageView) findViewById(R.id.iv_goods_video);
        mIvMerchantHead = (ImageView) findViewById(R.id.iv_merchant_head);
        mTvMerchantNickname = (TextView) findViewById(R.id.tv_merchant_nickname);
        mRvGoodsPhoto = findView(R.id.rv_goods_photo);

        // The RecyclerView is given as parent only to resolve layout params; attachToRoot is false
        // because the adapter adds the footer itself.
        mViewFooter = LayoutInflater.from(GoodsPreviewActivity.this).inflate(R.layout.goods_preview_footer,
                mRvGoodsPhoto, false);
        mTvSupperNotes = mViewFooter.findViewById(R.id.tv_supper_notes);

        mTvConfirmRelease = (TextView) findViewById(R.id.tv_confirm_release);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mTvConfirmRelease);
        setOnClick(mFlVideo);
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {

            // The offset runs from 0 when expanded to -totalScrollRange when fully collapsed.
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            //逐渐改变透明度
            int mAlphaColor = changeAlpha(getResources().getColor(R.color.white),
                    Math.abs(verticalOffset) * 1f / totalScrollRange);
            // Example: with a range of 300 and an offset of -150 the fraction is 0.5, so an opaque
            // white becomes alpha 127.
            toolbar.setBackgroundColor(mAlphaColor);

        });
        // The click position indexes list2, which is filled from the same imgs list given to the
        // adapter.
        goodsDetailsPhotoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_detail_photo:
                    //查看大图
                    ImageViewerActivity.showPage(GoodsPreviewActivity.this, list2, position);
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        ViewGroup.LayoutParams layoutParams = mLlTop.getLayoutParams();
        // The bar height is the status bar height plus dim88; the top padding pushes its content
        // below the status bar.
        layoutParams.height = (int) (Utils.getStatusBarHeight(GoodsPreviewActivity.this) + getResources().getDimension(R.dimen.dim88));
        mLlTop.setLayoutParams(layoutParams);
        mLlTop.setPadding(0, Utils.getStatusBarHeight(GoodsPreviewActivity.this), 0, 0);

        // Either extra may be null when missing, and it is passed to the presenter unchanged.
        draftId = getIntent().getStringExtra("draftId");
        id = getIntent().getStringExtra("id");
        // Callers that pass noDisplay=true get a read-only preview with no release button.
        if (getIntent().getBooleanExtra("noDisplay", false)) {
            //隐藏确定发布按钮
            mTvConfirmRelease.setVisibility(View.GONE);
        } else {
            mTvConfirmRelease.setVisibility(View.VISIBLE);
        }
        mRvGoodsPhoto.setHasFixedSize(true);
        // Nested scrolling is off, so the photo list scrolls with the outer page instead of on its
        // own.
        mRvGoodsPhoto.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mRvGoodsPhoto.getItemAnimator()).setSupportsChangeAnimations(false);
        goodsDetailsPhotoAdapter = new GoodsDetailsPhotoAdapter();
        mRvGoodsPhoto.setAdapter(goodsDetailsPhotoAdapter);
        // Adding the footer here makes the notes text appear after the last photo.
        goodsDetailsPhotoAdapter.addFooterView(mViewFooter);

        gpp = new GoodsPreviewPresenter(this,this);
        // The answer comes back in getPublishInformation.
        gpp.getPublishInformation(draftId, id);//商品预览信息
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.tv_confirm_release:
                //设置最终确定发布
                gpp.setRelease(draftId);
                break;
            case R.id.fl_video:
                startActivity(new Intent(GoodsPreviewActivity.this, VideoPreviewActivity.class)
                        .putExtra("video_url",  video)
                        .putExtra("video_cover",  video_coverimg)
                        .putExtra("video_width",  video_coverimg_width)
                        .putExtra("video_height",  video_coverimg_height)
                        .putExtra("goods_id",  ""));

                break;

        }
    }

    @Override
    public void getPublishInformation(CommodityReleaseVO commodityReleaseVO) {
        CommodityReleaseVO.FormDataBean formDataBean = commodityReleaseVO.getForm_data();
        // Cleared first, so repeated callbacks replace the slides instead of appending to them.
        bannerList.clear();
        for (GoodsDetailsVO.ListBean.ImagesBean bean:formDataBean.getSlide_imgs()){
            bannerList.add(bean.getUrl());
        }
        setBanner();//banner图
        mAttachDesc = formDataBean.getAttach_desc_tpl_info().getId();//注意事项编号
        this.imgs = formDataBean.getImages();
        // list2 is cleared before it is refilled below, for the same reason.
        list2.clear();

        // Only the minimum price is shown, prefixed with a yen sign.
        mTvPriceRange.setText("¥" + commodityReleaseVO.getPrice_range().getMin_price());
        mTvGoodsTitle.setText(formDataBean.getName());
        // An empty description hides the whole description block.
        if (!TextUtils.isEmpty(formDataBean.getDesc())){
            mLlGoodsDescribe.setVisibility(View.VISIBLE);
            mTvGoodsDescribe.setContent(formDataBean.getDesc(),"");
        }else {
            mLlGoodsDescribe.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(formDataBean.getVideo())){//视频详情
            mLlVideo.setVisibility(View.VISIBLE);
            GlideImageUtils.setImageLoader(GoodsPreviewActivity.this, mIvGoodsVideo,
                    formDataBean.getVideo_coverimg(), (int) getResources().getDimension(R.dimen.dim8));
            video = formDataBean.getVideo();
            video_coverimg = formDataBean.getVideo_coverimg();
            video_coverimg_height = formDataBean.getVideo_coverimg_height();
            video_coverimg_width = formDataBean.getVideo_coverimg_width();
        } else {
            mLlVideo.setVisibility(View.GONE);
        }

        //商家头像和昵称
        UserInfoVO userInfoVO = new Gson().fromJson(UserSpfManager.getInstance().getString("release2_video_user_info"), UserInfoVO.class);
        // The merchant comes from user info stored as JSON under "release2_video_user_info", not
        // from the publish data.
        GlideImageUtils.setImageLoaderCircle(GoodsPreviewActivity.this, mIvMerchantHead, userInfoVO.getUser().getAvatar());
        mTvMerchantNickname.setText(userInfoVO.getUser().getNickname());

        // With a null or empty image list, both list2 and the adapter keep their previous state.
        if (this.imgs != null && this.imgs.size() > 0) {
            //商品图片，可点击查看大图
            for (int i = 0; i < this.imgs.size(); i++) {
                list2.add(this.imgs.get(i).getUrl());
            }
            goodsDetailsPhotoAdapter.setNewData(this.imgs);
        }

        //注意事项
        if (!TextUtils.isEmpty(mAttachDesc) && !mAttachDesc.equals("0")) {
            mTvSupperNotes.setVisibility(View.VISIBLE);
            gpp.getAttachDesct(mAttachDesc);
        } else {
            mTvSupperNotes.setVisibility(View.GONE);
        }
    }


    /**
     * 根据渐变的百分比改变透明度
     */
    public int changeAlpha(int color, float fraction) {
        // Keeps the color's RGB and scales its alpha by fraction: 0 gives fully transparent, 1
        // gives the original alpha.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // The cast truncates, so 255 × 0.5 = 127.5 becomes 127.
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public void releaseSuccess() {
        //发布成功提示
        gpp.showTipsDialog(getString(R.string.release_success_hint), getString(R.string.ok));
    }

    @Override
    public void setSuccess() {
        // The release form is closed first so that finishing this page does not fall back to it.
        AppUiManager.getInstance().finishActivity(CommodityReleaseActivity.class);
        finish();
    }

    @Override
    public void getAttachDesc(AttachDescVO attachDescVO) {
        mTvSupperNotes.setText(attachDescVO.getContent());
    }

    /**
     * 设置轮播图
     */
    private void setBanner() {
        mBanner.setOnBannerListener(position -> {
            // Opens the viewer only when the position falls within bannerList.
            if (bannerList.size() > 0 && bannerList.size() - 1 >= position) {
                ImageViewerActivity.showPage(GoodsPreviewActivity.this, bannerList, position);
            }

        });
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播要显示的列表
        mBanner.update(bannerList);
        //可以设置轮播时的动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播图片间隔时间
        mBanner.setDelayTime(3000);
        // Starts autoplay, switching slides every 3000 ms.
        mBanner.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // gpp exists only once initData has run.
        gpp.cancelCall();
    }
}
