/*
 * Base screen that places each subclass layout inside a shared shell from activity_base, which
 * holds a title bar with a back button and an error panel with a refresh action. onCreate builds
 * the shell and registers with AppUiManager. If checkParams passes, it locks portrait, appends the
 * subclass layout, sets up ImmersionBar and calls initViews, initData and initListener in that
 * order. Lifecycle events go to an optional LifeCycleListener. Touching outside a focused EditText
 * moves focus to the shell root.
 */
package com.bellaren.www.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.utils.AntiShake;
import com.bellaren.www.app.utils.CleanLeakUtils;
import com.bellaren.www.app.utils.Utils;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.lanrotro.baselibrary.widget.SlidingLayout;

import java.lang.reflect.Method;

/**
 * 描    述：Activity基类
 */

public abstract class BaseActivity extends RxFragmentActivity implements View.OnClickListener {

    protected AntiShake util = new AntiShake();

    /**
     * Cache for findView, keyed by view id. It is created in onCreate and nulled in onDestroy, so
     * findView works only between the two.
     */
    private SparseArray<View> mViews;
    protected Context mContext;

    LinearLayout mRootBaseView;
    FrameLayout mFlBaseTitle;
    ImageView mIvBaseFinish;
    protected TextView mTvBaseTitle;
    View mStateLayout;
    TextView mTvClickRefresh;
    LinearLayout ll_page_state_error;

    /**
     * Receives each lifecycle callback this class overrides; while null, nothing is forwarded.
     */
    public LifeCycleListener mListener;

    /**
     * Called when the refresh text in the error panel is tapped. If it is null, the tap does
     * nothing.
     */
    public ReloadInterface reloadInterface;

    /**
     * 状态栏管理
     */
    public ImmersionBar mImmersionBar;

    /**
     * normal 状态
     */
    public static final int NORMAL = 0;
    /**
     * error 状态
     */
    public static final int ERROR = 1;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void processClick(View view);

    @Override
    public void onClick(View view) {
        processClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shell goes through super because this class's own setContentView appends into
        // mRootBaseView. That field is still null at this point, so the override would drop the
        // layout.
        super.setContentView(R.layout.activity_base);

        // mListener.onCreate fires only if a listener was assigned before onCreate runs. A
        // listener set later, for example in initViews, misses this call.
        baseInitData(savedInstanceState);

        initBaseView();

        // 加入Activity管理
        AppUiManager.getInstance().addActivity(this);
        if (enableSlideClose()) {
            // 滑动退出
            SlidingLayout rootView = new SlidingLayout(this);
            rootView.bindActivity(this);
        }

        // 初始化集合
        mViews = new SparseArray<View>();
        // 参数检查
        if (!checkParams()) {
            // When checkParams returns false, the subclass layout, the status bar setup and all
            // three init hooks are skipped, leaving only the shell on screen.
            return;
        }

        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Goes through the override below, so the subclass layout is added under the title bar
        // inside the shell instead of replacing it.
        setContentView(getLayoutId());

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
        // 初始化view
        initViews(savedInstanceState);
        // initData runs after initViews and before initListener. Data loading can therefore use
        // views already found, but listeners are not yet attached.
        initData();
        initListener();
    }

    /**
     * 横屏的 Bug 在 8.0 上面的修复
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent or floating window theme the request is ignored, which also
        // drops the portrait lock from onCreate. On every other version or theme the request
        // passes through.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {
            return; // 8.0 上 ,透明主题不允许设置横竖屏
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public void initBaseView() {
        mRootBaseView = (LinearLayout) findViewById(R.id.activity_base_root);
        mStateLayout = findViewById(R.id.activity_base_state_layout);
        mTvClickRefresh = (TextView) findViewById(R.id.tv_click_refresh);
        ll_page_state_error = (LinearLayout) findViewById(R.id.state_layout_error);
        mFlBaseTitle = (FrameLayout) findViewById(R.id.fl_base_title);

        mIvBaseFinish = (ImageView) findViewById(R.id.iv_base_finish);
        mTvBaseTitle = (TextView) findViewById(R.id.tv_base_title);
        mIvBaseFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        new Utils();
        //标题栏顶部留出状态栏高度
        Utils.setMargins(mFlBaseTitle, 0, Utils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Copies the activity title into the shell title bar, skipping empty titles and titles
        // equal to app_name. A title equal to the app name therefore leaves the bar text
        // unchanged.
        if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, getString(R.string.app_name))) {
            setBasePageLable(title.toString());
        }
    }

    /**
     * Empty text is ignored. mTvBaseTitle is assigned in initBaseView, so this must not be called
     * before onCreate.
     */
    protected void setBasePageLable(String text) {
        if (TextUtils.isEmpty(text))return;

        mTvBaseTitle.setText(text);
    }


