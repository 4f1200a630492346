/*
 * Shows one review's media as cover thumbnails with rounded corners, and marks video entries (type
 * 1) with a play icon, hiding it for every other type. Tapping a tile reports its position and
 * type to the listener from setOnItemClickListener; AllEvaluateAdapter sets it right after
 * creating the adapter.
 */
package com.bellaren.www.app.goods.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.bean.EvaluateMediaVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class EvaluateMediaItemAdapter extends BaseQuickAdapter<EvaluateMediaVO, BaseViewHolder> {

    public EvaluateMediaItemAdapter() {
        super(R.layout.evaluate_media_item_layou);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateMediaVO item) {
       ImageView view = helper.getView(R.id.iv_video_cover);
       GlideImageUtils.setImageLoader(mContext,view,item.getEvaluateImg(), (int)mContext.getResources().getDimension(R.dimen.dim8));
        // Both branches set the icon because holders are recycled.
        if(item.getType() == 1){
            helper.setVisible(R.id.iv_video_play,true);
        }else {
            helper.setGone(R.id.iv_video_play,false);
        }
        FrameLayout flVideo = helper.getView(R.id.fl_video);
        // The position is read when the tap happens, so it is current even after rebinding.
        flVideo.setOnClickListener(v->{
            listener.onItemClick(v,helper.getLayoutPosition(),item.getType());
        });
    }
    private OnRecyclerViewItemClickListener listener;


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        // 由自己设置点击事件
        void onItemClick(View view,int videoOrImageposition,int videoOrImage);
    }




}
