/*
 * Runs the settings screen: profile, cache size and clearing, version display and sharing, privacy
 * agreement, and logout. On opening it shows the cache size and version and requests share info,
 * which is stored for the share row. Cache clearing runs on a background thread behind a loading
 * dialog and updates the label back on the UI thread. Logout clears the stored user data, resets
 * the running MainActivity and opens the login screen.
 */
package com.bellaren.www.app.user.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.AppUiManager;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.home.activity.MyProfileActivity;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.user.presenter.SetUpPresenter;
import com.bellaren.www.app.user.view.SetUpView;
import com.bellaren.www.app.utils.UmShareUtils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.LoadingDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.lanrotro.baselibrary.utils.ClearCacheUtil;
import com.lanrotro.baselibrary.utils.DialogUtils;
import com.lanrotro.baselibrary.utils.SdkUtils;

import org.greenrobot.eventbus.EventBus;

public class SetUpActivity extends BaseHeaderActivity implements SetUpView {

    private LinearLayout mLlPersonalInformation;
    private LinearLayout mLlCache;
    private TextView mTvLoginOutBtn;
    private TextView mTvCache;
    private TextView mTvVersion;
    private LinearLayout mLlShareVersion;
    private LinearLayout mLlPrivacyAgreement;
    private SetUpPresenter sup;
    private GoodsDetailVO.ShareInfoBean shareInfoBean;
    private UmShareUtils umShareUtils;
    private LoadingDialog mLoadingDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_set_up;
    }

    @Override
    protected void doInitViews() {
        mLlPersonalInformation = findViewById(R.id.ll_personal_information);
        mLlCache = findViewById(R.id.ll_cache);
        mTvCache = findViewById(R.id.tv_cache);
        mTvLoginOutBtn = findViewById(R.id.tv_login_out_btn);
        mLlShareVersion = findViewById(R.id.ll_share_version);
        mTvVersion = findViewById(R.id.tv_version);
        mLlPrivacyAgreement = findViewById(R.id.ll_privacy_agreement);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlPersonalInformation);
        setOnClick(mLlCache);
        setOnClick(mTvLoginOutBtn);
        setOnClick(mLlShareVersion);
        setOnClick(mLlPrivacyAgreement);
    }

    @Override
    protected void initData() {
        // A failure to measure the cache is only logged, leaving the label at its layout text.
        try {
            String totalCacheSize = ClearCacheUtil.getTotalCacheSize(this);
            mTvCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvVersion.setText(String.format(getResources().getString(R.string.version_number), SdkUtils.getAppVersionName(SetUpActivity.this)));
        sup = new SetUpPresenter(this, this);
        // Requested up front so the share row can open the share dialog at once; the result lands
        // in getShareVersion.
        sup.getShareVersion();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_personal_information: {//个人信息
                Intent intent = new Intent(this, MyProfileActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_cache: {//清除缓存
                DialogUtils.showNoticeDialog(this, getResources().getString(R.string.clear_cache_hint), v -> {
                    showLoadingDialog(getResources().getString(R.string.cache_cleanup));
                    // The clearing runs on a background thread, and the UI work is posted back
                    // through mTvCache because views may only change on the main thread.
                    AsyncTask.execute(() -> {
                        ClearCacheUtil.clearAllCache(SetUpActivity.this);
                        mTvCache.post(() -> {
                            hideLoadingDialog();
                            WinToast.toast(R.string.toast_clear_cache_success);
                            // Set to "0KB" directly instead of measuring the cache again after
                            // clearing.
                            mTvCache.setText("0KB");
                        });
                    });
                });
                break;
            }
            case R.id.tv_login_out_btn: {//退出登录
                //取消友盟用户登录状态
                PushAgent mPushAgent = PushAgent.getInstance(SetUpActivity.this);
                // Reads the user id before it is reset below, so the push alias removed is the one
                // of the user who is logging out; "0" is used when no id is stored.
                mPushAgent.deleteAlias(UserSpfManager.getInstance().getString(UserSpfManager.USERID, "0"), "alias_uid", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSucess, String message) {
                    }
                });

                // "0" is the value written as the logged-out user id, and the user info and phone
                // are cleared with it.
                UserSpfManager.getInstance().putString(UserSpfManager.USERID, "0");
                UserSpfManager.getInstance().putString(UserSpfManager.USERINFO, "");
                UserSpfManager.getInstance().putString(UserSpfManager.USERPHONE, "");

                RongEventVO rongEventVO = new RongEventVO();
                rongEventVO.setType(603);
                EventBus.getDefault().post(rongEventVO);

                // MainActivity is fetched from AppUiManager and cast, then told to stop its
                // service, select tab 0 and reload its ads before the login screen opens.
                MainActivity activity = (MainActivity) AppUiManager.getInstance().getActivity(MainActivity.class);
                activity.stopService();
                activity.onTabSelected(0);
                activity.updateAdvertisement();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            }
            case R.id.ll_share_version:
                if (shareInfoBean != null) {
                    if (umShareUtils == null) {
                        umShareUtils = new UmShareUtils();
                    }
                    umShareUtils.showShareSelect(this, "", shareInfoBean, 3, null);
                } else {
                    // If the share info has not arrived, the row only requests it again, and the
                    // user must tap again to share.
                    sup.getShareVersion();
                }
                break;
            case R.id.ll_privacy_agreement:
                startActivity(new Intent(this, CurrencyWebActivity.class)
                        .putExtra("url", "file:///android_asset/agressment.html")
                        .putExtra("type", 51));
                break;
            default:
                break;
        }
    }

    @Override
    public void getShareVersion(GoodsDetailVO.ShareInfoBean shareInfoBean) {
        this.shareInfoBean = shareInfoBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sup.cancelCall();
    }

    /**
     * Makes a new dialog on each call and keeps only the latest one in the field.
     */
    protected void showLoadingDialog(String msg) {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setLoadingMsg(msg);
        mLoadingDialog.show();
    }

    protected void hideLoadingDialog() {
        // Dismisses the dialog only while it is showing, then drops the reference so a later call
        // starts fresh.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }
}
