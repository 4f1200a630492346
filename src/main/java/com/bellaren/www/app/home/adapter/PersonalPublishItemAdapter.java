/*
 * Binds published items whose cells are half of the usable screen width. Each image's height is
 * scaled so the picture keeps its own aspect ratio. The cell then shows the cover with rounded top
 * corners, the name, the price, the like count and the play count.
 */
package com.bellaren.www.app.home.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.BuyerShowListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrotro.baselibrary.utils.DensityUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PersonalPublishItemAdapter extends BaseQuickAdapter<BuyerShowListVO.ListBean, BaseViewHolder> {
    private int itmeWidth;

    public PersonalPublishItemAdapter() {
        super(R.layout.personal_publish_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyerShowListVO.ListBean item) {
        // Half of the screen width minus the dim30 pixel size, recomputed on every bind.
        itmeWidth = (int) ((DensityUtil.getScreenWhith(mContext) - mContext.getResources().getDimension(R.dimen.dim30)) / 2f);
        ImageView iv_item_photo = helper.getView(R.id.iv_item_photo);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_item_photo.getLayoutParams();
        // width and height must parse as numbers. For a 525-pixel cell and an item with width
        // "750" and height "1000", the height is 525 / 750 * 1000 = 700 pixels.
        lp.height = (int) (itmeWidth / Double.parseDouble(item.getWidth()) * Double.parseDouble(item.getHeight()));
        iv_item_photo.setLayoutParams(lp);
        // Only the top corners are rounded, with the dim14 radius.
        GlideImageUtils.setImageLoader2(mContext, iv_item_photo, item.getCoverimg(),
                (int) mContext.getResources().getDimension(R.dimen.dim14), RoundedCornersTransformation.CornerType.TOP);

        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_price, "¥" + item.getPrice())
                .setText(R.id.tv_like, item.getLikes_num())
                .setText(R.id.tv_video_play_num, item.getPlay_num());

        // The row tap is reported through the base adapter's item-child click listener.
        helper.addOnClickListener(R.id.ll_item);
    }
}
