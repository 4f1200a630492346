/*
 * Binds one liked-topic row: avatar, a video cover sized from the item's width and height, goods
 * photo and price, name, time, body text, like state, comment count and a nested comment list.
 * convert clamps the cover frame to maxWidth and to the dim400 to dim750 height range, and
 * setImageViewLayoutParams sizes the cover image itself. Body text folding goes through
 * setContentState, which either posts checkConentLine to measure after layout or calls
 * showContentStyle directly. The measurement is cached on the item through its checkedLine,
 * overLine and unfoldDetail flags, so later binds of the same item skip measuring.
 */
package com.bellaren.www.app.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.LikersListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrotro.baselibrary.utils.DensityUtil;
import com.lanrotro.baselibrary.widget.CircleImageView;

/**
 * 喜欢话题
 */

public class LikeTopicAdapter extends BaseQuickAdapter<LikersListVO.ListBean, BaseViewHolder> {

    /**
     * Created on the first bind that needs it and reused for every later price.
     */
    private Utils utils;
    /**
     * Widest allowed cover in pixels: screen width minus dim132. It is computed once on the first
     * bind and kept for the adapter's life, and zero means it has not been computed yet.
     * setImageViewLayoutParams also reads it, so it relies on convert having set it first.
     */
    private int maxWidth;

    /**
     * Line count at which the body text folds. MAX_LINECOUNT - 1 is the index of the last visible
     * line, which checkConentLine inspects for ellipsis.
     */
    private static final int MAX_LINECOUNT = 3;//最大显示行数

    public LikeTopicAdapter() {
        super(R.layout.like_topic_item_layout);
    }

