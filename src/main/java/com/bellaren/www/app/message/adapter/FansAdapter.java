/*
 * Binds fan rows with a circular avatar, a nickname and an optional signature, and marks each row
 * against the last-followed id given through setLastFollow. The row with that id gets the
 * separator view, except at position 0, and never the add button. Other rows show the add button
 * only when their id is numerically greater.
 */
package com.bellaren.www.app.message.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.message.bean.FansListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @desc 粉丝列表适配器
 */
public class FansAdapter extends BaseQuickAdapter<FansListVO.FansListBean, BaseViewHolder> {

    /**
     * Compared with each row's id, both by equals and as an integer, so as set it has to parse as
     * an integer for rows that do not match it.
     */
    private String mLastFollowId;

    public FansAdapter() {
        super(R.layout.fans_list_item);
    }

    public void setLastFollow(String id){
        mLastFollowId = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansListVO.FansListBean item) {
        ImageView iv_user_head = helper.getView(R.id.iv_user_head);
        GlideImageUtils.setImageLoaderCircle(mContext,iv_user_head,item.getFans_avatar());
        helper.setText(R.id.tv_user_name,item.getFans_nickname())
                .setText(R.id.tv_signature,item.getFans_signature());
        if (TextUtils.isEmpty(item.getFans_signature())){
            helper.setGone(R.id.tv_signature,false);
        }else {
            helper.setVisible(R.id.tv_signature,true);
        }
        if (item.getId().equals(mLastFollowId)){
            if (helper.getLayoutPosition()==0){
                helper.setGone(R.id.view_last_follow,false);
            }else {
                helper.setVisible(R.id.view_last_follow,true);
            }
            helper.setGone(R.id.tv_add_fans,false);
        }else {
            helper.setVisible(R.id.view_last_follow,false);
            // Ids compare as integers. With a last id of 120, row 130 shows the add button and row
            // 110 hides it (GONE). The separator is set INVISIBLE, so it keeps its space.
            if (Integer.parseInt(item.getId())>Integer.parseInt(mLastFollowId)){
                helper.setVisible(R.id.tv_add_fans,true);
            }else {
                helper.setGone(R.id.tv_add_fans,false);
            }
        }

    }
}
