/*
 * Shows the photos and videos attached to a review, optionally followed by one empty placeholder
 * tile that works as an add button. setImages copies the caller's list and appends the placeholder
 * only while the count is below the allowed total, recording that in isAdded, which convert uses
 * to draw the last tile. Taps go to a registered listener: empty-path tiles report -2 for video
 * items or -1 otherwise, filled tiles report their position, and the delete badge reports the
 * adapter position.
 */
package com.bellaren.www.app.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.order.bean.MultiMediaVO;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价多媒体
 */
public class EvaluateMultiMediaAdapter extends BaseQuickAdapter<MultiMediaVO, BaseViewHolder> {

    /**
     * Must be set through setOnItemClickListener before any tile is tapped, because both click
     * handlers call it directly.
     */
    private OnRecyclerViewItemClickListener listener;
    /**
     * The adapter's own copy, so clearing it on each setImages leaves the caller's list untouched.
     */
    private ArrayList<MultiMediaVO> mList = new ArrayList<>();
    private boolean isAdded;

    public EvaluateMultiMediaAdapter() {
        super(R.layout.evaluate_multi_media_item_layout);
    }

    public void setImages(List<MultiMediaVO> data, int photoCount) {
        mList.clear();
        mList.addAll(data);
        // For example, 2 items with photoCount 3 give 3 tiles, the last one a placeholder; 3 items
        // give no placeholder.
        if (mList.size() < photoCount) {
            mList.add(new MultiMediaVO());
            isAdded = true;
        } else {
            isAdded = false;
        }
        setNewData(mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiMediaVO item) {
        ImageView imageView = helper.getView(R.id.iv_photo);
        // The placeholder is recognized by its position, not its content, and both delete and play
        // overlays are hidden on it.
        if (isAdded && helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setGone(R.id.ll_delete_photo, false).setGone(R.id.iv_video_play, false);
            GlideImageUtils.setImageLoader(mContext, imageView, R.drawable.photo_icon);
        } else if (item.getMimeType() == 2) {
            if (TextUtils.isEmpty(item.getPath())) {
                helper.setGone(R.id.ll_delete_photo, false).setGone(R.id.iv_video_play, false);
                GlideImageUtils.setImageLoader(mContext, imageView, R.drawable.add_video_shoot);
            } else {
                GlideImageUtils.setImageLoader(mContext, imageView, item.getPath(),
                        (int) mContext.getResources().getDimension(R.dimen.dim8));
                helper.setGone(R.id.ll_delete_photo, true).setGone(R.id.iv_video_play, true);
            }
        } else {
            GlideImageUtils.setImageLoader(mContext, imageView, item.getPath(),
                    (int) mContext.getResources().getDimension(R.dimen.dim8));
            helper.setGone(R.id.ll_delete_photo, true).setGone(R.id.iv_video_play, false);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path covers both the placeholder, which is a fresh MultiMediaVO, and
                // empty video items; the negative codes let the listener tell an add request from
                // a preview.
                if (TextUtils.isEmpty(item.getPath())) {
                    if (item.getMimeType() == 2) {
                        listener.onItemClick(v, -2);
                    } else {
                        listener.onItemClick(v, -1);
                    }
                } else {
                    listener.onItemClick(v, helper.getLayoutPosition());
                }
            }
        });

        helper.getView(R.id.ll_delete_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and NO_POSITION is skipped, so a tile being
                // removed or rebound does not report a stale index.
                int position = helper.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemDeteleClick(v, position);
                }
            }
        });
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onItemDeteleClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
}