    /**
     * 填充View，因为整体样式没变，只改变localActivityView部分的内容，这里使用追加内容的方法
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout params declared on the layout's root, and
        // they are replaced with MATCH_PARENT in both directions.
        View localActivityView = getLayoutInflater().inflate(layoutResID, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mRootBaseView != null) {
            mRootBaseView.addView(localActivityView, params);
        }

    }

    public void setOnLifeCycleListener(LifeCycleListener listener) {
        mListener = listener;
    }

    /**
     * 基础数据初始化
     */
    protected void baseInitData(Bundle savedInstanceState) {
        if (mListener != null) {
            mListener.onCreate(savedInstanceState);
        }
        mContext = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mListener != null) {
            mListener.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mListener != null) {
            mListener.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mListener != null) {
            mListener.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mListener != null) {
            mListener.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        //修复InputMethodManager内存泄漏
        CleanLeakUtils.fixInputMethodManagerLeak(this);

        if (mListener != null) {
            mListener.onDestroy();
        }
        // The view cache is released before the activity leaves AppUiManager and before
        // super.onDestroy. ImmersionBar is destroyed last, after the framework teardown.
        if (mViews != null) {
            mViews.clear();
            mViews = null;
        }
        System.gc();
        AppUiManager.getInstance().finishActivity(this);
        super.onDestroy();

        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * 参数检查
     */
    protected boolean checkParams() {
        return true;
    }

    /**
     * 绑定监听
     */
    public <E extends View> void setOnClick(E view) {
        // Routes the view's clicks to onClick and from there to processClick. This replaces any
        // click listener set on the view earlier.
        view.setOnClickListener(this);
    }

    /**
     * 绑定View
     *
     * @param id
     * @return View
     */
    @SuppressWarnings("unchecked")
    public <E extends View> E findView(int id) {
        // The first lookup of an id calls findViewById and caches the result; a null result is
        // looked up again on the next call. The cast is unchecked, so asking for the wrong E type
        // throws ClassCastException where the value is used.
        View childView = mViews.get(id);
        if (childView == null) {
            childView = findViewById(id);
            mViews.put(id, childView);
        }
        return (E) childView;
    }

    /**
     * 切换页面状态
     */
    public void changePageState(int state) {
        // NORMAL hides the state layout and the title bar, and ERROR shows them along with the
        // error panel. Each branch acts only when the state layout has the opposite visibility, so
        // other values, or an INVISIBLE state layout, change nothing.
        switch (state) {

            case NORMAL:
                //正常状态
                if (mStateLayout.getVisibility() == View.VISIBLE) {
                    mStateLayout.setVisibility(View.GONE);
                    mFlBaseTitle.setVisibility(View.GONE);
                }
                break;
            case ERROR:
                if (mStateLayout.getVisibility() == View.GONE) {
                    mStateLayout.setVisibility(View.VISIBLE);
                    mFlBaseTitle.setVisibility(View.VISIBLE);
                    ll_page_state_error.setVisibility(View.VISIBLE);
                    // The refresh listener is reinstalled on each switch from GONE to ERROR, and
                    // it reads reloadInterface at the moment of the tap.
                    mTvClickRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (reloadInterface != null) {
                                reloadInterface.reloadClickListener();
                            }
                        }
                    });

                }
                break;
        }
    }

    public void setReloadInterface(ReloadInterface reloadInterface) {
        this.reloadInterface = reloadInterface;
    }

    /**
     * 重新加载接口
     */
    public interface ReloadInterface {

        void reloadClickListener();
    }

    /**
     * 是否允许滑动退出
     *
     * @return
     */
    public boolean enableSlideClose() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here without calling super: the activity finishes and plays left_in and
        // right_out as its transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            //退出动画
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. If focus is in an EditText and the touch lands outside it,
        // the shell root becomes focusable and takes focus, so the EditText loses focus. The
        // keyboard itself is not hidden here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                mRootBaseView.setClickable(true);
                mRootBaseView.setFocusable(true);
                mRootBaseView.setFocusableInTouchMode(true);
                mRootBaseView.requestFocusFromTouch();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * 判断隐藏键盘
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the EditText's bounds in window coordinates. For example,
        // a field at left 100, top 200, 300 wide and 80 high spans x 100–400 and y 200–280. A
        // touch at (150, 250) returns false, and one at (50, 250) returns true. Points on the
        // edges count as outside because the comparisons are strict.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * 隐藏父view的键盘
     */
    protected void hideParentSoftKeyborad(int resId) {
        // resId must exist in the current layout. The listener replaces any earlier
        // OnTouchListener and hides the keyboard on down and move. It returns false, so the view
        // still handles the touch.
        findViewById(resId).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://获取触摸动作，如果ACTION_DOWN
                        // 隐藏键盘
                        Utils.hideSoftKeyboard((Activity) mContext);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Utils.hideSoftKeyboard((Activity) mContext);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 反射判断是否是透明主题
     */
    private boolean isTranslucentOrFloating() {
        // Reads the internal Window styleable array and calls the hidden
        // ActivityInfo.isTranslucentOrFloating by reflection. Any failure is printed and yields
        // false, which lets the orientation request go through. The TypedArray is recycled whether
        // or not the call succeeds.
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

}
