/*
 * Shows a user's profile page with a header, follow and contact actions, and a tab strip over a
 * pager of that user's content. initViews binds the widgets. initListener registers for event-bus
 * events and clicks and makes the header fade and the toolbar turn opaque as the app bar scrolls.
 * initData decides whose profile this is and asks PersonalInfoPersenter for it. The
 * setPersonalInfo callback then fills the header, picks edit or follow/contact controls, and
 * builds the tabs only once. Follow taps go through FollowActPresenter, whose getFollow callback
 * flips followType and broadcasts it; two event-bus subscriptions reload the profile.
 */
package com.bellaren.www.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.bellaren.www.app.eventbus.EventBusUtils;
import com.bellaren.www.app.eventbus.EventMessage;
import com.bellaren.www.app.goods.bean.FollowInfoEventBusVO;
import com.bellaren.www.app.home.adapter.PersonalInformationAdpater;
import com.bellaren.www.app.home.bean.PersonalInfoVO;
import com.bellaren.www.app.home.presenter.FollowActPresenter;
import com.bellaren.www.app.home.presenter.PersonalInfoPersenter;
import com.bellaren.www.app.home.view.FollowView;
import com.bellaren.www.app.home.view.PersonalInfoView;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.lanrotro.baselibrary.utils.LogUtils;
import com.lanrotro.baselibrary.utils.UiUtils;
import com.lanrotro.baselibrary.widget.magicIndicator.MagicIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.ViewPagerHelper;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.CommonNavigatorAdapter;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.IPagerIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.LinePagerIndicator;
import com.lanrotro.baselibrary.widget.magicIndicator.titles.ScaleTransitionPagerTitleView;
import com.lanrotro.baselibrary.widget.magicIndicator.titles.SimplePagerTitleView;

import de.hdodenhof.circleimageview.CircleImageView;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Personal information interface
 */
public class PersonalInfoActivity extends BaseActivity implements PersonalInfoView, FollowView {
    /**
     * Its vertical offset drives the toolbar background alpha, the back/contact icon swap and the
     * header fade.
     */
    private AppBarLayout appbarlayout;

    //Status bar container
    private Toolbar toolbar;
    private LinearLayout rl_back_btn;
    private ImageView mIvBack;
    private ImageView mIvContactMe;
    //liked
    private TextView tv_liked_num;
    //fans
    private LinearLayout mLlFans;
    private TextView tv_fans_num;
    //follow
    private LinearLayout mLlFollow;
    private TextView tv_follow_num;

    //Basic information
    private TextView tv_position;//position
    private CircleImageView civ_avatar;//head portrait
    private TextView tv_nickname;//nickname
    private ImageView mIvGrade;
    private TextView tv_edit_info;//Edit information
    private LinearLayout mLlContactMe;//Contact me
    private TextView mTvFollow;//Follow


    private LinearLayout ll_satisfy_container;//Customer satisfaction rate
    private TextView tv_satisfaction_text;//Customer satisfaction rate

    private LinearLayout rl_header_layout;

    private MagicIndicator mTabLayout;//label layout
    ViewPager mDataPager;
    /**
     * Set true in initData when no owner id arrives or it equals the stored user id; it enables
     * the edit button, the grade link and the first-person tab titles.
     */
    private boolean isLoginUser = false;//Whether it is the current login user
    private PersonalInfoPersenter mPersonalInfoPersenter;
    /**
     * Taken from the "owner_uid" extra, or replaced by the stored user id; used for every profile
     * reload, the follow call, the fans/follow lists and the conversation target.
     */
    private String mOwnerId;//Not logged in, the ID of the homepage is 0
    private FollowActPresenter fap;
    private String headUrl;//avatar URL
    /**
     * Overwritten by each setPersonalInfo and flipped by getFollow; the follow button's text and
     * background are always chosen from it.
     */
    private String followType = "0";//Follow state,0: not follow, 1: follow
    /**
     * Set at the start of setTabLayoutAndViewPager, so reloads triggered by events keep the
     * existing pager and its fragments.
     */
    private boolean isEstablish;//TabLayout is already established and cannot be established repeatedly
    private ImageView mIvStateConcern;

