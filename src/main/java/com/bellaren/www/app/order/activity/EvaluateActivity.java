/*
 * Lets a buyer write or edit an evaluation of an ordered item: pick one of three grades, an
 * optional reason tag, up to 280 counted characters of text, an optional video and photos, then
 * submit. The "id" intent extra decides the path. When it is empty, ToEvaluate creates a new
 * evaluation; otherwise EditEvaluate updates it, after getEvaluateInfo has restored the old grade,
 * reason, text and media. selectList backs the media grid and carries a video slot at index 0
 * while the grade is "2" or "3", and photoSelect holds only the photos in the same order. On save,
 * typeJudge uploads a local video first, then local photos, through the token presenters; each
 * callback continues the chain until the form is posted with the uploaded keys.
 */
package com.bellaren.www.app.order.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.commodityRelease.activity.VideoPreviewActivity;
import com.bellaren.www.app.commodityRelease.bean.ImgInfoVO;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.bellaren.www.app.currency.presenter.PhotoTokenPresenter;
import com.bellaren.www.app.currency.presenter.VideoTokenPresenter;
import com.bellaren.www.app.currency.view.PhotoTokenView;
import com.bellaren.www.app.currency.view.VideoTokenView;
import com.bellaren.www.app.home.activity.MyBuyerShowActivity;
import com.bellaren.www.app.home.bean.EvaluateVO;
import com.bellaren.www.app.home.presenter.EvaluatePresenter;
import com.bellaren.www.app.home.view.EvaluateView;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.order.adapter.EvaluateMultiMediaAdapter;
import com.bellaren.www.app.order.bean.MultiMediaVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.MaxTextNormalLengthFilter;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.LoadingDialog;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanrotro.baselibrary.utils.DateUtil;
import com.lanrotro.baselibrary.widget.flowlayout.FlowLayout;
import com.lanrotro.baselibrary.widget.flowlayout.TagAdapter;
import com.lanrotro.baselibrary.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */

public class EvaluateActivity extends BaseHeaderActivity implements EvaluateView, VideoTokenView, PhotoTokenView {

    private NestedScrollView mNestScroll;
    private ImageView mIvGoodsPhoto;
    private ImageView mIvFrown;
    private ImageView mIvMeh;
    private ImageView mIvSmile;
    private TextView mTvType;
    private LinearLayout mLlVerySatisfied;
    private TagFlowLayout mIdFlowlayout;
    private EditText mEtEvaluate;
    private TextView mTvTextNumber;
    private Button mBtnSave;
    private TextView mTvHint;
    private TextView mTvViewEvaluation;
    private EvaluatePresenter ep;
    private EvaluateMultiMediaAdapter evaluateMultiMediaAdapter;
    private RecyclerView mRvMultiMedia;

    /**
     * Grade options from the server, read by position: index 0 for the frown, 1 for the meh, 2 for
     * the smile. This stays null until getEvaluateInfo runs, and processClick then falls back to
     * "1", "2" or "3" and the string resources.
     */
    private List<EvaluateVO.ReasonListBean> gradeList;
    /**
     * Reason tags shown in the flow layout; positions from the select listener index into this
     * list. It stays null when the server sends no reasons, and tagAdapter then stays null too.
     */
    private List<EvaluateVO.ReasonListBean> list;
    /**
     * Ends up as "1", "2" or "3", because selectGrade overwrites whatever value processClick took
     * from gradeList with one chosen by position.
     */
    private String grade;
    /**
     * reasonValue is what gets sent as "reason". reason is the tag's display text, used only for
     * the "其他原因" checks.
     */
    private String reasonValue;
    private String reason;
    private String mOrderCode;
    private TagAdapter tagAdapter;
    /**
     * Acts both as the EditText input filter and as the counter's length measure (getTextLength),
     * so the counter can differ from the raw character count.
     */
    private MaxTextNormalLengthFilter filter;
    /**
     * Shared by the filter, the counter text and the raw-length check in the TextWatcher.
     */
    private int MAX_LENGTH = 280;//EditText最大显示字数，超出字数无法录入
    /**
     * Null or empty means a new evaluation; otherwise the screen edits that evaluation, and the
     * "view evaluation" link only closes the screen.
     */
    private String mEvaluationId;
    private String mGoodId;
    private VideoTokenPresenter vtp;
    /**
     * Uploaded or restored video URL. An empty value with a video path in slot 0 means the video
     * still has to be uploaded; removing the slot or picking grade "1" empties it again.
     */
    private String videoKey = "";
    /**
     * Video length in seconds as a string, taken from the picker (milliseconds / 1000) or from the
     * saved evaluation.
     */
    private String video_duration;
    /**
     * JSON text built by listTojsonObject and sent as "video_info"; it is the empty string when no
     * video is attached.
     */
    private String videoInfo = "";
    private List<MultiMediaVO> selectList = new ArrayList<>();
    /**
     * Photos in grid order: the photo at grid position p is at p - 1 while slot 0 holds the video,
     * else at p. A path containing "http" counts as already uploaded; any other path is a local
     * file that still needs uploading.
     */
    private List<LocalMedia> photoSelect = new ArrayList<>();
    /**
     * Filled by getPhotoTokenKey as each upload finishes, so its order follows completion, not
     * photoSelect.
     */
    private List<ImgInfoVO> imgInfoList = new ArrayList<>();
    private PhotoTokenPresenter ptp;
    /**
     * Image keys or URLs in photoSelect order. For local photos the generated key is added before
     * its upload completes.
     */
    private List<String> mImages = new ArrayList<>();
    /**
     * size counts finished photo uploads and countSize the uploads started. getQiNiuPhotoToken
     * resets both before each batch.
     */
    private int size = 0;
    private int countSize = 0;
    private String mGoodsAttrId;
    private LoadingDialog mLoadingDialog;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                size++;
                // Submits only after the last upload. Example: with 3 local photos, countSize is 3
                // and the third message brings size to 3.
                if (size == countSize) {
                    // Clears the picker's cache files once every upload has read them, before the
                    // form is posted.
                    PictureFileUtils.deleteCacheDirFile(EvaluateActivity.this);
                    hideLoadingDialog();
                    if (TextUtils.isEmpty(mEvaluationId)) {
                        ToEvaluate(videoInfo, new Gson().toJson(mImages), new Gson().toJson(imgInfoList));
                    } else {
                        EditEvaluate(videoInfo, new Gson().toJson(mImages), new Gson().toJson(imgInfoList));
                    }
                }
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void doInitViews() {
        mNestScroll = (NestedScrollView) findViewById(R.id.nest_scroll);
        mIvGoodsPhoto = (ImageView) findViewById(R.id.iv_goods_photo);
        mIvFrown = (ImageView) findViewById(R.id.iv_frown);
        mIvMeh = (ImageView) findViewById(R.id.iv_meh);
        mIvSmile = (ImageView) findViewById(R.id.iv_smile);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mLlVerySatisfied = (LinearLayout) findViewById(R.id.ll_very_satisfied);
        mIdFlowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        mEtEvaluate = (EditText) findViewById(R.id.et_evaluate);
        mTvTextNumber = (TextView) findViewById(R.id.tv_text_number);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mTvViewEvaluation = (TextView) findViewById(R.id.tv_view_evaluation);
        mRvMultiMedia = (RecyclerView) findViewById(R.id.rv_multi_media);
    }