    /**
     * Runs on every bind, including recycled holders, so views shown only in some cases (content
     * text, unfold button, comment count) are reset before their conditions are checked.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final LikersListVO.ListBean item) {
        //头像
        CircleImageView iv_heads = (CircleImageView)helper.getView(R.id.iv_heads);
        GlideImageUtils.setImageLoader(mContext, iv_heads, item.getAvatar());
        //视频layout
        FrameLayout fl_video = helper.getView(R.id.fl_video);
        //视频封面
        ImageView iv_video_coverimg = helper.getView(R.id.iv_video_coverimg);
        //商品
        ImageView iv_goods_photo = helper.getView(R.id.iv_goods_photo);
        //设置视频大小
        ViewGroup.LayoutParams param = fl_video.getLayoutParams();
        if (maxWidth == 0) {
            maxWidth = DensityUtil.getScreenWhith(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dim132);
        }
        // An item that is narrower than maxWidth and strictly between dim400 and dim750 tall lets
        // the frame wrap its content. Only the cover ImageView then gets explicit bounds.
        if (item.getWidth() < maxWidth && item.getHeight() < mContext.getResources().getDimensionPixelSize(R.dimen.dim750)
                && item.getHeight() > mContext.getResources().getDimensionPixelSize(R.dimen.dim400)) {
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            fl_video.setLayoutParams(param);
            //ImageView布局
            setImageViewLayoutParams(iv_video_coverimg, item.getHeight(), item.getWidth());
        } else {
            // Otherwise the frame gets fixed bounds. Portrait items are scaled into the height
            // range and then width-capped; landscape and square items are width-capped and then
            // height-clamped.
            int width, height;
            if (item.getHeight() > item.getWidth()) {
                //竖着的
                if (item.getHeight() > mContext.getResources().getDimensionPixelSize(R.dimen.dim750)) {
                    // Tall portrait items are scaled down to the cap keeping their aspect ratio.
                    // For example, 600x1500 against a 750 px cap gives a height of 750 and a width
                    // of 600*750/1500 = 300, and the width is then capped at maxWidth.
                    height = mContext.getResources().getDimensionPixelSize(R.dimen.dim750);
                    width = item.getWidth() * mContext.getResources().getDimensionPixelSize(R.dimen.dim750)/ item.getHeight();
                    if (width > maxWidth) {
                        width = maxWidth;
                    }
                } else if (item.getHeight() < mContext.getResources().getDimensionPixelSize(R.dimen.dim400)) {
                    // Short portrait items are scaled up to the dim400 floor with the same ratio
                    // before the width cap, so their width grows in proportion.
                    height = mContext.getResources().getDimensionPixelSize(R.dimen.dim400);
                    width = item.getWidth() * mContext.getResources().getDimensionPixelSize(R.dimen.dim400)/ item.getHeight();
                    if (width > maxWidth) {
                        width = maxWidth;
                    }
                } else {
                    // Heights already in range are kept, and only the width is capped.
                    height = item.getHeight();
                    width = item.getWidth() * item.getHeight() / item.getHeight();
                    if (width > maxWidth) {
                        width = maxWidth;
                    }
                }
            } else {
                //横着的
                if (item.getWidth() > maxWidth) {
                    // Wide landscape items are narrowed to maxWidth and the height is scaled by
                    // the same ratio: 1200x600 with maxWidth 600 gives 600x300. The height is then
                    // clamped into the dim400 to dim750 range, which can change the frame's aspect
                    // ratio.
                    width = maxWidth;
                    height = item.getHeight() * width / item.getWidth();
                    if (height > mContext.getResources().getDimensionPixelSize(R.dimen.dim750)) {
                        height = mContext.getResources().getDimensionPixelSize(R.dimen.dim750);
                    } else if (height < mContext.getResources().getDimensionPixelSize(R.dimen.dim400)) {
                        height = mContext.getResources().getDimensionPixelSize(R.dimen.dim400);
                    }
                } else {
                    // Landscape items within maxWidth keep their width, and only the height is
                    // clamped into range.
                    width = item.getWidth();
                    height = item.getWidth() * item.getHeight() / item.getWidth();
                    if (height > mContext.getResources().getDimensionPixelSize(R.dimen.dim750)) {
                        height = mContext.getResources().getDimensionPixelSize(R.dimen.dim750);
                    } else if (height < mContext.getResources().getDimensionPixelSize(R.dimen.dim400)) {
                        height = mContext.getResources().getDimensionPixelSize(R.dimen.dim400);
                    }
                }
            }
            param.width = width;
            param.height = height;
            fl_video.setLayoutParams(param);
            //ImageView布局
            setImageViewLayoutParams(iv_video_coverimg, item.getHeight(), item.getWidth());
        }
        GlideImageUtils.setImageLoaderNoCenterCrop(mContext, iv_video_coverimg, item.getCoverimg());
        //商品图
        GlideImageUtils.setImageLoader(mContext, iv_goods_photo, item.getGoods_coverimg(), (int) mContext.getResources().getDimension(R.dimen.dim4));
        helper.setText(R.id.tv_username, item.getNickname());
        helper.setText(R.id.tv_publish_time, item.getCreate_time());
        final TextView tv_content = (TextView) helper.getView(R.id.tv_topic_content);
        // Hidden before each bind and shown again only when the item has content.
        tv_content.setVisibility(View.GONE);
        // Marks which item this row is currently bound to, so a posted line check can tell.
        tv_content.setTag(R.id.tv_topic_content, item);
        // Setting the text here comes before setContentState, so the posted line check measures
        // this item's text.
        if (!TextUtils.isEmpty(item.getContent())) {
            tv_content.setText(item.getContent());
            tv_content.setVisibility(View.VISIBLE);
        }

        //商品价格
        TextView tv_price = helper.getView(R.id.tv_goods_price);
        String price = "¥" + item.getGoods_price();
        // Price is the currency sign plus the raw price string, styled with the txt20 and txt18
        // sizes.
        if (null == utils) {
            utils = new Utils();
        }
        utils.setPriceTextStyle(tv_price, price, (int) mContext.getResources().getDimension(R.dimen.txt20), (int) mContext.getResources().getDimension(R.dimen.txt18));

        //展开按钮
        final TextView tv_unfold_btn = helper.getView(R.id.tv_unfold_btn);
        // Stays hidden for empty content because setContentState runs only when the content view
        // is visible.
        tv_unfold_btn.setVisibility(View.GONE);
        if(tv_content.getVisibility()==View.VISIBLE) {
            setContentState(tv_content, tv_unfold_btn, item);
        }
        //点赞
        ImageView iv_like_praise = helper.getView(R.id.iv_like_praise);
        // Any is_like value other than the literal "0", null included, shows the selected icon.
        iv_like_praise.setImageResource("0".equals(item.getIs_like()) ? R.drawable.ic_like_normal : R.drawable.ic_like_selected);
        helper.setText(R.id.tv_praise_num, item.getLikes_num());
        //查看全部评论
        String comment_num = item.getComment_num();
        TextView tv_all_comments_num = helper.getView(R.id.tv_all_comments_num);
        // The count line appears only for a non-empty count that is not "0". The count string goes
        // into the look_at_all_comments format unchanged.
        if (!TextUtils.isEmpty(comment_num) && !"0".equals(comment_num)) {
            tv_all_comments_num.setVisibility(View.VISIBLE);
            tv_all_comments_num.setText(String.format(mContext.getResources().getString(R.string.look_at_all_comments), comment_num));
        } else {
            tv_all_comments_num.setVisibility(View.GONE);
        }
        RecyclerView rv_comments = (RecyclerView) helper.getView(R.id.rv_like_item_comments);
        // A new layout manager and a new LikeItemCommentsAdapter are created on every bind, so the
        // nested list never keeps a previous row's adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_comments.setLayoutManager(linearLayoutManager);
        LikeItemCommentsAdapter commentsAdapter = new LikeItemCommentsAdapter();
        rv_comments.setAdapter(commentsAdapter);
        // Freezing the nested RecyclerView stops it from scrolling on its own inside the row.
        rv_comments.setLayoutFrozen(true);
        commentsAdapter.setNewData(item.getComments());
        // These six child views report clicks through the adapter's child-click listener, where
        // the handler can tell them apart by view id.
        helper.addOnClickListener(R.id.ll_comment_container).addOnClickListener(R.id.iv_video_coverimg)
                .addOnClickListener(R.id.iv_goods_photo).addOnClickListener(R.id.ll_praise).addOnClickListener(R.id.tv_unfold_btn)
                .addOnClickListener(R.id.iv_heads);
    }

    /**
     * 设置content展示的样式
     *
     * @param tv_content
     * @param tv_unfold_btn
     * @param item
     */
    private void setContentState(TextView tv_content, TextView tv_unfold_btn, LikersListVO.ListBean item) {
        //没显示全部，需要去确定是否超过3行
        if (!item.isCheckedLine()) {
            // Line counts are only available after the TextView has been laid out, so the check is
            // posted to run after the current layout pass.
            tv_content.post(new Runnable() {
                @Override
                public void run() {
                    // The holder may have been rebound to another item before this runs. The tag
                    // is compared by reference, so a check queued for an earlier item is dropped.
                    if (tv_content.getTag(R.id.tv_topic_content) != item) {
                        return;
                    }
                    checkConentLine(tv_content, tv_unfold_btn, item);
                }
            });
        } else {
            //直接更新UI显示的属性
            showContentStyle(tv_content, tv_unfold_btn, item);
        }
    }
    /**
     * 判断文本是否超过指定行数
     *
     * @param tv_content
     * @param tv_unfold_btn
     * @param item
     */
    private void checkConentLine(TextView tv_content, TextView tv_unfold_btn, LikersListVO.ListBean item) {
        // Stays 0 unless the text reaches MAX_LINECOUNT lines.
        int ellipsisCount = 0;
        // With no layout yet nothing is recorded, checkedLine stays false, and the next bind posts
        // the check again.
        if (null != tv_content.getLayout()) {
            int lineCount = tv_content.getLineCount();
            // getEllipsisCount on the third line (index 2) is non-zero when the maxLines and
            // ellipsis settings have cut text off.
            if (lineCount >= MAX_LINECOUNT) {
                //获取省略的行数
                ellipsisCount = tv_content.getLayout().getEllipsisCount(MAX_LINECOUNT - 1);//maxLine值不能大于当前TextView的行值
            }
            //大于指定最大行或最大显示行超过指定最大行，都需要特殊处理。
            if (ellipsisCount >= 1 || tv_content.getLineCount() > MAX_LINECOUNT) {
                // The text is over-long when text was cut at the third line or when it has more
                // than three lines. For example, five unconstrained lines gives true, while
                // exactly three lines with nothing cut gives false.
                item.setOverLine(true);
            } else {
                item.setOverLine(false);
            }
            // Marks the item as measured and starts it folded. Later binds reuse these flags
            // through showContentStyle instead of posting again.
            item.setCheckedLine(true);
            item.setUnfoldDetail(false);
            //更新UI显示的属性
            showContentStyle(tv_content, tv_unfold_btn, item);
        }
    }

