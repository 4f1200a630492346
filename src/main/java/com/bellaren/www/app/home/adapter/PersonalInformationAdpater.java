/*
 * Builds one PersonalReleaseInfoFragment per tab label, passing the owner id to each and choosing
 * the fragment's first argument from the label text.
 */
package com.bellaren.www.app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellaren.www.app.home.fragment.PersonalReleaseInfoFragment;

import java.util.List;

public class PersonalInformationAdpater extends FragmentStatePagerAdapter {
    private List<String> mDataList;
    private String owner_id;

    public PersonalInformationAdpater(FragmentManager fm, List<String> data,String owner_id) {
        super(fm);
        this.mDataList = data;
        this.owner_id = owner_id;
    }

    @Override
    public Fragment getItem(int i) {
        // "TA的发布" and "我的发布" both yield "1" and any other label yields "2". For the list ["我的发布",
        // "x"], page 0 gets "1" and page 1 gets "2".
        if (mDataList.get(i).equals("TA的发布")) {
            return PersonalReleaseInfoFragment.newInstance("1",owner_id);
        } else if (mDataList.get(i).equals("我的发布")) {
            return PersonalReleaseInfoFragment.newInstance("1",owner_id);
        }else {
            return PersonalReleaseInfoFragment.newInstance("2",owner_id);
        }
    }

    @Override
    public int getCount() {
        // A null label list yields no pages, so getItem is never asked for an index.
        return mDataList == null ? 0 : mDataList.size();
    }
}