    /**
     * Read by setTabLayoutAndViewPager, so setPersonalInfo must store it before the tabs are
     * built.
     */
    private String mAuthStatus;//2: certified

    /**
     * True while the dark icons are shown. The scroll listener swaps drawables only when crossing
     * the 0.5 threshold, not on every offset callback.
     */
    private boolean isUpdateBack;//Has the return key been refreshed?


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The toolbar id comes from the picture library's R class; the toolbar is then sized with
        // the status-bar helper.
        toolbar = (Toolbar) findView(com.luck.picture.lib.R.id.toolbar);
        mIvBack = findViewById(R.id.iv_back);
        mIvContactMe = findViewById(R.id.iv_contact_me);
        Utils.setStatusBarHeightTwo(toolbar, this);
        appbarlayout = findView(R.id.appbarlayout);
        tv_liked_num = findView(R.id.tv_liked_num);
        mLlFans = findViewById(R.id.ll_fans);
        tv_fans_num = findView(R.id.tv_fans_num);
        mLlFollow = findViewById(R.id.ll_follow);
        tv_follow_num = findView(R.id.tv_follow_num);
        tv_position = findView(R.id.tv_position);
        civ_avatar = findView(R.id.civ_avatar);
        tv_nickname = findView(R.id.tv_nickname);
        mIvGrade = findViewById(R.id.iv_grade);
        tv_edit_info = findView(R.id.tv_edit_info);
        mLlContactMe = findViewById(R.id.ll_contact_me);
        mTvFollow = findViewById(R.id.tv_follow);
        ll_satisfy_container = findView(R.id.ll_satisfy_container);
        tv_satisfaction_text = findView(R.id.tv_satisfaction_text);

        rl_header_layout = findView(R.id.rl_header_layout);

