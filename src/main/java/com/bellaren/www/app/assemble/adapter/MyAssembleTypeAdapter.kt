/*
 * Builds one AssembleListFragment page per mDataList entry, passing each page the statusList value
 * at the same position.
 */
package com.bellaren.www.app.assemble.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.bellaren.www.app.assemble.fragment.AssembleListFragment

class MyAssembleTypeAdapter(var mDataList: List<String>, fm: FragmentManager, var statusList :List<String> ) : FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getItem(position: Int): Fragment {
        // Page count comes from mDataList, so statusList needs at least as many entries; otherwise
        // this index throws.
        return AssembleListFragment.newInstance(statusList[position])
    }

}
