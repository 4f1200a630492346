/*
 * Shows one product's detail page: a collapsing top area with an image banner, a list of detail
 * photos framed by an inflated header (title, price, promotions, related videos, seller) and
 * footer (notes, evaluations), and a bottom bar for cart, buy and contact. initData reads the
 * goods id, builds the adapters and asks GoodsDetailsNewPresenter for the detail and evaluations;
 * the presenter answers through the GoodsDetailsNewView callbacks, which fill the views and keep
 * goodsDetailsBean, depotAttrs and the spec dialog helper for later clicks. Scrolling the app bar
 * and the photo list drives the title fade and which of the two top tabs is highlighted, while the
 * horizontal video list pages through related videos with the pageTime cursor. A seckill countdown
 * and EventBus events for cart counts and some message types trigger refreshes, and onDestroy
 * stops the timer, pending presenter calls and the EventBus registration.
 */
package com.bellaren.www.app.goods.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.bellaren.www.app.goods.adapter.AboutVideoAdapter;
import com.bellaren.www.app.goods.adapter.GoodsDetailPromotionAdapter;
import com.bellaren.www.app.goods.adapter.GoodsDetailsPhotoAdapter;
import com.bellaren.www.app.goods.adapter.GoodsEvaluateAdapter;
import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.bellaren.www.app.goods.bean.GoodsEvaluactionListVO;
import com.bellaren.www.app.goods.bean.VideoListVO;
import com.bellaren.www.app.goods.presenter.GoodsDetailsNewPresenter;
import com.bellaren.www.app.goods.view.GoodsDetailsNewView;
import com.bellaren.www.app.home.activity.MyProfileActivity;
import com.bellaren.www.app.home.bean.EventMessage;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.shopcart.activity.ShopCartActivity;
import com.bellaren.www.app.shopcart.bean.ShopDetailVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.ClipUtils;
import com.bellaren.www.app.utils.GlideCacheUtil;
import com.bellaren.www.app.utils.GlideImageLoader;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.SelectSpecsDialogUtils;
import com.bellaren.www.app.utils.UmShareUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.bellaren.www.app.widget.expandable.ExpandableTextView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailNewActivity extends BaseActivity implements GoodsDetailsNewView {

    private AppBarLayout mAppBar;
    private Toolbar mToolbar;
    private LinearLayout mLlTop;
    private LinearLayout mLlTopLeft;
    private ImageView mIvTitle;
    private TextView mTvDetails;
    private TextView mTvComment;
    private LinearLayout mLlTopRight;
    private Banner mBanner;
    private RecyclerView mRvGoodsPhoto;
    private RecyclerView mRvAboutVideo;
    private RecyclerView mRvPromotionHint;
    private RecyclerView mRvGoodsEvaluate;
    private TextView mTvGoodsTitle;
    private LinearLayout mLlPromotionDiscount;
    private ExpandableTextView mTvGoodsDescribe;
    private LinearLayout mLlPromotion;
    private TextView mTvPromotionHint2;
    private ImageView mIvMerchantHead;
    private TextView mTvMerchantNickname;
    private TextView mTvMerchantAutograph;
    private LinearLayout mLlMember;
    private TextView mTvMemberPrice;
    private TextView mTvMemberBackCash;
    private ConstraintLayout mClPriceSpike;
    private TextView mTvDayTime;
    private TextView mTvHourTime;
    private TextView mTvMinuteTime;
    private TextView mTvSecondTime;
    private TextView mTvPriceSpike;
    private TextView mTvHour;
    private TextView mTvMinute;
    private TextView mTvAllEvaluate;
    private TextView mTvNoEvaluate;
    private TextView mTvSupperNotes;
    private LinearLayout mLlShare;
    private TextView mTvShareTitle;
    private ImageView mIvAssemblingProcess;
    private TextView mTvAssembleStatus;
    private LinearLayout mLlMayJoin;
    private TextView mTvMayJoin;
    private RecyclerView mRvMayJoin;
    private TextView mTvSeparatePurchase;
    private TextView mTvGroupPrice;
    private LinearLayout mLlGroupCountdown;
    private TextView mTvCountDown;
    private LinearLayout mLlGoodsDescribe;
    private FrameLayout mFlShopCart;
    private LinearLayout mLlAddCart;
    private LinearLayout mLlNowBuy;
    private ImageView mIvToTop;
    private TextView mTvShopCartNumber;
    private TextView mTvAddCart;
    private TextView mTvBuyNow;
    private View mFooterView;
    private View mHeadView;
    private TextView mTvContactTa;

    /**
     * True while the details tab is highlighted and false while the comment tab is; the photo list
     * scroll listener flips it, setAnchorPoint repaints the tabs from it, and the app bar listener
     * and the two tab clicks read it.
     */
    private boolean isDetailSelect;
    private GoodsDetailsPhotoAdapter goodsDetailsPhotoAdapter;
    private GoodsEvaluateAdapter goodsEvaluateAdapter;
    private AboutVideoAdapter aboutVideoAdapter;
    private List<VideoListVO.ListBean> videoList = new ArrayList<>();
    private GoodsDetailPromotionAdapter goodsDetailPromotionAdapter;
    private UmShareUtils umShareUtils;
    private DialogUtils dialogUtils;
    /**
     * Set only while the offset is below dim650, so past that point it keeps its last value; the
     * tab clicks treat 0 as a fully expanded bar and then ignore the tap.
     */
    private float fraction; //滚动偏移量的百分比

    /**
     * Paging cursor for related videos: empty means no non-empty first page has arrived yet, and
     * afterwards it holds the pagetime of the latest non-empty page, which is sent with the next
     * request.
     */
    private String pageTime = "";
    /**
     * Whether another video page may be requested: true after a non-empty page, false after an
     * empty one, so an empty page stops further loading.
     */
    private boolean isLoad;
    private GoodsDetailsNewPresenter gdnp;
    private String goodsId;
    /**
     * Spec data from the latest detail response; it initialises the spec dialog helper and
     * supplies the first spec item's back cash text when the dialog opens.
     */
    private ShopDetailVO.DepotAttrsBean depotAttrs;
    /**
     * Null until the first detail response arrives; the share, add to cart, buy now and contact
     * handlers do nothing while it is null.
     */
    private GoodsDetailVO goodsDetailsBean;
    /**
     * Replaced on each detail response; the add to cart and buy now clicks open no dialog while it
     * is null.
     */
    private SelectSpecsDialogUtils selectSpecsDialogUtils;
    /**
     * 底部规格弹窗
     */
    private Dialog mBottomDdialog;
    private TextView mTvOriginalPrice;

    /**
     * At most one timer is live: countDownTime cancels the previous one before starting another,
     * and onDestroy cancels and clears it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Unit sizes in milliseconds used by getTimerText; DAY is 86,400,000, which still fits in an
     * int.
     */
    private final int DAY = 24 * 60 * 60 * 1000;//天
    private final int HOUR = 60 * 60 * 1000;//小时
    private final int MIN = 60 * 1000;//分钟
    private final int SECOND = 1000;//秒
    private Utils utils;
    /**
     * Slide image urls for the banner; it is cleared and refilled on each detail response, and the
     * banner click handler indexes into it.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Back cash template from the detail response, stored whenever a positive back cash amount is
     * shown.
     */
    private String descTpl;
    private TextView mTvSpikeBackCash;
    /**
     * Text copied to the clipboard on a long press of the description; it keeps its previous value
     * when a response has an empty description.
     */
    private String desc = "";
    private String hotlineName;
    private String mOwnerUid;
    /**
     * Plain url list built from the detail images, handed to the image viewer when a detail photo
     * is tapped so the viewer can page through all of them.
     */
    private List<String> list2 = new ArrayList<>();
    private LinearLayout mLlVideo;
    /**
     * 选择规格弹窗回调
     */
    SelectSpecsDialogUtils.SelectSpecOnClickListener selectSpecOnClickListener = new SelectSpecsDialogUtils.SelectSpecOnClickListener() {
        @Override
        public void selectSpecOnClickListener() {

        }

        @Override
        public void addCarListener(String slsp_id) {
            gdnp.addOrEditShoppingCart(slsp_id);
        }

        @Override
        public void setPopDataListener(String slspid, String ids) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail_new;
    }

    @SuppressLint("ResourceType")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        mAppBar = (AppBarLayout) findViewById(R.id.app_bar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        FrameLayout mFlCenter = (FrameLayout) findViewById(R.id.fl_center);
        mFlCenter.setVisibility(View.VISIBLE);
        mIvTitle = (ImageView) findViewById(R.id.iv_title);
        mTvDetails = (TextView) findViewById(R.id.tv_details);
        mTvComment = (TextView) findViewById(R.id.tv_comment);
        mLlTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
        mLlTopRight.setVisibility(View.VISIBLE);
        mBanner = (Banner) findViewById(R.id.banner);
        mRvGoodsPhoto = (RecyclerView) findViewById(R.id.rv_goods_photo);
        mIvToTop = (ImageView) findViewById(R.id.iv_to_top);
        mHeadView = LayoutInflater.from(this).inflate(R.layout.goods_detail_head_layout, mRvGoodsPhoto, false);
        //自定义字体
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold-3.ttf");
        mTvGoodsTitle = (TextView) mHeadView.findViewById(R.id.tv_goods_title);
        mLlPromotionDiscount = mHeadView.findViewById(R.id.ll_promotion_discount);
        mTvGoodsDescribe = mHeadView.findViewById(R.id.tv_goods_describe);
        mLlPromotion = (LinearLayout) mHeadView.findViewById(R.id.ll_promotion);
        mTvPromotionHint2 = (TextView) mHeadView.findViewById(R.id.tv_promotion_hint2);
        mRvPromotionHint = (RecyclerView) mHeadView.findViewById(R.id.rv_promotion_hint);
        mLlVideo = mHeadView.findViewById(R.id.ll_video);
        mRvAboutVideo = (RecyclerView) mHeadView.findViewById(R.id.rv_about_video);
        mIvMerchantHead = (ImageView) mHeadView.findViewById(R.id.iv_merchant_head);
        mTvMerchantNickname = (TextView) mHeadView.findViewById(R.id.tv_merchant_nickname);
        mTvMerchantAutograph = (TextView) mHeadView.findViewById(R.id.tv_merchant_autograph);
        mLlMember = (LinearLayout) mHeadView.findViewById(R.id.ll_member);
        mTvMemberPrice = (TextView) mHeadView.findViewById(R.id.tv_member_price);
        mTvMemberPrice.setTypeface(typeFace);
        mTvMemberBackCash = (TextView) mHeadView.findViewById(R.id.tv_member_back_cash);
        mClPriceSpike = (ConstraintLayout) mHeadView.findViewById(R.id.cl_price_spike);
        mTvPriceSpike = (TextView) mHeadView.findViewById(R.id.tv_price_spike);
        mTvOriginalPrice = (TextView) mHeadView.findViewById(R.id.tv_original_price);
        // ORs in the strike-through flag and keeps the existing paint flags, so the original price
        // is drawn crossed out.
        mTvOriginalPrice.getPaint().setFlags(mTvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTvSpikeBackCash = (TextView) mHeadView.findViewById(R.id.tv_spike_back_cash);
        mTvDayTime = (TextView) mHeadView.findViewById(R.id.tv_day_time);
        mTvHourTime = (TextView) mHeadView.findViewById(R.id.tv_hour_time);
        mTvHour = (TextView) mHeadView.findViewById(R.id.tv_hour);
        mTvMinuteTime = (TextView) mHeadView.findViewById(R.id.tv_minute_time);
        mTvMinute = (TextView) mHeadView.findViewById(R.id.tv_minute);
        mTvSecondTime = (TextView) mHeadView.findViewById(R.id.tv_second_time);
        mFooterView = LayoutInflater.from(this).inflate(R.layout.goods_detail_footer_layout, mRvGoodsPhoto, false);
        mTvSupperNotes = (TextView) mFooterView.findViewById(R.id.tv_supper_notes);
        mRvGoodsEvaluate = (RecyclerView) mFooterView.findViewById(R.id.rv_goods_evaluate);
        mTvAllEvaluate = (TextView) mFooterView.findViewById(R.id.tv_all_evaluate);
        mTvNoEvaluate = (TextView) mFooterView.findViewById(R.id.tv_no_evaluate);
        mTvContactTa = (TextView) findViewById(R.id.tv_contact_ta);
        mFlShopCart = (FrameLayout) findViewById(R.id.fl_shop_cart);
        mTvShopCartNumber = (TextView) findViewById(R.id.tv_shop_cart_number);
        mLlAddCart = (LinearLayout) findViewById(R.id.ll_add_cart);
        mTvAddCart = (TextView) findViewById(R.id.tv_add_cart);
        mLlNowBuy = (LinearLayout) findViewById(R.id.ll_now_buy);
        mTvBuyNow = (TextView) findViewById(R.id.tv_buy_now);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);
        setOnClick(mTvAllEvaluate);
        setOnClick(mTvContactTa);
        setOnClick(mFlShopCart);
        setOnClick(mLlAddCart);
        setOnClick(mLlNowBuy);
        setOnClick(mIvToTop);
        setOnClick(mTvDetails);
        setOnClick(mTvComment);

        // Returning true marks the long press as handled.
        mTvGoodsDescribe.setOnLongClickListener(v -> {
            ClipUtils.copyText(GoodsDetailNewActivity.this, desc, "复制成功");
            return true;
        });

        // Ties the toolbar to the app bar collapse: its white background goes from transparent to
        // opaque as |offset| / totalScrollRange goes from 0 to 1. For example, an offset of -300
        // with a range of 600 gives 0.5 and an alpha of 127.
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            mToolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), Math.abs(verticalOffset) * 1.0f / totalScrollRange));
            // The title image and tab text fade only while |offset| is below dim650; beyond that
            // they keep the values last set inside this branch, fraction included.
            if (Math.abs(verticalOffset * 1.0f) / getResources().getDimension(R.dimen.dim650) < 1) {
                mIvTitle.setImageAlpha((int) ((Math.abs(verticalOffset * 1.0f) / getResources().getDimension(R.dimen.dim650)) * 255));
                fraction = Math.abs(verticalOffset * 1.0f) / totalScrollRange;
                // The selected tab uses the text colour and the other the hint colour, both scaled
                // by fraction, so both are transparent when the bar is fully expanded; this
                // replaces the red highlight from setAnchorPoint until the selection changes
                // again.
                if (isDetailSelect) {
                    mTvDetails.setTextColor(changeAlpha(getResources().getColor(R.color.text), fraction));
                    mTvComment.setTextColor(changeAlpha(getResources().getColor(R.color.text_hint), fraction));
                } else {
                    mTvDetails.setTextColor(changeAlpha(getResources().getColor(R.color.text_hint), fraction));
                    mTvComment.setTextColor(changeAlpha(getResources().getColor(R.color.text), fraction));
                }
            }
        });

        // type tells which part of an evaluation item was tapped: 1 opens the video player with
        // the item's video id as both unique_id and video_id, 2 opens the image viewer over the
        // item's images.
        goodsEvaluateAdapter.setOnItemClickListener((view, position, imgPosition, type) -> {
            switch (type) {
                case 1://视频
                    startActivity(new Intent(this, VideoShowActivity.class)
                            .putExtra("unique_id", goodsEvaluateAdapter.getData().get(position).getVideo_info().getVideoid())
                            .putExtra("pagetime", "")
                            .putExtra("goods_id", goodsId)
                            .putExtra("video_id", goodsEvaluateAdapter.getData().get(position).getVideo_info().getVideoid()));
                    break;
                case 2://图片
                    // For entries that carry a video id, a positive imgPosition is reduced by one
                    // before indexing the images, so imgPosition 2 opens image 1 and 0 is passed
                    // unchanged; entries without a video id use imgPosition as is.
                    if (!TextUtils.isEmpty(goodsEvaluateAdapter.getData().get(position).getVideo_info().getVideoid())) {
                        if (imgPosition >= 1) {
                            ImageViewerActivity.showPage(this, goodsEvaluateAdapter.getData().get(position).getImages(), imgPosition - 1);
                        } else {
                            ImageViewerActivity.showPage(this, goodsEvaluateAdapter.getData().get(position).getImages(), imgPosition);
                        }
                    } else {
                        ImageViewerActivity.showPage(this, goodsEvaluateAdapter.getData().get(position).getImages(), imgPosition);
                    }
                    break;
            }
        });

        // Tapping the video frame inside an evaluation starts the same player as type 1 above.
        goodsEvaluateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.fl_video:
                    startActivity(new Intent(this, VideoShowActivity.class)
                            .putExtra("unique_id", goodsEvaluateAdapter.getData().get(position).getVideo_info().getVideoid())
                            .putExtra("pagetime", "")
                            .putExtra("goods_id", goodsId)
                            .putExtra("video_id", goodsEvaluateAdapter.getData().get(position).getVideo_info().getVideoid()));
                    break;
            }
        });

        // Picks the comment tab once the footer, the adapter's last item, is the first visible
        // item, and the details tab otherwise. With a header, five photos and the footer the count
        // is 7, so comment is picked when position 6 is first visible; setAnchorPoint runs only
        // when the selection changes, not on every scroll event.
        mRvGoodsPhoto.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager.getItemCount() - 1 == linearLayoutManager.findFirstVisibleItemPosition()) {
                    //滑动到最后一条时选中评论tab
                    if (isDetailSelect) {
                        isDetailSelect = false;
                        setAnchorPoint();
                    }
                } else {
                    //其他情况都选中详情tab
                    if (!isDetailSelect) {
                        isDetailSelect = true;
                        setAnchorPoint();
                    }
                }
            }
        });

        // Opens the viewer over every url in list2, starting at the tapped position.
        goodsDetailsPhotoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_detail_photo:
                    ImageViewerActivity.showPage(this, list2, position, true);
                    break;
            }
        });

        // Related videos open by their own id, with unique_id sent empty, unlike the evaluation
        // videos.
        aboutVideoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.fl_video:
                    startActivity(new Intent(this, VideoShowActivity.class)
                            .putExtra("unique_id", "")
                            .putExtra("pagetime", "")
                            .putExtra("goods_id", goodsId)
                            .putExtra("video_id", aboutVideoAdapter.getData().get(position).getId()));
                    break;
            }
        });

        // Requests the next related video page when the list comes to rest with its last item
        // fully visible, the latest scroll event moved toward the end (dx > 0), and isLoad says
        // the previous page was not empty.
        mRvAboutVideo.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Direction of the most recent scroll event, so a scroll back toward the start that
            // settles on the last item does not request a page.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                //得到最后一个完全可见的item位置
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = linearLayoutManager.getItemCount();

                //滑到最后一条时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == (itemCount - 1)) {
                    if (isSlidingToLast && isLoad) {
                        gdnp.getVideoList(goodsId, pageTime);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx>0则表示右滑，dx<0表示左滑，dy>0表示向下滑动，dy<0表示向上滑动
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        goodsId = getIntent().getStringExtra("goods_id");

        //设置top的高度
        ViewGroup.LayoutParams topCl = mLlTop.getLayoutParams();
        topCl.height = (int) (Utils.getStatusBarHeight(this) + getResources().getDimension(R.dimen.dim88));
        mLlTop.setLayoutParams(topCl);
        mLlTop.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);

        mRvGoodsPhoto.setFocusable(false);
        //修改item 刷新闪烁
        ((SimpleItemAnimator) mRvGoodsPhoto.getItemAnimator()).setSupportsChangeAnimations(false);
        goodsDetailsPhotoAdapter = new GoodsDetailsPhotoAdapter();
        mRvGoodsPhoto.setAdapter(goodsDetailsPhotoAdapter);
        // The header becomes adapter position 0 and the footer the last position; the tab clicks
        // and the photo list scroll listener depend on this order.
        goodsDetailsPhotoAdapter.addHeaderView(mHeadView);
        goodsDetailsPhotoAdapter.addFooterView(mFooterView);

        // Horizontal list with nested scrolling off, so it scrolls sideways inside the vertically
        // scrolling page.
        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvAboutVideo.setLayoutManager(manager2);
        mRvAboutVideo.setHasFixedSize(true);
        mRvAboutVideo.setNestedScrollingEnabled(false);
        aboutVideoAdapter = new AboutVideoAdapter();
        mRvAboutVideo.setAdapter(aboutVideoAdapter);

        mRvPromotionHint.setHasFixedSize(true);
        mRvPromotionHint.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mRvPromotionHint.getItemAnimator()).setSupportsChangeAnimations(false);
        goodsDetailPromotionAdapter = new GoodsDetailPromotionAdapter();
        mRvPromotionHint.setAdapter(goodsDetailPromotionAdapter);

        mRvGoodsEvaluate.setHasFixedSize(true);
        mRvGoodsEvaluate.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mRvGoodsEvaluate.getItemAnimator()).setSupportsChangeAnimations(false);
        goodsEvaluateAdapter = new GoodsEvaluateAdapter();
        mRvGoodsEvaluate.setAdapter(goodsEvaluateAdapter);

        gdnp = new GoodsDetailsNewPresenter(this, this);
        // Only this first request passes true; the countdown and message event refreshes pass
        // false.
        gdnp.getGoodsDetail(goodsId, true);
        gdnp.getGoodsEvaluactionList(goodsId);
        // Details starts selected, matching a list shown from the top.
        isDetailSelect = true;
    }

    /**
     * 设置滚动锚点
     */
    private void setAnchorPoint() {
        if (isDetailSelect) {
            mTvDetails.setTextColor(getResources().getColor(R.color.color_red));
            mTvComment.setTextColor(getResources().getColor(R.color.text_hint));
        } else {
            mTvDetails.setTextColor(getResources().getColor(R.color.text_hint));
            mTvComment.setTextColor(getResources().getColor(R.color.color_red));
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.ll_top_right:
                // Share acts only once the detail response carries can_share data; its stat picks
                // the login screen, a bind or fill-in dialog, a message toast or the share
                // selector.
                if (goodsDetailsBean != null && goodsDetailsBean.getShare_info() != null && goodsDetailsBean.getShare_info().getCan_share() != null) {
                    String stat = goodsDetailsBean.getShare_info().getCan_share().getStat();
                    if (stat.equals("NEED_LOGIN")) {
                        startActivity(new Intent(this, LoginActivity.class));
                        return;
                    }
                    if (stat.equals("NEED_WECHAT") || stat.equals("NEED_MOBILE")) {
                        if (dialogUtils == null) {
                            dialogUtils = new DialogUtils();
                        }
                        // NEED_WECHAT and NEED_MOBILE share one dialog that differs only in the
                        // right button label; the right button opens MyProfileActivity with type 1
                        // in both cases and the left button does nothing.
                        String btnName = stat.equals("NEED_WECHAT") ? "立即填写" : "立即绑定";
                        dialogUtils.showDialogBase(this, goodsDetailsBean.getShare_info().getCan_share().getMsg(), "取消", btnName, new DialogUtils.DetermineOnClickListener() {
                            @Override
                            public void setOnLeftListenter() {

                            }

                            @Override
                            public void setOnRightListenter() {
                                Intent intent1 = new Intent(GoodsDetailNewActivity.this, MyProfileActivity.class);
                                intent1.putExtra("type", 1);
                                startActivity(intent1);
                            }

                            @Override
                            public void setSuccess() {

                            }
                        });
                    } else if (stat.equals("OTHER")) {
                        WinToast.toast(goodsDetailsBean.getShare_info().getCan_share().getMsg());
                    } else {
                        // Any stat other than the ones above opens the share selector for this
                        // goods id, creating the share helper on first use.
                        if (goodsDetailsBean != null) {
                            if (umShareUtils == null) {
                                umShareUtils = new UmShareUtils();
                            }
                            umShareUtils.showShareSelect(this, goodsId, goodsDetailsBean.getShare_info(), 1, () -> {
                            });
                        }

                    }
                }
                break;
            case R.id.fl_shop_cart:
                // The cart page needs a logged-in user; otherwise only the login screen opens.
                if (!Utils.isUserLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(this, ShopCartActivity.class));
                break;
            case R.id.ll_add_cart:
                // Add to cart and buy now open the same spec dialog and differ only in the third
                // argument, 1 here and 0 for buy now. The dialog opens only for status 200 after a
                // detail response and a logged-in user; it shows the member price when the seckill
                // block is hidden and the seckill price otherwise, and it reads the first slide
                // image and the first spec item's back_cash_amount_text, so both lists must be
                // non-empty.
                if (goodsDetailsBean != null) {
                    if (!Utils.isUserLogin()) {
                        startActivity(new Intent(this, LoginActivity.class));
                        return;
                    }

                    if (goodsDetailsBean != null && selectSpecsDialogUtils != null) {
                        if (goodsDetailsBean.getStatus().equals("200")) {
                            // The returned dialog is kept so getShopCartNumber can dismiss it
                            // after a cart change.
                            mBottomDdialog = selectSpecsDialogUtils.bottomwindow(this, goodsDetailsBean.getUid(), 1,
                                    mClPriceSpike.getVisibility() == View.GONE ? mTvMemberPrice.getText().toString() : mTvPriceSpike.getText().toString(), selectSpecOnClickListener,
                                    goodsDetailsBean.getSlide_imgs().get(0), null, goodsDetailsBean.getSell_type(), goodsDetailsBean.getOri_price(),
                                    depotAttrs.getSpecs_items().get(0).get("back_cash_amount_text").toString(), goodsDetailsBean.getBack_cash_amount());
                        }
                    }
                }
                break;
            case R.id.ll_now_buy:
                // Same checks and dialog as add to cart, with mode 0.
                if (goodsDetailsBean != null) {
                    if (!Utils.isUserLogin()) {
                        startActivity(new Intent(this, LoginActivity.class));
                        return;
                    }

                    if (goodsDetailsBean != null && selectSpecsDialogUtils != null) {
                        if (goodsDetailsBean.getStatus().equals("200")) {
                            mBottomDdialog = selectSpecsDialogUtils.bottomwindow(this, goodsDetailsBean.getUid(), 0,
                                    mClPriceSpike.getVisibility() == View.GONE ? mTvMemberPrice.getText().toString() : mTvPriceSpike.getText().toString(), selectSpecOnClickListener,
                                    goodsDetailsBean.getSlide_imgs().get(0), null, goodsDetailsBean.getSell_type(), goodsDetailsBean.getOri_price(),
                                    depotAttrs.getSpecs_items().get(0).get("back_cash_amount_text").toString(), goodsDetailsBean.getBack_cash_amount());
                        }
                    }
                }
                break;
            case R.id.iv_to_top://返回置顶
                ((LinearLayoutManager) mRvGoodsPhoto.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                mAppBar.setExpanded(true);
                break;
            case R.id.tv_details://详情
                // Jumps to position 1, the first detail photo after the header, only when the bar
                // is not fully expanded (fraction non-zero) and the comment tab is selected; the
                // scroll listener then reselects details.
                if (fraction != 0 && !isDetailSelect) {
                    mAppBar.setExpanded(false);
                    ((LinearLayoutManager) mRvGoodsPhoto.getLayoutManager()).scrollToPositionWithOffset(1, 0);
                }
                break;
            case R.id.tv_comment://评论
                // Jumps to the footer, the last adapter position, under the mirror conditions: bar
                // not fully expanded and details selected.
                if (fraction != 0 && isDetailSelect) {
                    mAppBar.setExpanded(false);
                    ((LinearLayoutManager) mRvGoodsPhoto.getLayoutManager()).scrollToPositionWithOffset(goodsDetailsPhotoAdapter.getItemCount() - 1, 0);
                }
                break;
            case R.id.tv_all_evaluate://全部评价
                // All evaluations open only when a goods id came with the intent.
                if (!TextUtils.isEmpty(goodsId)) {
                    startActivity(new Intent(this, AllEvaluationActivity.class).putExtra("goods_id", goodsId));
                }
                break;
            case R.id.tv_contact_ta: // 联系ta
                if (goodsDetailsBean != null) {
                    // The first-contact flag is cleared before the tip dialog is shown, so the tip
                    // appears only once; that first time, contact starts from the dialog's button
                    // rather than directly.
                    boolean isFirstCustomer = UserSpfManager.getInstance().getIsFirstCustomer();
                    // Path handed to the customer service helper, built from the goods id and the
                    // user id stored under release2_video_user_id.
                    final String path = "pages/detail/index?id=" + goodsDetailsBean.getId()
                            + "&uid=" + UserSpfManager.getInstance().getString("release2_video_user_id");
                    if (isFirstCustomer) { // 首次联系时先显示客服提示
                        if (dialogUtils == null) {
                            dialogUtils = new DialogUtils();
                        }
                        UserSpfManager.getInstance().setIsFirstCustomer(false);
                        dialogUtils.showTipsDialog(this, "客服功能将在小程序端提供，请确保双端登录的账号是同一个", getResources().getString(R.string.to_return), new DialogUtils.TipsOnClickListener() {
                            @Override
                            public void tipsOnClickListener() {
                                Utils.setContactCustomerService(GoodsDetailNewActivity.this, path);
                            }
                        });
                    } else {
                        Utils.setContactCustomerService(GoodsDetailNewActivity.this, path);
                    }
                }
                break;
        }
    }

    /**
     * 改变颜色透明度
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }


    @Override
    public void getGoodsDetailsList(GoodsDetailVO goodsDetailsBean) {
        depotAttrs = goodsDetailsBean.getDepotAttrs();
        this.goodsDetailsBean = goodsDetailsBean;
        mOwnerUid = goodsDetailsBean.getHotline_uid();
        hotlineName = goodsDetailsBean.getHotline_name();
        // Refilled in place so the banner click handler, which reads bannerList, stays in step
        // with the images shown.
        bannerList.clear();
        bannerList.addAll(goodsDetailsBean.getSlide_imgs());
        setBanner();
        //设置标题栏图片
        GlideImageUtils.setImageLoader(this, mIvTitle, goodsDetailsBean.getSlide_imgs().get(0), (int) getResources().getDimension(R.dimen.dim4));

        //设置白色长方形价格位置信息盒子
        mLlMember.setVisibility(View.GONE);
        //秒杀价格活动显示信息
        mClPriceSpike.setVisibility(View.GONE);
        // TYPE_BUY_SECKILL shows the seckill price block and starts its countdown; any other buy
        // type shows the member price block. Both show price_range's min price with a ¥ prefix and
        // skip it unless min and max are both present.
        if (goodsDetailsBean.getBuy_type().equals("TYPE_BUY_SECKILL")) {//秒杀
            mClPriceSpike.setVisibility(View.VISIBLE);
            if (goodsDetailsBean.getPrice_range() != null &&
                    !TextUtils.isEmpty(goodsDetailsBean.getPrice_range().getMax_price()) &&
                    !TextUtils.isEmpty(goodsDetailsBean.getPrice_range().getMin_price())) {
                if (utils == null) {
                    utils = new Utils();
                }
                utils.setPriceTextStyle(mTvPriceSpike, "¥" + goodsDetailsBean.getPrice_range().getMin_price(),
                        (int) getResources().getDimension(R.dimen.txt44), (int) getResources().getDimension(R.dimen.txt28));
            }
            mTvOriginalPrice.setText(goodsDetailsBean.getOri_price());
            mTvSpikeBackCash.setVisibility(View.GONE);
            // The back cash line shows only for an amount above zero, formatted into desc_tpl;
            // with a template holding one %s and an amount of "5.00", "5.00" is put in its place.
            // The amount must parse as a double.
            if (!TextUtils.isEmpty(goodsDetailsBean.getBack_cash_amount()) && Double.parseDouble(goodsDetailsBean.getBack_cash_amount()) > 0) {
                descTpl = goodsDetailsBean.getDesc_tpl();
                mTvSpikeBackCash.setVisibility(View.VISIBLE);
                mTvSpikeBackCash.setText(String.format(goodsDetailsBean.getDesc_tpl(), goodsDetailsBean.getBack_cash_amount()));
            }

            // The countdown value is in seconds and must parse as a long; countDownTime turns it
            // into milliseconds.
            countDownTime(Long.parseLong(goodsDetailsBean.getSeckill_info().getCountdown()));
        } else {//非秒杀
            mLlMember.setVisibility(View.VISIBLE);
            if (goodsDetailsBean.getPrice_range() != null &&
                    !TextUtils.isEmpty(goodsDetailsBean.getPrice_range().getMax_price()) &&
                    !TextUtils.isEmpty(goodsDetailsBean.getPrice_range().getMin_price())) {
                if (utils == null) {
                    utils = new Utils();
                }
                utils.setPriceTextStyle(mTvMemberPrice, "¥" + goodsDetailsBean.getPrice_range().getMin_price(),
                        (int) getResources().getDimension(R.dimen.txt44), (int) getResources().getDimension(R.dimen.txt28));
            }
            mTvMemberBackCash.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(goodsDetailsBean.getBack_cash_amount()) && Double.parseDouble(goodsDetailsBean.getBack_cash_amount()) > 0) {
                descTpl = goodsDetailsBean.getDesc_tpl();
                mTvMemberBackCash.setVisibility(View.VISIBLE);
                mTvMemberBackCash.setText(String.format(goodsDetailsBean.getDesc_tpl(), goodsDetailsBean.getBack_cash_amount()));
            }
        }

        // Labels and sizes are reset on each response; the status checks below may then overwrite
        // the buy label.
        mTvAddCart.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt28));
        mTvAddCart.setText(getResources().getString(R.string.add_cart));
        mTvBuyNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt28));
        mTvBuyNow.setText(getResources().getString(R.string.now_buy));

        //设置商品促销信息
        mLlPromotion.setVisibility(View.GONE);
        // Promotions show when slsps has any entry, and the second hint only when it has more than
        // one.
        if (goodsDetailsBean.getSlsps() != null && goodsDetailsBean.getSlsps().size() > 0) {
            mLlPromotion.setVisibility(View.VISIBLE);
            if (goodsDetailsBean.getSlsps().size() > 1) {
                mTvPromotionHint2.setVisibility(View.VISIBLE);
            } else {
                mTvPromotionHint2.setVisibility(View.GONE);
            }
            goodsDetailPromotionAdapter.setNewData(goodsDetailsBean.getSlsps());
        }

        // The discount row follows the promotion block's visibility.
        if (mLlPromotion.getVisibility() == View.GONE) { // 无促销信息
            mLlPromotionDiscount.setVisibility(View.GONE);
        } else {
            mLlPromotionDiscount.setVisibility(View.VISIBLE);
        }

        mTvGoodsTitle.setText(goodsDetailsBean.getName());
        if (TextUtils.isEmpty(goodsDetailsBean.getDesc())) {
            mTvGoodsDescribe.setVisibility(View.GONE);
        } else {
            mTvGoodsDescribe.setVisibility(View.VISIBLE);
            desc = goodsDetailsBean.getDesc();
            mTvGoodsDescribe.setContent(goodsDetailsBean.getDesc(), "");
        }

        GlideImageUtils.setImageLoaderCircle(this, mIvMerchantHead, goodsDetailsBean.getUser_avatar());
        mTvMerchantNickname.setText(goodsDetailsBean.getUser_name());
        mTvMerchantAutograph.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(goodsDetailsBean.getUser_signature())) {
            mTvMerchantAutograph.setVisibility(View.VISIBLE);
            mTvMerchantAutograph.setText(goodsDetailsBean.getUser_signature());
        }

        list2.clear();
        // list2 and the photo adapter get the same images in the same order, so a tapped photo's
        // position indexes list2.
        if (goodsDetailsBean.getImages() != null && goodsDetailsBean.getImages().size() > 0) {
            for (int it = 0; it < goodsDetailsBean.getImages().size(); it++) {
                list2.add(goodsDetailsBean.getImages().get(it).getUrl());
            }
            goodsDetailsPhotoAdapter.setNewData(goodsDetailsBean.getImages());
        }

        if (TextUtils.isEmpty(goodsDetailsBean.getAttach_desc())) {
            mTvSupperNotes.setVisibility(View.GONE);
        } else {
            mTvSupperNotes.setVisibility(View.VISIBLE);
            mTvSupperNotes.setText(goodsDetailsBean.getAttach_desc());
        }

        // The badge hides for an empty or "0" count and caps at two characters: "7" and "42" show
        // as they are, "100" shows 99+. getShopCartNumber and the 705 event handler repeat the
        // same rule.
        if (!TextUtils.isEmpty(goodsDetailsBean.getCart_num()) && !"0".equals(goodsDetailsBean.getCart_num())) {
            mTvShopCartNumber.setVisibility(View.VISIBLE);
            if (goodsDetailsBean.getCart_num().length() > 2) {
                mTvShopCartNumber.setText("99+");
            } else {
                mTvShopCartNumber.setText(goodsDetailsBean.getCart_num());
            }
        } else {
            mTvShopCartNumber.setVisibility(View.GONE);
        }

        //商品状态
        if (goodsDetailsBean.getStatus().equals("209")) { // 已售罄
            mLlAddCart.setVisibility(View.GONE);
            mLlNowBuy.setSelected(false);
            mLlNowBuy.setEnabled(false);
            mTvBuyNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt28));
            mTvBuyNow.setText(getString(R.string.goods_sold_out));
            mLlNowBuy.setBackground(getResources().getDrawable(R.drawable.no_buyer_bg));
            mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
        } else if (goodsDetailsBean.getStatus().equals("800")) {
            mLlAddCart.setVisibility(View.GONE);
            mLlNowBuy.setSelected(false);
            mLlNowBuy.setEnabled(false);
            mTvBuyNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt28));
            mTvBuyNow.setText(getString(R.string.goods_lower));
            mLlNowBuy.setBackground(getResources().getDrawable(R.drawable.no_buyer_bg));
            mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
        } else if (goodsDetailsBean.getStatus().equals("999")) { // 已删除
            mLlAddCart.setVisibility(View.GONE);
            mLlNowBuy.setSelected(false);
            mLlNowBuy.setEnabled(false);
            mTvBuyNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt28));
            mTvBuyNow.setText(getString(R.string.goods_delete));
            mLlNowBuy.setBackground(getResources().getDrawable(R.drawable.no_buyer_bg));
            mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
        } else if (goodsDetailsBean.getStatus().equals("100")) {// 已下架
            mLlAddCart.setVisibility(View.GONE);
            mLlNowBuy.setSelected(false);
            mLlNowBuy.setEnabled(false);
            mTvBuyNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt28));
            mTvBuyNow.setText(getString(R.string.goods_lower));
            mLlNowBuy.setBackground(getResources().getDrawable(R.drawable.no_buyer_bg));
            mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
        } else {
            mLlNowBuy.setSelected(true);
            mLlNowBuy.setEnabled(true);
            // BTN_TYPE_NORMAL keeps both buttons; any other button type hides add to cart and
            // keeps buy now with the add_address_bg background and the label set above.
            if (goodsDetailsBean.getBtn_type().equals("BTN_TYPE_NORMAL")) { // 默认
                mLlAddCart.setVisibility(View.VISIBLE);
                mLlNowBuy.setBackground(getResources().getDrawable(R.drawable.buyer_now));
                if (goodsDetailsBean.getBuy_type().equals("TYPE_BUY_NORMAL")) { // 普通类型
                    mTvBuyNow.setText(getString(R.string.now_buy));
                    mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
                    mTvBuyNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt28));
                } else if (goodsDetailsBean.getBuy_type().equals("TYPE_BUY_SECKILL")) { // 秒杀类型
                    mTvBuyNow.setText(getString(R.string.now_buy));
                    mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
                    mTvBuyNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt28));
                }
            } else {
                mLlAddCart.setVisibility(View.GONE);
                mLlNowBuy.setBackground(getResources().getDrawable(R.drawable.add_address_bg));
                mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
            }
        }

        //首次加载相关视频
        if (TextUtils.isEmpty(pageTime)) {
            gdnp.getVideoList(goodsId, pageTime);
        }

        //初始化规格选择弹窗
        // The spec dialog helper is created again and given depotAttrs on every detail response,
        // so it always reflects the latest specs, stock and prices. A dialog already open keeps
        // its own helper.
        selectSpecsDialogUtils = new SelectSpecsDialogUtils();
        selectSpecsDialogUtils.init(depotAttrs);
    }

    @Override
    public void getGoodsEvaluaction(GoodsEvaluactionListVO goodsEvaluactionListVO) {
        if (TextUtils.isEmpty(goodsEvaluactionListVO.getSatisfy())) {
            mTvNoEvaluate.setVisibility(View.VISIBLE);
        } else {
            mTvNoEvaluate.setVisibility(View.GONE);
        }

        if (Integer.parseInt(goodsEvaluactionListVO.getTotal()) > 3) {
            mTvAllEvaluate.setVisibility(View.VISIBLE);
        } else {
            mTvAllEvaluate.setVisibility(View.GONE);
        }

        // With an empty list the adapter keeps whatever it showed before.
        if (goodsEvaluactionListVO.getList().size() > 0) {
            goodsEvaluateAdapter.setNewData(goodsEvaluactionListVO.getList());
            mTvNoEvaluate.setVisibility(View.GONE);
        } else {
            mTvNoEvaluate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getShopCartNumber(String shopCartNumber) {
        if (!TextUtils.isEmpty(shopCartNumber) && !"0".equals(shopCartNumber)) {
            mTvShopCartNumber.setVisibility(View.VISIBLE);
            if (shopCartNumber.length() > 2) {
                mTvShopCartNumber.setText("99+");
            } else {
                mTvShopCartNumber.setText(shopCartNumber);
            }
        } else {
            mTvShopCartNumber.setVisibility(View.GONE);
        }

        if (mBottomDdialog != null && mBottomDdialog.isShowing()) {
            mBottomDdialog.dismiss();
        }
        EventBus.getDefault().post(new EventMessage<String>(705, shopCartNumber));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            // Applies a cart count posted by any sender, this activity included, using the same
            // badge rule as the detail response.
            case 705://更新购物车数量
                String shopCartNumber = (String) eventMessage.getData();
                if (!TextUtils.isEmpty(shopCartNumber) && !"0".equals(shopCartNumber)) {
                    mTvShopCartNumber.setVisibility(View.VISIBLE);
                    if (shopCartNumber.length() > 2) {
                        mTvShopCartNumber.setText("99+");
                    } else {
                        mTvShopCartNumber.setText(shopCartNumber);
                    }
                } else {
                    mTvShopCartNumber.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void getReceivedMoney(String receivedMoney) {

    }

    @Override
    public void getVideoList(VideoListVO videoListVO) {

        if (TextUtils.isEmpty(pageTime)) { // 第一页数据
            mLlVideo.setVisibility(View.GONE);
            if (videoListVO.getList() != null && videoListVO.getList().size() > 0) {
                isLoad = true;
                mLlVideo.setVisibility(View.VISIBLE);
                videoList.clear();
                videoList.addAll(videoListVO.getList());
                aboutVideoAdapter.setNewData(videoList);

                pageTime = videoListVO.getPagetime();
            } else {
                isLoad = false;
            }
        } else { // 后续页数据
            if (videoListVO.getList() != null && videoListVO.getList().size() > 0) {
                videoList.addAll(videoListVO.getList());
                aboutVideoAdapter.setNewData(videoList);
                pageTime = videoListVO.getPagetime();
                isLoad = true;
            } else {
                isLoad = false;
            }
        }

    }

    /**
     * Runs on every detail response, so the click handler and settings are applied again before
     * each update and start. Clicks are ignored for positions outside bannerList or for empty
     * urls, and auto-play moves to the next image every 3000 ms.
     */
    private void setBanner() {
        mBanner.setOnBannerListener(position -> {
            if (bannerList.size() > 0 && bannerList.size() - 1 >= position) {
                if (!TextUtils.isEmpty(bannerList.get(position))) {
                    ImageViewerActivity.showPage(this, bannerList, position, true);
                }
            }
        });
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.update(bannerList);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongIMEvent(RongEventVO rongEventVO) {
        switch (rongEventVO.getType()) {
            case 101:
            case 1021:
            case 1135:
                if (gdnp != null) {
                    gdnp.getGoodsDetail(goodsId, false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        //取消倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();

        if (selectSpecsDialogUtils != null) {
            selectSpecsDialogUtils.destory();
        }
        gdnp.cancelCall();
        GlideCacheUtil.getInstance().clearImageMemoryCache(this);

        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置倒计时
     *
     * @param millis 秒
     */
    private void countDownTime(Long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (millis > 0) {
            countDownTimer = new CountDownTimer(millis * 1000, 1000) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    getTimerText(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    if (gdnp != null) {
                        gdnp.getGoodsDetail(goodsId, false);
                    }
                }
            }.start();
        }
    }

    /**
     * 获取倒计时文本
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    private void getTimerText(Long millisUntilFinished) {
        int day = 0; //天
        int hour = 0;//小时
        int minute = 0;//分钟
        int second = 0;//秒

        //根据毫秒数计算天小时分钟秒数
        if (millisUntilFinished >= DAY) {
            day = (int) (millisUntilFinished / DAY);
            // The day count is widened to long before multiplying; the hour and minute products
            // stay in int range because hour is below 24 and minute below 60.
            millisUntilFinished = millisUntilFinished - (long) day * DAY;
        }
        if (millisUntilFinished >= HOUR) {
            hour = (int) (millisUntilFinished / HOUR);
            millisUntilFinished = millisUntilFinished - hour * HOUR;
        }
        if (millisUntilFinished >= MIN) {
            minute = (int) (millisUntilFinished / MIN);
            millisUntilFinished = millisUntilFinished - minute * MIN;
        }
        if (millisUntilFinished >= 0) {
            second = (int) (millisUntilFinished / SECOND);
        }

        if (day > 0) {
            mTvDayTime.setVisibility(View.VISIBLE);
            if (day < 10) {
                mTvDayTime.setText("0" + day + "天");
            } else {
                mTvDayTime.setText(day + "天");
            }
        } else {
            mTvDayTime.setVisibility(View.GONE);
        }
        // Single digits get a leading 0, so 7 shows as 07 and each field keeps two digits.
        if (hour < 10) {
            mTvHourTime.setText("0" + hour);
        } else {
            mTvHourTime.setText(hour + "");
        }
        if (minute < 10) {
            mTvMinuteTime.setText("0" + minute);
        } else {
            mTvMinuteTime.setText(minute + "");
        }
        if (second < 10) {
            mTvSecondTime.setText("0" + second);
        } else {
            mTvSecondTime.setText(second + "");
        }
    }

}
