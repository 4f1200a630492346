/*
 * Extends FragmentPagerAdapter so an outside caller can push a new goods item into a page fragment
 * that already exists. It records the pager's container id when a page is instantiated. update
 * rebuilds the tag FragmentPagerAdapter gives that page and looks the fragment up in the
 * FragmentManager. Fragments that implement UpdateAble receive the item and all others are
 * skipped.
 */
package com.bellaren.www.app.goods.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.bellaren.www.app.goods.bean.GoodsDetailsVO;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private List<String> tagList = new ArrayList<>();
    private int mContainerId;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.mFragmentManager = fm;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // update depends on this id, so it can find fragments only after at least one page has
        // been instantiated.
        mContainerId = container.getId();
        String fragmentTag = makeFragmentName(container.getId(), getItemId(position));
        // Tags are recorded here and removed in destroyItem.
        tagList.add(fragmentTag);
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        String fragmentTag = makeFragmentName(container.getId(), getItemId(position));
        tagList.remove(fragmentTag);
    }

    private static String makeFragmentName(int viewId, long id) {
        // Must match FragmentPagerAdapter's own tag format: container id 7 and item id 3 give
        // "android:switcher:7:3".
        return "android:switcher:" + viewId + ":" + id;
    }

    public void update(int position, GoodsDetailsVO.ListBean item) {
        // Looks up the live fragment by the tag FragmentPagerAdapter gave the page at position.
        Fragment fragment = mFragmentManager.findFragmentByTag(
                makeFragmentName(mContainerId, getItemId(position)));

        // There is no fragment when the page was never created or has been removed.
        if (fragment == null) return;
        if (fragment instanceof UpdateAble) {
            ((UpdateAble) fragment).update(item);
        }
    }

    public interface UpdateAble {
        void update(GoodsDetailsVO.ListBean item);
    }
}
