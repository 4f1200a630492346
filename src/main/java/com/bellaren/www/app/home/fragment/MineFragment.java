/*
 * Shows the signed-in user's "mine" tab: a profile header, a tiered badge, an optional promotional
 * banner, order-status count badges and a set of menu entries that open other screens. While the
 * tab is visible and a user is logged in, requestData asks MinePresenter for the user info and the
 * order counts. The presenter answers through the MineView callbacks, which fill the views and
 * store the score and invite URLs, the banner title and two account flags. onClick later reads
 * those stored values, so some entries do nothing until the first user-info response arrives. An
 * EventBus message with request code 200 and response code 201 triggers the same refresh.
 */
package com.bellaren.www.app.home.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.VideoBiranAp;
import com.bellaren.www.app.addressmanagement.activity.MyReceivingAddressActivity;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.eventbus.EventBusUtils;
import com.bellaren.www.app.eventbus.EventMessage;
import com.bellaren.www.app.home.activity.DistributionAreaActivity;
import com.bellaren.www.app.home.activity.MyEarningsAt;
import com.bellaren.www.app.home.activity.MyFundsActivity;
import com.bellaren.www.app.home.activity.MyProfileActivity;
import com.bellaren.www.app.home.bean.CenterStatVO;
import com.bellaren.www.app.home.presenter.MinePresenter;
import com.bellaren.www.app.home.view.MineView;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.login.bean.UserInfoVO;
import com.bellaren.www.app.luckdraw.bean.OrderStatusNumVO;
import com.bellaren.www.app.order.activity.AfterSaleListAt;
import com.bellaren.www.app.order.activity.MyOrderAt;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.user.activity.SetUpActivity;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.widget.DialogUtils;
import com.bellaren.www.app.widget.MineMenuItemView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrotro.baselibrary.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own presenter view and as the single click listener for every view wired in
 * initListeners, so onClick tells the sources apart by view id.
 */
public class MineFragment extends BaseFragment implements MineView, View.OnClickListener {
    private View view;
    private ImageView mCivAvatar;
    private TextView mTvNickname;
    private ImageView mIvGrade;
    private TextView mTvPublishGoods;
    private TextView mTvFansNum;
    private TextView mTvLikedNum;
    private LinearLayout mLlFansArea;
    private LinearLayout mLlMyPublish;
    private TextView mTvAttentionNum;
    private LinearLayout mLlAttentionArea;
    private MineMenuItemView mMmivAddressItem;
    private MineMenuItemView mMmivScore;
    private MineMenuItemView mMmivInvite;
    private MineMenuItemView mMmivContactCustomer;
    private MineMenuItemView mMmivSetUp;
    private LinearLayout mLlMyBuyer;
    private LinearLayout mLlMySold;
    private LinearLayout mLlMyFunds;
    private TextView mTvBrt;
    private ImageView mIvDistributionArea;
    private TextView mTvSignature;
    private MineMenuItemView mMmivWallet;
    private FrameLayout mFlCompleted;
    private TextView mTvCoupon;
    private FrameLayout mFlToPaid;
    private FrameLayout mFlToDelivered;
    private LinearLayout mLlCoupon;
    private FrameLayout mFlToReceived;
    private MineMenuItemView mLuckyDrawArea;
    private MineMenuItemView mMmivMyAssemble;
    private MineMenuItemView mMmivConsignmentOrder;
    private MineMenuItemView mMmivSecureItem;
    private MineMenuItemView mMmivDataItem;
    private MineMenuItemView mMmivReward;
    private TextView mFlAllOrder;
    /**
     * Starts empty, so the invite entry ignores taps until getUserInfo stores a non-empty URL.
     */
    private String inviteUrl = "";
    private boolean isPhoneBind = false;
    private boolean isWeChatName = false;

