/*
 * Shows and edits the signed-in user's profile: avatar, nickname, WeChat number, bound phone and
 * WeChat account, and invitation details. On start it requests the user info, and getUserInfo
 * fills the rows and sets the bind flags and invite URL that processClick reads later. Edits
 * happen on other screens. The page refreshes in onActivityResult, or in onRestart when isUpdate
 * was set before BindingAt was started. A new avatar runs through capture or pick, crop, decode
 * and save, a token request, an upload and a profile save, and that save's result triggers another
 * refresh and a broadcast update event.
 */
package com.bellaren.www.app.home.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.currency.bean.CityVO;
import com.bellaren.www.app.currency.presenter.PhotoTokenPresenter;
import com.bellaren.www.app.currency.view.CityView;
import com.bellaren.www.app.currency.view.PhotoTokenView;
import com.bellaren.www.app.eventbus.EventBusUtils;
import com.bellaren.www.app.eventbus.EventMessage;
import com.bellaren.www.app.home.presenter.AccountMergPresenter;
import com.bellaren.www.app.home.presenter.EditDataPresenter;
import com.bellaren.www.app.home.view.AccountMergView;
import com.bellaren.www.app.home.view.EditDataView;
import com.bellaren.www.app.home.view.MyProfileView;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.login.activity.BindingAt;
import com.bellaren.www.app.login.bean.BindCheckVO;
import com.bellaren.www.app.login.bean.ThreeDataBean;
import com.bellaren.www.app.login.bean.UserInfoVO;
import com.bellaren.www.app.login.presenter.UserInfoAtyPresenter;
import com.bellaren.www.app.login.view.UserInfoView;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.shopcart.bean.UpdateWebShare;
import com.bellaren.www.app.user.bean.CheckBindVO;
import com.bellaren.www.app.user.presenter.SafetyCenterPresenter;
import com.bellaren.www.app.user.view.SafetyCenterView;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;
import com.bellaren.www.app.widget.ProfileItemView;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.lanrotro.baselibrary.utils.DateUtil;
import com.lanrotro.baselibrary.utils.FileUtil;
import com.lanrotro.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的资料
 */

