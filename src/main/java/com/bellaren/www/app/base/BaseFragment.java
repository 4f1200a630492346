/*
 * Base fragment that inflates its layout once. While isCacheFragmentView is true, later
 * onCreateView calls get back the same root view, and initViews, initData and initListeners run
 * only on an actual inflation. After the view is created, isLazyLoad decides whether initData is
 * deferred to onLazyLoad or called again directly. Lifecycle callbacks go to an optional
 * LifeCycleListener, and small helpers start BaseActivity subclasses from the host activity.
 */
package com.bellaren.www.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 描    述：Fragment基类
 */

public abstract class BaseFragment extends RxFragment {

    // 标志位，标志Fragment已经初始化完成
    protected boolean mIsPrepare;
    /**
     * Set by setUserVisibleHint. It is separate from mIsVisible, which is the flag onLazyLoad
     * checks.
     */
    protected boolean isVisible;
    protected Context mContext;

    /**
     * 缓存Fragment的根View
     */
    protected View rootView;
    /**
     * Fragment的所有生命周期的监听
     */
    public LifeCycleListener mListener;

    /**
     * 判断是否沉浸式
     */
    protected boolean mIsImmersion;
    /**
     * 标志位 判断当前界面是否可见
     */
    protected boolean mIsVisible;

    protected abstract int getContentLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    protected boolean isCacheFragmentView() {
        return true;
    }

    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned only once, from the context available at the first onCreate.
        if (mContext == null) {
            mContext = this.getContext();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the stored hint and calls onVisible or onInvisible; onVisible retries the
        // deferred initData.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {


        // With caching on, a surviving rootView is returned unchanged and the three init hooks are
        // skipped. With caching off, every call inflates a new view and runs them again.
        if (!isCacheFragmentView() || rootView == null) {
            // 避免多次从xml中加载布局文件
            rootView = inflater.inflate(getContentLayoutId(), container, false);
            initViews();
            initData();
            initListeners();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Lazy mode marks the fragment as prepared and tries onLazyLoad. Non-lazy mode calls
        // initData directly, so on a new inflation initData runs twice.
        if (isLazyLoad()) {
            //标志位-已经初始化完成
            mIsPrepare = true;
            mIsImmersion = true;
            onLazyLoad();
        } else {
            initData();
        }
    }

    /**
     * 可见的时候
     */
    protected void onVisible() {
        onLazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * Runs initData only when both mIsVisible and mIsPrepare are true, then clears mIsPrepare.
     * Each preparation therefore yields at most one extra initData.
     */
    private void onLazyLoad() {
        // 在Prepare的情况下，perform过一次，以下代码只执行一次
        if (mIsVisible && mIsPrepare) {
            mIsPrepare = false;
            initData();
        }
    }

    protected <T> T findView(int xmlId) {
        // Unchecked cast on rootView, valid only after onCreateView has inflated it.
        return (T) rootView.findViewById(xmlId);
    }

    /**
     * LifeCycleListener
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListener != null) {
            mListener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListener != null) {
            mListener.onPause();
        }
    }

    public void setOnLifeCycleListener(LifeCycleListener listener) {
        mListener = listener;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mListener != null) {
            mListener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mListener != null) {
            mListener.onDestroy();
        }
        // Detaches the cached root from its parent. A null parent, or any other exception here, is
        // swallowed.
        if (rootView != null) {
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }

    /**
     * Delegates to the host activity, so the fragment must be attached.
     */
    public boolean isFinishing() {
        return getActivity().isFinishing();
    }

    /**
     * 默认行为
     */
    public void startActivity(Class<? extends BaseActivity> clx) {
        // Builds an explicit Intent from the host activity to clx; the overloads below add a
        // single string or int extra under key.
        Intent intent = new Intent(getActivity(), clx);
        startActivity(intent);
    }

    /**
     * 默认行为
     */
    public void startActivity(Class<? extends BaseActivity> clx, String key, String value) {
        Intent intent = new Intent(getActivity(), clx);
        intent.putExtra(key, value);
        startActivity(intent);

    }

    public void startActivity(Class<? extends BaseActivity> clx, String key, int value) {
        Intent intent = new Intent(getActivity(), clx);
        intent.putExtra(key, value);
        startActivity(intent);

    }

    /**
     * 默认行为
     */
    public void startActivityForResult(Class<? extends BaseActivity> clx, int requestCode) {
        // Started through the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        Intent intent = new Intent(getActivity(), clx);
        startActivityForResult(intent, requestCode);
    }
}
