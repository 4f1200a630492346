/*
 * Builds the bottom share sheets and the full-screen share-poster dialog, and passes the chosen
 * content to the UMeng ShareAPI for the WEIXIN and WEIXIN_CIRCLE platforms. A sheet button either
 * shares a web link or mini-program card at once, or opens the poster dialog. That dialog fetches
 * a poster description from the server, resizes its ImageView to the poster's aspect ratio and
 * loads the image with Glide; its buttons then share or save that image. While the poster loads, a
 * Handler animates trailing dots on a loading label, and the Glide listener or the dialog's
 * dismiss listener stops the loop. The share callback, the fetched poster, the loading label and
 * the dot state are instance fields, so opening another poster dialog on the same instance
 * replaces them.
 */
package com.bellaren.www.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.bellaren.www.app.goods.bean.ShareImgVO;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.ApiService;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.NetWorkRequestApi;
import com.bellaren.www.app.luckdraw.bean.ShareInfoBean;
import com.bellaren.www.app.utils.toast.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.weigan.loopview.LoopView;
import com.lanrotro.baselibrary.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * @ClassName: UmShareUtils
 * @Description: (分享工具类)
 **/

public class UmShareUtils {

    /**
     * Set only by the share-sheet methods when they receive a non-null listener and never cleared,
     * so a later call that passes null keeps reporting to the earlier listener.
     */
    ShareCallbacksListener shareCallbacks;

    /**
     * Runs after the share SDK reports a successful result through shareListener.
     */
    public interface ShareCallbacksListener{
        void shareCallbacksListener();
    }

    /**
     * Poster returned by the last successful fetch. The poster dialog resets it to null each time
     * it opens, so its share and save buttons ignore taps until the fetch fills it.
     */
    ShareImgVO shareImgVO;

    /**
     * Loading label of the poster dialog opened most recently. The Handler and the Glide callbacks
     * write to it, so it must be bound before the dot animation starts.
     */
    private TextView tvLoadingMsg;

    /**
     * Passed to every ShareAction in this class. Only onResult does anything, calling
     * shareCallbacks when one is set; start, error and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (shareCallbacks != null) {
                shareCallbacks.shareCallbacksListener();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };
    /**
     * Report reasons, shown in this order by the report picker wheel.
     */
    List<String> list = new ArrayList<>(Arrays.asList("色情低俗", "政治敏感", "违法犯罪", "垃圾广告，售卖假货等", "造谣传谣，涉嫌欺诈等", "其他"));


    /**
     * Short form with shareType 0, which shows the report row, and no callback, so any callback
     * stored earlier stays in place.
     */
    public void showShareSelect(Activity mContext, String id, GoodsDetailVO.ShareInfoBean shareInfoBean) {
        showShareSelect(mContext, id, shareInfoBean,0, null);
    }

