/*
 * Pages through a list of video entries, creating one fragment per entry. A type of 0 picks
 * VideoShowFragment, and any other value picks FindVideoShowFragment.
 */
package com.bellaren.www.app.goods.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.bellaren.www.app.goods.bean.VideoVO;
import com.bellaren.www.app.goods.fragment.VideoShowFragment;
import com.bellaren.www.app.home.fragment.FindVideoShowFragment;

import java.util.List;

public class VideoShowAdapter extends FragmentStatePagerAdapterCompat {
    /**
     * Held by reference; a null list gives zero pages.
     */
    private List<VideoVO.ListBean> mDataList;
    /**
     * Set once at construction; the two-argument constructor leaves it at 0.
     */
    private int type = 0;

    public VideoShowAdapter(FragmentManager fm, List<VideoVO.ListBean> data) {
        super(fm);
        mDataList = data;
        type = 0;
    }

    public VideoShowAdapter(FragmentManager fm, List<VideoVO.ListBean> data, int type) {
        super(fm);
        mDataList = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Any nonzero type falls through to the find-video fragment.
        if (type == 0) {
            return VideoShowFragment.newInstance(mDataList.get(position));
        } else {
            return FindVideoShowFragment.newInstance(mDataList.get(position));
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }
}
