/*
 * Holds a view and its host (a BaseActivity or BaseFragment) through weak references. It registers
 * itself with that host as a lifecycle listener, so the host's onDestroy reaches this presenter.
 * The teardown dismisses any loading dialog and clears both references. showLoadingDialog builds
 * the dialog lazily from the host's context and reuses it until it is hidden or the presenter is
 * destroyed.
 */
package com.bellaren.www.app.base;

import android.content.Context;
import android.os.Bundle;

import com.bellaren.www.app.widget.LoadingDialog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<V,T> implements LifeCycleListener {

    /**
     * Weak references, cleared and nulled by detachView and detachActivity; getView and
     * getActivity read through them.
     */
    protected Reference<V> mViewRef;
    protected Reference<T> mActivityRef;
    /**
     * Filled once at attach time from the new references; the detach methods leave these two
     * fields as they are.
     */
    protected V mView;
    protected T mActivity;

    private LoadingDialog mLoadingDialog;

    public BasePresenter(V view, T activity){
        attachView(view);
        attachActivity(activity);
        // Must follow attachActivity, since setListener registers only when getActivity() already
        // returns the host.
        setListener(activity);
    }

    /**
     * Attaches nothing and registers no listener, so getView and getActivity return null until a
     * subclass sets the references.
     */
    public BasePresenter(){}

    private void setListener(T activity){
        if (getActivity() != null){
            if (activity instanceof BaseActivity){
                ((BaseActivity) getActivity()).setOnLifeCycleListener(this);
            } else if (activity instanceof BaseFragment){
                ((BaseFragment)getActivity()).setOnLifeCycleListener(this);
            }
        }
    }

    private void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
        mView = mViewRef.get();
    }

    private void attachActivity(T activity){
        mActivityRef = new WeakReference<T>(activity);
        mActivity = mActivityRef.get();
    }

    private void detachView(){
        // Clears only while the referent is alive; if it was already collected, mViewRef stays
        // non-null but get() yields null.
        if (isViewAttached()){
            mViewRef.clear();
            mViewRef = null;
        }
    }

    private void detachActivity(){
        if (isActivityAttached()){
            mActivityRef.clear();
            mActivityRef = null;
        }
    }

    public V getView() {
        if (mViewRef == null){
            return null;
        }
        return mViewRef.get();
    }
    public T getActivity(){
        if (mActivityRef == null){
            return null;
        }
        return mActivityRef.get();
    }

    public boolean isViewAttached() {
        // False both after detachView and after the view has been garbage collected.
        return mViewRef != null && mViewRef.get() != null;
    }
    public boolean isActivityAttached() {
        return mActivityRef != null && mActivityRef.get() != null;
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onDestroy() {
        // Hides the dialog before detachActivity, because hideLoadingDialog returns early once
        // getActivity() is null.
        hideLoadingDialog();
        mLoadingDialog = null;
        detachView();
        detachActivity();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    protected void showLoadingDialog(){
        showLoadingDialog(null);
    }

    protected void showLoadingDialog(String msg) {
        if (getActivity() == null){
            return;
        }
        Context mContext = null;
        // The context is the activity itself or the fragment's getContext(); a host of any other
        // type leaves it null.
        if (getActivity() instanceof BaseActivity){
            mContext = (BaseActivity)getActivity();
        } else if (getActivity() instanceof BaseFragment){
            mContext = ((BaseFragment)getActivity()).getContext();
        }
        // The dialog is reused across calls and its message is reset each time; the no-argument
        // overload passes null.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        mLoadingDialog.setLoadingMsg(msg);
        mLoadingDialog.show();
    }

    protected void hideLoadingDialog(){
        if (getActivity() == null){
            return;
        }
        // After dismissal the field is set to null, so the next showLoadingDialog builds a fresh
        // dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

}
