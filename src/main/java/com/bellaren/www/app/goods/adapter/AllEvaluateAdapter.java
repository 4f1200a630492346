/*
 * Renders one buyer review per row: avatar, grade icon and label, text, name, time, an optional
 * reason, an optional media grid and an optional follow-up review. For a buyer show, each row
 * builds its own nested three-column grid listing the video cover first, if there is one, and then
 * the images. Taps in that grid are passed to the outer listener together with the row's position,
 * so setOnItemClickListener must be called before rows can be tapped.
 */
package com.bellaren.www.app.goods.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.bean.EvaluateMediaVO;
import com.bellaren.www.app.goods.bean.GoodsEvaluactionListVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllEvaluateAdapter extends BaseQuickAdapter<GoodsEvaluactionListVO.ListBean, BaseViewHolder> {

    public AllEvaluateAdapter() {
        super(R.layout.all_evaluation_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsEvaluactionListVO.ListBean item) {
        ImageView view = helper.getView(R.id.iv_user_head);
        //设置圆形的头像
        GlideImageUtils.setImageLoaderCircle(mContext, view, item.getBuyer_avatar());
        TextView tvGrade = helper.getView(R.id.tv_grade);
        ImageView ivGrade = helper.getView(R.id.iv_grade);
        // Grades "1", "2" and "3" map to the frown, meh and smile icons; any other value leaves
        // the icon and text as the recycled view last showed them.
        if (item.getGrade().equals("1")) {
            ivGrade.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_frown_selected));
            tvGrade.setText(mContext.getResources().getString(R.string.dissatisfied));
        } else if (item.getGrade().equals("2")) {
            ivGrade.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_meh_selected));
            tvGrade.setText(mContext.getResources().getString(R.string.satisfied));
        } else if (item.getGrade().equals("3")) {
            ivGrade.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_smile_selected));
            tvGrade.setText(mContext.getResources().getString(R.string.very_satisfied));
        }
        helper.setText(R.id.tv_evaluation, item.getEvaluation())
                .setText(R.id.tv_user_name, item.getBuyer_nickname())
                .setText(R.id.tv_time, item.getTimeText());


        // An empty or null reason hides the view; otherwise it is shown with the text.
        if (TextUtils.isEmpty(item.getReason())) {
            helper.setGone(R.id.tv_reason, false);
        } else {
            helper.setVisible(R.id.tv_reason, true);
            helper.setText(R.id.tv_reason, item.getReason());
        }


        RecyclerView rvEvaluate = helper.getView(R.id.rv_evaluate_media);
        // Only "1" shows the grid; any other value hides it.
        if (item.getIs_buyer_show().equals("1")) {
            rvEvaluate.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are made on each bind, so a recycled row never
            // shows another review's media.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            rvEvaluate.setLayoutManager(gridLayoutManager);
            ((SimpleItemAnimator) rvEvaluate.getItemAnimator()).setSupportsChangeAnimations(false);
            EvaluateMediaItemAdapter evaluateMediaItemAdapter = new EvaluateMediaItemAdapter();
            rvEvaluate.setAdapter(evaluateMediaItemAdapter);
            // The row position is read when the tap happens, so it matches the review the holder
            // is showing at that moment.
            evaluateMediaItemAdapter.setOnItemClickListener((View view1, int position, int type) -> {
                listener.onItemClick(view1, helper.getLayoutPosition(), position, type);
            });
            List<EvaluateMediaVO> evaluateList = new ArrayList<>();
            // The video goes first with type 1 and the images follow with type 2. With one video
            // and two images, position 0 is the video and positions 1 and 2 are the images, so an
            // image's index is position minus one when a video exists.
            if (item.getVideo_info() != null && !TextUtils.isEmpty(item.getVideo_info().getCoverimg())) {
                EvaluateMediaVO evaluateMediaVO = new EvaluateMediaVO();
                evaluateMediaVO.setType(1);
                evaluateMediaVO.setEvaluateImg(item.getVideo_info().getCoverimg());
                evaluateMediaVO.setVideoId(item.getVideo_info().getVideoid());
                evaluateList.add(evaluateMediaVO);
            }
            // getImages must not return null here.
            for (String imageUrl : item.getImages()) {
                EvaluateMediaVO evaluateMediaVO = new EvaluateMediaVO();
                evaluateMediaVO.setType(2);
                evaluateMediaVO.setEvaluateImg(imageUrl);
                evaluateList.add(evaluateMediaVO);
            }
            evaluateMediaItemAdapter.setNewData(evaluateList);
        } else {
            rvEvaluate.setVisibility(View.GONE);
        }


        LinearLayout llReview = helper.getView(R.id.ll_review);
        // add_evaluation_info is read only when this flag is "1".
        if (item.getIs_add_comment().equals("1")) {
            llReview.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_review_time, item.getAdd_evaluation_info().getTime_text());
            helper.setText(R.id.tv_review_content, item.getAdd_evaluation_info().getContent());
        } else {
            llReview.setVisibility(View.GONE);
        }

    }

    /**
     * Receives grid taps from every row; set through setOnItemClickListener.
     */
    private OnRecyclerViewItemClickListener listener;


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * position is the outer row, videoOrImageposition the tile's index in that row's grid, and
     * videoOrImage the tile type (1 video, 2 image).
     */
    public interface OnRecyclerViewItemClickListener {
        // 由自己设置点击事件
        void onItemClick(View view, int position, int videoOrImageposition, int videoOrImage);
    }
}