    /**
     * 更新UI显示的属性
     *
     * @param tv_content
     * @param tv_unfold_btn
     * @param item
     */
    private void showContentStyle(TextView tv_content, TextView tv_unfold_btn, LikersListVO.ListBean item) {
        //内容超过3行
        if (item.isOverLine()) {
            // The button's label follows unfoldDetail. The click handler registered in convert is
            // expected to toggle that flag and rebind.
            tv_unfold_btn.setVisibility(View.VISIBLE);
            //已经展开
            if (item.isUnfoldDetail()) {
                //设置为最大可见高度，从而显示全部文本
                tv_content.setMaxHeight(mContext.getResources().getDisplayMetrics().heightPixels);
                // Unfolded text is capped only by the screen height in pixels, which in practice
                // shows the full text.
                tv_unfold_btn.setText("收起详情");
            } else {
                //默认是收起的
                tv_unfold_btn.setText("展开详情");
                //设置为显示3行文字
                tv_content.setMaxLines(MAX_LINECOUNT);
                // Folded text is limited to MAX_LINECOUNT lines and ends with an ellipsis.
                tv_content.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            //文本不超行数，不需要展收起也不需要展开功能
            tv_unfold_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Takes height before width. It casts to FrameLayout.LayoutParams, so the cover must sit
     * directly in a FrameLayout. Unlike the frame bounds in convert, there is no dim400 floor
     * here, only the dim750 cap and maxWidth.
     */
    private void setImageViewLayoutParams(ImageView imageView, int height, int width) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        if (height > width) {
            //竖着的
            if (height > mContext.getResources().getDimensionPixelSize(R.dimen.dim750)) {
                // The width is scaled before the height is overwritten: 400x1000 against a 750 px
                // cap gives a width of 750*400/1000 = 300 and a height of 750.
                width = mContext.getResources().getDimensionPixelSize(R.dimen.dim750) * width/ height;
                height = mContext.getResources().getDimensionPixelSize(R.dimen.dim750);
                if (width > maxWidth) {
                    width = maxWidth;
                }
            } else {
                width = width * height / height;
                if (width > maxWidth) {
                    width = maxWidth;
                }
            }
        } else {
            //横着的
            if (width > maxWidth) {
                // The height is scaled from the original width before the width is overwritten:
                // 1000x500 with maxWidth 600 gives 600x300.
                height = height * maxWidth / width;
                width = maxWidth;
                if (height > mContext.getResources().getDimensionPixelSize(R.dimen.dim750)) {
                    height = mContext.getResources().getDimensionPixelSize(R.dimen.dim750);
                }
            } else {
                height = height * width / width;
                if (height > mContext.getResources().getDimensionPixelSize(R.dimen.dim750)) {
                    height = mContext.getResources().getDimensionPixelSize(R.dimen.dim750);
                }
            }
        }
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }
}
