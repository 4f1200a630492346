/*
 * Runs a multi-step real-name verification screen: the user enters a name and ID number, picks
 * front and back ID photos, then a head photo, and the result is submitted for review. The int
 * field type records the current step, and processClick uses it to decide what the shared bottom
 * button does. On start, RealNamePresenter fetches the existing verification status, and
 * getAuthenticationinfo may jump straight to a pending, rejected or passed screen. On submit,
 * PhotoTokenPresenter supplies a token, three uploads are started, a Handler counts their
 * successes, and submission sends the signed form once the count reaches three.
 */
package com.bellaren.www.app.commodityRelease.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.commodityRelease.bean.AuthenticationVO;
import com.bellaren.www.app.commodityRelease.presenter.RealNamePresenter;
import com.bellaren.www.app.commodityRelease.view.RealNameView;
import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.bellaren.www.app.currency.presenter.PhotoTokenPresenter;
import com.bellaren.www.app.currency.view.PhotoTokenView;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanrotro.baselibrary.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for both presenters: RealNamePresenter calls back getAuthenticationinfo,
 * checkauthentication, updateSuccess and updateError, and PhotoTokenPresenter calls back
 * getQiNiuPhotoToken, getPhotoTokenKey and getError.
 */
public class RealNameVerificationActivity extends BaseHeaderActivity implements RealNameView, PhotoTokenView {
    private LinearLayout mLlBg;
    private LinearLayout mLlHead;
    private TextView mTvOne;
    private TextView mTvOneTitle;
    private View mViewOne;
    private TextView mTvTwo;
    private TextView mTvTwoTitle;
    private View mViewTwo;
    private TextView mTvThree;
    private TextView mTvThreeTit;
    private LinearLayout mLlInfoAuth;
    private EditText mEtName;
    private EditText mEtId;
    private LinearLayout mLlInfoTwo;
    private ImageView mIvIdPositive;
    private ImageView mIvIdOtherSide;
    private LinearLayout mLlThree;
    private ImageView mIvHead;
    private ImageView mIvDeleteHead;
    private LinearLayout mLlFour;
    private TextView mTvThreeTitle;
    private TextView mTvThreeContent;
    private TextView mTvNext;

    /**
     * Step code read by processClick: 0 is the name/ID form, 2 the ID photo step, 4 the head photo
     * step, 1 the review-pending screen, where the button finishes the activity, and 3 the
     * rejected screen, where the button restarts at step 0.
     */
    private int type = 0;
    /**
     * Number of uploads reported done so far; countSize is the number expected. getQiNiuPhotoToken
     * resets both before it starts uploading, so a retry counts from zero again.
     */
    private int size = 0;
    private int countSize = 0;
    private RealNamePresenter rnp;
    private LoadingDialog mLoadingDialog;

