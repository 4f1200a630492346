/*
 * Shows one product as a scrollable detail page: a collapsing header that plays the product video,
 * a photo list with a header of title, description and price and a footer of reviews and purchase
 * notes, and a bottom bar for contact, buy, add to cart and the cart badge. The product bean from
 * the arguments is the shared state. initData binds it to the views and creates the presenters,
 * and the presenter callbacks write fresh values back into the bean and redraw. initViews
 * registers for EventBus first, and initListeners binds views that initData inflates, so initData
 * has to run before initListeners. Video start, pause and reset follow the visibility hint and the
 * start and stop callbacks, and the isJump flag tells a trip to another screen apart from leaving
 * the page.
 */
package com.bellaren.www.app.goods.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.commodityRelease.activity.VideoPreviewActivity;
import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.bellaren.www.app.eventbus.EventMessage;
import com.bellaren.www.app.goods.activity.AllEvaluationActivity;
import com.bellaren.www.app.goods.adapter.GoodsDetailsPhotoAdapter;
import com.bellaren.www.app.goods.adapter.GoodsEvaluateAdapter;
import com.bellaren.www.app.goods.bean.DetailNewInfoVO;
import com.bellaren.www.app.goods.bean.FollowInfoEventBusVO;
import com.bellaren.www.app.goods.bean.GoodsDetailsVO;
import com.bellaren.www.app.goods.bean.GoodsEvaluactionListVO;
import com.bellaren.www.app.goods.presenter.GoodsDetailsFragPresenter;
import com.bellaren.www.app.goods.view.GoodsDetailsFragView;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.AllCommentsReplyVO;
import com.bellaren.www.app.home.bean.SendCommentInfo;
import com.bellaren.www.app.home.fragment.CommentDialogFragment;
import com.bellaren.www.app.home.presenter.FollowPresenter;
import com.bellaren.www.app.home.presenter.GoodPointPresenter;
import com.bellaren.www.app.home.view.FollowView;
import com.bellaren.www.app.home.view.GoodPointView;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.shopcart.activity.ShopCartActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.UmShareUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.bellaren.www.app.widget.LikeView;
import com.bellaren.www.app.widget.MyClickListener;
import com.bellaren.www.app.widget.expandable.ExpandableTextView;
import com.bellaren.www.app.widget.expandable.StatusType;
import com.bellaren.www.app.widget.listvideo.ListVideoView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareAPI;
import com.lanrotro.baselibrary.utils.DecimalUtil;
import com.lanrotro.baselibrary.utils.DensityUtil;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements the three presenter view interfaces, so FollowPresenter, GoodPointPresenter and
 * GoodsDetailsFragPresenter report results through getFollow, getLikes and the
 * GoodsDetailsFragView callbacks below.
 */
public class GoodsDetailsFragment extends BaseFragment implements View.OnClickListener, FollowView, GoodPointView, GoodsDetailsFragView {

    private AppBarLayout mAppBar;//滑动栏
    private Toolbar toolbar;
    private ListVideoView mLvVideo;
    private ImageView mIvVideoCover;
    private ImageView mIvVideoPlay;
    private TextView mTvSold;
    private LikeView mLikeView;
    private ProgressBar mPbLoading;
    private ImageView mIvGoodsPhoto;//商品主图
    private TextView mTvGoodsTitle;//商品标题
    private ExpandableTextView mTvDesc;//商品信息
    private TextView mTvPriceRange;//商品价格范围
    private ImageView mIvHead;//用户头像
    private ImageView mIvFollow;//关注
    private TextView mTvFabulous;//点赞
    private TextView mTvComment;//评论
    private ImageView mIvShare;//分享
    private TextView mTvFavorableRate;//好评率
    private RecyclerView mRvGoodsEvaluate;//商品评价列表
    private LinearLayout mLlTop;//顶部渐变
    private LinearLayout mLlFinish;//布局关闭页面
    private RecyclerView mRvGoodsPhoto;//商品图片
    private GoodsDetailsPhotoAdapter goodsDetailsPhotoAdapter;
    private GoodsEvaluateAdapter goodsEvaluateAdapter;
    private LinearLayout mLlSupperNotes;//购买须知
    private TextView mTvSupperNotes;//购买须知内容
    private ImageView mIvToTop;//回到顶部
    private TextView mTvContactTa;//联系TA
    private TextView mTvBuyNow;//立即购买
    private TextView mTvAddCart;//加入购物车
    private TextView mTvCommentNumber;//评论数量
    private TextView mTvNoEvaluate;//暂无评价
    private TextView mTvAllEvaluate;//全部评价
    private FrameLayout mFlShopCart;//购物车布局
    private TextView mTvShopCartNumber;//购物车数量
    private ImageView mIvCommission;//佣金图标
    private TextView mTvCommission;//佣金百分比

    /**
     * The one product record every method reads and writes; initData and the presenter callbacks
     * change its fields in place, so the UI is always redrawn from it.
     */
    private GoodsDetailsVO.ListBean goodsDetailsBean;
    /**
     * Filled in initData: the main image URL first when present, then each URL of getImages in
     * order. The photo click handlers index into it.
     */
    private List<String> list2 = new ArrayList<>();//大图查看地址列表

    /**
     * Kept in step with the app bar in setAvatorChange: true at offset 0, false once the bar is
     * fully collapsed. Decides whether the description opens a dialog and whether a freshly
     * rendered video pauses.
     */
    private boolean isExpanded = true;//是否展开标志
    /**
     * Set just before opening another screen. The next onStart or visibility change clears it and
     * skips reloading and restarting the video; while it is set, onStop only pauses instead of
     * resetting.
     */
    private boolean isJump = false;//是否跳转页面标志
    /**
     * True while the description is expanded inline (only possible with the bar collapsed), so
     * that re-expanding the bar can fold it back.
     */
    private boolean isTextExpander = false;//是否展开商品详情
    /**
     * Set when buffering starts during playback; the buffering-end and first-frame handlers use it
     * to resume once and then clear it.
     */
    private boolean needResume = false;//加载播放暂停标志
    private FollowPresenter fp;
    private GoodPointPresenter gpp;
    private GoodsDetailsFragPresenter gdfp;
    private DialogUtils dialogUtils;
    private UmShareUtils umShareUtils;

    /**
     * The way to create this fragment: initData reads the bean back from the "bean" argument and
     * dereferences it without a null check, so a fragment built any other way fails there.
     */
    public static GoodsDetailsFragment newInstance(GoodsDetailsVO.ListBean goodsDetailsBean) {
        Bundle arguments = new Bundle();
        // Gives the bundle this class's loader so the parcelable bean can be unmarshalled when the
        // fragment is restored.
        arguments.setClassLoader(GoodsDetailsFragment.class.getClassLoader());
        arguments.putParcelable("bean", goodsDetailsBean);
        GoodsDetailsFragment fragment = new GoodsDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_goods_details;
    }