    /**
     * shareType sets both layout and actions. 0 shows the report row, 1 and 3 hide it, and any
     * other value leaves the layout's own visibility. With 3 both buttons share the goods web page
     * directly. Otherwise the friend button sends the mini-program card and the moments button
     * opens the poster dialog with fetch type 1.
     */
    public void showShareSelect(Activity mContext, String id, GoodsDetailVO.ShareInfoBean shareInfoBean, int shareType, ShareCallbacksListener shareCallbacks) {

        if (shareCallbacks != null){
            this.shareCallbacks =shareCallbacks;
        }

        final View view = View.inflate(mContext, R.layout.share_dialog, null);
        TextView tvWechat = view.findViewById(R.id.tv_wechat);
        TextView tvPengyouquan = view.findViewById(R.id.tv_pengyouquan);
        TextView tvReport = view.findViewById(R.id.tv_report);
        View report_line = view.findViewById(R.id.report_line);
        TextView tvClose = view.findViewById(R.id.iv_close);
        //根据shareType判断显示情况
        if (shareType==0){
            tvReport.setVisibility(View.VISIBLE);
            report_line.setVisibility(View.VISIBLE);
        }else if (shareType==1){
            tvReport.setVisibility(View.GONE);
            report_line.setVisibility(View.GONE);
        }
        else if (shareType==3){
            tvReport.setVisibility(View.GONE);
            report_line.setVisibility(View.GONE);
        }
        // Bottom-anchored sheet. Zero decor padding and MATCH_PARENT width let it span the screen
        // from edge to edge, and the window is configured before show so the first frame already
        // has this size.
        Dialog dialog = new Dialog(mContext, R.style.BottomDialogTheme);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Popupwindow);
        window.getDecorView().setPadding(0,0,0,0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(view);
        dialog.show();
        // Each button checks again that the WEIXIN client is installed. When it is not, the button
        // returns before dismiss, so nothing is shared and the sheet stays open behind the toast.
        tvWechat.setOnClickListener(v -> {
            if (!UMShareAPI.get(mContext).isInstall(mContext, SHARE_MEDIA.WEIXIN)) {
                WinToast.toast("抱歉，您尚未安装微信！");
                return;
            }

            if (shareType==3){
                goodsShare(mContext ,SHARE_MEDIA.WEIXIN ,shareInfoBean);
            }else{
                goldShop(mContext ,shareInfoBean);
            }
            dialog.dismiss();

        });

        // Moments also requires the WEIXIN client. For any type other than 3, this button opens
        // the poster dialog instead of sharing directly.
        tvPengyouquan.setOnClickListener(v -> {
            if (!UMShareAPI.get(mContext).isInstall(mContext, SHARE_MEDIA.WEIXIN)) {
                WinToast.toast("抱歉，您尚未安装微信！");
                return;
            }

            if (shareType==3){
                goodsShare(mContext ,SHARE_MEDIA.WEIXIN_CIRCLE ,shareInfoBean);
            }else{
                showShareDialog(mContext, id, 1);
            }
            dialog.dismiss();

        });

        // The sheet is closed first, so the report picker is not shown on top of it.
        tvReport.setOnClickListener(v -> {
            //举报
            dialog.dismiss();
            initReportDialog(mContext);
        });

        tvClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }


