/*
 * Binds comments and replies on a post to a row with avatar, identity badge, nickname, time and
 * content. The identity code picks a badge colour or hides the badge. The entry type decides
 * whether the content is plain text, a reply line with a coloured, tappable "@name", or hidden.
 * Avatar taps reach the host as child clicks on civ_header.
 */
package com.bellaren.www.app.home.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.AllCommentsReplyVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrotro.baselibrary.widget.CircleImageView;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<AllCommentsReplyVO.CommentReplyEntity,BaseViewHolder>{

    public CommentListAdapter(@Nullable List<AllCommentsReplyVO.CommentReplyEntity> data) {
        super(R.layout.like_comment_item_layout,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, AllCommentsReplyVO.CommentReplyEntity item) {

        CircleImageView civavatar = helper.getView(R.id.civ_header);
        GlideImageUtils.setImageHead(mContext,civavatar,item.getFrom_user_avatar(),0);

        // The badge text comes from the entry, while its colour and visibility come from the
        // identity code.
        TextView tvStatue  = helper.getView(R.id.tv_identity_flag);
         tvStatue.setText(item.getIdentityText());
         setIdentityView(tvStatue,item.getIdentity());

        helper.setText(R.id.tv_username,item.getFrom_nickname());
        helper.setText(R.id.tv_comment_time,item.getTimeText());

         TextView tvcontent = helper.getView(R.id.tv_comment_content);

        setCommentContent(item.getAt_uid(),item.getType(),item.getContent(),item.getAt_nickname(),tvcontent);

        helper.addOnClickListener(R.id.civ_header);

    }

    /**
     *设置身份标识view的状态
     *
     * @param identityView 身份标识view
     * @param identityCode 身份码
     */
    private void setIdentityView(TextView identityView, String identityCode) {
        // Comparing from the literal side makes a null code fall into the hidden branch instead of
        // throwing.
        if ("200".equals(identityCode)) {
            identityView.setVisibility(View.VISIBLE);
            identityView.setBackgroundColor(Color.parseColor("#50D9C4"));
        } else if ("300".equals(identityCode)) {
            identityView.setVisibility(View.VISIBLE);
            identityView.setBackgroundColor(Color.parseColor("#4A4A4A"));
        } else {
            identityView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置不同类型的评论或回复的内容
     *
     * @param type         类型
     * @param content      评论内容
     * @param replyName    回复人名字
     * @param contentView  内容view
     */
    private void setCommentContent(String from_uid,String type, String content, String replyName, TextView contentView) {
        // Made visible first because an earlier bind of a recycled row may have hidden it.
        contentView.setVisibility(View.VISIBLE);
        if ("COMMENT".equals(type)) {//评论
            contentView.setText(content);
        } else if ("REPLY".equals(type)) {//回复
            // With replyName "Ann" and content "hi" this is "回复@Ann：hi": index 0 is coloured
            // black, indices 2 to 6 cover "@Ann" as the link, and 6 to the end covers "：hi" in
            // black.
            String replyStr = "回复@" + replyName + "："+content;
            SpannableStringBuilder ssb = new SpannableStringBuilder(replyStr);
            ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文本颜色
            //设置点击事件
            ssb.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                }
            }, 2, replyName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.BLACK), replyName.length() + 3, replyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文本颜色

            // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(ssb);
        } else {
            contentView.setVisibility(View.GONE);
        }


    }
    /**
     * 没有下划线的clickableSpan
     */
    private abstract class NoUnderlineClickableSpan extends ClickableSpan {
        /**
         * Draws the link text in #FF007DDD without the default underline; each subclass supplies
         * its own onClick.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#FF007DDD"));
            ds.setUnderlineText(false);
        }
    }
}
