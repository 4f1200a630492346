/*
 * Runs a product publishing form where the seller sets main images, product images, an optional
 * video, a category, a freight template, a supplement template and one or more spec rows, then
 * saves a draft or previews the product for release. initData asks the presenter for any saved
 * form, and getPublishInformation loads it into the same lists the pickers fill. Saving,
 * previewing and the verify path share one chain: uploadVideo for a new local video, then
 * getQiNiuVideo, a photo token, getQiNiuPhotoToken uploading each local image under a generated
 * key, getPhotoTokenKey counting finished uploads through mHandler, and finally submission.
 * isSavedraft, set before the chain starts, tells releaseSuccess which outcome to show.
 */
package com.bellaren.www.app.commodityRelease.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.commodityRelease.adapter.CommodityMasterGraphPhotoAdapter;
import com.bellaren.www.app.commodityRelease.adapter.CommodityPhotoAdapter;
import com.bellaren.www.app.commodityRelease.adapter.SpecFillAdapter;
import com.bellaren.www.app.commodityRelease.bean.CommodityReleaseVO;
import com.bellaren.www.app.commodityRelease.bean.ImgInfoVO;
import com.bellaren.www.app.commodityRelease.bean.SpecVO;
import com.bellaren.www.app.commodityRelease.presenter.CommodityReleasePresenter;
import com.bellaren.www.app.commodityRelease.view.CommodityReleaseView;
import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.bellaren.www.app.currency.activity.WebViewActivity;
import com.bellaren.www.app.currency.bean.CommWebVO;
import com.bellaren.www.app.currency.presenter.PhotoTokenPresenter;
import com.bellaren.www.app.currency.presenter.VideoTokenPresenter;
import com.bellaren.www.app.currency.view.PhotoTokenView;
import com.bellaren.www.app.currency.view.VideoTokenView;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.MaxTextNormalLengthFilter;
import com.bellaren.www.app.utils.NpaLinearLayoutManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.bellaren.www.app.widget.LoadingDialog;
import com.bellaren.www.app.widget.ScrollViewEdit;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanrotro.baselibrary.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/** 新品发布
 */
public class CommodityReleaseActivity extends BaseHeaderActivity implements CommodityReleaseView, VideoTokenView, PhotoTokenView {

    private LinearLayout mLlRootView,mLlBottom;
    private ImageView mIvBack, mIvVideo, mIvDeleteVideo, mIvVideoPlay;

    private RecyclerView mRvMasterGraph, mRvPhoto, mRvSpec;
    private TextView mTvAddSpec,mTvPutWarehouse, mTvPreviewRelease;

    private SpecFillAdapter specFillAdapter;
    private CommodityMasterGraphPhotoAdapter commodityMasterGraphPhotoAdapter;
    private CommodityPhotoAdapter commodityPhotoAdapter;

    /**
     * Main images as picker entries. Images loaded from the server are stored here with their URL
     * as both path and compress path, and the upload step uses the "http" in those paths to skip
     * re-uploading them.
     */
    private List<LocalMedia> mMasterGraphSelectList = new ArrayList<>();
    /**
     * Product images, following the same rule as the main images. A picker result replaces this
     * whole list, so the adapter is handed the new list each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    private LinearLayout mLlCategory,mLlFreightTemplate,mLlSupplement;

    /**
     * One SpecVO per spec row. The list is shared by reference with SpecFillAdapter and edited in
     * place by its text callback. It starts with one empty row, is cleared and refilled when saved
     * form data arrives, and is sent as Gson JSON in the attrs field.
     */
    private List<SpecVO> specList = new ArrayList<>();

    private EditText mEtTitle;
    private ScrollViewEdit mEtContent;

    private CommodityReleasePresenter crp;
    /**
     * Target of the running image pick, because all three pickers report under the same request
     * code: -1 is product images, -2 is main images, and 0 or more is the index of the spec row
     * whose image is being set.
     */
    private int specPosi = -1;
    /**
     * Rebuilt from scratch on every submission, so no field from an earlier submit carries over.
     */
    Map<String, String> goodsMap;

    private DialogUtils dialogUtils;

    /**
     * Read from the intent with a default of 1. Together with isDelete it decides whether quitting
     * without saving deletes the current draft.
     */
    private int from_type = 1;//从哪里进入的

    /**
     * comId is set to empty in initData when missing and is later replaced by the server goodsid.
     * draftId comes from the intent and is replaced by the id that releaseSuccess receives.
     * videoKey and videoPath tell an uploaded video apart from one not yet uploaded.
     */
    private String comId = "", draftId = "",
            category = "", //分类id
            videoKey = "",//视频key
            video_duration = "", //视频时长
            videoCover = "",//视频封面
            videoPath = "";//新选的本地视频

    private VideoTokenPresenter vtp;
    private PhotoTokenPresenter ptp;

    /**
     * Both URL lists are rebuilt by getQiNiuPhotoToken before each submit: a remote image keeps
     * its URL, and a local file is listed under the key it is uploaded with.
     */
    private List<String> masterGraphPhotoList = new ArrayList<>();//主图 相册数组
    private List<String> commodityPhotoList = new ArrayList<>();//商品图 相册数组

    /**
     * One entry per finished upload, added by getPhotoTokenKey. It is cleared at the start of each
     * upload round and sent as img_info.
     */
    private List<ImgInfoVO> imgInfoList = new ArrayList<>();//图片信息数组

    private TextView mTvCategory,mTvFreightTemplate,mTvAttch;

    /**
     * Form data as it was loaded. contrastStr compares the current fields against it.
     */
    private CommodityReleaseVO commodityReleaseVO;

    /**
     * Outcome of the submit chain: 1 is preview, 2 is save draft, 3 is save before real-name
     * verification. It is passed to crp.savedraft.
     */
    private int isSavedraft;

    /**
     * postType "2" makes weight required in the preview checks and is passed to the spec adapter
     * through setIsShowWeight.
     */
    private String postfee_tpl_id = "", //运费模板id
            attach_desc_tpl_id = "", //补充说明模板id
            postType = "";

    /**
     * Dialog type codes. They are passed to crp dialog calls and come back through getLeft,
     * getRight and setSuccess to say which dialog was answered.
     */
    private int SIGNOUT = 1,SAVESUCCESS=2, RELEASESUCCESS=3,PRESERVATIONSUCCESS=4,DE_CERTIFICATION=5;

    /**
     * Request codes for the category, freight template and supplement web pages, and the video picker.
     */
    private final int CATEGORY_RECORE = 7,POSTFEE_RECORE = 8,ATTACH_RECORE = 9,VIDEO_RECORE = 10;

    /**
     * size counts finished uploads in mHandler and countSize is the count of images expected;
     * submission runs when they meet.
     */
    private int size = 0,countSize = 0;