        rl_back_btn = findView(R.id.rl_back_btn);
        mIvStateConcern = findViewById(R.id.iv_state_concern);
        mTabLayout = findViewById(R.id.tab_layout);
        mDataPager = findViewById(R.id.data_pager);
    }

    @Override
    protected void initListener() {
        // Paired with the unregister in onDestroy; without it onRongIMEvent and onRecieveEvent
        // would never be called.
        EventBusUtils.register(this);
        // Back and edit take the activity as listener directly while the rest go through
        // setOnClick; processClick handles the ids of all views registered here.
        rl_back_btn.setOnClickListener(this);
        tv_edit_info.setOnClickListener(this);
        setOnClick(mLlContactMe);
        setOnClick(mTvFollow);
        setOnClick(mLlFans);
        setOnClick(mLlFollow);
        setOnClick(civ_avatar);
        setOnClick(mIvGrade);

        //List slide
        appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: range 400, verticalOffset -300 gives Offset 300 and percentage 0.75, so
                // the toolbar is white at 75% of its alpha with dark icons. yOffset is 200 and 300
                // > 200, so the header is hidden. At Offset 100 the header alpha is 1 - 100/200 =
                // 0.5.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int yOffset = totalScrollRange / 2;
                int Offset = Math.abs(verticalOffset);
                LogUtils.e("totalScrollRange=" + totalScrollRange + "  || Offset=" + Offset + "  || verticalOffset=" + verticalOffset);
                float percentage = Offset * 1.0f / (totalScrollRange);
                toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), percentage));
                if (percentage > 0.5f) { //Toolbar mostly opaque: switch to dark icons once
                    if (!isUpdateBack) {
                        isUpdateBack = true;
                        mIvBack.setImageResource(R.drawable.back);
                        mIvContactMe.setImageResource(R.drawable.contact);
                    }
                } else { //Toolbar mostly transparent: switch back to white icons once
                    if (isUpdateBack) {
                        isUpdateBack = false;
                        mIvBack.setImageResource(R.drawable.white_return);
                        mIvContactMe.setImageResource(R.drawable.homepage_customer_service);
                    }
                }
                // The header fades over the first half of the scroll range, twice as fast as the
                // toolbar becomes opaque.
                if (Offset > yOffset) {
                    //Hide Other information
                    rl_header_layout.setAlpha(0.0f);
                } else {
                    //As you slide up, the larger the offset, the smaller the transparency is, the higher the transparency.
                    rl_header_layout.setAlpha(1 - (Offset / (float) yOffset));
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending from either presenter; both are created in initData.
        fap.cancelCall();
        mPersonalInfoPersenter.cancelCall();
        EventBusUtils.unregister(this);
    }

    /**
     * Scales the alpha of the given color by the given factor, capped at 1.
     */
    public static int changeAlpha(int baseColor, float alpha) {
        // Only the upper bound is clamped. Example: opaque white (alpha 255) with factor 0.5 gives
        // (int)(255 * 0.5) = 127, so half-transparent white with the same RGB.
        float a = alpha > 1 ? 1 : alpha;
        int red = Color.red(baseColor);
        int green = Color.green(baseColor);
        int blue = Color.blue(baseColor);
        return Color.argb((int) (Color.alpha(baseColor) * a), red, green, blue);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personalinfo_layout;
    }

    @Override
    protected void initData() {
        // The top padding adds the status-bar height to a fixed dimension so the header content
        // starts below the status bar and toolbar area; the sides and bottom use fixed dimensions.
        rl_header_layout.setPadding(getResources().getDimensionPixelSize(R.dimen.dim20), Utils.getStatusBarHeight(this)
                        +getResources().getDimensionPixelSize(R.dimen.dim98)
                , getResources().getDimensionPixelSize(R.dimen.dim20), getResources().getDimensionPixelSize(R.dimen.dim36));

        Intent intent = getIntent();
        if (intent != null) {
            mOwnerId = intent.getStringExtra("owner_uid");
        }
        // The stored id defaults to "0", so with no extra and no signed-in user the owner becomes
        // "0" and the page is treated as the user's own.
        String userId = UserSpfManager.getInstance().getString("release2_video_user_id", "0");
        if (TextUtils.isEmpty(mOwnerId) || userId.equals(mOwnerId)) {
            isLoginUser = true;
            mOwnerId = userId;
        }
        // Initial guess only; setPersonalInfo sets the edit button again from the server's owner
        // flag.
        if (isLoginUser) {
            tv_edit_info.setVisibility(View.VISIBLE);
        } else {
            tv_edit_info.setVisibility(View.GONE);
        }

        // Both presenters must exist before any click, event or onDestroy uses them; the profile
        // request is sent right after.
        mPersonalInfoPersenter = new PersonalInfoPersenter(this, this);
        fap = new FollowActPresenter(this, this);

        mPersonalInfoPersenter.getUserInfo(mOwnerId);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_info://Edit profile
                startActivity(new Intent(this, MyProfileActivity.class));
                break;
            case R.id.rl_back_btn:
                finish();
                break;
            case R.id.tv_follow: {
                // Not signed in: open login and return without sending any follow request.
                if (!Utils.isUserLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                //Operation of follow
                fap.setFollow(mOwnerId);
            }
            break;
            case R.id.ll_fans: {
                //fans
                Intent intent = new Intent(this, MyAttentionFansActivity.class);
                // Same list screen as the follow case below, told apart by key_list_type 1 here
                // and 0 there; key_owner_uid says whose list to show.
                intent.putExtra("key_list_type", 1);
                intent.putExtra("key_owner_uid", mOwnerId);
                startActivity(intent);
            }
            break;
            case R.id.ll_follow: {
               //follow
                Intent intent = new Intent(this, MyAttentionFansActivity.class);
                intent.putExtra("key_list_type", 0);
                intent.putExtra("key_owner_uid", mOwnerId);
                startActivity(intent);
            }
            break;
            case R.id.civ_avatar:
                //View avatar
                ArrayList<String> list = new ArrayList<>(Arrays.asList(headUrl));
                ImageViewerActivity.showPage(this, list, 0);
                break;
            case R.id.iv_grade:
                // The level web page opens only on the user's own profile; taps on another user's
                // grade icon do nothing.
                if (isLoginUser){
                    Intent intent = new Intent(this,CurrencyWebActivity.class);
                    intent.putExtra("url","https://m.shop.example/v/userCenter/myLevel");
                    startActivity(intent);
                }
                break;
            case R.id.ll_contact_me: {
                //Private conversation with the page's owner, as the goods page's contact button opens it
                if (!Utils.isUserLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Builds a view URI from the app's package name with path conversation/private.
                // The type name is lowercased with Locale.US so device locale casing can't change
                // the path. The owner id and shown nickname go in as query parameters, and
                // ACTION_VIEW lets the activity registered for that URI open the chat.
                Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                        .appendQueryParameter("targetId", mOwnerId)
                        .appendQueryParameter("title", tv_nickname.getText().toString())
                        .build();
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            break;
        }
    }

    @Override
    public void setPersonalInfo(PersonalInfoVO vo) {
        // The server value replaces any state set locally by earlier getFollow calls.
        followType = vo.getIs_follow();
        tv_liked_num.setText(vo.getLikes_num());
        tv_fans_num.setText(vo.getFas_num());
        tv_follow_num.setText(vo.getFollow_num());
        tv_position.setText(vo.getCity());
        tv_nickname.setText(vo.getNickname());

        if (vo.getLevel_info()!=null){//grade icon
            // The width keeps the icon's aspect ratio at a fixed height. Example: height dimension
            // 30px, icon width "90", height "30" gives 30 * 90 / 30 = 90px wide. Multiplying
            // before dividing keeps integer precision. Both strings must parse as integers and the
            // height must not be zero.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dim30) *
                    Integer.parseInt(vo.getLevel_info().getIcon_width()) / Integer.parseInt(vo.getLevel_info().getIcon_height()),
                    getResources().getDimensionPixelSize(R.dimen.dim30));
            params.setMargins((int) getResources().getDimension(R.dimen.dim10), 0,(int) getResources().getDimension(R.dimen.dim10),0);
            params.gravity = Gravity.CENTER_VERTICAL;
            mIvGrade.setLayoutParams(params);
            GlideImageUtils.setImageLoaderNoCenterCrop(this,mIvGrade, vo.getLevel_info().getIcon());
        }


        mAuthStatus = vo.getAuth_status();
        // Status "2" shows the badge; the same value later picks two tabs instead of one.
        if (vo.getAuth_status().equals("2")) {//2: certified
            mIvStateConcern.setVisibility(View.VISIBLE);
        } else {
            mIvStateConcern.setVisibility(View.GONE);
        }

        // Hidden first on every call, so a reload that returns an empty or "0" rate hides a rate
        // shown earlier.
        ll_satisfy_container.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(vo.getSatisfy()) && !vo.getSatisfy().equals("0")) {//Customer satisfaction rate display
            ll_satisfy_container.setVisibility(View.VISIBLE);
            tv_satisfaction_text.setText(vo.getSatisfy()+"%");
        }

        this.headUrl = vo.getDisplay_avatar();
        GlideImageUtils.setImageHead(this, civ_avatar, vo.getAvatar(), 0);


        // Owner "0" marks someone else's profile. This server flag overrides the edit-button
        // visibility set in initData and decides between edit and follow/contact controls.
        if (vo.getOwner().equals("0")){//Other user information
            tv_edit_info.setVisibility(View.GONE);
            mLlContactMe.setVisibility(View.VISIBLE);
            mTvFollow.setVisibility(View.VISIBLE);
            if (followType.equals("0")) {
                mTvFollow.setBackground(getResources().getDrawable(R.drawable.shape_follow));
                mTvFollow.setText(getResources().getString(R.string.unconcerned));
            } else {
                mTvFollow.setBackground(getResources().getDrawable(R.drawable.shape_personal_edit_info));
                mTvFollow.setText(getResources().getString(R.string.concerned));
            }
        }else {
            //Current user information
            tv_edit_info.setVisibility(View.VISIBLE);
            mLlContactMe.setVisibility(View.GONE);
            mTvFollow.setVisibility(View.GONE);
        }

        // Tabs reflect mAuthStatus and isLoginUser from the first response only; later reloads
        // leave them unchanged even if the auth status changes.
        if (!isEstablish) {
            setTabLayoutAndViewPager();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    public void onRongIMEvent(RongEventVO vo) {
        // Only event type 101 reloads the profile; other types are ignored.
        if (vo.getType() == 101) {
            mPersonalInfoPersenter.getUserInfo(mOwnerId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    public void onRecieveEvent(EventMessage eventMessage) {
        int requestCode = eventMessage.getRequestCode();
        int resultCode = eventMessage.getResponseCode();
        // Reloads only for request code 200 with response code 201; any other pair is ignored.
        if (requestCode == 200 && resultCode == 201) {
            mPersonalInfoPersenter.getUserInfo(mOwnerId);
        }
    }

    @Override
    public void getFollow() {
        // Toggles from the current local state rather than a server value, then posts the owner id
        // and the new type ("1" followed, "0" not) so other subscribers can update.
        if (followType.equals("0")) {
            mTvFollow.setBackground(getResources().getDrawable(R.drawable.shape_personal_edit_info));
            mTvFollow.setText(getResources().getString(R.string.concerned));
            followType = "1";
        } else {
            mTvFollow.setBackground(getResources().getDrawable(R.drawable.shape_follow));
            mTvFollow.setText(getResources().getString(R.string.unconcerned));
            followType = "0";
        }
        EventBus.getDefault().post(new FollowInfoEventBusVO(mOwnerId, followType));
    }


    private void setTabLayoutAndViewPager() {
        isEstablish = true;
        List<String> list = new ArrayList<>();
        // Certified users get two tabs and others one; each title set has a first-person and a
        // third-person form. The adapter gets the same list and the owner id, so the page count
        // matches the tab count.
        if (mAuthStatus.equals("2")) {
            if (isLoginUser){
                list.add("\u6211\u7684\u53d1\u5e03");
                list.add("\u6211\u7684\u4e70\u5bb6\u79c0");
            }else {
                list.add("TA\u7684\u53d1\u5e03");
                list.add("TA\u7684\u4e70\u5bb6\u79c0");
            }
        } else {
            if (isLoginUser){
                list.add("\u6211\u7684\u4e70\u5bb6\u79c0");
            }else {
                list.add("TA\u7684\u4e70\u5bb6\u79c0");
            }
        }
        PersonalInformationAdpater supportFragmentAdapter = new PersonalInformationAdpater(getSupportFragmentManager(), list, mOwnerId);
        mDataPager.setAdapter(supportFragmentAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width, and a 0.5 pivot keeps the selected
        // title centred when scrolling.
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(list.get(index));
                // Selected and normal sizes are equal, so only the colour change marks the current
                // tab.
                simplePagerTitleView.setSelectedSize(UiUtils.px2sp(PersonalInfoActivity.this, getResources().getDimension(R.dimen.txt28)));
                simplePagerTitleView.setNormalSize(UiUtils.px2sp(PersonalInfoActivity.this, getResources().getDimension(R.dimen.txt28)));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_hint));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text));
                // A tap selects that page; swipes reach the strip through ViewPagerHelper.bind
                // below.
                simplePagerTitleView.setOnClickListener(v -> mDataPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(getResources().getDimension(R.dimen.dim40));
                indicator.setLineHeight(getResources().getDimension(R.dimen.dim4));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dim2));
                indicator.setMode(2);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setColors(getResources().getColor(R.color.line6));
                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
        // Binding after setNavigator keeps the indicator and titles in step with page scrolls and
        // selection.
        ViewPagerHelper.bind(mTabLayout, mDataPager);
    }

}