    private TextView mTvWaitPayNum;
    private TextView mTvWaitShipmentNum;
    private TextView mTvHasShipmentNum;
    private MinePresenter mMinePresenter;
    /**
     * Tracks the last value from onHiddenChanged so onStart can skip fetching while another tab
     * covers this fragment; the Java default of false means a fragment that was never hidden
     * fetches on start.
     */
    private boolean isHidden;
    /**
     * Null until the first user-info response; the score click checks for this with
     * TextUtils.isEmpty.
     */
    private String scoreUrl;
    private DialogUtils dialogUtils;
    /**
     * Passed to the distribution area screen as its title; it is only updated when the banner has
     * an image, otherwise it keeps its earlier value.
     */
    private String vipTitle = "";
    private String hotlineUid = "560560";
    private String hotlineName = "官方客服小二";
    private TextView mTvAfterSaleNum;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_mine;
    }


    @Override
    protected void initViews() {
        // The view with id "view" is a spacer that initData resizes to the status bar height.
        view = (View) findView(R.id.view);
        mTvNickname = (TextView) findView(R.id.tv_nickname);
        mIvGrade = (ImageView) findView(R.id.iv_grade);
        mCivAvatar = (ImageView) findView(R.id.civ_avatar);
        mMmivAddressItem = (MineMenuItemView) findView(R.id.mmiv_address_item);
        mMmivScore = (MineMenuItemView) findView(R.id.mmiv_score);
        mMmivInvite = (MineMenuItemView) findView(R.id.mmiv_invite);
        mMmivContactCustomer = (MineMenuItemView) findView(R.id.mmiv_contact_customer);
        mMmivSetUp = (MineMenuItemView) findView(R.id.mmiv_set_up);
        mTvBrt = (TextView) findView(R.id.tv_brt);
        mIvDistributionArea = (ImageView) findView(R.id.iv_distribution_area);
        mMmivWallet = (MineMenuItemView) findView(R.id.mmiv_wallet);
        mFlCompleted = (FrameLayout) findView(R.id.fl_completed);
        mFlAllOrder = (TextView) findView(R.id.fl_all_order);
        mFlToPaid = (FrameLayout) findView(R.id.fl_to_paid);
        mFlToDelivered = (FrameLayout) findView(R.id.fl_to_delivered);
        mFlToReceived = (FrameLayout) findView(R.id.fl_to_received);
        mTvWaitPayNum = (TextView) findView(R.id.tv_wait_pay_num);
        mTvWaitShipmentNum = (TextView) findView(R.id.tv_wait_shipment_num);
        mTvHasShipmentNum = (TextView) findView(R.id.tv_has_shipment_num);
        mMmivReward = (MineMenuItemView) findView(R.id.mmiv_reward);
        mTvAfterSaleNum = (TextView) findView(R.id.tv_after_sale_num);
    }

    @Override
    protected void initListeners() {
        mMmivAddressItem.setOnClickListener(this);
        mMmivContactCustomer.setOnClickListener(this);
        mMmivSetUp.setOnClickListener(this);
        mTvBrt.setOnClickListener(this);
        mIvDistributionArea.setOnClickListener(this);
        mCivAvatar.setOnClickListener(this);
        mTvNickname.setOnClickListener(this);
        mMmivWallet.setOnClickListener(this);
        // Registers with EventBus here, and onDestroy unregisters, so onRecieveEvent receives
        // messages for the fragment's whole life between those two points.
        EventBusUtils.register(this);
        mFlCompleted.setOnClickListener(this);
        mFlAllOrder.setOnClickListener(this);
        mFlToPaid.setOnClickListener(this);
        mFlToDelivered.setOnClickListener(this);
        mFlToReceived.setOnClickListener(this);
        mMmivScore.setOnClickListener(this);
        mMmivInvite.setOnClickListener(this);
        mMmivReward.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests so their callbacks do not reach views of a
        // destroyed fragment; this relies on initData having created the presenter.
        mMinePresenter.cancelCall();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void initData() {
        // Sets the spacer to the status bar's height so the header below it is not drawn under the
        // status bar.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = Utils.getStatusBarHeight(VideoBiranAp.getContent());
        view.setLayoutParams(layoutParams);

        // The presenter is first created here, and requestData recreates it if it is ever null.
        mMinePresenter = new MinePresenter(this, this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the tab again refreshes the data, because the counts may have changed while
        // another tab was in front.
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!hidden) {
            //获取个人信息
            if (Utils.isUserLogin()) {
                requestData();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart also refreshes, but only when the tab is not hidden, so returning from a started
        // activity reloads the visible tab without fetching for a hidden one.
        if (!isHidden) {
            if (Utils.isUserLogin()) {
                requestData();
            }
        }
    }

    private void requestData() {
        // Repeats the login check that both callers already make, so any new caller is also
        // guarded.
        if (Utils.isUserLogin()) {
            if (mMinePresenter == null) {
                mMinePresenter = new MinePresenter(this, this);
            }
            String timeStamp = TimeUtil.getTimeStamp();
            Map<String, Object> params = new HashMap<>();
            // A missing stored id falls back to "0". The same id and the timestamp are passed to
            // HttpUtils.getIfsign, and the result is sent as "ifsign" alongside them.
            String userId = UserSpfManager.getInstance().getString("release2_video_user_id", "0");
            params.put("uidentity", userId);
            params.put("ifts", timeStamp);
            params.put("ifsign", HttpUtils.getIfsign(new String[]{userId, timeStamp}));
            //获取个人信息
            mMinePresenter.getUserInfo(params, false);
            //获取订单首页状态数量
            mMinePresenter.getOrderStatusNum();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_brt:
                break;
            case R.id.civ_avatar:
            case R.id.tv_nickname:
                startActivity(new Intent(getActivity(), MyProfileActivity.class));
                break;
            case R.id.mmiv_wallet:
                startActivity(new Intent(getActivity(), MyFundsActivity.class).putExtra("url", "https://m.shop.example/v/userCenter/settlement?uid="));
                break;
            case R.id.mmiv_score:
                //积分页
                if (!TextUtils.isEmpty(scoreUrl)) {
                    startActivity(new Intent(getActivity(), CurrencyWebActivity.class).putExtra("url", scoreUrl));
                }
                break;
            case R.id.mmiv_set_up:
                startActivity(new Intent(getActivity(), SetUpActivity.class));
                break;
            case R.id.mmiv_address_item:
                startActivity(new Intent(getActivity(), MyReceivingAddressActivity.class));
                break;
            case R.id.mmiv_contact_customer:
                // The first tap ever shows a tip dialog before leaving the app for the customer
                // service page; later taps go straight there.
                boolean isFirstCustomer = UserSpfManager.getInstance().getIsFirstCustomer();
                // Builds the path from the stored user id with no default argument, unlike
                // requestData, which supplies "0".
                final String path = "pages/my/index?uid=" + UserSpfManager.getInstance().getString("release2_video_user_id");
                if (isFirstCustomer) {
                    if (dialogUtils == null) {
                        dialogUtils = new DialogUtils();
                    }
                    // Clears the first-time flag before the dialog is shown, so the tip appears
                    // only once whatever the user does with it; the navigation itself is left to
                    // the dialog callback.
                    UserSpfManager.getInstance().setIsFirstCustomer(false);
                    dialogUtils.showTipsDialog(getActivity(), "客服功能将在小程序端提供，请确保双端登录的账号是同一个", getResources().getString(R.string.to_return),
                            new DialogUtils.TipsOnClickListener() {
                                @Override
                                public void tipsOnClickListener() {
                                    Utils.setContactCustomerService(getActivity(), path);
                                }
                            });
                } else {
                    Utils.setContactCustomerService(getActivity(), path);
                }
                break;
            case R.id.fl_completed:
                startActivity(new Intent(getActivity(), AfterSaleListAt.class));
                break;
            case R.id.iv_distribution_area:
                //分销专区
                startActivity(new Intent(getActivity(), DistributionAreaActivity.class).putExtra("title", vipTitle));
                break;
            case R.id.fl_all_order://全部订单
                // The "page" extra picks the starting tab in MyOrderAt: 0 for all orders here,
                // then 1, 2 and 3 for the to-pay, to-deliver and to-receive entries below, all
                // with an empty "from".
                startActivity(new Intent(getActivity(), MyOrderAt.class).putExtra("page", 0).putExtra("from", ""));
                break;
            case R.id.fl_to_paid://待支付
                startActivity(new Intent(getActivity(), MyOrderAt.class).putExtra("page", 1).putExtra("from", ""));
                break;
            case R.id.fl_to_delivered:
                startActivity(new Intent(getActivity(), MyOrderAt.class).putExtra("page", 2).putExtra("from", ""));
                break;
            case R.id.fl_to_received:
                startActivity(new Intent(getActivity(), MyOrderAt.class).putExtra("page", 3).putExtra("from", ""));
                break;
            case R.id.mmiv_reward:
                startActivity(new Intent(getActivity(), MyEarningsAt.class));
                break;
            case R.id.mmiv_invite:
                // The two flags set in getUserInfo go with the invite URL, along with type 1.
                if (!TextUtils.isEmpty(inviteUrl)) {
                    startActivity(new Intent(getActivity(), CurrencyWebActivity.class).putExtra("url", inviteUrl)
                            .putExtra("isPhoneBind", isPhoneBind).putExtra("isWeChatName", isWeChatName).putExtra("type", 1));
                }
                break;
        }
    }

    @Override
    public void getUserInfo(UserInfoVO userInfoVO) {
        // Replaces the field defaults with whatever the server returns, including null.
        hotlineUid = userInfoVO.getHotline_uid();
        hotlineName = userInfoVO.getHotline_name();

        UserInfoVO.UserBean user = userInfoVO.getUser();
        if (user != null) {
            GlideImageUtils.setImageLoaderCircle(getActivity(), mCivAvatar, user.getAvatar());
            mTvNickname.setText(user.getNickname());
            // Maps the level string to a badge: "VIP", "DEALER" and "FOUNDER" each get their own
            // drawable, and any other value, empty or null hides the badge. When the user object
            // is missing, the badge keeps its previous state.
            if (!TextUtils.isEmpty(user.getLevel())) {
                mIvGrade.setVisibility(View.VISIBLE);
                if (user.getLevel().equals("VIP")) {
                    mIvGrade.setImageResource(R.drawable.leftbar_info_vip);
                } else if (user.getLevel().equals("DEALER")) {
                    mIvGrade.setImageResource(R.drawable.leftbar_info_distributor);
                } else if (user.getLevel().equals("FOUNDER")) {
                    mIvGrade.setImageResource(R.drawable.leftbar_info_founder);
                } else {
                    mIvGrade.setVisibility(View.GONE);
                }
            } else {
                mIvGrade.setVisibility(View.GONE);
            }
        }

        // The banner is shown only when vip_section exists and has a non-empty image URL;
        // otherwise it is hidden and vipTitle stays unchanged.
        if (userInfoVO.getVip_section() != null) {
            if (!TextUtils.isEmpty(userInfoVO.getVip_section().getImg())) {
                vipTitle = userInfoVO.getVip_section().getTitle();
                mIvDistributionArea.setVisibility(View.VISIBLE);
                // The height is screen width × height ÷ width, with the multiplication done first
                // in integers. For example, a 1080 px screen with height "300" and width "750"
                // gives 1080 × 300 / 750 = 432 px. Non-numeric strings throw
                // NumberFormatException, and a width of "0" throws ArithmeticException.
                ViewGroup.LayoutParams layoutParams = mIvDistributionArea.getLayoutParams();
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) layoutParams;
                linearLayout.weight = -1;
                // scale the banner to the screen width, keeping the image's aspect ratio
                linearLayout.height = DensityUtil.getScreenWhith(getActivity()) * Integer.parseInt(userInfoVO.getVip_section().getHeight()) / Integer.parseInt(userInfoVO.getVip_section().getWidth());
                mIvDistributionArea.setLayoutParams(linearLayout);
                // Shows the default diagram drawable if the image fails to load.
                RequestOptions options = new RequestOptions().error(R.drawable.default_diagram);
                Glide.with(getActivity()).load(userInfoVO.getVip_section().getImg())
                        .apply(options).into(mIvDistributionArea);
            } else {
                mIvDistributionArea.setVisibility(View.GONE);
            }
        } else {
            mIvDistributionArea.setVisibility(View.GONE);
        }

        // Both URLs are replaced on every response, so an empty or null value from the server
        // makes the matching entry ignore taps again.
        scoreUrl = userInfoVO.getScore_page_url();
        inviteUrl = userInfoVO.getInvite_page_url();

        // Counts the phone as bound only when a bind_mobile object exists and its mobile string is
        // non-empty.
        if (userInfoVO.getBind_mobile() != null && !TextUtils.isEmpty(userInfoVO.getBind_mobile().getMobile())) {
            isPhoneBind = true;
        } else {
            isPhoneBind = false;
        }

        // Requires the user object as well; a missing user means no WeChat number.
        if (user != null && !TextUtils.isEmpty(user.getWechat_no())) {
            isWeChatName = true;
        } else {
            isWeChatName = false;
        }
    }

    @Override
    public void getUserCenterStat(CenterStatVO centerStatVO) {
    }

    @Override
    public void getOrderStatusNum(OrderStatusNumVO vo) {
        // Each of the four badges follows the same rule. An empty, null or "0" count hides the
        // badge; "7" shows "7"; "150" parses to more than 99 and shows "99+". Each count is parsed
        // more than once, and a non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(vo.getSTATUS_WAIT_PAY()) && Integer.parseInt(vo.getSTATUS_WAIT_PAY()) > 0) {
            mTvWaitPayNum.setVisibility(View.VISIBLE);
            mTvWaitPayNum.setText(Integer.parseInt(vo.getSTATUS_WAIT_PAY()) > 99 ? "99+" : vo.getSTATUS_WAIT_PAY());
        } else {
            mTvWaitPayNum.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(vo.getSTATUS_WAIT_SHIPMENT()) && Integer.parseInt(vo.getSTATUS_WAIT_SHIPMENT()) > 0) {
            mTvWaitShipmentNum.setVisibility(View.VISIBLE);
            mTvWaitShipmentNum.setText(Integer.parseInt(vo.getSTATUS_WAIT_SHIPMENT()) > 99 ? "99+" : vo.getSTATUS_WAIT_SHIPMENT());
        } else {
            mTvWaitShipmentNum.setVisibility(View.GONE);
        }
        // The shipped count goes to the has-shipment badge; the refund count below goes to the
        // after-sale badge.
        if (!TextUtils.isEmpty(vo.getSTATUS_HAS_SHIPMENT()) && Integer.parseInt(vo.getSTATUS_HAS_SHIPMENT()) > 0) {
            mTvHasShipmentNum.setVisibility(View.VISIBLE);
            mTvHasShipmentNum.setText(Integer.parseInt(vo.getSTATUS_HAS_SHIPMENT()) > 99 ? "99+" : vo.getSTATUS_HAS_SHIPMENT());
        } else {
            mTvHasShipmentNum.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(vo.getRefund_num()) && Integer.parseInt(vo.getRefund_num()) > 0) {
            mTvAfterSaleNum.setVisibility(View.VISIBLE);
            mTvAfterSaleNum.setText(Integer.parseInt(vo.getRefund_num()) > 99 ? "99+" : vo.getRefund_num());
        } else {
            mTvAfterSaleNum.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so the refresh starts where view updates are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveEvent(EventMessage event) {
        int requestCode = event.getRequestCode();
        int responseCode = event.getResponseCode();
        // Only the 200/201 pair triggers a refresh; every other pair is ignored. The refresh still
        // requires a logged-in user, but unlike onStart it does not check whether the tab is
        // hidden.
        if (requestCode == 200 && responseCode == 201) {
            requestData();
        }
    }


}
