/*
 * Renders one line of a post's comment thread per bean, first setting the identity badge and then
 * building the line's text. Which text shape is used depends on the badge's visibility. A visible
 * badge adds a three-character transparent prefix, and every bold range shifts right by three.
 * Plain comments show "sender：content", and every other type shows "sender 回复 target：content".
 */
package com.bellaren.www.app.home.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.LikersListVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LikeItemCommentsAdapter extends BaseQuickAdapter<LikersListVO.ListBean.CommentsBean, BaseViewHolder> {
    public LikeItemCommentsAdapter() {
        super(R.layout.like_item_comments_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikersListVO.ListBean.CommentsBean item) {
        TextView tv=helper.getView(R.id.tv_comment);
        TextView identityView=helper.getView(R.id.tv_flag);
        // Must run before the text is built, because the branches below read the badge's
        // visibility to choose their layout.
        setIdentityView(identityView,item.getIdentityText(),item.getIdentity());
        // Only the exact type "COMMENT" takes this branch; any other value, including null, is
        // treated as a reply.
        if ("COMMENT".equals(item.getType())){
            // With an empty sender name the text is cleared, so a recycled row does not keep its
            // previous text.
            if (!TextUtils.isEmpty(item.getFrom_uid_name())){
                // Example: sender "Tom" and content "hi" give "Tom：hi", with bold from 0 to 4
                // covering "Tom：".
                if (identityView.getVisibility() == View.GONE){
                    SpannableString spanStr=new SpannableString(item.getFrom_uid_name()+"："+item.getContent());
                    spanStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,
                            item.getFrom_uid_name().length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(spanStr);
                }else {
                    // The transparent placeholder text leaves room for the identity label
                    SpannableString spanStr=new SpannableString("透明字"+item.getFrom_uid_name()+"："+item.getContent());
                    ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.TRANSPARENT);
                    // The transparent span covers indices 0 to 3, exactly the three prefix
                    // characters, so the prefix takes up width but shows nothing.
                    spanStr.setSpan(foregroundColorSpan,0,3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Shifted by the three prefix characters: for sender "Tom" the bold runs 3 to
                    // 7, covering "Tom：".
                    spanStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),3,
                            item.getFrom_uid_name().length()+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv.setText(spanStr);
                }
            }else {
                tv.setText("");
            }
        }else {
            if (identityView.getVisibility() == View.GONE){
                // For "Tom" replying to "Ann" with "hi", the text is "Tom 回复 Ann：hi"; bold 0 to 4
                // covers "Tom " and bold 7 to 11 covers "Ann：", since " 回复 " is four characters.
                SpannableString spanStr=new SpannableString(item.getFrom_uid_name()+" 回复 "+item.getAt_uid_name()+"："+item.getContent());
                spanStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,
                        item.getFrom_uid_name().length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        item.getFrom_uid_name().length()+4,item.getFrom_uid_name().length()+4+item.getAt_uid_name().length()+1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spanStr);
            }else {
                SpannableString spanStr=new SpannableString("透明字"+item.getFrom_uid_name()+" 回复 "+item.getAt_uid_name()+"："+item.getContent());
                ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.TRANSPARENT);
                spanStr.setSpan(foregroundColorSpan,0,3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // With the prefix the same example shifts by three: bold 3 to 7 for "Tom " and 10
                // to 14 for "Ann："; neither name may be null here, as their lengths are read.
                spanStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),3,
                        item.getFrom_uid_name().length()+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        item.getFrom_uid_name().length()+7,item.getFrom_uid_name().length()+7+item.getAt_uid_name().length()+1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spanStr);
            }

        }

    }

    /**
     * Identities "200" and "300" show the given text on two different background colours; any
     * other value, or null, hides the badge with GONE, which the caller then detects.
     */
    private void setIdentityView(TextView tv,String identityText,String identity){
        if ("200".equals(identity)){
            tv.setText(identityText);
            tv.setVisibility(View.VISIBLE);
            tv.setBackgroundColor(Color.parseColor("#50D9C4"));
        }else if("300".equals(identity)){
            tv.setText(identityText);
            tv.setVisibility(View.VISIBLE);
            tv.setBackgroundColor(Color.parseColor("#4A4A4A"));
        }else {
            tv.setVisibility(View.GONE);
        }
    }
}