    /**
     * Same bottom sheet for the lucky-draw bean, with the bean's title and subtitle shown as text.
     * The friend button sends the bean's mini-program card, and the moments button opens the
     * poster dialog with fetch type 2. shareInfoBean must be non-null, because its getters are
     * called directly.
     */
    public void showShareSelectLuckDraw(Activity mContext, String id, ShareInfoBean shareInfoBean ,ShareCallbacksListener shareCallbacks) {

        if (shareCallbacks != null){
            this.shareCallbacks =shareCallbacks;

        }

        final View view = View.inflate(mContext, R.layout.share_dialog_luck_draw, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvWechat = view.findViewById(R.id.tv_wechat);
        TextView tvPengyouquan = view.findViewById(R.id.tv_pengyouquan);
        TextView tvClose = view.findViewById(R.id.iv_close);
        Dialog dialog = new Dialog(mContext, R.style.BottomDialogTheme);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Popupwindow);
        window.getDecorView().setPadding(0,0,0,0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(view);
        dialog.show();

        tvTitle.setText(shareInfoBean.getTitle());
        tvContent.setText(shareInfoBean.getSub_title());
        tvWechat.setOnClickListener(v -> {
            if (!UMShareAPI.get(mContext).isInstall(mContext, SHARE_MEDIA.WEIXIN)) {
                WinToast.toast("抱歉，您尚未安装微信！");
                return;
            }

            // getShare_weapp supplies the GoodsDetailVO.ShareInfoBean that goldShop builds its
            // card from.
            goldShop(mContext ,shareInfoBean.getShare_weapp());

            dialog.dismiss();

        });

        tvPengyouquan.setOnClickListener(v -> {

            if (!UMShareAPI.get(mContext).isInstall(mContext, SHARE_MEDIA.WEIXIN)) {
                WinToast.toast("抱歉，您尚未安装微信！");
                return;
            }

            showShareDialog(mContext, id, 2);
            dialog.dismiss();

        });

        tvClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Shares a web-link card to the given platform. The thumbnail is the bean's logo URL, or the
     * bundled app_logo when that logo is null or empty. The bean's url, title and content become
     * the link, title and description.
     */
    private void goodsShare(Activity mContext, SHARE_MEDIA sharePlatform ,GoodsDetailVO.ShareInfoBean shareInfoBean){

        if (!UMShareAPI.get(mContext).isInstall(mContext, SHARE_MEDIA.WEIXIN)) {
            WinToast.toast("抱歉，您尚未安装微信！");
            return;
        }

        UMImage image = null;
        if (TextUtils.isEmpty(shareInfoBean.getLogo())) {
            image = new UMImage(mContext, R.mipmap.app_logo);
        } else {
            image = new UMImage(mContext, shareInfoBean.getLogo());
        }

        UMWeb web = new UMWeb(shareInfoBean.getUrl());
        web.setTitle(shareInfoBean.getTitle());//标题
        web.setThumb(image);  //缩略图
        web.setDescription(shareInfoBean.getContent());//描述

        new ShareAction(mContext).withMedia(web)
                .setPlatform(sharePlatform)
                .setCallback(shareListener).share();
    }

    /**
     * Builds a mini-program card and shares it to WEIXIN only. Title, path and thumbnail come from
     * the bean, and a null or empty content becomes an empty description. The card is sent through
     * shareListener, so a success reaches shareCallbacks.
     */
    public void goldShop(Activity mContext ,GoodsDetailVO.ShareInfoBean shareInfoBean){
        UMImage image = new UMImage(mContext, shareInfoBean.getLogo());
        UMMin umMin = new UMMin("https://m.shop.example/app/");
        umMin.setThumb(image);
        umMin.setTitle(shareInfoBean.getTitle());
        if (!TextUtils.isEmpty(shareInfoBean.getContent())){
            umMin.setDescription(shareInfoBean.getContent());
        }else{
            umMin.setDescription("");
        }

        umMin.setPath(shareInfoBean.getPath());
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");//小程序原始id

        new ShareAction(mContext)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Report picker: a bottom dialog whose LoopView wheel lists the reasons from list. Cancel only
     * closes it. Confirm closes it and shows the success toast.
     */
    private void initReportDialog(Activity mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppTheme);
        //加载自定义的布局文件
        View inflate = mContext.getLayoutInflater().inflate(R.layout.dialog_wl_layout, null);
        builder.setView(inflate);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // Plain assignment replaces every existing window flag with FLAG_DIM_BEHIND alone. The
        // next line dims the content behind the dialog to half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);

        LoopView loopView = inflate.findViewById(R.id.loopView);
        loopView.setItems(list);
        loopView.setNotLoop();
        inflate.findViewById(R.id.tv_qx).setOnClickListener(v -> {
            dialog.dismiss();
        });
        inflate.findViewById(R.id.tv_qd).setOnClickListener(v -> {
            dialog.dismiss();
            WinToast.toast("举报成功");
        });
        dialog.show();
    }

    /**
     * 获取分享图片资源
     */
    private void getShareData(Activity mContext, Dialog dialog, String id, ImageView mIvShare, int shareType) {
        // The same timestamp goes into the request and into its signature from
        // HttpUtils.getIfsign, so both must use this one value.
        String timeStamp = TimeUtil.getTimeStamp();

        // shareType 1 fetches the goods poster and 2 the lucky-draw poster. Any other value sends
        // no request, so the dialog stays on its animated loading label until it is closed.
        if (shareType == 1) {
            ApiService.getInstance().create(NetWorkRequestApi.class)
                    .getSharePhoto(id, timeStamp, HttpUtils.getIfsign(id, timeStamp))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<ApiResponsible<ShareImgVO>>() {
                        @Override
                        protected void onResponse(ApiResponsible<ShareImgVO> responsible, Throwable throwable) {
                            // A null response does nothing. The dialog stays open with the dots
                            // running until its dismiss listener stops them.
                            if (responsible != null) {
                                if (responsible.isSuccess()) {
                                    shareImgVO = responsible.getResponse();
                                    //设置imageview的大小
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvShare.getLayoutParams();
                                    // Width is the screen width minus dim120, and the height keeps
                                    // the poster's ratio using integer math. For example, a 720 px
                                    // width and a poster of width 750 and height 1334 give 720 *
                                    // 1334 / 750 = 1280 px. The poster's width and height arrive
                                    // as strings and are parsed here.
                                    layoutParams.width = (DensityUtil.getScreenWhith(mContext)
                                            - mContext.getResources().getDimensionPixelSize(R.dimen.dim120));
                                    layoutParams.height = (layoutParams.width * Integer.parseInt(shareImgVO.getHeight())) / Integer.parseInt(shareImgVO.getWidth());
                                    mIvShare.setLayoutParams(layoutParams);
                                    // Errors show default_diagram. CenterCrop runs before the
                                    // rounded corners, which use radius dim4 and margin 0.
                                    RequestOptions requestOptions = new RequestOptions()
                                            .error(R.drawable.default_diagram)
                                            .transforms(new CenterCrop(), new RoundedCornersTransformation((int) mContext.getResources().getDimension(R.dimen.dim4), 0));

                                    Glide.with((Activity) mContext)
                                            .load(shareImgVO.getImg())
                                            .apply(requestOptions)
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                                    if (dialog != null && dialog.isShowing()) {
                                                        // Stops the dot animation and resets the label to
                                                        // the bare message before hiding it. This runs only
                                                        // while the dialog is still showing; a dismissed
                                                        // dialog has already stopped the handler.
                                                        pointCount = 1;
                                                        mHandler.removeMessages(MSG_LOAD);
                                                        tvLoadingMsg.setText(mLoadingMsg);
                                                        tvLoadingMsg.setVisibility(View.GONE);
                                                        WinToast.toast("图片加载失败");
                                                    }
                                                    // Returning false lets Glide continue its normal
                                                    // failure handling, so the error drawable still
                                                    // appears in mIvShare.
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    if (dialog != null && dialog.isShowing()) {
                                                        pointCount = 1;
                                                        mHandler.removeMessages(MSG_LOAD);
                                                        tvLoadingMsg.setText(mLoadingMsg);
                                                        tvLoadingMsg.setVisibility(View.GONE);
                                                    }


                                                    // Returning false lets Glide put the drawable into
                                                    // mIvShare as usual; the listener only stops the
                                                    // loading label.
                                                    return false;
                                                }
                                            })
                                            .into(mIvShare);
                                } else {
                                    // An unsuccessful response shows the server's message and
                                    // closes the poster dialog, whose dismiss listener stops the
                                    // dots.
                                    ToastUtils.show(responsible.getErrorMessage());
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }
                    });
        } else if (shareType == 2) {

            // Same flow as type 1, but against the lucky-draw endpoint. The error and transforms
            // options are set in the other order, which builds the same RequestOptions.
            ApiService.getInstance().create(NetWorkRequestApi.class)
                    .getLuckySharePhoto(id, timeStamp, HttpUtils.getIfsign(id, timeStamp))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<ApiResponsible<ShareImgVO>>() {
                        @Override
                        protected void onResponse(ApiResponsible<ShareImgVO> responsible, Throwable throwable) {
                            if (responsible != null) {
                                if (responsible.isSuccess()) {
                                    shareImgVO = responsible.getResponse();
                                    //设置imageview的大小
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvShare.getLayoutParams();
                                    layoutParams.width = (DensityUtil.getScreenWhith(mContext)
                                            - mContext.getResources().getDimensionPixelSize(R.dimen.dim120));
                                    layoutParams.height = (layoutParams.width * Integer.parseInt(shareImgVO.getHeight())) / Integer.parseInt(shareImgVO.getWidth());
                                    mIvShare.setLayoutParams(layoutParams);
                                    RequestOptions requestOptions = new RequestOptions()
                                            .transforms(new CenterCrop(), new RoundedCornersTransformation((int) mContext.getResources().getDimension(R.dimen.dim4), 0))
                                            .error(R.drawable.default_diagram);

                                    Glide.with((Activity) mContext)
                                            .load(shareImgVO.getImg())
                                            .apply(requestOptions)
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                                    if (dialog != null && dialog.isShowing()) {
                                                        pointCount = 1;
                                                        mHandler.removeMessages(MSG_LOAD);
                                                        tvLoadingMsg.setText(mLoadingMsg);
                                                        tvLoadingMsg.setVisibility(View.GONE);
                                                        WinToast.toast("图片加载失败");
                                                    }
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    if (dialog != null && dialog.isShowing()) {
                                                        pointCount = 1;
                                                        mHandler.removeMessages(MSG_LOAD);
                                                        tvLoadingMsg.setText(mLoadingMsg);
                                                        tvLoadingMsg.setVisibility(View.GONE);
                                                    }


                                                    return false;
                                                }
                                            })
                                            .into(mIvShare);
                                } else {
                                    ToastUtils.show(responsible.getErrorMessage());
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Opens the poster dialog, starts the loading animation and the fetch, then wires the buttons.
     * shareType only selects the endpoint inside getShareData.
     */
    public void showShareDialog(Activity mContext, String id, int shareType) {
        // The window is configured after show(), and window.setContentView swaps the AlertDialog's
        // own content for the share_post layout.
        Dialog dialog = new android.app.AlertDialog.Builder(mContext).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.black_60);
        View view = View.inflate(mContext, R.layout.share_post, null);
        ImageView mIvShare = view.findViewById(R.id.iv_share);
        TextView tvShareFriends = view.findViewById(R.id.tv_share_friends);
        TextView tvWechat = view.findViewById(R.id.tv_wechat);
        TextView tvSaveLocal = view.findViewById(R.id.tv_save_local);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        tvLoadingMsg = view.findViewById(R.id.tv_loading);

        // A fixed dim923 height holds space for the poster until getShareData resizes the view to
        // the poster's real ratio.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvShare.getLayoutParams();
        layoutParams.width = (DensityUtil.getScreenWhith(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dim120));

        layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dim923);
        mIvShare.setLayoutParams(layoutParams);
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        // Cleared before the fetch, so this dialog's buttons do not act on a poster fetched for an
        // earlier dialog.
        shareImgVO = null;
        // Stops the dot loop however the dialog closes: back press, the close button, a share, a
        // save or a failed fetch.
        dialog.setOnDismissListener(d -> mHandler.removeMessages(MSG_LOAD));
        // Starts the dot animation. This must come after tvLoadingMsg is bound above, because the
        // handler writes to that view on every tick.
        setLoadingMsg("图片正在加载中");
        getShareData(mContext, dialog, id, mIvShare, shareType);
        // Sends the poster image itself to WEIXIN, with a second UMImage of the same URL as its
        // thumbnail. The dialog closes only after a share is started.
        tvShareFriends.setOnClickListener(v -> {
            if (shareImgVO != null) {
                if (!UMShareAPI.get(mContext).isInstall(mContext, SHARE_MEDIA.WEIXIN)) {
                    WinToast.toast("抱歉，您尚未安装微信！");
                    return;
                }
                UMImage umImage = new UMImage(mContext, shareImgVO.getImg());
                umImage.setThumb(new UMImage(mContext, shareImgVO.getImg()));
                new ShareAction(mContext)
                        .withMedia(umImage)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .share();
                dialog.dismiss();
            }

        });

        // This button shares to WEIXIN_CIRCLE and sets no separate thumbnail.
        tvWechat.setOnClickListener(v -> {
            if (shareImgVO != null) {
                if (!UMShareAPI.get(mContext).isInstall(mContext, SHARE_MEDIA.WEIXIN)) {
                    WinToast.toast("抱歉，您尚未安装微信！");
                    return;
                }
                UMImage umImage = new UMImage(mContext, shareImgVO.getImg());
                new ShareAction(mContext)
                        .withMedia(umImage)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .share();
                dialog.dismiss();
            }

        });

        tvSaveLocal.setOnClickListener(v -> {
            if (shareImgVO != null) {
                // Both storage permissions are checked together. When either is absent,
                // PermissionsUtil asks for them and the save runs in the granted callback, which
                // reads shareImgVO again at that later time.
                boolean hasPermission = PermissionsUtil.hasPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasPermission) {
                    saveImgToGallery(mContext, shareImgVO.getImg());
                    dialog.dismiss();
                } else {
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            saveImgToGallery(mContext, shareImgVO.getImg());
                            dialog.dismiss();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            // On denial the dialog stays open, so the user can tap save again.
                            WinToast.toast("获取权限失败!");
                        }
                    }, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }
            }
        });

        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

    }

    /**
     * 保存图片文件到本地
     */
    public void saveImgToGallery(Context context, String imgUrl) {
        // The work runs on an io thread, because Glide's submit().get() blocks and Glide rejects
        // it on the main thread. The result toast is delivered back on the main thread.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                File file = Glide.with(context).download(imgUrl).submit().get();

                // Saved files go into a brm folder at the external storage root, named brm plus
                // the current time in milliseconds plus .jpg, so repeated saves do not overwrite
                // each other.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/brm";
                File file1 = new File(path);
                if (!file1.exists()) {
                    file1.mkdirs();
                }

                String fileName = "brm" + System.currentTimeMillis() + ".jpg";
                File imageFile = new File(file1, fileName);
                // Copies the downloaded file in 8 KB chunks. Try-with-resources closes both
                // streams even when a read or write throws, and that exception then reaches the
                // error consumer.
                try (FileInputStream fileInputStream = new FileInputStream(file);
                     FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                    byte[] bytes = new byte[8192];
                    int length;
                    while ((length = fileInputStream.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, length);
                    }

                    fileOutputStream.flush();
                }

                //扫描该图片
                String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(imageFile.getAbsolutePath());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
                MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, new String[]{mimeType}, null);

                emitter.onNext(imageFile);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        // Here the failure toast appears if an emitted file is null or has an
                        // empty path; errors go to the second consumer.
                        if (file != null && !TextUtils.isEmpty(file.getPath())) {
                            WinToast.toast("图片保存成功");
                        } else {
                            WinToast.toast("图片保存失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        WinToast.toast("图片保存失败");
                    }
                });
    }

    /**
     * Identifies the dot-animation message in mHandler. Removing messages with this value is what
     * stops the loop.
     */
    private int MSG_LOAD = 100;
    /**
     * Message text without trailing dots; each tick appends one, two or three dots to it.
     */
    private String mLoadingMsg;
    /**
     * Dot count for the next tick. It starts at 0, which shows one dot just as 1 does, and then
     * cycles 1, 2, 3.
     */
    private int pointCount = 0;

    /**
     * Strips a literal "..." from the message, stores it, and posts the first tick at once. The
     * label is set directly only when its text differs from the previously stored message; the
     * first tick overwrites it in any case.
     */
    public void setLoadingMsg(String msg) {
        msg = msg.replace("...", "");
        if (tvLoadingMsg != null && !TextUtils.equals(tvLoadingMsg.getText().toString(), mLoadingMsg)) {
            tvLoadingMsg.setText(msg);
        }
        mLoadingMsg = msg;
        mHandler.sendEmptyMessage(MSG_LOAD);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each form is three characters long, with dots padded by spaces. With pointCount 2,
            // for example, the label reads the message followed by two dots and a space.
            String point = ".  ";
            if (pointCount == 2) {
                point = ".. ";
            } else if (3 == pointCount) {
                point = "...";
            }

            tvLoadingMsg.setText(mLoadingMsg + point);

            // Trace from the start: 0 shows one dot and becomes 1, 1 shows one dot and becomes 2,
            // 2 shows two dots and becomes 3, and 3 shows three dots, becomes 4 and wraps to 1.
            pointCount++;
            if (pointCount > 3) {
                pointCount = 1;
            }
            // The message reschedules itself every 500 ms. Only mHandler.removeMessages(MSG_LOAD)
            // in the Glide callbacks or on dismissal of the poster dialog ends the loop.
            mHandler.sendEmptyMessageDelayed(MSG_LOAD, 500);
        }
    };
}