    /**
     * Registers for EventBus before any presenter exists, which is why onRongIMEvent checks gdfp
     * for null. Only views in the fragment layout are looked up here; the header and footer views
     * come from initData.
     */
    @Override
    protected void initViews() {
        //注册EventBus
        EventBus.getDefault().register(this);
        mAppBar = (AppBarLayout) findView(R.id.appbar);
        toolbar = (Toolbar) findView(R.id.toolbar);
        mLvVideo = (ListVideoView) findView(R.id.lv_video);
        mIvVideoCover = (ImageView) findView(R.id.iv_video_cover);
        mIvVideoPlay = (ImageView) findView(R.id.iv_video_play);
        mLikeView = (LikeView) findView(R.id.like_view);
        mPbLoading = (ProgressBar) findView(R.id.pb_loading);
        mIvHead = (ImageView) findView(R.id.iv_head);
        mIvFollow = (ImageView) findView(R.id.iv_follow);
        mTvFabulous = (TextView) findView(R.id.tv_fabulous);
        mTvComment = (TextView) findView(R.id.tv_comment);
        mIvShare = (ImageView) findView(R.id.iv_share);
        mTvCommission =  findView(R.id.tv_commission);
        mIvCommission = findView(R.id.iv_commission);
        mLlTop = (LinearLayout) findView(R.id.ll_top);
        mLlFinish = (LinearLayout) findView(R.id.ll_finish);
        mRvGoodsPhoto = (RecyclerView) findView(R.id.rv_goods_photo);
        mIvToTop = (ImageView) findView(R.id.iv_to_top);
        mTvContactTa = (TextView) findView(R.id.tv_contact_ta);
        mTvBuyNow = (TextView) findView(R.id.tv_buy_now);
        mTvAddCart = (TextView) findView(R.id.tv_add_cart);
        mFlShopCart = findView(R.id.fl_shop_cart);
        mTvShopCartNumber = (TextView) findView(R.id.tv_shop_cart_number);
    }

    /**
     * mIvGoodsPhoto, mTvDesc and mTvAllEvaluate are assigned only in initData, from the inflated
     * header and footer, so this must run after initData.
     */
    @Override
    protected void initListeners() {
        mLlFinish.setOnClickListener(this);
        mIvFollow.setOnClickListener(this);
        mTvFabulous.setOnClickListener(this);
        mTvContactTa.setOnClickListener(this);
        mTvBuyNow.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
        mIvGoodsPhoto.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mIvToTop.setOnClickListener(this);
        mTvAllEvaluate.setOnClickListener(this);
        mFlShopCart.setOnClickListener(this);

        // On expand with the app bar open, the full text goes to a dialog and the view is folded
        // straight back. With the bar collapsed it expands inline, and isTextExpander records that
        // for setAvatorChange.
        mTvDesc.setExpandOrContractClickListener(status -> {
            if (status.equals(StatusType.STATUS_EXPAND)) {
                isTextExpander = true;
                if (isExpanded) {
                    if (dialogUtils == null) {
                        dialogUtils = new DialogUtils();
                    }
                    // Reuses one DialogUtils instance, created lazily here or by the buy buttons.
                    dialogUtils.showDialogFullText(getActivity(), goodsDetailsBean.getDesc());
                    mTvDesc.setCurrStatus(StatusType.STATUS_CONTRACT);
                    isTextExpander = false;
                }
            } else {
                isTextExpander = false;
            }
        });
    }

    /**
     * Binds every field of the bean to the views, builds the photo list with its header and
     * footer, and then asks the presenter for reviews. The presenters are created near the end, so
     * nothing before that point may call them.
     */
    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // If there are no arguments the bean stays null and the first dereference below fails;
        // newInstance always supplies them.
        if (arguments != null) {
            goodsDetailsBean = arguments.getParcelable("bean");
        }

        // Makes the top bar as tall as the status bar plus dim88, and pads it by the status bar
        // height so its content sits under the status bar instead of behind it.
        ViewGroup.LayoutParams params = mLlTop.getLayoutParams();
        int statusHeight = Utils.getStatusBarHeight(getActivity());
        float dimension = getResources().getDimension(R.dimen.dim88);
        params.height = (int) (statusHeight + dimension);
        mLlTop.setLayoutParams(params);
        mLlTop.setPadding(0, Utils.getStatusBarHeight(getActivity()), 0, 0);
        //获取底部虚拟键盘高度
        int virtualHeight = DensityUtil.getNavigationBarHeight(getActivity());
        int navigationHeight = DensityUtil.getScreenHeightVirtual(getActivity());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLvVideo.getLayoutParams();
        float heightDimension = getResources().getDimension(R.dimen.dim290);
        // Video area height = virtual screen height - dim290 - navigation bar height. For example,
        // 2340 - 290 - 130 gives 1920 px.
        layoutParams.height = (int) (navigationHeight - heightDimension - virtualHeight);
        mLvVideo.setLayoutParams(layoutParams);

        // Sizes the cover image to the video's aspect ratio when both dimensions are known;
        // otherwise it shares the video view's own LayoutParams.
        if (!TextUtils.isEmpty(goodsDetailsBean.getVideo_height()) && !TextUtils.isEmpty(goodsDetailsBean.getVideo_width())) {
            FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) mIvVideoCover.getLayoutParams();
            float surplusHeight = navigationHeight - getResources().getDimension(R.dimen.dim290) - virtualHeight;//剩余高度

