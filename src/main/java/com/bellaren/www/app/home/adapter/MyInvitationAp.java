/*
 * Binds an invitee row: avatar, nickname, date, an optional indirect-invite count and a level
 * icon. The count line is hidden first and shown only when invite_num parses to a positive
 * integer. The level icon is hidden first and shown with the item's icon URL only for the VIP,
 * DEALER and FOUNDER levels. Clicks on the row container are forwarded to the adapter's
 * child-click listener.
 */
package com.bellaren.www.app.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.luckdraw.bean.RelationItemVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInvitationAp extends BaseQuickAdapter<RelationItemVO, BaseViewHolder> {
    public MyInvitationAp() {
        // Every row inflates the same layout.
        super(R.layout.invitation_item_layou);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelationItemVO item) {
        CircleImageView civ_image=helper.getView(R.id.civ_image);
        GlideImageUtils.setImageLoader(mContext, civ_image, item.getAvatar());
        helper.setText(R.id.tv_invitation_name, item.getNickname())
                .setText(R.id.tv_invitation_time, item.getDatetime())
                .setGone(R.id.tv_invite_num, false)
                .addOnClickListener(R.id.cl_invitation_item);
        // The empty check keeps null or empty strings away from Integer.parseInt, which still
        // requires a numeric string. A count of 0 or less leaves the line hidden.
        if (!TextUtils.isEmpty(item.getInvite_num()) && Integer.parseInt(item.getInvite_num()) > 0) {
            helper.setText(R.id.tv_invite_num, String.format(mContext.getResources().getString(R.string.indirect_hint), item.getInvite_num()))
                    .setGone(R.id.tv_invite_num, true);
        }
        ImageView level_icon=helper.getView(R.id.level_icon);
        // Reset on every bind so a recycled row does not keep a previous invitee's icon.
        level_icon.setVisibility(View.GONE);
        // getLevel must be non-null. Any level other than the three listed leaves the icon hidden.
        if (item.getLevel().equals("VIP")) {
            level_icon.setVisibility(View.VISIBLE);
            GlideImageUtils.setImageLoaderNoCenterCrop(mContext, level_icon, item.getLevel_icon());
        } else if (item.getLevel().equals("DEALER")) {
            level_icon.setVisibility(View.VISIBLE);
            GlideImageUtils.setImageLoaderNoCenterCrop(mContext, level_icon, item.getLevel_icon());
        } else if (item.getLevel().equals("FOUNDER")) {
            level_icon.setVisibility(View.VISIBLE);
            GlideImageUtils.setImageLoaderNoCenterCrop(mContext, level_icon, item.getLevel_icon());
        }
    }
}