    /**
     * Uses evaluateMultiMediaAdapter, which initData creates, so this must run after initData.
     */
    @Override
    protected void initListener() {
        setOnClick(mIvFrown);
        setOnClick(mIvMeh);
        setOnClick(mIvSmile);
        setOnClick(mBtnSave);
        setOnClick(mTvViewEvaluation);
        // One reason at a time. "其他原因" switches the hint because saving then requires written text.
        mIdFlowlayout.setSingleSelection(true);
        // Resets reason and reasonValue, then takes the one selected position. Deselecting a tag
        // leaves both empty, and saving with grade "1" then asks for a reason.
        mIdFlowlayout.setOnSelectListener(selectPosSet -> {
            reason = "";
            reasonValue = "";
            for (int pos : selectPosSet) {
                reason = list.get(pos).getText();
                reasonValue = list.get(pos).getValue();
                if (reason.equals("其他原因")) {
                    mEtEvaluate.setHint(getResources().getString(R.string.hint6));
                } else {
                    mEtEvaluate.setHint(getResources().getString(R.string.hint4));
                }

            }
        });
        // The counter shows the filter's measured length, while the cut-off below uses the raw
        // length of the text.
        mEtEvaluate.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void afterTextChanged(Editable arg0) {
                // 光标开始位置
                editStart = mEtEvaluate.getSelectionStart();
                // 光标结束位置
                editEnd = mEtEvaluate.getSelectionEnd();
                mTvTextNumber.setText(String.format(
                        getResources().getString(R.string.edit_num_tag), filter.getTextLength(temp.toString()), MAX_LENGTH));

                // When the raw length passes 280, this removes text from one before the cursor
                // start to the selection end. Example: typing a 281st character at the end puts
                // the cursor at 281, so delete(280, 281) drops that character.
                if (temp.length() > MAX_LENGTH) {
                    WinToast.toast(R.string.edit_over_limit);
                    arg0.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;

                    //重设文本时先移除监听，避免再次触发
                    mEtEvaluate.removeTextChangedListener(this);
                    mEtEvaluate.setText(arg0);
                    mEtEvaluate.addTextChangedListener(this);
                    mEtEvaluate.setSelection(tempSelection);
                }
            }

            //记录当前文本
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps a reference to the live text so afterTextChanged can measure it.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        // Position -1 is the add-photo tile, -2 is the record tile, and any other value indexes
        // selectList.
        evaluateMultiMediaAdapter.setOnItemClickListener(new EvaluateMultiMediaAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case -1:
                        // Opens the picker at once if camera and storage access are already
                        // granted; otherwise it asks first and shows a toast on denial.
                        if (PermissionsUtil.hasPermission(EvaluateActivity.this,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            openPhoto();
                        } else {
                            PermissionsUtil.requestPermission(EvaluateActivity.this, new PermissionListener() {
                                        @Override
                                        public void permissionGranted(@NonNull String[] permission) {
                                            openPhoto();
                                        }

                                        @Override
                                        public void permissionDenied(@NonNull String[] permission) {
                                            WinToast.toast(R.string.failure_obtain_permission1);
                                        }
                                    },
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        break;
                    case -2: //点击录制按钮
                        handleRecordButton();
                        break;
                    default:
                        // A video slot with a path opens the preview, passing empty size, cover
                        // and goods extras. An empty video slot falls through to the photo branch.
                        if (selectList.get(position).getMimeType() == 2 && !TextUtils.isEmpty(selectList.get(position).getPath())) {
                            startActivity(new Intent(EvaluateActivity.this, VideoPreviewActivity.class).putExtra("video_url", selectList.get(position).getPath()).putExtra("video_width", "").putExtra("video_height", "").putExtra("video_cover", "").putExtra("goods_id", ""));
                        } else {
                            if (photoSelect.size() > 0) {
                                List<String> imgs = new ArrayList<>();
                                for (int i = 0; i < photoSelect.size(); i++) {
                                    imgs.add(photoSelect.get(i).getPath());
                                }
                                // Photos follow the video slot only while there is one (grade "1" has none).
                                ImageViewerActivity.showPage(EvaluateActivity.this, imgs, selectList.get(0).getMimeType() == 2 ? position - 1 : position);
                            }

                        }
                        break;
                }
            }

            // The video slot is never removed here: it is emptied and unchecked so the record tile
            // comes back, and videoInfo and videoKey are cleared so nothing stale is sent. A photo
            // is removed from both lists, with its photoSelect index shifted by one while slot 0
            // holds the video.
            @Override
            public void onItemDeteleClick(View view, int position) {
                if (selectList.get(position).getMimeType() == 2) {
                    selectList.get(position).setPath("");
                    selectList.get(position).setChecked(false);
                    selectList.get(position).setMimeType(2);
                    selectList.get(position).setCompressPath("");
                    videoInfo = "";
                    videoKey = "";
                } else {
                    if (selectList.size() > 0 && selectList.get(0).getMimeType() == 2) {
                        photoSelect.remove(position - 1);
                    } else {
                        photoSelect.remove(position);
                    }
                    selectList.remove(position);
                }
                // Passes 5 for grade "1", which has no video slot, and 6 otherwise, which matches
                // openPhoto's 5-photo limit plus that slot.
                if (grade.equals("1")) {
                    evaluateMultiMediaAdapter.setImages(selectList,5);
                } else {
                    evaluateMultiMediaAdapter.setImages(selectList,6);
                }
            }
        });
    }