            float screenWhith = DensityUtil.getScreenWhith(getActivity());//屏幕宽度
            float virtualScale = surplusHeight / screenWhith;
            // Both strings must parse as floats once non-empty, or parseFloat throws
            // NumberFormatException.
            float videoScale = Float.parseFloat(goodsDetailsBean.getVideo_height()) / Float.parseFloat(goodsDetailsBean.getVideo_width());
            // Example with a 1080 px wide screen and a 1600 px area (ratio about 1.48). A 1280x720
            // video gives videoScale 0.5625; the ratio 1.48/0.5625 is about 2.6, which is at least
            // 1.6, so the height is 1080*0.5625 = 607. A 1080x1920 video gives 1.78, which is
            // above 1.48, so the candidate 1920 is capped to 1600. A videoScale of 1.2 fits
            // neither test and fills all 1600.
            if (virtualScale < videoScale || virtualScale / videoScale >= 1.6) {
                int param = (int) (screenWhith * videoScale);
                if (surplusHeight > param) {
                    videoParams.height = param;
                } else {
                    videoParams.height = (int) surplusHeight;
                }
            } else {
                videoParams.height = (int) surplusHeight;
            }
            mIvVideoCover.setLayoutParams(videoParams);
        } else {
            // Passes the same params object that mLvVideo holds, so the cover gets exactly the
            // video area's height.
            mIvVideoCover.setLayoutParams(layoutParams);
        }

        // The cover stays visible until the first video frame renders in startVideo's info
        // listener.
        GlideImageUtils.setImageLoader(getActivity(), mIvVideoCover, goodsDetailsBean.getVideo_coverimg());
        //设置标题栏透明度渐变
        setAvatorChange();
        //加载头像
        GlideImageUtils.setImageLoaderCircle(getActivity(), mIvHead, goodsDetailsBean.getAvatar());
        //关注状态
        mIvFollow.setVisibility(goodsDetailsBean.getIs_follow().equals("0") ? View.VISIBLE : View.GONE);
        // is_like is "0" when not liked; any other value shows the button as selected.
        if (goodsDetailsBean.getIs_like().equals("0")) {
            mTvFabulous.setSelected(false);
        } else {
            mTvFabulous.setSelected(true);
        }
        // likes_num and comment_num are shown as the raw strings from the bean.
        mTvFabulous.setText(goodsDetailsBean.getLikes_num());
        mTvComment.setText(goodsDetailsBean.getComment_num());

        //Goodsphotoadapter
        mRvGoodsPhoto.setFocusable(false);//去除焦点争夺
        // Inflated against mRvGoodsPhoto without attaching, so the layout params resolve for the
        // list; the view is added as the adapter header further down.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.goods_hover_layout, mRvGoodsPhoto, false);
        mIvGoodsPhoto = (ImageView) headView.findViewById(R.id.iv_goods_photo);
        mTvGoodsTitle = (TextView) headView.findViewById(R.id.tv_goods_title);
        mTvDesc = (ExpandableTextView) headView.findViewById(R.id.tv_desc);
        mTvPriceRange = (TextView) headView.findViewById(R.id.tv_price_range);
        mTvSold = (TextView) headView.findViewById(R.id.tv_sold);
        // Inflated as the adapter footer: the review list, review counters and purchase notes.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.goods_details_head_layout, mRvGoodsPhoto, false);
        mRvGoodsEvaluate = (RecyclerView) footView.findViewById(R.id.rv_goods_evaluate);
        mLlSupperNotes = (LinearLayout) footView.findViewById(R.id.ll_supper_notes);
        mTvSupperNotes = (TextView) footView.findViewById(R.id.tv_supper_notes);
        mTvCommentNumber = (TextView) footView.findViewById(R.id.tv_comment_number);
        mTvFavorableRate = (TextView) footView.findViewById(R.id.tv_favorable_rate);
        mTvNoEvaluate = (TextView) footView.findViewById(R.id.tv_no_evaluate);
        mTvAllEvaluate = (TextView) footView.findViewById(R.id.tv_all_evaluate);

        //商品图片 轮播图数组
        if (goodsDetailsBean.getMain_img() != null && !TextUtils.isEmpty(goodsDetailsBean.getMain_img().getUrl())) {
            // Loads the main image with a corner radius of dim6 and puts it first in list2, so
            // index 0 of the viewer is the main image.
            GlideImageUtils.setImageLoader(getActivity(), mIvGoodsPhoto, goodsDetailsBean.getMain_img().getUrl(), (int) getResources().getDimension(R.dimen.dim6));
            list2.add(goodsDetailsBean.getMain_img().getUrl());
        }
        mTvGoodsTitle.setText(goodsDetailsBean.getName());
        mTvDesc.setContent(goodsDetailsBean.getDesc(), "");
        // Shows the price only when both bounds are present. Equal bounds show a single price,
        // e.g. "¥19.9"; different bounds fill the price_range format with min and max.
        if (!TextUtils.isEmpty(goodsDetailsBean.getPrice_range().getMin_price()) && !TextUtils.isEmpty(goodsDetailsBean.getPrice_range().getMax_price())) {
            if (goodsDetailsBean.getPrice_range().getMin_price().equals(goodsDetailsBean.getPrice_range().getMax_price())) {
                mTvPriceRange.setText("¥" + goodsDetailsBean.getPrice_range().getMin_price());
            } else {
                String priceRange = String.format(getResources().getString(R.string.price_range), goodsDetailsBean.getPrice_range().getMin_price(), goodsDetailsBean.getPrice_range().getMax_price());
                mTvPriceRange.setText(priceRange);
            }
        }
        // An empty or "0" sales count leaves the sold label blank; otherwise the count fills the
        // sold_number format.
        if (TextUtils.isEmpty(goodsDetailsBean.getSales())) {
            mTvSold.setText("");
        } else {
            mTvSold.setText(goodsDetailsBean.getSales().equals("0") ? "" : String.format(getResources().getString(R.string.sold_number), goodsDetailsBean.getSales()));
        }
        // The commission label and its icon are shown or hidden together, depending on whether the
        // commission string is empty.
        if(TextUtils.isEmpty(goodsDetailsBean.getCommission())){
            mTvCommission.setVisibility(View.GONE);
            mIvCommission.setVisibility(View.GONE);
        } else {
            mTvCommission.setVisibility(View.VISIBLE);
            mIvCommission.setVisibility(View.VISIBLE);
            mTvCommission.setText(String.format(mContext.getResources().getString(R.string.commission),goodsDetailsBean.getCommission()));
        }
        // The badge is hidden for an empty or "0" quantity. It caps by string length, not by
        // value: "42" shows as is, while "100" or "1500" shows "99+".
        if (TextUtils.isEmpty(goodsDetailsBean.getShopping_cart_quantity()) || "0".equals(goodsDetailsBean.getShopping_cart_quantity())) {
            mTvShopCartNumber.setVisibility(View.GONE);
        } else {
            mTvShopCartNumber.setVisibility(View.VISIBLE);
            if (goodsDetailsBean.getShopping_cart_quantity().length() > 2) {
                mTvShopCartNumber.setText("99+");
            } else {
                mTvShopCartNumber.setText(goodsDetailsBean.getShopping_cart_quantity());
            }
        }

        //取消动画
        RecyclerView.ItemAnimator itemAnimator = mRvGoodsPhoto.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        // The adapter is attached before its data and its header and footer are set.
        goodsDetailsPhotoAdapter = new GoodsDetailsPhotoAdapter();
        mRvGoodsPhoto.setAdapter(goodsDetailsPhotoAdapter);
        //商品图片
        if (goodsDetailsBean.getImages() != null && goodsDetailsBean.getImages().size() > 0) {
            // Appends each photo URL after the optional main image, so list2 is one longer than
            // the adapter data when a main image exists.
            for (int i = 0; i < goodsDetailsBean.getImages().size(); i++) {
                list2.add(goodsDetailsBean.getImages().get(i).getUrl());
            }
            // Hands the adapter a copy, so later changes to the adapter list do not touch the
            // bean's list.
            goodsDetailsPhotoAdapter.setNewData(new ArrayList<>(goodsDetailsBean.getImages()));
            goodsDetailsPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.iv_detail_photo:
                            // Marked as a jump so that returning from the viewer resumes the page
                            // instead of reloading it.
                            isJump = true;
                            // Shifted by one to step past the main image at index 0. When there
                            // is no main image, or the shift would run past the end of list2, the
                            // raw position is passed instead.
                            if (goodsDetailsBean.getMain_img() != null && !TextUtils.isEmpty(goodsDetailsBean.getMain_img().getUrl())
                                    && position + 1 < list2.size()) {
                                position = position + 1;
                                ImageViewerActivity.showPage(getActivity(), list2, position);
                            } else {
                                ImageViewerActivity.showPage(getActivity(), list2, position);
                            }
                            // Playback stops while the viewer is open and the play icon is shown
                            // so the user can resume it.
                            if (mLvVideo.isPlaying()) {
                                mLvVideo.pause();
                                mIvVideoPlay.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Purchase notes are shown only when attach_desc is non-empty.
        if (TextUtils.isEmpty(goodsDetailsBean.getAttach_desc())) {
            mLlSupperNotes.setVisibility(View.GONE);
        } else {
            mLlSupperNotes.setVisibility(View.VISIBLE);
            mTvSupperNotes.setText(goodsDetailsBean.getAttach_desc());
        }
        // Starts from the buyable state; the status checks below override it for codes 209, 800
        // and 999.
        mTvAddCart.setVisibility(View.VISIBLE);
        mTvBuyNow.setBackgroundColor(getResources().getColor(R.color.main_color));
        mTvBuyNow.setSelected(true);
        mTvBuyNow.setEnabled(true);
        mTvBuyNow.setText(getString(R.string.now_buy));
        mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
        // Unknown status codes leave the buyable state above in place.
        if (goodsDetailsBean.getStatus().equals("209")) {
            //已售罄
            mTvAddCart.setVisibility(View.GONE);
            mTvBuyNow.setSelected(false);
            mTvBuyNow.setEnabled(false);
            mTvBuyNow.setText(getString(R.string.goods_sold_out));
            mTvBuyNow.setBackgroundColor(getResources().getColor(R.color.switch_uncheck));
            mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
        } else if (goodsDetailsBean.getStatus().equals("800")) {
            //已下架
            mTvAddCart.setVisibility(View.GONE);
            mTvBuyNow.setSelected(false);
            mTvBuyNow.setEnabled(false);
            mTvBuyNow.setText(getString(R.string.goods_lower));
            mTvBuyNow.setBackgroundColor(getResources().getColor(R.color.switch_uncheck));
            mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
        } else if (goodsDetailsBean.getStatus().equals("999")) {
            //找不到商品
            mTvAddCart.setVisibility(View.GONE);
            mTvBuyNow.setSelected(false);
            mTvBuyNow.setEnabled(false);
            mTvBuyNow.setText(getString(R.string.goods_delete));
            mTvBuyNow.setBackgroundColor(getResources().getColor(R.color.switch_uncheck));
            mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
        }

        // Nested scrolling is turned off because the review list sits in the photo list's footer
        // and the outer list does the scrolling.
        mRvGoodsEvaluate.setHasFixedSize(true);
        mRvGoodsEvaluate.setNestedScrollingEnabled(false);
        //取消动画
        RecyclerView.ItemAnimator evaluateItemAnimator = mRvGoodsEvaluate.getItemAnimator();
        ((SimpleItemAnimator) evaluateItemAnimator).setSupportsChangeAnimations(false);
        goodsEvaluateAdapter = new GoodsEvaluateAdapter();
        mRvGoodsEvaluate.setAdapter(goodsEvaluateAdapter);

        // A tap on a review's video opens the preview screen with that review's video URL, cover,
        // share info, size and goods id.
        goodsEvaluateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.fl_video:
                        // Returning from the preview counts as a jump, so the product video is not
                        // restarted from scratch.
                        isJump = true;
                        startActivity(new Intent(getActivity(), VideoPreviewActivity.class)
                                .putExtra("video_url", goodsEvaluateAdapter.getData().get(position).getVideo_info().getUrl())
                                .putExtra("video_cover", goodsEvaluateAdapter.getData().get(position).getVideo_info().getCoverimg())
                                .putExtra("share_info", goodsEvaluateAdapter.getData().get(position).getVideo_info().getShare_info())
                                .putExtra("video_width", goodsEvaluateAdapter.getData().get(position).getVideo_info().getWidth())
                                .putExtra("video_height", goodsEvaluateAdapter.getData().get(position).getVideo_info().getHeight())
                                .putExtra("goods_id", goodsEvaluateAdapter.getData().get(position).getGoods_id()));
                        break;
                    default:
                        break;
                }
            }
        });

        // Header and footer are added only after both review and photo views are configured, so
        // the photo list shows header, photos and footer in that order.
        goodsDetailsPhotoAdapter.addHeaderView(headView);
        goodsDetailsPhotoAdapter.addFooterView(footView);

        // Each presenter receives this fragment twice, once as the view that gets callbacks and
        // once as its context or owner.
        fp = new FollowPresenter(this, this);
        gpp = new GoodPointPresenter(this, this);
        // gdfp must exist before the review request that follows and before any later visibility
        // or start callback uses it.
        gdfp = new GoodsDetailsFragPresenter(this, this);

        //获取用户评价
        gdfp.getGoodsEvaluactionList(goodsDetailsBean.getId());
    }

    /**
     * 设置标题栏透明度渐变
     */
    private void setAvatorChange() {
        //设置默认展开状态
        mAppBar.setExpanded(true);
        // Starts expanded so that isExpanded matches the bar before the first offset callback.
        isExpanded = true;
        // The offset goes from 0 (fully expanded) down to minus the total scroll range (fully
        // collapsed); only the two end points change state, and every value updates the toolbar
        // alpha.
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset<0,总是成立；值的变化也只能从0到appBarLayout.getTotalScrollRange()，向下滑动    向上滑动则相反
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {     //折叠状态
                    // The guard makes the collapse work run once per transition instead of on
                    // every offset event at the end point.
                    if (isExpanded) {
                        isExpanded = false;
                        mIvToTop.setVisibility(View.VISIBLE);
                        if (mLvVideo != null && mLvVideo.isPlaying()) {
                            mLvVideo.pause();
                            mIvVideoPlay.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (verticalOffset == 0) {     //展开状态
                    // On re-expanding, the to-top button hides and any inline-expanded description
                    // is folded back.
                    if (!isExpanded) {
                        isExpanded = true;
                        mIvToTop.setVisibility(View.GONE);

                        if (isTextExpander) {
                            mTvDesc.setCurrStatus(StatusType.STATUS_CONTRACT);
                            isTextExpander = false;
                        }
                    }
                }

                // The fraction of the collapse. With offset -150 and a range of 300, mOffset is
                // 0.5, so the toolbar gets half of background2's alpha.
                float mOffset = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                // getResources needs the fragment to be attached, and offset events can arrive
                // after it has been detached.
                if (isAdded()) {
                    toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.background2), mOffset));
                }
            }
        });
    }

    /**
     * Keeps the RGB of the color and scales only its alpha. An opaque color (alpha 255) with
     * fraction 0.5 gives alpha 127, because the cast truncates; fraction 0 gives a fully
     * transparent color.
     */
    public int changeAlpha(int color, float fraction) {//实现颜色的渐变颜色
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Comment context; set only when the comment dialog is opened from tv_comment. The comment
     * events below do nothing while videoid or goodsid is null.
     */
    private String videoid, goodsid, uid;
    private CommentDialogFragment mCommentDialogFragment;
    /**
     * The next page of comments to request; getAllCommentsList increments it after each page it
     * delivers.
     */
    private int mAllPageNum = 1;

    /**
     * Actions that need an account send a logged-out user to LoginActivity and set isJump, so that
     * returning from login does not restart the video.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the cart when the user is logged in.
            case R.id.fl_shop_cart:
                if (!Utils.isUserLogin()) {
                    isJump = true;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ShopCartActivity.class));
                }
                break;
            case R.id.ll_finish:
                // Closes the hosting activity, not only this fragment.
                getActivity().finish();
                break;
            // Buy now and add to cart share one dialog; the mode argument is 0 for buy now and 1
            // for add to cart. The callback passes the user's selection to addOrEditShoppingCart,
            // whose result arrives in getShopCartNumber.
            case R.id.tv_buy_now:
            case R.id.tv_add_cart:
                if (!Utils.isUserLogin()) {
                    isJump = true;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (dialogUtils == null) {
                        dialogUtils = new DialogUtils();
                    }
                    dialogUtils.showDialogBuyNow(getActivity(), goodsDetailsBean.getUid(), goodsDetailsBean.getAttrs(), view.getId() == R.id.tv_buy_now ? 0 : 1,
                            getString(R.string.goods_back_cash_tips), "", listof -> gdfp.addOrEditShoppingCart(listof));
                }
                break;
            // Sharing uses the goods id and the share info kept in the bean, which
            // getGoodsDetailNewInfo refreshes.
            case R.id.iv_share:
                if (umShareUtils == null) {
                    umShareUtils = new UmShareUtils();
                }
                umShareUtils.showShareSelect(getActivity(), goodsDetailsBean.getId(), goodsDetailsBean.getShare_info());
                break;
            // Follows the seller; on success the presenter calls getFollow, which hides the
            // button.
            case R.id.iv_follow:
                if (!Utils.isUserLogin()) {
                    isJump = true;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    fp.setFollow(goodsDetailsBean.getUid());
                }
                break;
            // Stores the comment context that the EventBus handler and the comment callbacks need,
            // then shows the dialog as a child fragment.
            case R.id.tv_comment:
                videoid = goodsDetailsBean.getVideoid();
                goodsid = goodsDetailsBean.getId();
                uid = goodsDetailsBean.getUid();
                mCommentDialogFragment = CommentDialogFragment.newInstance(videoid, goodsid, uid, 1);
                mCommentDialogFragment.show(getChildFragmentManager(), "CommentDialogFragment");
                break;
            // Sends a like request for the video; getLikes flips the local state when the
            // presenter reports back.
            case R.id.tv_fabulous:
                //判断用户登录状态
                if (!Utils.isUserLogin()) {
                    isJump = true;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // 点赞
                    gpp.setLikes(0, goodsDetailsBean.getVideoid());
                }
                break;
            // The main image is always index 0 of list2.
            case R.id.iv_goods_photo:
                isJump = true;
                //查看大图
                ImageViewerActivity.showPage(getActivity(), list2, 0);
                if (mLvVideo.isPlaying()) {
                    mLvVideo.pause();
                    mIvVideoPlay.setVisibility(View.VISIBLE);
                }
                break;
            // Does nothing when the logged-in user id stored under release2_video_user_id equals
            // the seller's uid.
            case R.id.tv_contact_ta:
                //判断用户登录状态
                if (!Utils.isUserLogin()) {
                    isJump = true;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    //检查当前用户是否是视频作者，如果是自己则不能联系自己
                    if (!UserSpfManager.getInstance().getString("release2_video_user_id").equals(goodsDetailsBean.getUid())) {
                        // When the activity returned by countdownSecondActivity is the
                        // conversation screen, AppUiManager's finishActivity is called instead of
                        // opening a new conversation.
                        if (AppUiManager.getInstance().countdownSecondActivity().getLocalClassName().equals("message.activity.ConversationActivity")) {
                            AppUiManager.getInstance().finishActivity();
                        } else {
                            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                                    .appendQueryParameter("targetId", goodsDetailsBean.getUid())//设置私聊的会话 id。
                                    .appendQueryParameter("title", goodsDetailsBean.getNickname())//用户昵称
                                    .appendQueryParameter("img", goodsDetailsBean.getMain_img() != null ? goodsDetailsBean.getMain_img().getUrl() : "")//商品图片
                                    .appendQueryParameter("goods_title", goodsDetailsBean.getName())//商品标题
                                    .appendQueryParameter("goods_content", goodsDetailsBean.getDesc())//商品描述
                                    .appendQueryParameter("goods_min_price", goodsDetailsBean.getPrice_range().getMin_price())//最小价格
                                    .appendQueryParameter("goods_max_price", goodsDetailsBean.getPrice_range().getMax_price())//最大价格
                                    .appendQueryParameter("goods_id", goodsDetailsBean.getId())//商品ID
                                    .build();
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    }
                }
                break;
            // Opens the full review list for this goods id.
            case R.id.tv_all_evaluate:
                //全部评价
                isJump = true;
                startActivity(new Intent(getActivity(), AllEvaluationActivity.class).putExtra("goods_id", goodsDetailsBean.getId()));
                break;
            // Scrolls the photo list to its first item and expands the app bar; the offset
            // listener then hides this button.
            case R.id.iv_to_top:
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRvGoodsPhoto.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                mAppBar.setExpanded(true);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the pager when this page becomes visible or hidden. Showing it loads fresh
     * details, counts a play and starts the video; hiding it records heat, resets the page to the
     * top and releases the player.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            // mLvVideo is null until initViews runs, and the pager can call this earlier.
            if (mLvVideo != null) {
                // A visible hint that follows a jump only clears the flag, so the paused video and
                // scroll position stay as they were.
                if (isJump) {
                    isJump = false;
                } else {
                    // Each fresh view refreshes the details, counts a play for the video and
                    // restarts playback from the beginning.
                    gdfp.getDetailNewInfo(goodsDetailsBean.getId(), goodsDetailsBean.getVideoid());
                    gdfp.incrplay(goodsDetailsBean.getVideoid());
                    startVideo();
                }
            }
        } else {
            if (mLvVideo != null) {
                // Leaving the page shows the cover and play icon again and rewinds the list and
                // app bar, so the page looks new next time.
                if (!isJump) {
                    setHeatDegree();
                    mIvVideoCover.setVisibility(View.VISIBLE);
                    mIvVideoPlay.setVisibility(View.VISIBLE);
                    //回到顶部
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRvGoodsPhoto.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                    mAppBar.setExpanded(true);
                    mLvVideo.reset();
                } else {
                    // A jump only pauses, so returning can resume at the same point.
                    if (mLvVideo.isPlaying()) {
                        mLvVideo.pause();
                        mIvVideoPlay.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The same visible-page logic as setUserVisibleHint for the case where the fragment starts
     * while already visible, including the return from another screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.getUserVisibleHint()) {
            if (isJump) {
                isJump = false;
            } else {
                gdfp.getDetailNewInfo(goodsDetailsBean.getId(), goodsDetailsBean.getVideoid());
                gdfp.incrplay(goodsDetailsBean.getVideoid());
                startVideo();
            }
        }
    }

    /**
     * Heat is recorded each time the fragment pauses, whether for a jump or on leaving.
     */
    @Override
    public void onPause() {
        super.onPause();
        setHeatDegree();
    }

    /**
     * Sends a type "4" heat record for this goods and the stored user id (or "0"). It is sent when
     * the loop has completed, or when the player has advanced past position 0 and the video's
     * duration is not "0".
     */
    private void setHeatDegree() {
        //当前播放结束
        if (isPlayCompletion) {
            HeatDegreeVO heatDegreeVO = new HeatDegreeVO();
            heatDegreeVO.setGoods_id(goodsDetailsBean.getId());
            heatDegreeVO.setType("4");
            heatDegreeVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
            gdfp.insertHeatDegree(heatDegreeVO);
        } else {
            // The media player can be absent, for example after a reset, and then nothing is
            // recorded.
            if (mLvVideo.getMediaPlayer() != null) {
                long currentPosition = mLvVideo.getMediaPlayer().getCurrentPosition();
                // video_duration must be non-null here, since equals is called on it directly.
                if (currentPosition > 0 && !goodsDetailsBean.getVideo_duration().equals("0")) {
                    HeatDegreeVO heatDegreeVO = new HeatDegreeVO();
                    heatDegreeVO.setGoods_id(goodsDetailsBean.getId());
                    DecimalUtil.multiply(goodsDetailsBean.getVideo_duration(), "1000");
                    heatDegreeVO.setType("4");
                    heatDegreeVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                    gdfp.insertHeatDegree(heatDegreeVO);
                }
            }
        }
    }

    /**
     * When not jumping, mirrors the hide branch of setUserVisibleHint: cover back, bar expanded,
     * list at top, player reset. When jumping, it only pauses.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isJump) {
            mIvVideoCover.setVisibility(View.VISIBLE);
            mIvVideoPlay.setVisibility(View.VISIBLE);
            mAppBar.setExpanded(true);
            //回到顶部
            ((LinearLayoutManager) mRvGoodsPhoto.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            mLvVideo.reset();
        } else {
            if (mLvVideo.isPlaying()) {
                mLvVideo.pause();
                mIvVideoPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Follow succeeded: the bean and the button are updated first, then the new state is
     * broadcast.
     */
    @Override
    public void getFollow() {
        goodsDetailsBean.setIs_follow("1");
        mIvFollow.setVisibility(View.GONE);
        // Every registered detail page, this one included, receives the event, so other pages for
        // the same seller update their follow button as well.
        EventBus.getDefault().post(new FollowInfoEventBusVO(goodsDetailsBean.getUid(), goodsDetailsBean.getIs_follow()));
    }

    /**
     * Takes the follow state only when the event is for this seller, but always redraws the button
     * from the bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FollowInfoEventBusVO vo) {
        if (vo.getUid().equals(goodsDetailsBean.getUid())) {
            goodsDetailsBean.setIs_follow(vo.getIsFollow());
        }
        // "0" means not followed, so the follow button shows.
        mIvFollow.setVisibility(goodsDetailsBean.getIs_follow().equals("0") ? View.VISIBLE : View.GONE);
    }

    /**
     * Type 101 from the messaging side reloads the product details.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongIMEvent(RongEventVO vo) {
        if (vo.getType() == 101) {
            // EventBus is registered in initViews, so this can arrive before initData has created
            // gdfp.
            if (gdfp != null) {
                gdfp.getDetailNewInfo(goodsDetailsBean.getId(), goodsDetailsBean.getVideoid());
            }
        }
    }

    /**
     * Flips the liked state locally whatever type is passed, since the request toggles it.
     * likes_num must parse as an int.
     */
    @Override
    public void getLikes(int type) {
        if (goodsDetailsBean.getIs_like().equals("0")) {
            goodsDetailsBean.setIs_like("1");
            // Example: is_like "0" and likes_num "12" become "1" and "13"; liking again from "1"
            // and "13" gives "0" and "12".
            int i = Integer.parseInt(goodsDetailsBean.getLikes_num());
            goodsDetailsBean.setLikes_num("" + (i + 1));
        } else {
            goodsDetailsBean.setIs_like("0");
            int i = Integer.parseInt(goodsDetailsBean.getLikes_num());
            goodsDetailsBean.setLikes_num("" + (i - 1));
        }
        if (goodsDetailsBean.getIs_like().equals("0")) {
            mTvFabulous.setSelected(false);
        } else {
            mTvFabulous.setSelected(true);
        }
        mTvFabulous.setText(goodsDetailsBean.getLikes_num());
    }

    /**
     * Fills the review footer. An empty satisfy string hides the rating and shows "no reviews"
     * until the list check below, which decides that label last.
     */
    @Override
    public void getGoodsEvaluaction(GoodsEvaluactionListVO vo) {
        if (TextUtils.isEmpty(vo.getSatisfy())) {
            mTvFavorableRate.setVisibility(View.GONE);
            mTvNoEvaluate.setVisibility(View.VISIBLE);
        } else {
            mTvFavorableRate.setVisibility(View.VISIBLE);
            mTvFavorableRate.setText(vo.getSatisfy());
            mTvNoEvaluate.setVisibility(View.GONE);
        }
        // total must be numeric. The "all reviews" link appears only for more than 3, e.g. "4"
        // shows it and "3" hides it.
        if (Integer.parseInt(vo.getTotal()) > 3) {
            mTvAllEvaluate.setVisibility(View.VISIBLE);
        } else {
            mTvAllEvaluate.setVisibility(View.GONE);
        }
        mTvCommentNumber.setText(vo.getTitle());
        // An empty list keeps the adapter's previous data and shows the "no reviews" text.
        if (vo.getList().size() > 0) {
            goodsEvaluateAdapter.setNewData(vo.getList());
            mTvNoEvaluate.setVisibility(View.GONE);
        } else {
            mTvNoEvaluate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies each refreshed field from the server into the bean, then redraws every part that
     * depends on them: commission, buy bar, follow, like, sales, comments and cart badge.
     */
    @Override
    public void getGoodsDetailNewInfo(DetailNewInfoVO vo) {
        goodsDetailsBean.setStatus(vo.getStatus());
        goodsDetailsBean.setIs_follow(vo.getIs_follow());
        goodsDetailsBean.setIs_like(vo.getIs_like());
        goodsDetailsBean.setSales(vo.getSales());
        goodsDetailsBean.setLikes_num(vo.getLikes_num());
        goodsDetailsBean.setAttrs(vo.getAttrs());
        goodsDetailsBean.setShare_info(vo.getShare_info());
        goodsDetailsBean.setComment_num(vo.getComment_num());
        goodsDetailsBean.setCommission(vo.getCommission());
        goodsDetailsBean.setShopping_cart_quantity(vo.getShopping_cart_quantity());
        if(TextUtils.isEmpty(goodsDetailsBean.getCommission())){
            mTvCommission.setVisibility(View.GONE);
            mIvCommission.setVisibility(View.GONE);
        } else {
            mTvCommission.setVisibility(View.VISIBLE);
            mIvCommission.setVisibility(View.VISIBLE);
            mTvCommission.setText(String.format(mContext.getResources().getString(R.string.commission),goodsDetailsBean.getCommission()));
        }
        if (goodsDetailsBean.getStatus().equals("209")) {
            //已售罄
            mTvAddCart.setVisibility(View.GONE);
            mTvBuyNow.setSelected(false);
            mTvBuyNow.setEnabled(false);
            mTvBuyNow.setText(getString(R.string.goods_sold_out));
            mTvBuyNow.setBackgroundColor(getResources().getColor(R.color.switch_uncheck));
            mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
        } else if (goodsDetailsBean.getStatus().equals("800")) {
            //已下架
            mTvAddCart.setVisibility(View.GONE);
            mTvBuyNow.setSelected(false);
            mTvBuyNow.setEnabled(false);
            mTvBuyNow.setText(getString(R.string.goods_lower));
            mTvBuyNow.setBackgroundColor(getResources().getColor(R.color.switch_uncheck));
            mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
        } else if (goodsDetailsBean.getStatus().equals("999")) {
            //找不到商品
            mTvAddCart.setVisibility(View.GONE);
            mTvBuyNow.setSelected(false);
            mTvBuyNow.setEnabled(false);
            mTvBuyNow.setText(getString(R.string.goods_delete));
            mTvBuyNow.setBackgroundColor(getResources().getColor(R.color.switch_uncheck));
            mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
        } else {
            // Unlike initData, a status that is not 209, 800 or 999 restores the buyable state, so
            // a product that becomes available again is shown as buyable.
            mTvAddCart.setVisibility(View.VISIBLE);
            mTvBuyNow.setSelected(true);
            mTvBuyNow.setEnabled(true);
            mTvBuyNow.setText(getString(R.string.now_buy));
            mTvBuyNow.setBackgroundColor(getResources().getColor(R.color.main_color));
            mTvBuyNow.setTextColor(getResources().getColor(R.color.white));
        }
        //关注状态
        mIvFollow.setVisibility(goodsDetailsBean.getIs_follow().equals("0") ? View.VISIBLE : View.GONE);
        if (goodsDetailsBean.getIs_like().equals("0")) {
            mTvFabulous.setSelected(false);
        } else {
            mTvFabulous.setSelected(true);
        }
        mTvFabulous.setText(goodsDetailsBean.getLikes_num());
        // No empty check here: the refreshed sales value must be non-null; "0" shows as blank.
        mTvSold.setText(goodsDetailsBean.getSales().equals("0") ? "" : String.format(getResources().getString(R.string.sold_number), goodsDetailsBean.getSales()));
        mTvComment.setText(goodsDetailsBean.getComment_num());
        //购物车数量
        if (TextUtils.isEmpty(goodsDetailsBean.getShopping_cart_quantity()) || "0".equals(goodsDetailsBean.getShopping_cart_quantity())) {
            mTvShopCartNumber.setVisibility(View.GONE);
        } else {
            mTvShopCartNumber.setVisibility(View.VISIBLE);
            if (goodsDetailsBean.getShopping_cart_quantity().length() > 2) {
                mTvShopCartNumber.setText("99+");
            } else {
                mTvShopCartNumber.setText(goodsDetailsBean.getShopping_cart_quantity());
            }
        }
    }

    /**
     * Stops the player, cancels the follow and like requests, unregisters from EventBus and
     * releases the share API's resources for the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLvVideo.stopPlayback();
        fp.cancelCall();
        gpp.cancelCall();
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(getActivity()).release();
    }

    /**
     * Set by the info listener in startVideo, cleared each time playback starts again;
     * setHeatDegree reads it.
     */
    private boolean isPlayCompletion = false;//是否播放完成

    /**
     * 开始播放
     */
    private void startVideo() {
        // Playback starts after transient audio focus is requested, and isPlayCompletion is
        // cleared for the new play.
        setStopMusic();
        isPlayCompletion = false;
        mLvVideo.setVideoPath(goodsDetailsBean.getVideo());
        // Looping is on, so playback repeats until paused or reset.
        mLvVideo.setLooping(true);
        mLvVideo.prepareAsync();
        // The listeners are attached to the player that getMediaPlayer returns after prepareAsync.
        // Returning false from onInfo leaves the event unconsumed.
        mLvVideo.getMediaPlayer().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//第一帧渲染完成
                    // The first rendered frame sends a type "3" heat record, hides the cover and
                    // hides the play icon.
                    HeatDegreeVO heatDegreeVO = new HeatDegreeVO();
                    heatDegreeVO.setGoods_id(goodsDetailsBean.getId());
                    heatDegreeVO.setType("3");
                    heatDegreeVO.setUid(UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
                    gdfp.insertHeatDegree(heatDegreeVO);
                    mIvVideoCover.setVisibility(View.GONE);
                    mIvVideoPlay.setVisibility(View.INVISIBLE);
                    // A video that starts rendering while the app bar is collapsed is paused right
                    // away.
                    if (!isExpanded) {
                        if (mLvVideo != null && mLvVideo.isPlaying()) {
                            mLvVideo.pause();
                        }
                    }
                    // Resumes playback that was paused by buffering before the first frame
                    // arrived.
                    if (needResume && mLvVideo != null) {
                        needResume = false;
                        setStopMusic();
                        mLvVideo.start();
                    }
                    mPbLoading.setVisibility(View.GONE);
                } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {//视频旋转信息
                    mLvVideo.getmTextureView().setRotation(extra);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {//开始缓冲
                    // Only a video that was playing is marked for resuming, so one paused by the
                    // user stays paused after buffering.
                    if (mLvVideo != null && mLvVideo.isPlaying()) {
                        mLvVideo.pause();
                        needResume = true;
                    }
                    mPbLoading.setVisibility(View.VISIBLE);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {//缓冲结束
                    // Resumes only if buffering interrupted playback, asking for audio focus again
                    // first.
                    if (needResume && mLvVideo != null) {
                        needResume = false;
                        setStopMusic();
                        mLvVideo.start();
                    }
                    mPbLoading.setVisibility(View.GONE);
                } else if (what == 10008) {//视频播放结束
                    // Marks the play as complete for the next setHeatDegree call.
                    isPlayCompletion = true;
                }
                return false;
            }
        });
        // Shows the play icon once the player reports completion.
        mLvVideo.getMediaPlayer().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mIvVideoPlay.setVisibility(View.VISIBLE);
            }
        });
        // MyClickListener tells single taps from double taps on the video area: a single tap
        // toggles play and pause, a double tap likes.
        mLikeView.setOnClickListener(new MyClickListener(new MyClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {
                if (mLvVideo.isPlaying()) {
                    mLvVideo.pause();
                    mIvVideoPlay.setVisibility(View.VISIBLE);
                } else {
                    setStopMusic();
                    mLvVideo.start();
                    mIvVideoCover.setVisibility(View.GONE);
                    mIvVideoPlay.setVisibility(View.INVISIBLE);
                }
            }

            // A double tap only ever likes, never unlikes, because it acts only while is_like is
            // "0".
            @Override
            public void doubleClick() {
                //判断是否点过赞
                if (goodsDetailsBean.getIs_like().equals("0")) {
                    //判断用户登录状态
                    if (!Utils.isUserLogin()) {
                        isJump = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // 点赞
                        gpp.setLikes(0, goodsDetailsBean.getVideoid());
                    }
                }
            }
        }));
    }

    /**
     * Takes transient audio focus only when other music is playing, which asks that player to
     * pause while the video plays.
     */
    private void setStopMusic() {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
        if (mAudioManager.isMusicActive()) {
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Events from the comment dialog, with responses keyed by response code; delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveEvent(EventMessage eventMessage) {
        int requestCode = eventMessage.getRequestCode();
        int responseCode = eventMessage.getResponseCode();
        // Only events with this request code are handled; any other request code or response code
        // is ignored.
        if (requestCode == 329) {
            switch (responseCode) {
                // Loads the next comment page; mAllPageNum has already advanced past the last
                // delivered page.
                case 101:
                    if (videoid != null && goodsid != null) {
                        gdfp.getAllComments(videoid, goodsid, mAllPageNum);
                    }
                    break;
                case 105:
                    //刷新所有回复
                    if (videoid != null && goodsid != null) {
                        mAllPageNum = 1;
                        gdfp.getAllComments(videoid, goodsid, mAllPageNum);
                    }
                    break;
                // The dialog is done: the comment context is cleared and details are reloaded so
                // that comment_num is current.
                case 104:
                    mAllPageNum = 1;
                    videoid = null;
                    goodsid = null;
                    uid = null;
                    gdfp.getDetailNewInfo(goodsDetailsBean.getId(), goodsDetailsBean.getVideoid());
                    break;
                // Sends the comment in the event data, but only while a comment context exists and
                // the data is non-null.
                case 102:
                    if (videoid != null && goodsid != null) {
                        SendCommentInfo item = (SendCommentInfo) eventMessage.getData();
                        if (item != null) {
                            gdfp.sendVideoComment(item.getVideoId(), item.getContent(), item.getToUid(), item.getParentId());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * After posting, the comments are reloaded from page 1; this relies on videoid and goodsid,
     * which case 102 checked before sending.
     */
    @Override
    public void sendVideoCommentSuccess() {
        WinToast.toast("评论成功");
        mAllPageNum = 1;
        gdfp.getAllComments(videoid, goodsid, mAllPageNum);
    }

    /**
     * Passes the page number used for the request to the dialog, then advances it. After a
     * refresh, page 1 is delivered and the next request (case 101) asks for page 2.
     */
    @Override
    public void getAllCommentsList(AllCommentsReplyVO vo) {
        String total = vo.getTotal();
        List<AllCommentsReplyVO.CommentReplyEntity> list = vo.getList();
        if (mCommentDialogFragment != null) {
            mCommentDialogFragment.setAllCommentsData(mAllPageNum, total, list);
            // The page count advances only when a dialog received the data, so pages are not
            // skipped while no dialog is open.
            mAllPageNum++;
        }
    }

    /**
     * The new cart total after a cart change, shown with the same badge rule as initData: hidden
     * for empty or "0", and "99+" beyond two digits.
     */
    @Override
    public void getShopCartNumber(String total) {
        if (TextUtils.isEmpty(total) || "0".equals(total)) {
            mTvShopCartNumber.setVisibility(View.GONE);
        } else {
            mTvShopCartNumber.setVisibility(View.VISIBLE);
            if (total.length() > 2) {
                mTvShopCartNumber.setText("99+");
            } else {
                mTvShopCartNumber.setText(total);
            }
        }
    }
}