public class MyProfileActivity extends BaseHeaderActivity implements UserInfoView, PhotoTokenView, EditDataView, CityView, MyProfileView
        , SafetyCenterView , AccountMergView
{

    private ProfileItemView piv_header;
    private ProfileItemView piv_id;
    private ProfileItemView piv_nickname;
    private ProfileItemView piv_mobile;
    private ProfileItemView piv_wechat;
    private TextView mTvDirectInvitation;
    private TextView mTvIndirectInvitation;
    private ImageView right;
    private TextView tv2;
    private TextView mTvInvitedMe;
    private TextView mTvInvitedPhone;
    private TextView mTvInvitedWeChat;
    private ProfileItemView piv_bind_weChat;
    private TextView mTvBindHint;
    private ConstraintLayout mClInvitation;
    /**
     * Read from the "type" intent extra, default 0; only the value 1 lets getUserInfo show the
     * bind hint under the invitation area.
     */
    private int type;
    private PhotoTokenPresenter mPhotoTokenPresenter;
    private EditDataPresenter mEditDataPresenter;
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final int EDIT_REQUEST_CODE = 100;// 修改昵称和微信号
    private static final int EDIT_MOBILE=101;//修改手机号
    /**
     * Directory handed to FileUtil for every temporary file here: the camera capture, the rotated
     * copy, the crop output and the saved copy that is uploaded.
     */
    private static final String PHOTO_IMAGE_DIR = "com.bellaren.www.app/camera/temp/";
    private static final String IMAGE_TYPE = "image/*";

    /**
     * The camera capture file and its URI are kept as a pair; onActivityResult reads both when the
     * camera returns, and replaces both together when it writes a rotated copy.
     */
    private File tempFile;
    /**
     * Set in decodeUriAsBitmap and read in getQiNiuPhotoToken, so the token request must not be
     * sent before this is assigned; getPhotoTokenKey clears it after the upload.
     */
    private File originalImage;
    private Uri imageUri;
    /**
     * File URI of the crop target, created fresh in each startPhotoZoom call and decoded when the
     * crop activity returns.
     */
    private Uri outputUri;
    private UserInfoAtyPresenter presenter;
    /**
     * True only when the server reports a direct invitation count above 0; the invitation area
     * then opens MyInvitationAt instead of the gating checks.
     */
    private boolean isInvitation;
    /**
     * Page opened by the invitation area; it stays null until the first getUserInfo callback has
     * arrived.
     */
    private String inviteUrl;
    private UMShareAPI mShareAPI;
    private ThreeDataBean threeDataBean;
    /**
     * Both bind flags are false until getUserInfo runs, so a tap before the first response is
     * handled as if nothing were bound.
     */
    private boolean isPhoneBind = false;
    private boolean isWeChatBind = false;
    /**
     * Set just before BindingAt is started with startActivity rather than for a result; onRestart
     * uses it to refetch the profile only after those screens.
     */
    private boolean isUpdate = false;
    private SafetyCenterPresenter scp;
    private AccountMergPresenter amp;
    private DialogUtils dialogUtils;
    @Override
    protected void doInitViews() {
        piv_header = (ProfileItemView) findView(R.id.piv_header);
        piv_id = (ProfileItemView) findView(R.id.piv_id);
        piv_nickname = (ProfileItemView) findView(R.id.piv_nickname);
        piv_wechat = (ProfileItemView) findView(R.id.piv_wechat);
        piv_bind_weChat = (ProfileItemView) findView(R.id.piv_bind_weChat);
        piv_mobile = (ProfileItemView) findView(R.id.piv_mobile);
        mTvDirectInvitation = (TextView) findView(R.id.tv_direct_invitation);
        mTvIndirectInvitation = (TextView) findView(R.id.tv_indirect_invitation);
        right = (ImageView) findView(R.id.right);
        tv2 = (TextView) findView(R.id.tv2);
        mTvInvitedMe = (TextView) findView(R.id.tv_invited_me);
        mTvInvitedPhone = (TextView) findView(R.id.tv_invited_phone);
        mTvInvitedWeChat = (TextView) findView(R.id.tv_invited_we_chat);
        mTvBindHint = (TextView) findView(R.id.tv_bind_hint);
        mClInvitation = (ConstraintLayout) findView(R.id.cl_invitation);
        // The hint shows in the WeChat number row while the user has none set.
        piv_wechat.setItemContentHint("请输入微信号");
    }

    @Override
    protected void initListener() {
        piv_header.setOnClickListener(this);
        piv_nickname.setOnClickListener(this);
        piv_wechat.setOnClickListener(this);
        piv_mobile.setOnClickListener(this);
        piv_bind_weChat.setOnClickListener(this);
        mClInvitation.setOnClickListener(this);
    }

    /**
     * Loads the page once: reads the type extra, configures the share API to authorize when
     * fetching user info, builds the presenters and requests the user info. Every presenter
     * created here is cancelled in onDestroy.
     */
    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI = UMShareAPI.get(this); /*设置微信授权*/
        mShareAPI.setShareConfig(config);
        setPageLable("我的资料");
        mPhotoTokenPresenter = new PhotoTokenPresenter(this, this);
        mEditDataPresenter = new EditDataPresenter(this, this);
        presenter = new UserInfoAtyPresenter(this, this);
        // First load passes true; the refreshes after edits, binds and unbinds pass false.
        presenter.getUserInfo(null, true);
        scp = new SafetyCenterPresenter(this, this);
        amp = new AccountMergPresenter(this,this);
        piv_wechat.setBottomLineVisible(View.GONE);
        piv_bind_weChat.setBottomLineVisible(View.GONE);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_myprofile_layout;
    }

    /**
     * Routes taps. The nickname and WeChat-number rows open EditDataActivity with key_type 0 and 2
     * and refresh in onActivityResult under EDIT_REQUEST_CODE. The phone row and the WeChat bind
     * row open BindingAt with type 1 and 0 and refresh in onRestart.
     */
    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.piv_header:
                setDialogPhoto();
                break;
            case R.id.piv_nickname:
                //点击昵称
                Intent intentNickname = new Intent(this, EditDataActivity.class);
                intentNickname.putExtra("key_title", getResources().getString(R.string.profile_nickname));
                intentNickname.putExtra("key_content", piv_nickname.getItemContent());
                intentNickname.putExtra("key_type", 0);
                startActivityForResult(intentNickname, EDIT_REQUEST_CODE);
                break;
            case R.id.piv_wechat:
                //点击微信号
                Intent intentWeChat = new Intent(this, EditDataActivity.class);
                intentWeChat.putExtra("key_title", getResources().getString(R.string.we_chat_number));
                intentWeChat.putExtra("key_content", piv_wechat.getItemContent());
                intentWeChat.putExtra("key_type", 2);
                startActivityForResult(intentWeChat, EDIT_REQUEST_CODE);
                break;
            case R.id.piv_bind_weChat:
                //点击绑定微信
                if (isPhoneBind) {//手机绑定了直接绑定微信
                    if (isWeChatBind) {
                        // The dialog helper is created lazily and then shared by every dialog on
                        // this screen.
                        if (dialogUtils == null) {
                            dialogUtils = new DialogUtils();
                        }
                        dialogUtils.showDialogBase(this, getResources().getString(R.string.bind_wechat_hint), getResources().getString(R.string.cancel), getResources().getString(R.string.untying), new DialogUtils.DetermineOnClickListener() {
                            @Override
                            public void setOnRightListenter() {
                                scp.unBindThirdParty("wechat");
                            }

                            @Override
                            public void setOnLeftListenter() {
                            }

                            @Override
                            public void setSuccess() {
                            }
                        });

                    } else {
                        isUpdate = true;
                        startActivity(new Intent(this,BindingAt.class).putExtra("type",0));
                    }
                } else {
                    WinToast.toast(R.string.bind_phone_hint);
                }
                break;
            case R.id.piv_mobile:
                //点击手机
                isUpdate = true;
                startActivity(new Intent(this, BindingAt.class).putExtra("type", 1));
                break;
            // When there are no direct invitations yet, invites need both a bound phone and a
            // non-empty WeChat number. Each missing piece opens a dialog whose right button leads
            // to fixing it. With both present, the invite web page opens with inviteUrl and those
            // flags.
            case R.id.cl_invitation:
                if (!isInvitation) {
                    if (isPhoneBind) {
                        if (TextUtils.isEmpty(piv_wechat.getItemContent())) {
                            if (dialogUtils == null) {
                                dialogUtils = new DialogUtils();
                            }
                            dialogUtils.showDialogBase(this, "您必须填写微信号后，才能邀请好友注册", "取消", "立即填写", new DialogUtils.DetermineOnClickListener() {
                                @Override
                                public void setOnRightListenter() {
                                    Intent intentWeChat = new Intent(MyProfileActivity.this, EditDataActivity.class);
                                    intentWeChat.putExtra("key_title", getResources().getString(R.string.we_chat_number));
                                    intentWeChat.putExtra("key_content", piv_wechat.getItemContent());
                                    intentWeChat.putExtra("key_type", 2);
                                    startActivityForResult(intentWeChat, EDIT_REQUEST_CODE);
                                }

                                @Override
                                public void setOnLeftListenter() {
                                }

                                @Override
                                public void setSuccess() {
                                }
                            });
                        } else {
                            startActivity(new Intent(this, CurrencyWebActivity.class).putExtra("url", inviteUrl).putExtra("isPhoneBind", isPhoneBind).putExtra("isWeChatName", true).putExtra("type", 1));
                        }
                    } else {
                        if (dialogUtils == null) {
                            dialogUtils = new DialogUtils();
                        }
                        dialogUtils.showDialogBase(this, "您必须绑定完手机并填写微信号后，才能邀请好友注册", "取消", "立即绑定", new DialogUtils.DetermineOnClickListener() {
                            @Override
                            public void setOnRightListenter() {
                                isUpdate = true;
                                startActivity(new Intent(MyProfileActivity.this, BindingAt.class).putExtra("type", 1));
                            }

                            @Override
                            public void setOnLeftListenter() {
                            }

                            @Override
                            public void setSuccess() {
                            }
                        });
                    }
                } else {
                    //跳转个人中心-我的邀请
                    startActivity(new Intent(this, MyInvitationAt.class));
                }

                break;
        }
    }

    /**
     * The first option, 0, captures with the camera and the second, 1, picks from the gallery; the
     * index is passed unchanged to requestPermissions.
     */
    private void setDialogPhoto() {
        /**
         *拍照 0
         * 从相册中选取 1
         */
        com.lanrotro.baselibrary.utils.DialogUtils.showDialog(this, "拍照", "从相册中选取", "取消", new com.lanrotro.baselibrary.utils.DialogUtils.OnOptionClickListener() {
            @Override
            public void onOptionClick() {
                requestPermissions(0);
            }
        }, new com.lanrotro.baselibrary.utils.DialogUtils.OnOptionClickListener() {
            @Override
            public void onOptionClick() {
                requestPermissions(1);
            }
        });
    }

    /**
     * The camera path asks for CAMERA plus external-storage write, while the gallery path asks
     * only for storage write. The chosen action starts only from permissionGranted, and a denial
     * does nothing and shows no message.
     */
    private void requestPermissions(int which) {
        String[] strings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (which == 0) {
            strings = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {

            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                if (which == 0) {
                    //拍照
                    doTakePhoto();
                } else {
                    //从相册中选取
                    doPickPhotoFromGallery();
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {

            }
        }, strings);
    }

    /**
     * Screens started with startActivity give no result, so the refresh after binding or changing
     * the phone happens here. The flag is cleared first so later restarts, for example after
     * leaving the app, do not refetch.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isUpdate) {
            isUpdate = false;
            presenter.getUserInfo(null, false);
            updateProfileMsg();
        }

    }

    /**
     * Fills every row from the server response and recomputes isPhoneBind, isWeChatBind,
     * isInvitation and inviteUrl, which processClick reads. It runs after the first load and after
     * each refresh, so each branch sets text, color and visibility in both directions.
     */
    @Override
    public void getUserInfo(UserInfoVO vo) {
        UserInfoVO.UserBean user = vo.getUser();
        GlideImageUtils.setImageHead(this, piv_header.getCivImage(), user.getAvatar(), 0);
        piv_id.setItemContent(user.getUid());
        piv_nickname.setItemContent(user.getNickname());
        piv_wechat.setItemContent(user.getWechat_no());
        // A phone counts as bound only when bind_mobile exists and its mobile is non-empty.
        // Otherwise the row shows a bind prompt in the accent color.
        if (vo.getBind_mobile() != null && !TextUtils.isEmpty(vo.getBind_mobile().getMobile())) {
            isPhoneBind = true;
            piv_mobile.setItemContent(vo.getBind_mobile().getMobile());
            piv_mobile.setItemContentTextColor(getResources().getColor(R.color.text));
        } else {
            isPhoneBind = false;
            piv_mobile.setItemContent("立即绑定");
            piv_mobile.setItemContentTextColor(getResources().getColor(R.color.main_color2));
        }
        // WeChat counts as bound by a non-empty connect_uid, but the row shows connect_uname.
        if (vo.getBind_wechat() != null && !TextUtils.isEmpty(vo.getBind_wechat().getConnect_uid())) {
            isWeChatBind = true;
            piv_bind_weChat.setItemContent(vo.getBind_wechat().getConnect_uname());
            piv_bind_weChat.setItemContentTextColor(getResources().getColor(R.color.text));
        } else {
            isWeChatBind = false;
            piv_bind_weChat.setItemContent("立即绑定");
            piv_bind_weChat.setItemContentTextColor(getResources().getColor(R.color.main_color2));
        }
        if (vo.getRelate_info() != null) {
            // An inviter with no name counts as none, and the phone and WeChat lines are hidden.
            // Otherwise each line is shown only when its value is non-empty.
            if (vo.getRelate_info().getInviter() == null || TextUtils.isEmpty(vo.getRelate_info().getInviter().getName())) {
                mTvInvitedMe.setText("无");
                mTvInvitedPhone.setVisibility(View.GONE);
                mTvInvitedWeChat.setVisibility(View.GONE);
            } else {
                mTvInvitedMe.setText(vo.getRelate_info().getInviter().getName());
                mTvInvitedPhone.setVisibility(TextUtils.isEmpty(vo.getRelate_info().getInviter().getMobile()) ? View.GONE : View.VISIBLE);
                mTvInvitedPhone.setText(String.format(getResources().getString(R.string.mobile_hint), vo.getRelate_info().getInviter().getMobile()));
                mTvInvitedWeChat.setVisibility(TextUtils.isEmpty(vo.getRelate_info().getInviter().getWechat_no()) ? View.GONE : View.VISIBLE);
                mTvInvitedWeChat.setText(String.format(getResources().getString(R.string.we_chat_hint), vo.getRelate_info().getInviter().getWechat_no()));
            }

            // Counts arrive as strings and are parsed as ints, so an empty or zero count shows the
            // invite prompt. For example, direct "3" and indirect "0" show the direct text, set
            // isInvitation, and hide the indirect line.
            if (TextUtils.isEmpty(vo.getRelate_info().getInvited_direct_num()) || Integer.parseInt(vo.getRelate_info().getInvited_direct_num()) <= 0) {
                isInvitation = false;
                mTvDirectInvitation.setText("立即邀请");
                mTvDirectInvitation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt30));
                mTvDirectInvitation.setTextColor(ContextCompat.getColor(this, R.color.main_color2));
                mTvIndirectInvitation.setVisibility(View.GONE);
            } else {
                isInvitation = true;
                mTvDirectInvitation.setText(String.format(getResources().getString(R.string.direct_hint), vo.getRelate_info().getInvited_direct_num()));
                mTvDirectInvitation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt28));
                mTvDirectInvitation.setTextColor(ContextCompat.getColor(this, R.color.text));
                if (!TextUtils.isEmpty(vo.getRelate_info().getInvited_indirect_num()) && Integer.parseInt(vo.getRelate_info().getInvited_indirect_num()) > 0) {
                    mTvIndirectInvitation.setVisibility(View.VISIBLE);
                    mTvIndirectInvitation.setText(String.format(getResources().getString(R.string.indirect_hint), vo.getRelate_info().getInvited_indirect_num()));
                } else {
                    mTvIndirectInvitation.setVisibility(View.GONE);
                }

            }
        } else {
            mTvInvitedMe.setText("无");
            mTvInvitedPhone.setVisibility(View.GONE);
            mTvInvitedWeChat.setVisibility(View.GONE);
            mTvDirectInvitation.setText("立即邀请");
            mTvDirectInvitation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt30));
            mTvDirectInvitation.setTextColor(ContextCompat.getColor(this, R.color.main_color2));
            mTvIndirectInvitation.setVisibility(View.GONE);
        }
        // The hint reads the WeChat row just filled from user.getWechat_no(). For example, with
        // the phone unbound and a WeChat number present, type 1 shows the phone-only text. When
        // both are missing, the combined text is used. If type is not 1, the hint's visibility is
        // left as it was.
        if ((isPhoneBind && !TextUtils.isEmpty(piv_wechat.getItemContent()))) {
            mTvBindHint.setVisibility(View.GONE);
        } else {
            if (type == 1) {
                mTvBindHint.setVisibility(View.VISIBLE);
                if (!isPhoneBind && TextUtils.isEmpty(piv_wechat.getItemContent())) {
                    mTvBindHint.setText("邀请他人注册前，需先绑定完手机号并填写微信号");
                } else if (!isPhoneBind || TextUtils.isEmpty(piv_wechat.getItemContent())) {
                    if (!isPhoneBind) {
                        mTvBindHint.setText("邀请他人注册前，需先绑定完手机号");
                    }
                    if (TextUtils.isEmpty(piv_wechat.getItemContent())) {
                        mTvBindHint.setText("邀请他人注册前，需先填写微信号");
                    }
                }
            }
        }
        inviteUrl = vo.getInvite_page_url();
        boolean isWeChatName = !TextUtils.isEmpty(user.getWechat_no());
        // Posts the current phone and WeChat-number state on the default EventBus. The event with
        // type 1135 is posted only when both are present.
        EventBus.getDefault().post(new UpdateWebShare(isPhoneBind, isWeChatName));
        if (isPhoneBind && isWeChatName) {
            RongEventVO vo2 = new RongEventVO();
            vo2.setType(1135);
            EventBus.getDefault().post(vo2);
        }
    }

    /**
     * 拍照获取相片
     */
    private void doTakePhoto() {
        // The capture is written to a new temp file through a URI from getTempUri. The file and
        // URI are kept in fields because the camera returns no data for EXTRA_OUTPUT captures.
        tempFile = FileUtil.createTempFile(PHOTO_IMAGE_DIR);
        imageUri = getTempUri(tempFile.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动相机程序
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 从相册中获取相片
     */
    private void doPickPhotoFromGallery() {
        // The gallery result's data URI goes straight to the crop step in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 裁剪图片方法实现
     */

    private void startPhotoZoom(Uri uri) {
        // Requests a square crop with a 200 by 200 output, written as PNG to a new temp file, not
        // returned in the intent since return-data is false.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        outputUri = Uri.fromFile(FileUtil.createTempFile(PHOTO_IMAGE_DIR));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri); // 专入目标文件
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 获取临时uri的兼容方法
     *
     * @param path 相片的绝对路径
     * @return uri
     */
    private Uri getTempUri(String path) {
        File file = new File(path);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //24之后的版本通过FileProvider获取uri
            imageUri = FileProvider.getUriForFile(this, "com.bellaren.www.app.fileProvider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }


    /**
     * 获取uri兼容7.0的写法
     *
     * @param context  上下文对象
     * @param imageUri 这里是拍完照片的使用后存储在file的原始路径 忘掉content：://
     * @return uri地址
     */
    private Uri getImageContentUri(Context context, File imageUri) {
        // Looks up the file's row in the media store by its DATA path and builds a content URI
        // from its _ID. If no row exists and the file is present, it inserts a row and returns the
        // new URI. A missing file gives null.
        String imagePath = imageUri.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageUri.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed results of every request code stop here, before the switch.
        if (resultCode != RESULT_OK) { //RESULT_OK = -1
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                // imageUri is null when no capture was started. The rotation angle read from the
                // capture decides whether a rotated PNG copy is written.
                if (imageUri != null) {
                    int degree = FileUtil.getBitmapDegree(tempFile.getAbsolutePath());  //获取图片矫正的角度
                    //矫正图片
                    if (degree != 0) {
                        Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                        bitmap = FileUtil.rotateBitmapByDegree(bitmap, degree);
                        File file = FileUtil.createTempFile(PHOTO_IMAGE_DIR);
                        boolean isSuccess = false;
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Only a successful compress replaces tempFile and imageUri. On failure,
                        // the unrotated capture goes on to the crop step.
                        if (isSuccess) {
                            imageUri = getTempUri(file.getPath());
                            tempFile = file;
                        }
                    }
                    //注意这个uri一定要是上面拍照时候存储的abs文件转出来的uri，不要再重新加载一次了，不然7.0获得文件路径一直返回的是/external_path/xxxx而不是content：//
                    startPhotoZoom(getImageContentUri(this, tempFile));
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        startPhotoZoom(uri);
                    }
                }
                break;
            // The crop writes to outputUri, so the result intent's data is not read.
            case PHOTO_REQUEST_CUT:
                LogUtils.e("保存图片的uri=" + outputUri);
                if (outputUri != null) {
                    decodeUriAsBitmap(outputUri);
                }
                break;
            // Returning from EditDataActivity refreshes the rows and broadcasts the profile
            // update.
            case EDIT_REQUEST_CODE:
                presenter.getUserInfo(null, false);
                updateProfileMsg();
                break;
            case EDIT_MOBILE:
                presenter.getUserInfo(null, false);
                updateProfileMsg();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Decodes the cropped image and saves a copy with saveImageToGallery. That file is kept in
     * originalImage for the upload, and then a token is requested; the upload continues in
     * getQiNiuPhotoToken. When the image cannot be read, no token is requested and the avatar
     * stays as it was.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            File file = FileUtil.saveImageToGallery(this, bitmap, PHOTO_IMAGE_DIR);
            originalImage = file;
            mPhotoTokenPresenter.getUpPhotoToken();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Second step of the upload. It needs originalImage, which decodeUriAsBitmap sets, and builds
     * the storage key from the returned domain.
     */
    @Override
    public void getQiNiuPhotoToken(String qiNiuPhotoToken, String QiNiuPhotoTokenDomain) {
        mPhotoTokenPresenter.uploadHead(originalImage.getPath(), null, qiNiuPhotoToken, getPhotoKey(QiNiuPhotoTokenDomain));
    }

    /**
     * Called after the upload with the stored key. That key is saved as the avatar, and the save's
     * outcome arrives in getResult.
     */
    @Override
    public void getPhotoTokenKey(String key, String etag, String fileName, String mimeType) {
        originalImage = null;
        mEditDataPresenter.requestSaveInfo(getRequestParams(null, key, null, null));
    }

    /**
     * Builds the storage key as the domain, the current year, month and day passed through
     * DateUtil.to2Str, then hour, minute and second the same way. It ends with an underscore, a
     * number from getNum with bounds 10000 and 99999, and ".jpg".
     */
    private String getPhotoKey(String QiNiuPhotoTokenDomain) {

        StringBuffer mPhotoKeyUrl = new StringBuffer();

        mPhotoKeyUrl.append(QiNiuPhotoTokenDomain + "/");
        mPhotoKeyUrl.append(DateUtil.getCurrentYear() + "/");
        mPhotoKeyUrl.append(DateUtil.to2Str(DateUtil.getCurrentMonth()) + DateUtil.to2Str(DateUtil.getDayOfMonth()) + "/");
        mPhotoKeyUrl.append(DateUtil.to2Str(DateUtil.getHour()));
        mPhotoKeyUrl.append(DateUtil.to2Str(DateUtil.getMinute()));
        mPhotoKeyUrl.append(DateUtil.to2Str(DateUtil.getSecond()));
        mPhotoKeyUrl.append("_");
        mPhotoKeyUrl.append(mPhotoTokenPresenter.getNum(10000, 99999));
        mPhotoKeyUrl.append(".jpg");

        return mPhotoKeyUrl.toString();
    }


    /**
     * Shows the outcome and always refetches the profile. The update event is broadcast only when
     * the save succeeded.
     */
    @Override
    public void getResult(boolean result) {
        WinToast.toast(result ? "修改成功" : "修改失败");
        presenter.getUserInfo(null, false);
        if (result) {
            updateProfileMsg();
        }
    }

    @Override
    public void getError() {

    }

    @Override
    public void getCityList(CityVO vo) {
    }

    @Override
    public void getAuthenticationType(String CodeMsg) {

    }

    @Override
    public void getUserBind(CheckBindVO vo) {

    }

    /**
     * 保存资料的请求参数（性别、头像、省市）
     */
    private Map<String, Object> getRequestParams(String type, String string, String province, String city) {
        // Every request carries the ifts timestamp. Each non-empty field group adds its values and
        // sets ifsign from ifts plus those values, so when several groups are given, the last
        // one's signature is the one kept. This screen passes only the avatar key.
        Map<String, Object> params = new HashMap<>();
        String ifts = TimeUtil.getTimeStamp();
        params.put("ifts", ifts);
        if (!TextUtils.isEmpty(type)) {
            params.put("sex", type);
            params.put("ifsign", HttpUtils.getIfsign(new String[]{ifts, type}));
        }
        if (!TextUtils.isEmpty(string)) {
            params.put("avatar", string);
            params.put("ifsign", HttpUtils.getIfsign(new String[]{ifts, string}));
        }
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            params.put("province", province);
            params.put("city", city);
            params.put("ifsign", HttpUtils.getIfsign(new String[]{ifts, province, city}));
        }
        return params;
    }

    /**
     * 更新个人信息
     */
    public void updateProfileMsg() {
        // Other screens listening through EventBusUtils receive this after each successful edit,
        // bind or phone change.
        EventMessage<String> eventBus = new EventMessage<>(200, 201, "更新个人信息");
        EventBusUtils.post(eventBus);
    }

    @Override
    public void bindCheck(BindCheckVO vo) {
    }

    @Override
    public void bindSuccess() {
    }

    /**
     * A successful third-party bind refetches the profile, so the bind row and flags update.
     */
    @Override
    public void bindThirdParty() {
        WinToast.toast(R.string.bind_success);
        presenter.getUserInfo(null, false);
    }

    @Override
    public void bindThirdPartyError(String error) {
        if (dialogUtils == null){
            dialogUtils = new DialogUtils();
        }
        // The failure message from the server is shown in the merge dialog, whose callback does
        // nothing.
        dialogUtils.showMergeDialog(this,0, "", error, () -> {
        });
    }

    /**
     * After unbinding WeChat, the refetch resets isWeChatBind and the row text.
     */
    @Override
    public void unBindThirdParty() {
        WinToast.toast(R.string.unbind_success);
        presenter.getUserInfo(null, false);
    }

    @Override
    protected void onDestroy() {
        // All five presenters are cancelled so that no response arrives at a destroyed activity.
        super.onDestroy();
        scp.cancelCall();
        presenter.cancelCall();
        mPhotoTokenPresenter.cancelCall();
        mEditDataPresenter.cancelCall();
        amp.cancelCall();
    }

}