    @Override
    protected void initData() {

        // No bus registration: this screen has no @Subscribe method, and EventBus refuses such a subscriber.
        mOrderCode = getIntent().getStringExtra("order_code");
        mEvaluationId = getIntent().getStringExtra("id");
        mGoodId = getIntent().getStringExtra("good_id");
        mGoodsAttrId = getIntent().getStringExtra("goods_attr_id");
        // Adds a header menu entry that opens the evaluation rules page in the in-app web screen.
        addTextMenu(getResources().getString(R.string.evaluation_rules), view -> startActivity(new Intent(this, CurrencyWebActivity.class).putExtra("url", "https://m.shop.example/v/evaluate")));
        // Starts on the middle grade before server data arrives; getEvaluateInfo may switch it to
        // a saved grade.
        grade = "2";
        setEvaluateType(mIvMeh);
        mTvType.setText(R.string.satisfied);
        filter = new MaxTextNormalLengthFilter();
        filter.setMaxLength(MAX_LENGTH);//设置最大显示长度
        InputFilter[] f = {filter};
        mEtEvaluate.setFilters(f);
        mTvTextNumber.setText(String.format(
                getResources().getString(R.string.edit_num_tag), 0, MAX_LENGTH));

        ep = new EvaluatePresenter(this, this);
        // The result comes back in getEvaluateInfo, which fills the tags and grades and, for an
        // existing evaluation, the saved content.
        ep.getEvaluateInfo(mOrderCode, mEvaluationId, mGoodsAttrId);
        vtp = new VideoTokenPresenter(this, this);
        ptp = new PhotoTokenPresenter(this, this);
        mRvMultiMedia.setHasFixedSize(true);
        mRvMultiMedia.setNestedScrollingEnabled(false);
        mRvMultiMedia.setLayoutManager(new GridLayoutManager(this, 4));
        ((SimpleItemAnimator) mRvMultiMedia.getItemAnimator()).setSupportsChangeAnimations(false);
        evaluateMultiMediaAdapter = new EvaluateMultiMediaAdapter();
        mRvMultiMedia.setAdapter(evaluateMultiMediaAdapter);
        selectList.clear();
        // Placeholder video slot: mime type 2 with an empty path means no video yet, and this
        // empty path is what keeps typeJudge from trying an upload.
        MultiMediaVO multiMediaVO = new MultiMediaVO();
        multiMediaVO.setChecked(false);
        multiMediaVO.setCompressPath("");
        multiMediaVO.setMimeType(2);
        multiMediaVO.setPath("");
        multiMediaVO.setVideo_length("0");
        selectList.add(multiMediaVO);
        // grade was just set to "2", so the grid gets the 6 limit here.
        if (grade.equals("1")) {
            evaluateMultiMediaAdapter.setImages(selectList,5);
        } else {
            evaluateMultiMediaAdapter.setImages(selectList,6);
        }

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_frown:
                if (gradeList != null && gradeList.size() > 0) {
                    // The server value is overwritten by selectGrade, which sets grade by
                    // position. For example, a value of "5" at index 0 still ends as "1".
                    grade = gradeList.get(0).getValue();
                    selectGrade(0, gradeList.get(0).getText());
                } else {
                    grade = "1";
                    selectGrade(0, getResources().getString(R.string.dissatisfied));
                }
                break;
            case R.id.iv_meh:
                if (gradeList != null && gradeList.size() > 1) {
                    grade = gradeList.get(1).getValue();
                    selectGrade(1, gradeList.get(1).getText());
                } else {
                    grade = "2";
                    selectGrade(1, getResources().getString(R.string.satisfied));
                }
                break;
            case R.id.iv_smile:
                if (gradeList != null && gradeList.size() > 2) {
                    grade = gradeList.get(2).getValue();
                    selectGrade(2, gradeList.get(2).getText());
                } else {
                    grade = "3";
                    selectGrade(2, getResources().getString(R.string.very_satisfied));
                }
                break;
            case R.id.btn_save:
                // Grade "1" needs a selected reason, and the "其他原因" tag also needs text; grade "3"
                // needs text; grade "2" needs nothing. Grade "1" posts no video, and the other
                // grades post no reason.
                if (grade.equals("1")) {
                    if (!TextUtils.isEmpty(reason) && !TextUtils.isEmpty(reasonValue)) {
                        if (reason.equals("其他原因") && TextUtils.isEmpty(mEtEvaluate.getText().toString())) {
                            WinToast.toast(R.string.edit_causes_dissatisfaction);
                        } else {
                            videoInfo = "";
                            videoKey = "";
                            typeJudge();
                        }

                    } else {
                        WinToast.toast(R.string.select_causes_dissatisfaction);
                    }
                } else if (grade.equals("3")) {
                    if (TextUtils.isEmpty(mEtEvaluate.getText().toString())) {
                        WinToast.toast(R.string.edit_reasons_great_satisfaction);
                    } else {
                        reasonValue = "";
                        reason = "";
                        typeJudge();
                    }
                } else {
                    reasonValue = "";
                    reason = "";
                    typeJudge();
                }
                break;
            case R.id.tv_view_evaluation:
                // After a new evaluation this opens the buyer-show list first; in both cases the
                // screen then closes.
                if (TextUtils.isEmpty(mEvaluationId)) {
                    startActivity(new Intent(this, MyBuyerShowActivity.class));
                }
                finish();
                break;

        }
    }

    /**
     * 发布的内容是否需要上传图片和视频
     */
    private void typeJudge() {
        boolean isTrue = false;
        if (TextUtils.isEmpty(mEvaluationId)) {
            // A video needs upload only when slot 0 is a video with a path but videoKey is still
            // empty; a restored or already uploaded video skips straight to the photos.
            if (selectList.size() > 0 && selectList.get(0).getMimeType() == 2 && !TextUtils.isEmpty(selectList.get(0).getPath())) {
                if (TextUtils.isEmpty(videoKey)) {
                    showLoadingDialog(getString(R.string.update_loading));
                    vtp.getUpVideoToken(selectList.get(0).getPath());
                } else {
                    if (photoSelect.size() > 0) {
                        for (LocalMedia localMedia : photoSelect) {
                            // One local photo is enough to fetch an upload token;
                            // getQiNiuPhotoToken then uploads only the local ones and keeps the
                            // remote URLs.
                            if (!TextUtils.isEmpty(localMedia.getPath()) && localMedia.getPath().indexOf("http") == -1) {
                                isTrue = true;
                                break;
                            }
                        }
                        if (isTrue) {
                            showLoadingDialog(getString(R.string.update_loading));
                            ptp.getUpPhotoToken();
                        } else {
                            // Every photo is already remote, so the URLs are posted as they are
                            // and no img_info is sent.
                            mImages.clear();
                            for (LocalMedia localMedia : photoSelect) {
                                mImages.add(localMedia.getPath());
                            }
                            String imgs = new Gson().toJson(mImages);
                            ToEvaluate(videoInfo, imgs, "");
                        }
                    } else {
                        ToEvaluate(videoInfo, "", "");
                    }
                }
            } else {
                if (photoSelect.size() > 0) {
                    for (LocalMedia localMedia : photoSelect) {
                        if (!TextUtils.isEmpty(localMedia.getPath()) && localMedia.getPath().indexOf("http") == -1) {
                            isTrue = true;
                            break;
                        }
                    }
                    if (isTrue) {
                        showLoadingDialog(getString(R.string.update_loading));
                        ptp.getUpPhotoToken();
                    } else {
                        mImages.clear();
                        for (LocalMedia localMedia : photoSelect) {
                            mImages.add(localMedia.getPath());
                        }
                        String imgs = new Gson().toJson(mImages);
                        ToEvaluate(videoInfo, imgs, "");
                    }
                } else {
                    ToEvaluate(videoInfo, "", "");
                }
            }
        } else {
            // Same decision tree for an existing evaluation, ending in EditEvaluate.
            if (selectList.size() > 0 && selectList.get(0).getMimeType() == 2 && !TextUtils.isEmpty(selectList.get(0).getPath())) {
                if (TextUtils.isEmpty(videoKey)) {
                    showLoadingDialog(getString(R.string.update_loading));
                    vtp.getUpVideoToken(selectList.get(0).getPath());
                } else {
                    if (photoSelect.size() > 0) {
                        for (LocalMedia localMedia : photoSelect) {
                            if (!TextUtils.isEmpty(localMedia.getPath()) && localMedia.getPath().indexOf("http") == -1) {
                                isTrue = true;
                                break;
                            }
                        }
                        if (isTrue) {
                            showLoadingDialog(getString(R.string.update_loading));
                            ptp.getUpPhotoToken();
                        } else {
                            mImages.clear();
                            for (LocalMedia localMedia : photoSelect) {
                                mImages.add(localMedia.getPath());
                            }
                            String imgs = new Gson().toJson(mImages);
                            EditEvaluate(videoInfo, imgs, "");
                        }
                    } else {
                        EditEvaluate(videoInfo, "", "");
                    }
                }
            } else {
                if (photoSelect.size() > 0) {
                    for (LocalMedia localMedia : photoSelect) {
                        if (!TextUtils.isEmpty(localMedia.getPath()) && localMedia.getPath().indexOf("http") == -1) {
                            isTrue = true;
                            break;
                        }
                    }
                    if (isTrue) {
                        showLoadingDialog(getString(R.string.update_loading));
                        ptp.getUpPhotoToken();
                    } else {
                        mImages.clear();
                        for (LocalMedia localMedia : photoSelect) {
                            mImages.add(localMedia.getPath());
                        }
                        String imgs = new Gson().toJson(mImages);
                        EditEvaluate(videoInfo, imgs, "");
                    }
                } else {
                    EditEvaluate(videoInfo, "", "");
                }
            }
        }
    }

    /**
     * Sets grade from the position, not from str: 0 gives "1", 1 gives "2", 2 gives "3". It also
     * updates the face icons, the reason panel, the hint and the video slot. Example: going from
     * smile to frown with a recorded video drops slot 0 and clears videoKey and videoInfo, and
     * going back adds an empty slot, so the video has to be picked again.
     */
    private void selectGrade(int pos, String str) {
        mTvType.setText(str);
        switch (pos) {
            case 0:
                grade = "1";
                setEvaluateType(mIvFrown);
                mLlVerySatisfied.setVisibility(View.VISIBLE);
                // Grade "1" carries photos only, so an existing video slot is removed along with
                // its upload state.
                if (selectList.size() > 0 && selectList.get(0).getMimeType() == 2) {
                    selectList.remove(0);
                    videoInfo = "";
                    videoKey = "";
                    // grade is "1" at this point, so the grid gets the 5 limit.
                    if (grade.equals("1")) {
                        evaluateMultiMediaAdapter.setImages(selectList,5);
                    } else {
                        evaluateMultiMediaAdapter.setImages(selectList,6);
                    }
                }
                // Keeps the hint in step with a reason that is still selected, so "其他原因" still
                // asks for text.
                if (!TextUtils.isEmpty(reason) && !TextUtils.isEmpty(reasonValue)) {
                    if (reason.equals("其他原因")) {
                        mEtEvaluate.setHint(getResources().getString(R.string.hint6));
                    } else {
                        mEtEvaluate.setHint(getResources().getString(R.string.hint4));
                    }

                } else {
                    mEtEvaluate.setHint(getResources().getString(R.string.hint4));
                }
                break;
            case 1:
                grade = "2";
                setEvaluateType(mIvMeh);
                mLlVerySatisfied.setVisibility(View.GONE);
                mEtEvaluate.setHint(R.string.hint3);
                if (selectList.size() > 0) {
                    // A slot is added only when index 0 is not already a video, so repeated clicks
                    // never stack video slots.
                    if (selectList.get(0).getMimeType() != 2) {
                        MultiMediaVO multiMediaVO = new MultiMediaVO();
                        multiMediaVO.setChecked(false);
                        multiMediaVO.setCompressPath("");
                        multiMediaVO.setMimeType(2);
                        multiMediaVO.setPath("");
                        multiMediaVO.setVideo_length("0");
                        selectList.add(0, multiMediaVO);
                        if (grade.equals("1")) {
                            evaluateMultiMediaAdapter.setImages(selectList,5);
                        } else {
                            evaluateMultiMediaAdapter.setImages(selectList,6);
                        }
                    }
                } else {
                    MultiMediaVO multiMediaVO = new MultiMediaVO();
                    multiMediaVO.setChecked(false);
                    multiMediaVO.setCompressPath("");
                    multiMediaVO.setMimeType(2);
                    multiMediaVO.setPath("");
                    multiMediaVO.setVideo_length("0");
                    selectList.add(0, multiMediaVO);
                    if (grade.equals("1")) {
                        evaluateMultiMediaAdapter.setImages(selectList,5);
                    } else {
                        evaluateMultiMediaAdapter.setImages(selectList,6);
                    }
                }
                break;
            case 2:
                grade = "3";
                setEvaluateType(mIvSmile);
                mLlVerySatisfied.setVisibility(View.GONE);
                mEtEvaluate.setHint(R.string.hint3);
                if (selectList.size() > 0) {
                    if (selectList.get(0).getMimeType() != 2) {
                        MultiMediaVO multiMediaVO = new MultiMediaVO();
                        multiMediaVO.setChecked(false);
                        multiMediaVO.setCompressPath("");
                        multiMediaVO.setMimeType(2);
                        multiMediaVO.setPath("");
                        multiMediaVO.setVideo_length("0");
                        selectList.add(0, multiMediaVO);
                        if (grade.equals("1")) {
                            evaluateMultiMediaAdapter.setImages(selectList,5);
                        } else {
                            evaluateMultiMediaAdapter.setImages(selectList,6);
                        }
                    }
                } else {
                    MultiMediaVO multiMediaVO = new MultiMediaVO();
                    multiMediaVO.setChecked(false);
                    multiMediaVO.setCompressPath("");
                    multiMediaVO.setMimeType(2);
                    multiMediaVO.setPath("");
                    multiMediaVO.setVideo_length("0");
                    selectList.add(0, multiMediaVO);
                    if (grade.equals("1")) {
                        evaluateMultiMediaAdapter.setImages(selectList,5);
                    } else {
                        evaluateMultiMediaAdapter.setImages(selectList,6);
                    }
                }
                break;
        }
    }

    /**
     * Clears all three faces, then selects the given one, so only one face shows as chosen.
     */
    private void setEvaluateType(ImageView imageView) {
        mIvFrown.setSelected(false);
        mIvMeh.setSelected(false);
        mIvSmile.setSelected(false);
        imageView.setSelected(true);
    }

    /**
     * Builds the reason tags when the server sends any, and loads the goods image and the grade
     * list. For an existing evaluation, which is detected by a non-empty order code, it restores
     * the grade, reason, text, video and photos into the form state.
     */
    @Override
    public void getEvaluateInfo(EvaluateVO vo) {
        photoSelect.clear();
        if (vo.getReason_list() != null && vo.getReason_list().size() > 0) {
            list = new ArrayList<>();
            list.addAll(vo.getReason_list());
            tagAdapter = new TagAdapter<EvaluateVO.ReasonListBean>(list) {
                @Override
                public View getView(FlowLayout parent, int position, EvaluateVO.ReasonListBean reasonListBean) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.evaluate_label,
                            mIdFlowlayout, false);
                    tv.setText(reasonListBean.getText());
                    return tv;
                }
            };
            mIdFlowlayout.setAdapter(tagAdapter);
        }
        GlideImageUtils.setImageLoader(this, mIvGoodsPhoto, vo.getGoods_img());
        gradeList = new ArrayList<>();
        gradeList.addAll(vo.getGrade_list());
        if (vo.getEvaluation() != null && !TextUtils.isEmpty(vo.getEvaluation().getOrder_code())) {
            // Finds the saved grade by value in the server list and passes its index to
            // selectGrade, which also rebuilds the video slot for that grade.
            for (int i = 0; i < vo.getGrade_list().size(); i++) {
                if (vo.getEvaluation().getGrade().equals(vo.getGrade_list().get(i).getValue())) {
                    selectGrade(i, vo.getGrade_list().get(i).getText());
                    break;
                }
            }
            // Restores the reason only when tags were built. Selecting a tag through the adapter
            // is not taken as a user selection here, so reason and reasonValue are also set
            // directly.
            if (tagAdapter != null) {
                for (int i = 0; i < vo.getReason_list().size(); i++) {
                    if (vo.getEvaluation().getReason().equals(vo.getReason_list().get(i).getValue())) {
                        tagAdapter.setSelectedList(new int[]{i});
                        reason = vo.getReason_list().get(i).getText();
                        reasonValue = vo.getReason_list().get(i).getValue();
                        break;
                    }
                }
            }
            // Setting the text runs the TextWatcher; the counter is then set explicitly from the
            // saved text.
            mEtEvaluate.setText(vo.getEvaluation().getEvaluation());
            mTvTextNumber.setText(String.format(
                    getResources().getString(R.string.edit_num_tag), filter.getTextLength(vo.getEvaluation().getEvaluation()), MAX_LENGTH));
            // A restored video gets its URL as videoKey, so typeJudge will not upload it again.
            // Its data is written into slot 0 and marked checked.
            if (vo.getEvaluation().getVideo_info() != null && !TextUtils.isEmpty(vo.getEvaluation().getVideo_info().getUrl())) {
                videoKey = vo.getEvaluation().getVideo_info().getUrl();
                video_duration = vo.getEvaluation().getVideo_info().getDuration();
                videoInfo = listTojsonObject(vo.getEvaluation().getVideo_info().getHeight(), vo.getEvaluation().getVideo_info().getWidth()).toString();
                MultiMediaVO multiMediaVO = selectList.get(0);
                multiMediaVO.setPath(vo.getEvaluation().getVideo_info().getUrl());
                multiMediaVO.setCompressPath(vo.getEvaluation().getVideo_info().getUrl());
                multiMediaVO.setMimeType(2);
                multiMediaVO.setVideo_length(vo.getEvaluation().getVideo_info().getDuration());
                multiMediaVO.setChecked(true);
            }
            // Saved images go into both lists with their remote paths, so typeJudge treats them as
            // uploaded as long as they contain "http".
            if (vo.getEvaluation().getImages().size() > 0) {
                for (String img : vo.getEvaluation().getImages()) {
                    MultiMediaVO multiMediaVO = new MultiMediaVO();
                    multiMediaVO.setPath(img);
                    multiMediaVO.setCompressPath(img);
                    multiMediaVO.setMimeType(1);
                    multiMediaVO.setChecked(true);
                    selectList.add(multiMediaVO);

                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(img);
                    localMedia.setCompressPath(img);
                    localMedia.setMimeType(PictureMimeType.ofImage());
                    localMedia.setChecked(true);
                    photoSelect.add(localMedia);
                }
            }
            if (grade.equals("1")) {
                evaluateMultiMediaAdapter.setImages(selectList,5);
            } else {
                evaluateMultiMediaAdapter.setImages(selectList,6);
            }

        }
    }

    /**
     * 提交评价接口
     *
     * @param videoInfo
     * @param images
     */
    private void ToEvaluate(String videoInfo, String images, String imgInfo) {
        Map<String, Object> map = new HashMap<>();
        String ifts = TimeUtil.getTimeStamp();
        map.put("order_code", mOrderCode);
        map.put("grade", grade);
        map.put("goods_id", mGoodId);
        map.put("goods_attr_id", mGoodsAttrId);
        map.put("evaluation", mEtEvaluate.getText().toString());
        map.put("reason", reasonValue);
        map.put("video_info", videoInfo);
        map.put("images", images);
        map.put("img_info", imgInfo);
        map.put("ifts", ifts);
        map.put("ifsign", HttpUtils.getIfsign(new String[]{mOrderCode, grade, mGoodId, mGoodsAttrId, mEtEvaluate.getText().toString(), reasonValue, videoInfo, images, imgInfo, ifts}));
        ep.toEvaluate(map);
    }

    /**
     * 修改评价接口
     *
     * @param videoInfo
     * @param images
     */
    private void EditEvaluate(String videoInfo, String images, String imgInfo) {
        Map<String, Object> map = new HashMap<>();
        String ifts = TimeUtil.getTimeStamp();
        map.put("id", mEvaluationId);
        map.put("order_code", mOrderCode);
        map.put("grade", grade);
        map.put("goods_id", mGoodId);
        map.put("goods_attr_id", mGoodsAttrId);
        map.put("evaluation", mEtEvaluate.getText().toString());
        map.put("reason", reasonValue);
        map.put("video_info", videoInfo);
        map.put("images", images);
        map.put("img_info", imgInfo);
        map.put("ifts", ifts);
        map.put("ifsign", HttpUtils.getIfsign(new String[]{mEvaluationId, mOrderCode, grade, mGoodId, mGoodsAttrId, mEtEvaluate.getText().toString(), reasonValue, videoInfo, images, imgInfo, ifts}));
        ep.editEvaluaction(map);
    }

    @Override
    public void evaluateSuccess() {
        if (TextUtils.isEmpty(videoKey) && photoSelect.size() <= 0) {
            WinToast.toast(R.string.thank_you_comments);
            finish();
        } else {
            mNestScroll.setVisibility(View.GONE);
            mBtnSave.setVisibility(View.GONE);
            mTvHint.setVisibility(View.VISIBLE);
            mTvViewEvaluation.setVisibility(View.VISIBLE);
            setPageLable("评价成功");
            goneMenuView();
        }
    }

    @Override
    public void getQiNiuVideo(String url, String height, String width) {
        hideLoadingDialog();
        videoKey = url;
        // videoKey must be set before this call, because listTojsonObject reads the field rather
        // than taking the URL as a parameter.
        videoInfo = listTojsonObject(height, width).toString();
        if (photoSelect.size() > 0) {
            boolean isTrue = false;
            for (LocalMedia localMedia : photoSelect) {
                if (!TextUtils.isEmpty(localMedia.getPath()) && localMedia.getPath().indexOf("http") == -1) {
                    isTrue = true;
                    break;
                }
            }
            if (isTrue) {
                showLoadingDialog(getString(R.string.update_loading));
                ptp.getUpPhotoToken();
            } else {
                mImages.clear();
                for (LocalMedia localMedia : photoSelect) {
                    mImages.add(localMedia.getPath());
                }
                String imgs = new Gson().toJson(mImages);
                if (TextUtils.isEmpty(mEvaluationId)) {
                    ToEvaluate(videoInfo, imgs, "");
                } else {
                    EditEvaluate(videoInfo, imgs, "");
                }
            }
        } else {
            if (TextUtils.isEmpty(mEvaluationId)) {
                ToEvaluate(videoInfo, "", "");
            } else {
                EditEvaluate(videoInfo, "", "");
            }
        }
    }

    @Override
    public void getVideoError() {
        vtp.cancelCall();
        hideLoadingDialog();
    }

    /**
     * Reads videoKey and video_duration from fields. The names are fixed literals, so put should
     * not throw here; with org.json, a null value removes the key instead, so a null duration
     * leaves "duration" out.
     */
    private JSONObject listTojsonObject(String height, String width) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", videoKey);
            jsonObject.put("duration", video_duration);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Cancels the three presenters' calls so no callback reaches the finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ep.cancelCall();
        vtp.cancelCall();
        ptp.cancelCall();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Picks one video into the video slot (slot 0); typeJudge uploads it, as its key is still empty.
     */
    private void handleRecordButton() {
        // Asks for storage access every time; once it is granted, one video is picked with request
        // code 189, which onActivityResult handles.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                PictureSelector.create(EvaluateActivity.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(189);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                WinToast.toast(R.string.failure_obtain_permission1);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Builds a new dialog on each call and replaces the previous reference.
     */
    protected void showLoadingDialog(String str) {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setLoadingMsg(str);
        mLoadingDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing, then drops the reference so a later hide does
     * nothing.
     */
    protected void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }


    /**
     * 拍照
     */
    private void openPhoto() {
        // Opens the image picker: 1 to 5 photos, camera allowed, compressed, with the current
        // photoSelect pre-selected. The result arrives as code 188 and replaces the whole photo
        // set.
        PictureSelector.create(EvaluateActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(5)
                .minSelectNum(1)
                .imageSpanCount(4)
                .cropCompressQuality(100)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride((int) getResources().getDimension(R.dimen.dim186), (int) getResources().getDimension(R.dimen.dim186))
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(photoSelect)
                .minimumCompressSize(500)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave every list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // The picker returns the full new selection. The grid is rebuilt from it, and
                    // the video slot is kept at index 0 if there was one.
                    photoSelect = PictureSelector.obtainMultipleResult(data);
                    MultiMediaVO multiMediaVO = null;
                    if (selectList.size() > 0 && selectList.get(0).getMimeType() == 2) {
                        multiMediaVO = selectList.get(0);
                    }
                    selectList.clear();
                    if (multiMediaVO != null) {
                        selectList.add(multiMediaVO);
                    }
                    for (LocalMedia localMedia : photoSelect) {
                        MultiMediaVO mul = new MultiMediaVO();
                        mul.setChecked(true);
                        mul.setMimeType(1);
                        mul.setCompressPath(localMedia.getPath());
                        mul.setPath(localMedia.getPath());
                        selectList.add(mul);
                    }
                    if (grade.equals("1")) {
                        evaluateMultiMediaAdapter.setImages(selectList,5);
                    } else {
                        evaluateMultiMediaAdapter.setImages(selectList,6);
                    }
                    break;
                case 189:
                    // Only grades "2" and "3", which have the video slot, offer the record button.
                    LocalMedia video = PictureSelector.obtainMultipleResult(data).get(0);
                    // Integer division drops the fraction: a 15500 ms clip gives "15".
                    video_duration = String.valueOf(video.getDuration() / 1000);
                    // Only the path changes, and videoKey stays empty, so the next save uploads
                    // this file. The new video is always given the 6 limit.
                    selectList.get(0).setPath(video.getPath());
                    evaluateMultiMediaAdapter.setImages(selectList,6);
                    break;
            }
        }
    }

    @Override
    public void getQiNiuPhotoToken(String token, String imgUrl) {
        size = 0;
        countSize = 0;
        imgInfoList.clear();
        mImages.clear();
        String key;
        for (int i = 0; i < photoSelect.size(); i++) {
            if (!TextUtils.isEmpty(photoSelect.get(i).getPath()) && photoSelect.get(i).getPath().indexOf("http") == -1) {
                countSize++;
            }
        }
        if (countSize > 0) {
            for (int i = 0; i < photoSelect.size(); i++) {
                if (!TextUtils.isEmpty(photoSelect.get(i).getPath())) {
                    if (photoSelect.get(i).getPath().indexOf("http") != -1) {
                        mImages.add(photoSelect.get(i).getPath());
                    } else {
                        // Each local photo gets its own key, built from the prefix returned with
                        // the token.
                        key = getPhotoKey(imgUrl);
                        mImages.add(key);
                        ptp.uploadHead(photoSelect.get(i).getPath(), null, token, key);
                    }
                }
            }
        } else {
            hideLoadingDialog();
            for (LocalMedia localMedia : photoSelect) {
                mImages.add(localMedia.getPath());
            }
            String imgs = new Gson().toJson(mImages);
            if (TextUtils.isEmpty(mEvaluationId)) {
                ToEvaluate(videoInfo, imgs, "");
            } else {
                EditEvaluate(videoInfo, imgs, "");
            }

        }
    }

    @Override
    public void getPhotoTokenKey(String path, String height, String width, String size) {
        ImgInfoVO imgInfoVO = new ImgInfoVO();
        imgInfoVO.setHeight(height);
        imgInfoVO.setWidth(width);
        imgInfoVO.setPath(path);
        imgInfoVO.setSize(size);
        imgInfoList.add(imgInfoVO);
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    @Override
    public void getError() {
        ptp.cancelCall();
        hideLoadingDialog();
    }

    /**
     * Builds prefix/year/MMdd/HHmmss_N.jpg from the current time, each part after the year passed
     * through DateUtil.to2Str, with N taken from ptp.getNum(10000, 99999). Example: a photo taken
     * at 09:05:07 ends in "/090507_" followed by that number, so two photos in the same second
     * differ only by N.
     */
    private String getPhotoKey(String key) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(key + "/").append(DateUtil.getCurrentYear() + "/").append(DateUtil.to2Str(DateUtil.getCurrentMonth()) + DateUtil.to2Str(DateUtil.getDayOfMonth()) + "/").append(DateUtil.to2Str(DateUtil.getHour()))
                .append(DateUtil.to2Str(DateUtil.getMinute())).append(DateUtil.to2Str(DateUtil.getSecond())).append("_").append(ptp.getNum(10000, 99999)).append(".jpg");
        return buffer.toString();
    }
}
