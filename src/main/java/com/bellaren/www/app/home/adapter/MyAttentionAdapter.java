/*
 * Binds a follow-list or fan-list row: avatar, nickname and signature, with the signature line
 * removed when it is empty. The follow button is shown only in the follow list (listType 0) of the
 * user's own account, and its icon follows the item's no_follow flag. In every other case the
 * button is hidden, although its click is still registered on every row.
 */
package com.bellaren.www.app.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.AttentionListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrotro.baselibrary.widget.CircleImageView;

/**
 * 我的关注,我的粉丝
 */

public class MyAttentionAdapter extends BaseQuickAdapter<AttentionListVO.ListBean, BaseViewHolder> {

    private boolean isOneself;
    /**
     * 0 selects the follow list and 1 the fan list. Only 0 enables the follow button.
     */
    private int mListType;

    /**
     * @param listType //0:关注列表。1：粉丝列表
     * @param oneself //是否是自己关注的
     */
    public MyAttentionAdapter(int listType, boolean oneself) {
        super(R.layout.my_attention_item_layout);
        mListType = listType;
        isOneself = oneself;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AttentionListVO.ListBean item) {
        CircleImageView civ_header = helper.getView(R.id.civ_header);
        GlideImageUtils.setImageLoader(mContext, civ_header, item.getAvatar());
        helper.setText(R.id.tv_username, item.getNickname());
        helper.setText(R.id.tv_personal_profile, item.getSignature());
        // In BaseViewHolder, setGone takes a visible flag: false removes the view with GONE and
        // true shows it.
        if (TextUtils.isEmpty(item.getSignature())) {
            //个人简介，隐藏
            helper.setGone(R.id.tv_personal_profile, false);
        } else {
            helper.setGone(R.id.tv_personal_profile, true);
        }
        final ImageView iv_is_follow = helper.getView(R.id.iv_is_follow);
        helper.addOnClickListener(R.id.iv_is_follow);
        // Both conditions must hold. Rows in a fan list, or in another user's follow list, never
        // show the button.
        if (mListType == 0 && isOneself) {
            iv_is_follow.setVisibility(View.VISIBLE);
            if (item.isNo_follow()) {
                iv_is_follow.setImageResource(R.drawable.no_follow);
            } else {
                iv_is_follow.setImageResource(R.drawable.already_follow);
            }
        } else {
            iv_is_follow.setVisibility(View.GONE);
        }
    }
}