    /**
     * Local compressed file paths chosen in the picker; null or empty means that photo has not
     * been picked yet.
     */
    private String headPhoto;
    private String positivePhoto;
    private String otherSidePhoto;
    /**
     * Remote keys made by getPhotoKey just before each upload and later sent in submission, so the
     * form names the same keys the uploads used.
     */
    private String headUrl;
    private String positiveUrl;
    private String otherSideUrl;
    private PhotoTokenPresenter ptp;
    /**
     * Photo slot the next picker result belongs to: 1 head, 2 ID front, 3 ID back. It must be set
     * before setPhoto, because onActivityResult reads it only once the picker returns.
     */
    private int photoType;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_real_name_verification;
    }

    @Override
    protected void doInitViews() {
        mLlBg = (LinearLayout)findViewById(R.id.ll_bg);
        mLlHead = (LinearLayout)findViewById(R.id.ll_head);
        mTvOne = (TextView)findViewById(R.id.tv_one);
        mTvOneTitle = (TextView)findViewById(R.id.tv_one_title);
        mViewOne = findViewById(R.id.view_one);
        mTvTwo = (TextView)findViewById(R.id.tv_two);
        mTvTwoTitle = (TextView)findViewById(R.id.tv_two_title);
        mViewTwo = findViewById(R.id.view_two);
        mTvThree = (TextView)findViewById(R.id.tv_three);
        mTvThreeTit = (TextView)findViewById(R.id.tv_three_tit);
        mLlInfoAuth = (LinearLayout)findViewById(R.id.ll_info_auth);
        mEtName = (EditText)findViewById(R.id.et_name);
        mEtId = (EditText)findViewById(R.id.et_id);
        mLlInfoTwo = (LinearLayout)findViewById(R.id.ll_info_two);
        mIvIdPositive = (ImageView)findViewById(R.id.iv_id_positive);
        mIvIdOtherSide = (ImageView)findViewById(R.id.iv_id_other_side);
        mLlThree = (LinearLayout)findViewById(R.id.ll_three);
        mIvHead = (ImageView)findViewById(R.id.iv_head);
        mIvDeleteHead = (ImageView)findViewById(R.id.iv_delete_head);
        mLlFour = (LinearLayout)findViewById(R.id.ll_four);
        mTvThreeTitle = (TextView)findViewById(R.id.tv_three_title);
        mTvThreeContent = (TextView)findViewById(R.id.tv_three_content);
        mTvNext = (TextView)findViewById(R.id.tv_next);
    }

    @Override
    protected void initListener() {
        setOnClick(mTvNext);
        setOnClick(mIvHead);
        setOnClick(mIvDeleteHead);
        setOnClick(mIvIdPositive);
        setOnClick(mIvIdOtherSide);

        // One watcher is shared by both fields and checks both on every change, so the button is
        // enabled only while the ID and the name are both non-empty.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(mEtId.getText().toString()) && !TextUtils.isEmpty(mEtName.getText().toString())) {
                    mTvNext.setBackground(getResources().getDrawable(R.drawable.sign_btn_select_bg));
                    mTvNext.setTextColor(getResources().getColor(R.color.white));
                    mTvNext.setEnabled(true);
                    mTvNext.setSelected(true);
                }else {
                    mTvNext.setBackground(getResources().getDrawable(R.drawable.sign_btn_bg));
                    mTvNext.setTextColor(getResources().getColor(R.color.white_30));
                    mTvNext.setEnabled(false);
                    mTvNext.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mEtId.addTextChangedListener(textWatcher);
        mEtName.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        // Requests the stored verification status right away; the screen changes only when
        // getAuthenticationinfo is called back.
        rnp = new RealNamePresenter(this,this);
        rnp.getAuthenticationinfo();
        ptp = new PhotoTokenPresenter(this,this);

        // Starts disabled so the form cannot be sent until the text watcher sees both fields
        // filled.
        mTvNext.setEnabled(false);
        mTvNext.setSelected(false);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.tv_next:
                // Step 0 checks the form locally and then asks the presenter to check the ID
                // number; the move to step 2 happens only in checkauthentication.
                if (type == 0) {
                    // Spaces are stripped for this check only, so a name of nothing but spaces is
                    // rejected; the name that is submitted is not trimmed.
                    if (TextUtils.isEmpty(mEtName.getText().toString().replace(" ", ""))) {
                        WinToast.toast(getResources().getString(R.string.edit_real_name));
                        return;
                    }

                    // When Utils.isRealIDCard fails, this method returns without showing any
                    // message of its own.
                    if (!Utils.isRealIDCard(mEtId.getText().toString())) {
                        return;
                    }

                    rnp.checkauthentication(mEtId.getText().toString());
                } else if (type == 1) {
                    finish();
                } else if (type == 2) {
                    // The ID step needs both sides picked. It moves to the head photo step
                    // locally, with no network call, and disables the button until a head photo is
                    // picked.
                    if (TextUtils.isEmpty(positivePhoto)) {
                        WinToast.toast(R.string.real_name_hint3);
                        return;
                    }

                    if (TextUtils.isEmpty(otherSidePhoto)) {
                        WinToast.toast(R.string.real_name_hint4);
                        return;
                    }

                    mViewTwo.setBackgroundColor(getResources().getColor(R.color.main_color2));
                    mTvThree.setBackground(getResources().getDrawable(R.drawable.main_oval));
                    mTvThreeTit.setTextColor(getResources().getColor(R.color.main_color2));
                    mLlInfoAuth.setVisibility(View.GONE);
                    mLlInfoTwo.setVisibility(View.GONE);
                    mLlThree.setVisibility(View.VISIBLE);
                    mTvNext.setText(getResources().getString(R.string.submission));
                    mTvNext.setBackground(getResources().getDrawable(R.drawable.sign_btn_bg));
                    mTvNext.setTextColor(getResources().getColor(R.color.white_30));
                    mTvNext.setEnabled(false);
                    mTvNext.setSelected(false);

                    type = 4;
                } else if (type == 3) {
                    // The rejected screen returns to the first form. Only the look of the button
                    // is reset here; its enabled state stays as it was until the text watcher runs
                    // on the next edit.
                    mLlBg.setBackgroundColor(getResources().getColor(R.color.background));
                    mLlHead.setVisibility(View.VISIBLE);
                    mLlInfoAuth.setVisibility(View.VISIBLE);
                    mLlInfoTwo.setVisibility(View.GONE);
                    mLlThree.setVisibility(View.GONE);
                    mLlFour.setVisibility(View.GONE);
                    mTvNext.setVisibility(View.VISIBLE);

                    mTvNext.setText(getResources().getString(R.string.to_next));
                    mTvNext.setBackground(getResources().getDrawable(R.drawable.sign_btn_bg));
                    mTvNext.setTextColor(getResources().getColor(R.color.white_30));

                    type = 0;
                } else if (type == 4) {
                    // The final step needs a head photo. It shows the loading dialog and asks for
                    // an upload token, and the flow continues in getQiNiuPhotoToken.
                    if (TextUtils.isEmpty(headPhoto)) {
                        WinToast.toast(R.string.real_name_hint2);
                        return;
                    }

                    showLoadingDialog(getString(R.string.update_loading));
                    ptp.getUpPhotoToken();
                }
                break;
            case R.id.iv_head:
                // The head image has two roles: with no photo it opens the picker, and with a
                // photo it opens a full-screen viewer of that one image.
                if (TextUtils.isEmpty(headPhoto)){
                    photoType = 1;
                    setPhoto();
                }else {
                    ImageViewerActivity.showPage(this, new ArrayList<>(Arrays.asList(headPhoto)), 0);
                }
                break;
            case R.id.iv_delete_head:
                // Clearing the head photo also disables the button, so step 4 cannot be submitted
                // until a new head photo is picked.
                headPhoto = "";
                GlideImageUtils.setImageLoader(RealNameVerificationActivity.this, mIvHead, R.drawable.add_head);
                mIvDeleteHead.setVisibility(View.GONE);

                mTvNext.setBackground(getResources().getDrawable(R.drawable.sign_btn_bg));
                mTvNext.setTextColor(getResources().getColor(R.color.white_30));
                mTvNext.setEnabled(false);
                mTvNext.setSelected(false);
                break;
            case R.id.iv_id_positive:
                // ID images always reopen the picker and replace the earlier choice; there is no
                // preview path for them.
                photoType = 2;
                setPhoto();
                break;
            case R.id.iv_id_other_side:
                photoType = 3;
                setPhoto();
                break;
        }
    }

    @Override
    public void getAuthenticationinfo(AuthenticationVO.AuthenticationBean bean) {
        if (bean != null && bean.getStatus() != null) {
            mLlBg.setBackgroundColor(getResources().getColor(R.color.white));

            if (bean.getStatus().equals("1")) {
                mLlHead.setVisibility(View.GONE);
                mLlInfoAuth.setVisibility(View.GONE);
                mLlInfoTwo.setVisibility(View.GONE);
                mLlThree.setVisibility(View.GONE);
                mLlFour.setVisibility(View.VISIBLE);
                mTvNext.setEnabled(true);
                mTvNext.setSelected(true);
                mTvNext.setText(getResources().getString(R.string.to_return));
                mTvNext.setTextColor(getResources().getColor(R.color.white));
                mTvNext.setBackground(getResources().getDrawable(R.drawable.sign_btn_select_bg));

                type = 1;

                mTvThreeTitle.setText(getResources().getString(R.string.audit_loading));
                mTvThreeContent.setText(getResources().getString(R.string.audit_hint));
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.authentication_waiting);
                mTvThreeTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (bean.getStatus().equals("9")) {
                mLlHead.setVisibility(View.GONE);
                mLlInfoAuth.setVisibility(View.GONE);
                mLlInfoTwo.setVisibility(View.GONE);
                mLlThree.setVisibility(View.GONE);
                mLlFour.setVisibility(View.VISIBLE);
                mTvNext.setVisibility(View.VISIBLE);
                mTvNext.setEnabled(true);
                mTvNext.setSelected(true);

                mTvNext.setText(getResources().getString(R.string.re_certification));
                mTvNext.setBackground(getResources().getDrawable(R.drawable.sign_btn_select_bg));
                mTvNext.setTextColor(getResources().getColor(R.color.white));

                type = 3;

                mTvOne.setBackground(getResources().getDrawable(R.drawable.main_oval));
                mTvOneTitle.setTextColor(getResources().getColor(R.color.main_color2));
                mTvThreeTitle.setText(getResources().getString(R.string.real_name_error));
                mTvThreeContent.setText(getResources().getString(R.string.real_name_error_hint));
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.authentication_failed);
                mTvThreeTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (bean.getStatus().equals("2")) {
                mLlHead.setVisibility(View.GONE);
                mLlInfoAuth.setVisibility(View.GONE);
                mLlInfoTwo.setVisibility(View.GONE);
                mLlThree.setVisibility(View.GONE);
                mLlFour.setVisibility(View.VISIBLE);
                mTvNext.setVisibility(View.GONE);

                mTvThreeTitle.setText(getResources().getString(R.string.real_name_success));
                mTvThreeContent.setText(getResources().getString(R.string.real_name_success_hint));
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.accreditation_success);
                mTvThreeTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        }
    }

    @Override
    public void updateSuccess() {
        hideLoadingDialog();

        mLlHead.setVisibility(View.GONE);
        mLlInfoAuth.setVisibility(View.GONE);
        mLlInfoTwo.setVisibility(View.GONE);
        mLlThree.setVisibility(View.GONE);
        mLlFour.setVisibility(View.VISIBLE);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.authentication_waiting);
        mTvThreeTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        mTvThreeTitle.setText(getResources().getString(R.string.audit_loading));
        mTvThreeContent.setText(getResources().getString(R.string.audit_hint));
        mTvNext.setEnabled(true);
        mTvNext.setSelected(true);
        mTvNext.setText(getResources().getString(R.string.to_return));
        mTvNext.setBackground(getResources().getDrawable(R.drawable.sign_btn_select_bg));
        mTvNext.setTextColor(getResources().getColor(R.color.white));

        type = 1;
    }

    @Override
    public void updateError() {
        rnp.cancelCall();
        hideLoadingDialog();
    }

    @Override
    public void checkauthentication() {
        mLlBg.setBackgroundColor(getResources().getColor(R.color.white));
        mViewOne.setBackgroundColor(getResources().getColor(R.color.main_color2));
        mTvTwo.setBackground(getResources().getDrawable(R.drawable.main_oval));
        mTvTwoTitle.setTextColor(getResources().getColor(R.color.main_color2));
        mLlInfoAuth.setVisibility(View.GONE);
        mLlInfoTwo.setVisibility(View.VISIBLE);

        mTvNext.setText(getResources().getString(R.string.to_next));
        mTvNext.setBackground(getResources().getDrawable(R.drawable.sign_btn_bg));
        mTvNext.setTextColor(getResources().getColor(R.color.white_30));
        mTvNext.setEnabled(false);
        mTvNext.setSelected(false);

        type = 2;
    }

    private void setPhoto() {
        // The head photo is picked with a 1:1 crop, while ID photos are picked without cropping.
        // Both branches use request code 188 and compression, which onActivityResult depends on,
        // because it reads the compressed path.
        if (photoType == 1) {
            PictureSelector.create(RealNameVerificationActivity.this).openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)//主题样式设置  具体参考 values/styles
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride((int) getResources().getDimension(R.dimen.dim186), (int) getResources().getDimension(R.dimen.dim186))//（压缩）裁剪宽、高 单位 像素
                    .isGif(true)//是否显示gif图
                    .openClickSound(false)//  是否开启点击声音
                    .minimumCompressSize(500)// 小于500kb的视频、图片不压缩
                    .enableCrop(true)
                    .withAspectRatio(1, 1)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .rotateEnabled(true)
                    .scaleEnabled(true)
                    .forResult(188);
        }else {
            PictureSelector.create(RealNameVerificationActivity.this).openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)//主题样式设置  具体参考 values/styles
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride((int) getResources().getDimension(R.dimen.dim186), (int) getResources().getDimension(R.dimen.dim186))//（压缩）裁剪宽、高 单位 像素
                    .isGif(true)//是否显示gif图
                    .openClickSound(false)//  是否开启点击声音
                    .minimumCompressSize(500)// 小于500kb的视频、图片不压缩
                    .forResult(188);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with request code 188 is handled. The first selected item is
        // taken, which fits the single-select setup in setPhoto.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188){
                List<LocalMedia> mResultSet = PictureSelector.obtainMultipleResult(data);

                if (mResultSet.size() > 0) {
                    if (photoType == 1){
                        headPhoto = mResultSet.get(0).getCompressPath();
                        GlideImageUtils.setImageLoader(RealNameVerificationActivity.this, mIvHead, headPhoto, (int) getResources().getDimension(R.dimen.dim8));
                        mIvDeleteHead.setVisibility(View.VISIBLE);

                        // Enables the button only when the compressed path is non-empty, since
                        // step 4 submits this path.
                        if (!TextUtils.isEmpty(headPhoto)) {
                            mTvNext.setBackground(getResources().getDrawable(R.drawable.sign_btn_select_bg));
                            mTvNext.setTextColor(getResources().getColor(R.color.white));
                            mTvNext.setEnabled(true);
                            mTvNext.setSelected(true);
                        }
                    }else if (photoType == 2){
                        positivePhoto = mResultSet.get(0).getCompressPath();
                        GlideImageUtils.setImageLoader(RealNameVerificationActivity.this, mIvIdPositive, positivePhoto, (int) getResources().getDimension(R.dimen.dim4));

                        // Both ID sides must be set, so after the first pick the button stays
                        // disabled until the other side is picked as well.
                        if (!TextUtils.isEmpty(positivePhoto) && !TextUtils.isEmpty(otherSidePhoto)) {
                            mTvNext.setBackground(getResources().getDrawable(R.drawable.sign_btn_select_bg));
                            mTvNext.setTextColor(getResources().getColor(R.color.white));
                            mTvNext.setEnabled(true);
                            mTvNext.setSelected(true);
                        }
                    }else if (photoType == 3){
                        otherSidePhoto = mResultSet.get(0).getCompressPath();
                        GlideImageUtils.setImageLoader(RealNameVerificationActivity.this, mIvIdOtherSide, otherSidePhoto, (int) getResources().getDimension(R.dimen.dim4));

                        if (!TextUtils.isEmpty(positivePhoto) && !TextUtils.isEmpty(otherSidePhoto)) {
                            mTvNext.setBackground(getResources().getDrawable(R.drawable.sign_btn_select_bg));
                            mTvNext.setTextColor(getResources().getColor(R.color.white));
                            mTvNext.setEnabled(true);
                            mTvNext.setSelected(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void getQiNiuPhotoToken(String token, String folder) {
        // The counter is reset before any upload starts, and countSize is fixed at 3 for head,
        // front and back. Each key is generated just before its upload and stored, so submission
        // sends exactly the keys that were uploaded.
        size = 0;
        countSize = 3;

        headUrl = getPhotoKey(folder);
        ptp.uploadHead(headPhoto, null, token, headUrl);

        positiveUrl = getPhotoKey(folder);
        ptp.uploadHead(positivePhoto, null, token, positiveUrl);

        otherSideUrl = getPhotoKey(folder);
        ptp.uploadHead(otherSidePhoto, null, token, otherSideUrl);
    }

    @Override
    public void getPhotoTokenKey(String photoUrl, String img, String token, String folder) {
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);
    }

    /**
     * A Handler made with the no-argument constructor uses the looper of the thread that creates
     * it, and the activity, with its field initialisers, is built on the main thread. So size is
     * counted there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                size++;
                // Example: after the token arrives size is 0; the three success messages raise it
                // to 1, 2 and 3, and submission runs once, on the third.
                if (size == countSize) {
                    submission();
                }
            }
        }
    };

    @Override
    public void getError() {
        ptp.cancelCall();
        hideLoadingDialog();
    }

    private void submission() {
        // The signature takes the same values as the map in a fixed order (uid, name, card number,
        // head, front, back, timestamp). Any value changed in one place must be changed in the
        // other with the same string, or the two will not match.
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> userInfo = new HashMap<>();
        // The user id is read from storage under this key both here and in the signature array, so
        // both reads must give the same value.
        userInfo.put("uid", UserSpfManager.getInstance().getString("release2_video_user_id"));
        userInfo.put("real_name", mEtName.getText().toString());
        userInfo.put("card_number", mEtId.getText().toString());
        userInfo.put("real_avatar",  headUrl);
        userInfo.put("front_photo", positiveUrl);
        userInfo.put("back_photo", otherSideUrl);
        userInfo.put("ifts", ifts);
        userInfo.put("ifsign", HttpUtils.getIfsign(new String[]{UserSpfManager.getInstance().getString("release2_video_user_id"),
                mEtName.getText().toString(), mEtId.getText().toString(), headUrl, positiveUrl, otherSideUrl, ifts}));

        // The result comes back through updateSuccess or updateError.
        rnp.authentication(userInfo);
    }

    /**
     * Builds a key shaped as folder/year/MMdd/HHmmss_N.jpg from the current clock and
     * ptp.getNum(10000, 99999). For example, month 3, day 7 at 09:05:07 gives a middle of 0307/
     * and 090507, given that DateUtil.to2Str gives two-digit parts. The three keys made in one
     * getQiNiuPhotoToken call can share the same second, so they differ only in the random part.
     */
    private String getPhotoKey(String key) {
        StringBuffer randomKey = new StringBuffer();
        randomKey.append(key + "/");
        randomKey.append(DateUtil.getCurrentYear() + "/");
        randomKey.append(DateUtil.to2Str(DateUtil.getCurrentMonth()) + DateUtil.to2Str(DateUtil.getDayOfMonth()) + "/");
        randomKey.append(DateUtil.to2Str(DateUtil.getHour()));
        randomKey.append(DateUtil.to2Str(DateUtil.getMinute()));
        randomKey.append(DateUtil.to2Str(DateUtil.getSecond()));
        randomKey.append("_");
        randomKey.append(ptp.getNum(10000, 99999));
        randomKey.append(".jpg");

        return randomKey.toString();
    }

    @Override
    protected void onDestroy() {
        // Cancels any call still running in either presenter so neither calls back into a
        // destroyed screen.
        super.onDestroy();
        rnp.cancelCall();
        ptp.cancelCall();
    }

    /**
     * 显示加圈
     */
    protected void showLoadingDialog(String str) {
        // Makes a new dialog on each call and overwrites the field, so hideLoadingDialog can reach
        // only the dialog from the most recent call.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setLoadingMsg(str);
        mLoadingDialog.show();
    }

    /**
     * 隐藏加圈
     */
    protected void hideLoadingDialog() {
        // Safe to call when no dialog is shown. The field is cleared so a second call does
        // nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }
}
