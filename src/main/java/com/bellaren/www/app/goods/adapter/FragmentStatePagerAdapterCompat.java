/*
 * A PagerAdapter that caches page fragments by getItemId. When a page is destroyed, its fragment
 * is removed but its saved instance state is kept, so a recreated page starts from it. Every add
 * and remove between startUpdate and finishUpdate goes into one transaction, which finishUpdate
 * commits at once. setPrimaryItem moves the menu-visibility and user-visible hints to the front
 * page. saveState and restoreState store both maps in a Bundle under "s<id>" for saved states and
 * "f<id>" for live fragments. Subclasses supply getItem and may override getItemId.
 */
package com.bellaren.www.app.goods.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapterCompat extends PagerAdapter {
    private static final String TAG = "FragmentStatePagerAdapterCompat";
    private static final boolean DEBUG = false;
    /**
     * Activity 传递进来的 FragmentManager
     */
    private final FragmentManager mFragmentManager;
    /**
     * fragment 添加 {@link FragmentTransaction#add(int, Fragment)}
     * 删除 {@link FragmentTransaction#remove(Fragment)}
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * 保存当前的fragment的状态信息
     */
    private SparseArray<Fragment.SavedState> mSavedState = new SparseArray<Fragment.SavedState>();
    /**
     * 保留的fragment集合，类似于缓存
     */
    private SparseArray<Fragment> mFragments = new SparseArray<Fragment>();
    /**
     * 当前主要的 fragment
     */
    private Fragment mCurrentPrimaryItem = null;


    public FragmentStatePagerAdapterCompat(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
    }


    /**
     * Called only when no cached fragment exists for the page's id, so it must return a new
     * fragment.
     */
    public abstract Fragment getItem(int position);


    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so a container without an id cannot
        // host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        //查找fragment缓存,
        int id = getItemId(position);
        Fragment fragment = mFragments.get(id);
        // A cached fragment is returned without opening a transaction.
        if (fragment != null) {
            //如果找到了直接返回给ViewPager
            return fragment;
        }
        if (null == mCurTransaction) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        fragment = getItem(position);

        /**
         * 如果没有找到，并且有保存的fragment的状态信息
         * 就将其设置给要添加到ViewPager中的fragment，来保持其状态
         */
        Fragment.SavedState savedState = mSavedState.get(id);
        // The saved state must be set before the fragment is added, since setInitialSavedState is
        // rejected once a fragment is active.
        if (savedState != null) {
            fragment.setInitialSavedState(savedState);
        }
        // New pages start hidden; setPrimaryItem shows the one in front.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        //保存一份到缓存里面
        mFragments.put(id, fragment);
        //添加到container里面
        mCurTransaction.add(container.getId(), fragment);
        return fragment;

    }


    /**
     * 移除其中一个fragment，但是将该fragment的状态信息缓存起来
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // SparseArray.indexOfValue compares by identity, so only this exact fragment instance is
        // found.
        int indexOfValue = mFragments.indexOfValue(fragment);
        if (indexOfValue >= 0) {
            int key = mFragments.keyAt(indexOfValue);
            // State is kept only if the fragment is added; otherwise null is stored and a
            // recreated page starts fresh.
            mSavedState.put(key,
                    fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
            mFragments.remove(key);
        }
        // The remove is queued even when the fragment was not in the cache.
        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Moving from page 0 to page 1 clears both hints on page 0 and sets them on page 1;
        // reselecting the same fragment does nothing.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits synchronously so fragment views exist before the pager next calls
            // isViewFromObject; allowing state loss lets the commit run after the activity has
            // saved its state without throwing.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The pager matches page views to fragments by each fragment's root view.
        return ((Fragment) o).getView() == view;
    }

    /**
     * 保存当前的状态
     */
    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // The Bundle is made only when needed, so with nothing to save the method returns null.
        if (mSavedState.size() > 0) {
            state = new Bundle();
            for (int i = 0; i < mSavedState.size(); i++) {
                // Keys come from mSavedState, so a saved state is written for every id that has
                // one, including pages whose fragments were destroyed.
                if (mSavedState.size() - 1 >= i) {
                    int key = mSavedState.keyAt(i);
                    Fragment.SavedState savedState = mSavedState.get(key);
                    if (savedState != null) {
                        state.putParcelable("s" + key, savedState);
                    }
                }
            }

        }

        for (int i = 0; i < mFragments.size(); i++) {
            int key = mFragments.keyAt(i);
            Fragment f = mFragments.get(key);
            // Only added fragments are stored; putFragment saves a reference that getFragment
            // resolves in restoreState.
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String keyf = "f" + key;
                mFragmentManager.putFragment(state, keyf, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            // Both maps are cleared first so nothing from before the restore remains.
            mSavedState.clear();
            mFragments.clear();
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                if (key.startsWith("f")) {//f 代表 fragment
                    // The text after the prefix is the page id, so "f3" restores the fragment with
                    // id 3.
                    int integer = Integer.parseInt(key.substring(1));
                    Fragment f = mFragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        f.setMenuVisibility(false);
                        mFragments.put(integer, f);
                    } else {
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                } else if (key.startsWith("s")) {
                    int integer = Integer.parseInt(key.substring(1));
                    Parcelable savedState = bundle.getParcelable(key);
                    if (savedState instanceof Fragment.SavedState) {
                        mSavedState.put(integer, (Fragment.SavedState) savedState);
                    }
                }
            }

        }


    }
    //根据位置获取fragment的ID
    public int getItemId(int position) {
        // By default the id is the position, and both caches are keyed by it; an override must
        // return ids that stay stable and distinct for each page.
        return position;
    }
}