    /**
     * isUpdate is set by image, video, category, template and spec-row changes. isDelete decides
     * whether quitting without saving deletes an existing draft.
     */
    private boolean isUpdate = false,isDelete = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_commodity_release;
    }

    @Override
    protected void doInitViews() {
        mLlRootView = (LinearLayout) findViewById(R.id.ll_rootView);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvVideo = (ImageView) findViewById(R.id.iv_video);
        mIvDeleteVideo = (ImageView) findViewById(R.id.iv_delete_video);
        mIvVideoPlay = (ImageView) findViewById(R.id.iv_video_play);
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mLlCategory = (LinearLayout) findViewById(R.id.ll_category);
        mTvCategory = (TextView) findViewById(R.id.tv_category);
        mEtContent = (ScrollViewEdit) findViewById(R.id.et_content);
        mRvMasterGraph = (RecyclerView) findViewById(R.id.rv_master_graph);
        mRvPhoto = (RecyclerView) findViewById(R.id.rv_photo);
        mRvSpec = (RecyclerView) findViewById(R.id.rv_spec);
        mTvAddSpec = (TextView) findViewById(R.id.tv_add_spec);
        mLlFreightTemplate = (LinearLayout) findViewById(R.id.ll_freight_template);
        mTvFreightTemplate = (TextView) findViewById(R.id.tv_freight_template);
        mLlSupplement = (LinearLayout) findViewById(R.id.ll_supplement);
        mTvAttch = (TextView) findViewById(R.id.tv_attch);
        mTvPutWarehouse = (TextView) findViewById(R.id.tv_put_warehouse);
        mTvPreviewRelease = (TextView) findViewById(R.id.tv_preview_release);
    }

    @Override
    protected void initListener() {
        // Uses the three adapters that initData creates, so it needs initData to have run first;
        // otherwise the listener calls below have no adapter to act on.
        setOnClick(mIvBack);
        setOnClick(mIvVideo);
        setOnClick(mTvPutWarehouse);
        setOnClick(mTvPreviewRelease);
        setOnClick(mLlCategory);
        setOnClick(mLlFreightTemplate);
        setOnClick(mLlSupplement);
        setOnClick(mTvAddSpec);
        setOnClick(mIvDeleteVideo);

        commodityMasterGraphPhotoAdapter.setOnItemClickListener(new CommodityMasterGraphPhotoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int posit) {
                // Position -1 comes from the add tile and opens the picker in main-image mode
                // (-2). Any other position previews every main image, starting at that index.
                if (posit != -1) {//预览
                    if (mMasterGraphSelectList.size() > 0) {
                        List<String> images = new ArrayList<>();
                        for (int i = 0; i < mMasterGraphSelectList.size(); i++) {
                            images.add(mMasterGraphSelectList.get(i).getPath());
                        }
                        ImageViewerActivity.showPage(CommodityReleaseActivity.this, images, posit);
                    }
                } else {
                    // The permission request is only made when one of the three permissions is
                    // missing. A denial just shows a toast, and the picker is not opened.
                    if (PermissionsUtil.hasPermission(CommodityReleaseActivity.this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openPhoto(-2);
                    } else {
                        PermissionsUtil.requestPermission(CommodityReleaseActivity.this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                //打开相册
                                openPhoto(-2);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {
                                WinToast.toast(R.string.failure_obtain_permission1);
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void onItemDeteleClick(View view, int posit) {
                // Only the picker list is changed here; the URL list sent to the server is rebuilt
                // from it at submit time.
                mMasterGraphSelectList.remove(posit);
                commodityMasterGraphPhotoAdapter.setImages(mMasterGraphSelectList);
                isUpdate = true;
            }
        });
        commodityPhotoAdapter.setOnItemClickListener(new CommodityPhotoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int posit) {
                // Product photos use the same scheme as the main images, but the picker runs in
                // mode -1 with up to six images.
                if (posit != -1) {//预览
                    if (selectList.size() > 0) {
                        List<String> images = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            images.add(selectList.get(i).getPath());
                        }
                        ImageViewerActivity.showPage(CommodityReleaseActivity.this, images, posit);
                    }
                } else {
                    if (PermissionsUtil.hasPermission(CommodityReleaseActivity.this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openPhoto(-1);
                    } else {
                        PermissionsUtil.requestPermission(CommodityReleaseActivity.this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                //打开相册
                                openPhoto(-1);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {
                                WinToast.toast(R.string.failure_obtain_permission1);
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void onItemDeteleClick(View view, int posit) {
                selectList.remove(posit);
                commodityPhotoAdapter.setImages(selectList);
                isUpdate = true;
            }
        });

        specFillAdapter.setOnItemClickListener(new SpecFillAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int posit) {
                // A spec row without an image opens a one-image picker for that row index; a row
                // that has an image previews just that image.
                if (TextUtils.isEmpty(specList.get(posit).getImgPath())) {
                    if (PermissionsUtil.hasPermission(CommodityReleaseActivity.this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openPhoto(posit);
                    } else {
                        PermissionsUtil.requestPermission(CommodityReleaseActivity.this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                //打开相册
                                openPhoto(posit);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {
                                WinToast.toast(R.string.failure_obtain_permission1);
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    //预览图片
                    ImageViewerActivity.showPage(CommodityReleaseActivity.this, new ArrayList<>(Arrays.asList(specList.get(posit).getImgPath())), 0);
                }
            }

            @Override
            public void onItemDeteleClick(View view, int posit) {
                SpecVO specVO = specList.get(posit);
                // Confirmation is asked only when the row holds any text or an image; an empty row
                // is removed at once.
                if (!TextUtils.isEmpty(specVO.getSpec())
                        || !TextUtils.isEmpty(specVO.getPrice())
                        || !TextUtils.isEmpty(specVO.getStock())
                        || !TextUtils.isEmpty(specVO.getCode())
                        || !TextUtils.isEmpty(specVO.getWeight())
                        || !TextUtils.isEmpty(specVO.getImgPath())) {
                    if (dialogUtils == null) {
                        dialogUtils = new DialogUtils();
                    }
                    dialogUtils.showDialogBase(CommodityReleaseActivity.this, getString(R.string.delete_spec_hint), getString(R.string.cancel), getString(R.string.sure), new DialogUtils.DetermineOnClickListener() {
                        @Override
                        public void setOnLeftListenter() {

                        }

                        @Override
                        public void setOnRightListenter() {
                            specList.remove(posit);
                            specFillAdapter.notifyDataSetChanged();
                            isUpdate = true;
                        }

                        @Override
                        public void setSuccess() {

                        }
                    });
                } else {
                    specList.remove(posit);
                    specFillAdapter.notifyDataSetChanged();
                    isUpdate = true;
                }
            }

            @Override
            public void onItemDetelePhotoClick(View view, int posit) {
                // Both the local path and the uploaded key are cleared, so the next submit sends
                // no image for this row.
                specList.get(posit).setImgPath("");
                specList.get(posit).setImg("");
                specFillAdapter.notifyDataSetChanged();
                isUpdate = true;
            }
        });

        // Typed spec edits write straight into the shared SpecVO and never set isUpdate.
        // contrastStr catches them when the user quits.
        specFillAdapter.setOnTextChangeListener((posit, text, type) -> {
            if (type == 1) {//规格
                specList.get(posit).setSpec(text);
            } else if (type == 2) {//重量
                specList.get(posit).setWeight(text);
            } else if (type == 3) {//价格
                specList.get(posit).setPrice(text);
            } else if (type == 4) {//库存
                specList.get(posit).setStock(text);
            } else if (type == 5) {//编码
                specList.get(posit).setCode(text);
            }
        });

        mLlRootView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // A root view that shrinks by more than one pixel is treated as the soft keyboard
            // opening, which collapses the bottom bar to zero height. Growing by more than one
            // pixel restores its dim128 height, and one-pixel jitter is ignored.
            int d = bottom - oldBottom;
            if (d < -1) {
                //软键盘显示
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                mLlBottom.setLayoutParams(layoutParams1);
            } else if (d > 1) {//这种情况是默认全屏状态，虚键盘显示以后，又隐藏
                //软键盘隐藏
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dim128));
                mLlBottom.setLayoutParams(layoutParams1);
            }
        });
    }

    @Override
    protected void initData() {
        // Extras may be missing: comId falls back to empty, and from_type defaults to 1.
        comId = getIntent().getStringExtra("comId");
        draftId = getIntent().getStringExtra("draftId");
        from_type = getIntent().getIntExtra("from_type", 1);
        if (TextUtils.isEmpty(comId)) {
            comId = "";
        }
        hideParentSoftKeyborad(R.id.scroll_view);

        // The title length limit comes from stored settings, with a default of 30, and is enforced
        // by MaxTextNormalLengthFilter.
        int numSize=UserSpfManager.getInstance().getInteger("goods_title_max_length", 30);
        MaxTextNormalLengthFilter normalLengthFilter = new MaxTextNormalLengthFilter();
        normalLengthFilter.setMaxLength(numSize);
        InputFilter[] filterModeyEdt = {normalLengthFilter};
        mEtTitle.setFilters(filterModeyEdt);

        //主图初始化
        mRvMasterGraph.setHasFixedSize(true);
        mRvMasterGraph.setNestedScrollingEnabled(false);
        mRvMasterGraph.setLayoutManager(new GridLayoutManager(this, 4));
        ((SimpleItemAnimator) mRvMasterGraph.getItemAnimator()).setSupportsChangeAnimations(false);
        commodityMasterGraphPhotoAdapter = new CommodityMasterGraphPhotoAdapter();
        mRvMasterGraph.setAdapter(commodityMasterGraphPhotoAdapter);
        //商品图初始化
        mRvPhoto.setHasFixedSize(true);
        mRvPhoto.setNestedScrollingEnabled(false);
        mRvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        ((SimpleItemAnimator) mRvPhoto.getItemAnimator()).setSupportsChangeAnimations(false);
        commodityPhotoAdapter = new CommodityPhotoAdapter();
        mRvPhoto.setAdapter(commodityPhotoAdapter);

        // The adapters are handed the same list objects the pickers and getPublishInformation
        // later fill.
        commodityMasterGraphPhotoAdapter.setImages(mMasterGraphSelectList);

        //规格填写初始化
        mRvSpec.setNestedScrollingEnabled(false);
        mRvSpec.setLayoutManager(new NpaLinearLayoutManager(CommodityReleaseActivity.this));
        specFillAdapter = new SpecFillAdapter(CommodityReleaseActivity.this, specList);
        mRvSpec.setAdapter(specFillAdapter);

        crp = new CommodityReleasePresenter(this, this);
        // The answer arrives later in getPublishInformation; until then the form shows the single
        // empty spec row added below.
        crp.getPublishInformation(comId, draftId);

        commodityPhotoAdapter.setImages(selectList);

        // Gives the form one empty spec row; getPublishInformation clears it if the saved form has
        // spec rows.
        specList.add(new SpecVO());
        specFillAdapter.setData(specList);

        vtp = new VideoTokenPresenter(this, this);
        ptp = new PhotoTokenPresenter(this, this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://退出
                toActivityFinish();
                break;
            case R.id.ll_category://跳转到WebActivity中
                // Each of the three web pages returns its choice to onActivityResult under its own
                // request code. The freight page also receives the current template id as checkId
                // so it can mark it.
                String category_url = "https://m.shop.example/v/publish/category";
                Intent category_intent = new Intent(this, WebViewActivity.class);
                category_intent.putExtra("url", category_url);
                category_intent.putExtra("type", 1);
                startActivityForResult(category_intent, CATEGORY_RECORE);
                break;
            case R.id.ll_freight_template://跳转到WebActivity中
                String postfee_url = "https://m.shop.example/v/publish/postfeetplList";

                Intent postfee_intent = new Intent(this, WebViewActivity.class);
                postfee_intent.putExtra("url", postfee_url);
                postfee_intent.putExtra("type", 2);
                postfee_intent.putExtra("checkId", postfee_tpl_id);
                startActivityForResult(postfee_intent, POSTFEE_RECORE);
                break;
            case R.id.ll_supplement://跳转到WebActivity中
                String attach_url = "https://m.shop.example/v/publish/attachdesc";
                Intent attchDesc_intent = new Intent(this, WebViewActivity.class);
                attchDesc_intent.putExtra("url", attach_url);
                attchDesc_intent.putExtra("type", 3);
                startActivityForResult(attchDesc_intent, ATTACH_RECORE);
                break;
            case R.id.iv_video://选择视频
                // Unlike the image pickers, this always goes through requestPermission and asks
                // only for storage access; the picker allows a single video.
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        PictureSelector.create(CommodityReleaseActivity.this)
                                .openGallery(PictureMimeType.ofVideo())
                                .theme(R.style.picture_QQ_style)
                                .selectionMode(PictureConfig.SINGLE)
                                .forResult(VIDEO_RECORE);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        WinToast.toast(R.string.failure_obtain_permission1);
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_delete_video://删除视频
                // Clearing both the path and the key means uploadVideo skips the video and
                // submission sends empty video fields.
                videoPath = "";
                videoKey = "";
                videoCover = "";
                video_duration = "";
                GlideImageUtils.setImageLoader(this, mIvVideo, R.drawable.add_image_icon);
                mIvVideoPlay.setVisibility(View.GONE);
                mIvDeleteVideo.setVisibility(View.GONE);
                isUpdate = true;
                break;
            case R.id.tv_add_spec://添加规格
                // Adding a row does not set isUpdate; contrastStr sees the changed row count when
                // saved data exists.
                specList.add(new SpecVO());
                specFillAdapter.setData(specList);
                break;
            case R.id.tv_preview_release://预览发布

                // The checks run in order and stop at the first failure with its own toast: main
                // image, title, product image, category, freight template, spec rows, then
                // network.
                if (mMasterGraphSelectList.size() < 1) {
                    WinToast.toast(R.string.add_master_graph_hint);
                    return;
                }

                if (TextUtils.isEmpty(mEtTitle.getText().toString())) {
                    WinToast.toast(R.string.comm_title_hint);
                    return;
                }

                if (selectList.size() < 1) {
                    WinToast.toast(R.string.add_comm_photo_hint);
                    return;
                }

                if (TextUtils.isEmpty(category)) {
                    WinToast.toast(R.string.add_category_hint);
                    return;
                }

                if (TextUtils.isEmpty(mTvFreightTemplate.getText().toString()) || TextUtils.isEmpty(postfee_tpl_id)) {
                    WinToast.toast(R.string.add_freight_template_hint);
                    return;
                }

                // The loop stops at the first bad row and the first failed check in it. For
                // example, row 0 fine and row 1 with an empty price sets only isPrice to false,
                // and the price toast is shown.
                boolean isSpec = true, isWeight = true, isPrice = true, isStock = true;

                for (int i = 0; i < specList.size(); i++) {
                    SpecVO specVO = specList.get(i);
                    if (TextUtils.isEmpty(specVO.getSpec())) {
                        isSpec = false;
                        break;
                    }
                    // Weight counts only for freight type "2". The check compares the exact text,
                    // so "0" fails while "0.0" passes; price and stock work the same way.
                    if (postType.equals("2")) {
                        if (TextUtils.isEmpty(specVO.getWeight())) {
                            isWeight = false;
                            break;
                        }
                        if (specVO.getWeight().equals("0")) {
                            isWeight = false;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(specVO.getPrice())) {
                        isPrice = false;
                        break;
                    }
                    if (specVO.getPrice().equals("0")) {
                        isPrice = false;
                        break;
                    }
                    if (TextUtils.isEmpty(specVO.getStock())) {
                        isStock = false;
                        break;
                    }
                    if (specVO.getStock().equals("0")) {
                        isStock = false;
                        break;
                    }
                }

                if (!isSpec) {
                    WinToast.toast(R.string.add_spec_hint);
                    return;
                }

                if (!isWeight) {
                    WinToast.toast(R.string.add_weight_hint);
                    return;
                }

                if (!isPrice) {
                    WinToast.toast(R.string.add_price_hint);
                    return;
                }

                if (!isStock) {
                    WinToast.toast(R.string.add_stock_hint);
                    return;
                }

                if (!Utils.isNetWorkAvailable()) {
                    WinToast.toast(R.string.network_error_info);
                    return;
                }

                // The loading dialog stays up across the whole chain and is closed by
                // releaseSuccess or an error callback.
                showLoadingDialog(getString(R.string.update_loading));
                String timestamp = TimeUtil.getTimeStamp();
                // The request signature covers the user id and the timestamp, in that order, and
                // both are sent alongside it.
                String[] values = {UserSpfManager.getInstance().getString("release2_video_user_id"), timestamp};

                Map<String, Object> map = new HashMap<>();
                map.put("uid", UserSpfManager.getInstance().getString("release2_video_user_id"));
                map.put("ifts", timestamp);
                map.put("ifsign", HttpUtils.getIfsign(values));
                crp.getAuthenticationinfo(map);
                break;
            case R.id.tv_put_warehouse:
                // A draft is saved only when getIsShow finds something filled in; otherwise the
                // main-image hint is shown.
                if (getIsShow()) {
                    saveDraft();//保存草稿
                } else {
                    WinToast.toast(R.string.add_master_graph_hint);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true as soon as any part of the form holds user input, and false for a form left
     * untouched. For example, a spec row whose only entry is a stock of "0" still counts as empty.
     */
    private boolean getIsShow() {
        if (!TextUtils.isEmpty(mEtTitle.getText().toString())) {
            return true;
        }

        if (!TextUtils.isEmpty(category)) {
            return true;
        }

        if (!TextUtils.isEmpty(mEtContent.getText().toString())) {
            return true;
        }

        if (mMasterGraphSelectList.size() > 0) {
            return true;
        }

        if (selectList.size() > 0) {
            return true;
        }

        boolean isSpec = false, isWeight = false, isPrice = false, isStock = false, isCode = false, isPhoto = false;

        // Any row with an image, a spec name, a code, a non-"0" price or stock, or (for type "2")
        // a non-"0" weight ends the loop with a flag set, which leads to true.
        for (int i = 0; i < specList.size(); i++) {
            SpecVO specVO = specList.get(i);
            if (!TextUtils.isEmpty(specVO.getImg()) || !TextUtils.isEmpty(specVO.getImgPath())) {//校验图片
                isPhoto = true;
                break;
            }
            if (!TextUtils.isEmpty(specVO.getSpec())) {
                isSpec = true;
                break;
            }
            if (postType.equals("2")) {
                if (!TextUtils.isEmpty(specVO.getWeight()) && !specVO.getWeight().equals("0")) {
                    isWeight = true;
                    break;
                }
            }
            if (!TextUtils.isEmpty(specVO.getPrice()) && !specVO.getPrice().equals("0")) {
                isPrice = true;
                break;
            }
            if (!TextUtils.isEmpty(specVO.getStock()) && !specVO.getStock().equals("0")) {
                isStock = true;
                break;
            }
            if (!TextUtils.isEmpty(specVO.getCode())) {
                isCode = true;
                break;
            }
        }

        if (isPhoto) {
            return true;
        }

        if (isSpec) {
            return true;
        }

        if (isWeight) {
            return true;
        }

        if (isPrice) {
            return true;
        }

        if (isStock) {
            return true;
        }

        if (isCode) {
            return true;
        }

        // The template counts as filled when either its title text or its id is non-empty.
        if (TextUtils.isEmpty(mTvFreightTemplate.getText().toString()) && TextUtils.isEmpty(postfee_tpl_id)) {

        } else {
            return true;
        }

        if (!TextUtils.isEmpty(mTvAttch.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Sets the draft mode before any upload, so releaseSuccess later shows the saved dialog.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        isSavedraft = 2;

        showLoadingDialog(getString(R.string.update_loading));
        // With a new local video, the chain goes on in getQiNiuVideo, which asks for the photo
        // token itself.
        if (uploadVideo()) {
            return;
        }

        // A token is requested whenever images exist, even if all are remote; getQiNiuPhotoToken
        // then finds nothing to upload and submits at once.
        if (mMasterGraphSelectList.size() > 0) {
            ptp.getUpPhotoToken();
        } else if (selectList.size() > 0) {
            ptp.getUpPhotoToken();
        } else {
            boolean flag = false;
            for (int i = 0; i < specList.size(); i++) {
                // A spec image path without "http" is a local file that still needs uploading.
                if (!TextUtils.isEmpty(specList.get(i).getImgPath()) && specList.get(i).getImgPath().indexOf("http") == -1) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                ptp.getUpPhotoToken();
            }else {
                //直接提交
                masterGraphPhotoList.clear();
                // Both selection lists are empty here, but the URL lists may still hold entries
                // from loaded data or an earlier round, so they are emptied before submitting.
                commodityPhotoList.clear();
                imgInfoList.clear();
                submission();
            }
        }
    }

    /**
     * Records the target in specPosi before the picker opens, because onActivityResult uses it to
     * route the result.
     */
    private void openPhoto(int posit) {
        specPosi = posit;
        // Product and main pickers are seeded with the current selection, so the result is the
        // full new set, capped at six and four. The spec picker takes one image with no seed.
        if (specPosi == -1) {
            //商品图
            PictureSelector.create(CommodityReleaseActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .maxSelectNum(6)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .cropCompressQuality(100)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride((int) getResources().getDimension(R.dimen.dim186), (int) getResources().getDimension(R.dimen.dim186))
                    .isGif(true)
                    .openClickSound(false)
                    .selectionMedia(selectList)
                    .minimumCompressSize(500)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (specPosi == -2) {
            //主图
            PictureSelector.create(CommodityReleaseActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .maxSelectNum(4)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .cropCompressQuality(100)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride((int) getResources().getDimension(R.dimen.dim186), (int) getResources().getDimension(R.dimen.dim186))
                    .isGif(true)
                    .openClickSound(false)
                    .selectionMedia(mMasterGraphSelectList)
                    .minimumCompressSize(500)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            //规格图
            PictureSelector.create(CommodityReleaseActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .cropCompressQuality(100)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride((int) getResources().getDimension(R.dimen.dim186), (int) getResources().getDimension(R.dimen.dim186))
                    .isGif(true)
                    .openClickSound(false)
                    .minimumCompressSize(500)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CATEGORY_RECORE:
                    CommWebVO categoryBean = (CommWebVO) data.getSerializableExtra("category_bean");
                    if (categoryBean != null) {
                        category = categoryBean.getCateid();
                        mTvCategory.setText(categoryBean.getName());
                        isUpdate = true;
                    }
                    break;
                case POSTFEE_RECORE:
                    CommWebVO bean = (CommWebVO) data.getSerializableExtra("postfee_bean");
                    if (bean != null) {
                        postfee_tpl_id = bean.getId();
                        mTvFreightTemplate.setText(bean.getTitle());
                        // The new freight type changes whether the spec rows show weight, so the
                        // adapter is refreshed.
                        postType = bean.getType();
                        specFillAdapter.setIsShowWeight(postType);
                        specFillAdapter.notifyDataSetChanged();
                        isUpdate = true;
                    }
                    break;
                case ATTACH_RECORE:
                    CommWebVO attachBean = (CommWebVO) data.getSerializableExtra("attachdesc_bean");
                    if (attachBean != null) {
                        // An empty title from the supplement page clears both the id and the text.
                        if (!TextUtils.isEmpty(attachBean.getTitle())) {
                            attach_desc_tpl_id = attachBean.getId();
                            mTvAttch.setText(attachBean.getTitle());
                        } else {
                            attach_desc_tpl_id = "";
                            mTvAttch.setText("");
                        }
                        isUpdate = true;
                    }
                    break;
                case VIDEO_RECORE:
                    // The new video replaces the one shown: it has no key or cover until it is uploaded.
                    LocalMedia video = PictureSelector.obtainMultipleResult(data).get(0);
                    videoPath = video.getPath();
                    // The picker duration is divided by 1000 with integer division, so 15300
                    // becomes "15".
                    video_duration = String.valueOf(video.getDuration() / 1000);
                    videoKey = "";
                    videoCover = "";
                    GlideImageUtils.setImageLoader(this, mIvVideo, videoPath, (int) getResources().getDimension(R.dimen.dim8));
                    mIvVideoPlay.setVisibility(View.VISIBLE);
                    mIvDeleteVideo.setVisibility(View.VISIBLE);
                    isUpdate = true;
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // specPosi still holds the target set by the last openPhoto call.
                    if (specPosi == -1) {
                        // 图片选择结果回调
                        selectList = PictureSelector.obtainMultipleResult(data);
                        commodityPhotoAdapter.setImages(selectList);
                        isUpdate = true;
                    } else if (specPosi == -2) {
                        //主图
                        // 图片选择结果回调
                        mMasterGraphSelectList = PictureSelector.obtainMultipleResult(data);
                        commodityMasterGraphPhotoAdapter.setImages(mMasterGraphSelectList);
                        isUpdate = true;
                    } else {
                        //规格图
                        List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                        if (localMedia.size() > 0) {
                            // A spec row keeps the compressed file path, which the upload step
                            // later sends.
                            specList.get(specPosi).setImgPath(localMedia.get(0).getCompressPath());
                            specFillAdapter.notifyDataSetChanged();
                            isUpdate = true;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void getPublishInformation(CommodityReleaseVO bean) {
        // The loaded bean is kept for contrastStr before any field is filled.
        this.commodityReleaseVO = bean;
        if (bean.getForm_data() != null) {
            CommodityReleaseVO.FormDataBean vo = bean.getForm_data();
            comId = vo.getGoodsid();
            mEtTitle.setText(vo.getName());
            mEtContent.setText(vo.getDesc());

            if (vo.getSlide_imgs() != null && vo.getSlide_imgs().size() > 0) {
                for (int i = 0; i < vo.getSlide_imgs().size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    // Setting the URL as both path and compress path marks the image as already
                    // uploaded for getQiNiuPhotoToken.
                    localMedia.setPath(vo.getSlide_imgs().get(i).getUrl());
                    localMedia.setCompressPath(vo.getSlide_imgs().get(i).getUrl());
                    localMedia.setMimeType(PictureMimeType.ofImage());
                    localMedia.setChecked(true);
                    mMasterGraphSelectList.add(localMedia);
                    masterGraphPhotoList.add(vo.getSlide_imgs().get(i).getUrl());
                }
                commodityMasterGraphPhotoAdapter.setImages(mMasterGraphSelectList);
            }

            if (vo.getImages() != null && vo.getImages().size() > 0) {
                for (int i = 0; i < vo.getImages().size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(vo.getImages().get(i).getUrl());
                    localMedia.setCompressPath(vo.getImages().get(i).getUrl());
                    localMedia.setMimeType(PictureMimeType.ofImage());
                    localMedia.setChecked(true);
                    selectList.add(localMedia);
                    commodityPhotoList.add(vo.getImages().get(i).getUrl());
                }
                commodityPhotoAdapter.setImages(selectList);
            }

            if (!TextUtils.isEmpty(vo.getVideo())) {
                //视频
                GlideImageUtils.setImageLoader(CommodityReleaseActivity.this, mIvVideo, vo.getVideo_coverimg(), (int) getResources().getDimension(R.dimen.dim8));
                // Only the key and cover are kept, and videoPath stays empty, so uploadVideo never
                // re-uploads a loaded video.
                videoKey = vo.getVideo();
                videoCover = vo.getVideo_coverimg();
                mIvVideoPlay.setVisibility(View.VISIBLE);
                mIvDeleteVideo.setVisibility(View.VISIBLE);
            }

            if (vo.getPostfee_tpl_info() != null) {
                // An id of "0" means no template was chosen, and the field is left blank.
                if (!vo.getPostfee_tpl_info().getId().equals("0")) {
                    //选中模板
                    postfee_tpl_id = vo.getPostfee_tpl_info().getId();
                    mTvFreightTemplate.setText(vo.getPostfee_tpl_info().getName());
                    postType = vo.getPostfee_tpl_info().getType();
                    specFillAdapter.setIsShowWeight(postType);
                }
            }

            if (vo.getAttrs() != null && vo.getAttrs().size() > 0) {
                // Replaces the default empty row in place, keeping the list the adapter holds.
                specList.clear();
                for (int i = 0; i < vo.getAttrs().size(); i++) {
                    SpecVO specVO = new SpecVO();
                    CommodityReleaseVO.FormDataBean.AttrsBean attrsBean = vo.getAttrs().get(i);
                    specVO.setId(attrsBean.getId());
                    specVO.setPrice(attrsBean.getPrice());
                    specVO.setSpec(attrsBean.getSpec());
                    specVO.setImgPath(attrsBean.getImg());
                    specVO.setImg(attrsBean.getImg());
                    specVO.setStock(attrsBean.getStock());
                    specVO.setCode(attrsBean.getSku());
                    // This relies on postType having been set by the freight block above, which is
                    // why that block runs first.
                    if (postType.equals("2")) {
                        specVO.setWeight(attrsBean.getWeight());
                    }
                    specList.add(specVO);
                }
                specFillAdapter.notifyDataSetChanged();
            }

            if (vo.getCategory_info() != null) {
                if (!vo.getCategory_info().getId().equals("0")) {
                    //选中分类
                    category = vo.getCategory_info().getId();
                    mTvCategory.setText(vo.getCategory_info().getName());
                }
            }

            if (vo.getAttach_desc_tpl_info() != null) {
                if (!vo.getAttach_desc_tpl_info().getId().equals("0")) {
                    //选中模板
                    attach_desc_tpl_id = vo.getAttach_desc_tpl_info().getId();
                    mTvAttch.setText(vo.getAttach_desc_tpl_info().getName());
                }
            }
        }
    }

    @Override
    public void getLeft(int type) {
        // Quitting without saving finishes at once when there is no draft, or when from_type is 2
        // or 3 and isDelete is false. Otherwise it deletes the draft first. For example, from_type
        // 1 after a preview has a draftId and isDelete true, so the draft is deleted.
        if (type==SIGNOUT) {
            //退出不保存
            if (TextUtils.isEmpty(draftId)) {
                toFinish();
                return;
            }
            if (from_type == 2&&!isDelete) {
                toFinish();
                return;
            }
            if (from_type == 3&&!isDelete) {
                toFinish();
                return;
            }
            String timestamp = TimeUtil.getTimeStamp();
            // The delete signature covers the user id, the draft id and the timestamp, in that
            // order.
            String[] values = {UserSpfManager.getInstance().getString("release2_video_user_id"), draftId, timestamp};

            Map<String,Object>map=new HashMap<>();
            map.put("uid",UserSpfManager.getInstance().getString("release2_video_user_id"));
            map.put("id", draftId);
            map.put("ifts", timestamp);
            map.put("ifsign", HttpUtils.getIfsign(values));
            crp.deleteDraft(map);
        }else if (type==DE_CERTIFICATION){
            // Cancelling the verify prompt ends the submit chain that began with the
            // authentication request.
            hideLoadingDialog();
            crp.cancelCall();
        }
    }

    @Override
    public void getRight(int type) {
        // Saving from the quit dialog uses the same saveDraft path, and its success dialog then
        // finishes the screen.
        if (type==SIGNOUT) {
            //保存并退出
            saveDraft();
        }else if (type==DE_CERTIFICATION){
            // Mode 3 saves the form first; releaseSuccess then opens the verification screen.
            isSavedraft = 3;
            isDelete = false;
            //进入去认证界面
            if (!uploadVideo()) {
                ptp.getUpPhotoToken();
            }
        }
    }

    @Override
    public void setSuccess(int type) {
        // Each of the three success types closes the screen.
        if (type==SAVESUCCESS){
            toFinish();
        }else if (type==RELEASESUCCESS){
            toFinish();
        }else if (type==PRESERVATIONSUCCESS){
            toFinish();
        }
    }

    @Override
    public void releaseSuccess(int isSavedraft, String draftId) {
        hideLoadingDialog();
        this.draftId = draftId;
        if (isSavedraft == 2) {
            //保存草稿成功
            crp.showDialogTime(getString(R.string.save_success),getString(R.string.save_success_hint),PRESERVATIONSUCCESS);
        } else if(isSavedraft == 1){
            //商品预览
            if (from_type==1){
                // From_type 1 marks the draft for deletion on a later quit without saving, and
                // from_type 2 keeps it. Other values keep the true set by getAuthenticationinfo.
                isDelete = true;
            }else if(from_type==2){
                isDelete = false;
            }
            startActivity(new Intent(CommodityReleaseActivity.this, GoodsPreviewActivity.class)
                    .putExtra("draftId", this.draftId)
                    .putExtra("id", "")
                    .putExtra("noDisplay", false));
        }else if(isSavedraft == 3){
            WinToast.toast(R.string.goods_hint);
            startActivity(new Intent(CommodityReleaseActivity.this, RealNameVerificationActivity.class));
        }
    }

    @Override
    public void getComError() {
        // Cancels the pending request and closes the loading dialog so the user can retry.
        crp.cancelCall();
        hideLoadingDialog();
    }

    @Override
    public void getAuthenticationinfo(String authentication_status) {
        // Status "2" starts the preview chain in mode 1; "1" shows a tip and ends the chain; "9"
        // offers verification. Any other value leaves the loading dialog showing.
        if (authentication_status.equals("2")) {//2 通过
            isDelete = true;
            isSavedraft = 1;
            //提交信息
            if (!uploadVideo()) {
                ptp.getUpPhotoToken();
            }
        } else if (authentication_status.equals("1")) {//1 未通过
            crp.showTipsDialog(getString(R.string.certification_hint), getString(R.string.ok));
            hideLoadingDialog();
            crp.cancelCall();
        } else if (authentication_status.equals("9")) {//9 去认证
            // The loading dialog stays up until getLeft or getRight handles this dialog.
            crp.showDialog(getString(R.string.real_name_hint),getString(R.string.cancel),getString(R.string.de_certification),DE_CERTIFICATION);
        }
    }

    @Override
    public void deleteDraft() {
        // Called after the draft delete requested in getLeft succeeds.
        toFinish();
    }

    @Override
    public void getError() {
        ptp.cancelCall();
        hideLoadingDialog();
    }

    private void toFinish(){
        // Finishes with the window_back exit animation and no enter animation.
        finish();
        overridePendingTransition(0, R.anim.window_back);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running on all three presenters.
        crp.cancelCall();
        vtp.cancelCall();
        ptp.cancelCall();
        // The selection lists no longer need the picker's compressed cache files.
        PictureFileUtils.deleteCacheDirFile(CommodityReleaseActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same quit check as the back icon and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toActivityFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出
     */
    private void toActivityFinish() {
        // Nothing filled closes at once. A structural change (isUpdate) or differing text found by
        // contrastStr asks whether to save, and the answer arrives in getLeft or getRight.
        if (getIsShow()) {
            if (isUpdate) {
                //可有更改
                //提示保存
                crp.showDialog(getString(R.string.withdrawal_release),getString(R.string.no_preservation),getString(R.string.preservation),SIGNOUT);
            }else {
                if (contrastStr()) {
                    //修改过判断是否保存
                    crp.showDialog(getString(R.string.withdrawal_release),getString(R.string.no_preservation),getString(R.string.preservation),SIGNOUT);
                } else {//直接退出
                    toFinish();
                }
            }
        } else {
            toFinish();
        }
    }

    @Override
    public void getQiNiuVideo(String key, String frame_asset_id, String file_id) {
        // The uploaded video is referred to by its key from now on, so uploadVideo skips it on the
        // next run.
        videoKey = key;
        ptp.getUpPhotoToken();
    }

    /**
     * Uploads a newly picked video (one without a key yet) and returns true; getQiNiuVideo then goes on with the
     * photos. False when there is none.
     */
    private boolean uploadVideo() {
        // A video loaded from the server has a key and no path, so it returns false here too.
        if (TextUtils.isEmpty(videoPath) || !TextUtils.isEmpty(videoKey)) {
            return false;
        }
        vtp.getUpVideoToken(videoPath);
        return true;
    }

    @Override
    public void getVideoError() {
        vtp.cancelCall();
        hideLoadingDialog();
    }

    @Override
    public void getQiNiuPhotoToken(String token, String key) {
        // Resets the counters and image info so a repeated round starts from zero.
        size = 0;
        countSize = 0;

        imgInfoList.clear();

        // countSize adds local spec images, plus main and product images whose compress path is
        // empty or lacks "http".
        for (int i = 0; i < specList.size(); i++) {
            if (!TextUtils.isEmpty(specList.get(i).getImgPath()) && specList.get(i).getImgPath().indexOf("http") == -1) {
                countSize++;
            }
        }

        for (int i = 0; i < mMasterGraphSelectList.size(); i++) {
            if (!TextUtils.isEmpty(mMasterGraphSelectList.get(i).getCompressPath())) {
                if (mMasterGraphSelectList.get(i).getCompressPath().indexOf("http") == -1) {
                    countSize++;
                }
            } else {
                countSize++;
            }
        }

        for (int i = 0; i < selectList.size(); i++) {
            if (!TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                if (selectList.get(i).getCompressPath().indexOf("http") == -1) {
                    countSize++;
                }
            } else {
                countSize++;
            }
        }

        // The URL lists are rebuilt below in the same order as the selection lists, so the image
        // order is kept.
        masterGraphPhotoList.clear();
        commodityPhotoList.clear();

        // For example, one loaded main image and one newly picked one gives countSize 1: the URL
        // is listed as is, the new file is listed under its new key, and one upload starts.
        if (countSize > 0) {
            //上传图片
            for (int i = 0; i < mMasterGraphSelectList.size(); i++) {//主图
                // The compress path is preferred and the original path is the fallback; a path
                // containing "http" is listed, not uploaded.
                if (TextUtils.isEmpty(mMasterGraphSelectList.get(i).getCompressPath())) {
                    if (mMasterGraphSelectList.get(i).getPath().indexOf("http") != -1) {
                        masterGraphPhotoList.add(mMasterGraphSelectList.get(i).getPath());
                    } else {
                        String photoKey = getPhotoKey(key);
                        masterGraphPhotoList.add(photoKey);
                        ptp.uploadHead(mMasterGraphSelectList.get(i).getPath(), null, token, photoKey);
                    }
                } else {
                    if (mMasterGraphSelectList.get(i).getCompressPath().indexOf("http") != -1) {
                        masterGraphPhotoList.add(mMasterGraphSelectList.get(i).getCompressPath());
                    } else {
                        String photoKey = getPhotoKey(key);
                        masterGraphPhotoList.add(photoKey);
                        ptp.uploadHead(mMasterGraphSelectList.get(i).getCompressPath(), null, token, photoKey);
                    }
                }
            }

            for (int i = 0; i < selectList.size(); i++) {//商品图
                if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                    if (selectList.get(i).getPath().indexOf("http") != -1) {
                        commodityPhotoList.add(selectList.get(i).getPath());
                    } else {
                        String photoKey = getPhotoKey(key);
                        commodityPhotoList.add(photoKey);
                        ptp.uploadHead(selectList.get(i).getPath(), null, token, photoKey);
                    }
                } else {
                    if (selectList.get(i).getCompressPath().indexOf("http") != -1) {
                        commodityPhotoList.add(selectList.get(i).getCompressPath());
                    } else {
                        String photoKey = getPhotoKey(key);
                        commodityPhotoList.add(photoKey);
                        ptp.uploadHead(selectList.get(i).getCompressPath(), null, token, photoKey);
                    }
                }
            }

            // A spec row's img becomes either its remote URL or the new key, and submission sends
            // it in attrs.
            for (int i = 0; i < specList.size(); i++) {
                if (!TextUtils.isEmpty(specList.get(i).getImgPath())) {
                    if (specList.get(i).getImgPath().indexOf("http") != -1) {
                        specList.get(i).setImg(specList.get(i).getImgPath());
                    } else {
                        String photoKey = getPhotoKey(key);
                        specList.get(i).setImg(photoKey);
                        ptp.uploadHead(specList.get(i).getImgPath(), null, token, photoKey);
                    }
                }
            }
        } else {
            //提交商品信息
            for (int i = 0; i < mMasterGraphSelectList.size(); i++) {//主图
                // Nothing needs uploading here, so only remote compress paths are listed before
                // submitting at once.
                if (!TextUtils.isEmpty(mMasterGraphSelectList.get(i).getCompressPath())) {
                    if (mMasterGraphSelectList.get(i).getCompressPath().indexOf("http") != -1) {
                        masterGraphPhotoList.add(mMasterGraphSelectList.get(i).getCompressPath());
                    }
                }
            }

            for (int i = 0; i < selectList.size(); i++) {//商品图
                if (!TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                    if (selectList.get(i).getCompressPath().indexOf("http") != -1) {
                        commodityPhotoList.add(selectList.get(i).getCompressPath());
                    }
                }
            }

            for (int i = 0; i < specList.size(); i++) {
                if (!TextUtils.isEmpty(specList.get(i).getImgPath())) {
                    if (specList.get(i).getImgPath().indexOf("http") != -1) {
                        specList.get(i).setImg(specList.get(i).getImgPath());
                    }
                }
            }
            submission();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                size++;
                if (size == countSize) {
                    //提交商品信息
                    submission();
                }
            }
        }
    };

    @Override
    public void getPhotoTokenKey(String imagePath, String h, String w, String size) {
        ImgInfoVO instance = new ImgInfoVO();
        instance.setHeight(h);
        instance.setWidth(w);
        instance.setPath(imagePath);
        instance.setSize(size);
        imgInfoList.add(instance);

        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * 获取随机key
     */
    private String getPhotoKey(String key) {
        // Builds "<key>/<year>/<month><day>/<hour><minute><second>_<n>.jpg", with the time parts
        // passed through DateUtil.to2Str and n from ptp.getNum(10000, 99999).
        StringBuffer buffer = new StringBuffer();
        buffer.append(key + "/");
        buffer.append(DateUtil.getCurrentYear() + "/");
        buffer.append(DateUtil.to2Str(DateUtil.getCurrentMonth()) + DateUtil.to2Str(DateUtil.getDayOfMonth()) + "/");
        buffer.append(DateUtil.to2Str(DateUtil.getHour()));
        buffer.append(DateUtil.to2Str(DateUtil.getMinute()));
        buffer.append(DateUtil.to2Str(DateUtil.getSecond()));
        buffer.append("_").append(ptp.getNum(10000, 99999) + ".jpg");
        return buffer.toString();
    }

    /**
     * 提交商品
     */
    private void submission() {
        // Sends all images as Gson JSON arrays; specList goes out whole, with each row's img
        // already set by the upload step.
        String timestamp = TimeUtil.getTimeStamp();
        String masterGraphJson = new Gson().toJson(masterGraphPhotoList);
        String masterGraphSelectJson = new Gson().toJson(commodityPhotoList);
        String attrCombinationJson = new Gson().toJson(specList);
        String img_infoJson = new Gson().toJson(imgInfoList);
        goodsMap = new HashMap<>();
        // goodsid and draftid are sent only when non-empty, so a new product goes without them.
        if (!TextUtils.isEmpty(comId)) {
            goodsMap.put("goodsid", comId);
        }
        if (!TextUtils.isEmpty(draftId)) {
            goodsMap.put("draftid", draftId);
        }
        goodsMap.put("name", mEtTitle.getText().toString());
        goodsMap.put("categoryid", category);
        goodsMap.put("video_duration", video_duration);
        goodsMap.put("video", videoKey);
        goodsMap.put("video_coverimg", videoCover);
        goodsMap.put("desc", mEtContent.getText().toString());
        goodsMap.put("slide_imgs", masterGraphJson);
        goodsMap.put("images", masterGraphSelectJson);
        goodsMap.put("attrs", attrCombinationJson);
        goodsMap.put("postfee_tpl_id", postfee_tpl_id);
        goodsMap.put("attach_desc_tpl_id", attach_desc_tpl_id);
        goodsMap.put("img_info", img_infoJson);
        goodsMap.put("ifts", timestamp);

        // The signature covers these values in this fixed order, including comId and draftId even
        // when they are empty and missing from the map. Reordering them changes ifsign.
        String[] values = {comId, draftId, mEtTitle.getText().toString(), category,
                mEtContent.getText().toString(), masterGraphJson, masterGraphSelectJson, videoKey,
                video_duration, videoCover, attrCombinationJson, postfee_tpl_id, attach_desc_tpl_id, img_infoJson, timestamp};
        goodsMap.put("ifsign", HttpUtils.getIfsign(values));

        // The presenter receives the mode, and the outcome comes back through releaseSuccess.
        crp.savedraft(goodsMap,isSavedraft);
    }

    /**
     * 修改过更改参数
     */
    private boolean contrastStr() {
        // Returns true, meaning changed, when no form data was loaded or it serialises to an empty
        // object. Otherwise it compares the title, the description and the spec rows field by
        // field.
        if (commodityReleaseVO == null || commodityReleaseVO.getForm_data() == null
                || new Gson().toJson(commodityReleaseVO.getForm_data()).equals("{}")) {
            return true;
        }

        if (!commodityReleaseVO.getForm_data().getName().equals(mEtTitle.getText().toString())) {
            return true;
        }

        if (!commodityReleaseVO.getForm_data().getDesc().equals(mEtContent.getText().toString())) {
            return true;
        }

        // A different row count, for example after adding an empty row, counts as a change.
        if (specList.size() != commodityReleaseVO.getForm_data().getAttrs().size()) {
            return true;
        }
        for (int i = 0; i < specList.size(); i++) {
            // Rows are compared by position, with the code checked against sku. Images, video and
            // templates are not compared here, because their changes set isUpdate.
            if (!specList.get(i).getSpec().equals(commodityReleaseVO.getForm_data().getAttrs().get(i).getSpec())) {
                return true;
            } else {
                if (!specList.get(i).getPrice().equals(commodityReleaseVO.getForm_data().getAttrs().get(i).getPrice())) {
                    return true;
                } else {
                    if (!specList.get(i).getStock().equals(commodityReleaseVO.getForm_data().getAttrs().get(i).getStock())) {
                        return true;
                    }else {
                        if (!specList.get(i).getCode().equals(commodityReleaseVO.getForm_data().getAttrs().get(i).getSku())) {
                            return true;
                        }else {
                            if (!specList.get(i).getWeight().equals(commodityReleaseVO.getForm_data().getAttrs().get(i).getWeight())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    protected void showLoadingDialog(String msg){
        // Each call creates a new dialog and replaces the stored reference.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setLoadingMsg(msg);
        mLoadingDialog.show();
    }
    protected void hideLoadingDialog() {
        // Dismisses the dialog and drops the reference, so a second call does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }
    /**
     * Holds the dialog shown by the most recent showLoadingDialog call, or null once it is hidden.
     */
    private LoadingDialog mLoadingDialog;
}
