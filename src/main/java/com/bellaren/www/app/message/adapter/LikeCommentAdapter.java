/*
 * Binds video like and comment notifications into one row layout, and the type given at
 * construction picks which user fields fill the row. Type 1 hides the comment-type label and uses
 * the liker's avatar and nickname. Type 2 shows the label with the message title and uses the
 * commenter's fields. Every row then gets the video cover, the time and a click that opens
 * VideoShowActivity.
 */
package com.bellaren.www.app.message.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.VideoShowActivity;
import com.bellaren.www.app.message.bean.LikesCommendVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @desc 点赞、评论视频列表
 */
public class LikeCommentAdapter extends BaseQuickAdapter<LikesCommendVO.LikesListBean, BaseViewHolder> {
    /**
     * 1 means likes and 2 means comments. Any other value skips the switch, so only the cover, the
     * time and the click are bound.
     */
    private int type;
    public LikeCommentAdapter(int t) {
        super(R.layout.like_comment_list_item);
        type = t;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LikesCommendVO.LikesListBean item) {
        LinearLayout ll_item = helper.getView(R.id.ll_item);
        ImageView iv_user_head = helper.getView(R.id.iv_user_head);
        ImageView iv_video_cover = helper.getView(R.id.iv_video_cover);
        switch (type){
            case 1:
                helper.setGone(R.id.tv_comment_type,false);
                GlideImageUtils.setImageLoaderCircle(mContext,iv_user_head,item.getLikes_avatar());
                helper.setText(R.id.tv_user_name,item.getLikes_nickname())
                        .setText(R.id.tv_message_content,item.getMessage_content());
                break;
            case 2:
                helper.setVisible(R.id.tv_comment_type,true);
                helper.setTextColor(R.id.tv_message_content, mContext.getResources().getColor(R.color.text));
                GlideImageUtils.setImageLoaderCircle(mContext,iv_user_head,item.getComment_avatar());
                helper.setText(R.id.tv_user_name,item.getComment_nickname())
                        .setText(R.id.tv_message_content,item.getMessage_content())
                        .setText(R.id.tv_comment_type,item.getMessage_title());
                break;
        }
        // The dim6 dimension is read in pixels and cut to an int before it is passed with the
        // cover.
        GlideImageUtils.setImageLoader(mContext,iv_video_cover,item.getVideo_coverimg(),(int) mContext.getResources().getDimension(R.dimen.dim6));
        helper.setText(R.id.tv_time,item.getTime());
        // The video id is sent both as unique_id and as video_id, with an empty pagetime. The
        // lambda captures this row's item, so each rebind replaces the listener with one for the
        // new item.
        ll_item.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, VideoShowActivity.class)
                .putExtra("unique_id",item.getVideo_id())
                .putExtra("pagetime","")
                .putExtra("goods_id",item.getGoods_id())
                .putExtra("video_id",item.getVideo_id())));
    }
}
