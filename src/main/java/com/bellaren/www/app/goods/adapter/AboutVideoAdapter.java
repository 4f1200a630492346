/*
 * Binds each related-video item to a card that shows its cover image with rounded corners and its
 * duration. Only the last card gets a right margin, so the row ends with spacing. Taps on the card
 * go through the base adapter's child-click listener.
 */
package com.bellaren.www.app.goods.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.bean.VideoListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AboutVideoAdapter extends BaseQuickAdapter<VideoListVO.ListBean, BaseViewHolder> {


    public AboutVideoAdapter() {
        super(R.layout.about_video_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListVO.ListBean item) {
        FrameLayout flVideo = (FrameLayout) helper.getView(R.id.fl_video);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) flVideo.getLayoutParams();
        // The margin is reset for every other position because holders are recycled; otherwise a
        // reused holder would keep the last item's margin.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            params.setMargins(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.dim20), 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        flVideo.setLayoutParams(params);
        ImageView view = helper.getView(R.id.iv_goods_video);
        GlideImageUtils.setImageLoader(mContext, view, item.getImg(), (int) mContext.getResources().getDimension(R.dimen.dim8));
        helper.addOnClickListener(R.id.fl_video);
        // The duration string is parsed as an int before Utils.secToTime formats it, so a
        // non-numeric value throws NumberFormatException.
        helper.setText(R.id.tv_duration, Utils.secToTime(Integer.parseInt(item.getDuration())));
    }
}
