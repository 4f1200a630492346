/*
 * Backs the grid of up to six product photos, with a trailing add tile while fewer than six are
 * chosen. setImages rebuilds mList from the given media and appends an empty LocalMedia as that
 * tile, noting this in isAdded. convert sizes every tile and draws it either as the upload icon or
 * as the photo with its delete button. Taps on tiles and on delete buttons are forwarded to the
 * single listener set through setOnItemClickListener.
 */
package com.bellaren.www.app.commodityRelease.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanrotro.baselibrary.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CommodityPhotoAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    private ArrayList<LocalMedia> mList;
    private OnRecyclerViewItemClickListener listener;
    /**
     * Tells convert whether the last position is the add tile rather than a sixth photo.
     */
    private boolean isAdded;

    public CommodityPhotoAdapter() {
        super(R.layout.release_photo_item_layout);
        mList = new ArrayList<>();
    }

    public void setImages(List<LocalMedia> list) {
        mList.clear();
        mList.addAll(list);
        // Five photos become six items ending in the add tile; six or more are shown as given with
        // no add tile.
        if (mList.size() < 6) {
            mList.add(new LocalMedia());
            isAdded = true;
        } else {
            isAdded = false;
        }
        setNewData(mList);
    }

    @Override
    protected void convert(BaseViewHolder holder, LocalMedia data) {
        ImageView iv_photo = holder.getView(R.id.iv_photo);
        int screenWhith = DensityUtil.getScreenWhith(mContext);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_photo.getLayoutParams();
        // Each tile is square, a quarter of the screen width less the dim110 dimension.
        lp.height = (int) ((screenWhith - mContext.getResources().getDimension(R.dimen.dim110)) / 4f);
        lp.width = (int) ((screenWhith - mContext.getResources().getDimension(R.dimen.dim110)) / 4f);
        iv_photo.setLayoutParams(lp);
        // setGone with false hides the delete button on the add tile; photos show it again because
        // holders are reused.
        if (isAdded && holder.getLayoutPosition() == getItemCount() - 1) {
            holder.setGone(R.id.ll_delete_photo, false);
            GlideImageUtils.setImageLoader(mContext, iv_photo, R.drawable.pho_upload_pictures);
        } else {
            GlideImageUtils.setImageLoader(mContext, iv_photo, data.getPath(), (int) mContext.getResources().getDimension(R.dimen.dim8));
            holder.setGone(R.id.ll_delete_photo, true);
        }
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path, as on the add tile, is reported as -1 instead of a position.
                if (TextUtils.isEmpty(data.getPath())) {
                    listener.onItemClick(v, -1);
                } else {
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        holder.getView(R.id.ll_delete_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION, returned while the item is no longer bound to adapter data, ends
                // the click without a callback.
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onItemDeteleClick(v, pos);
                }
            }
        });
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRecyclerViewItemClickListener {

        void onItemClick(View view, int pos);

        void onItemDeteleClick(View view, int pos);
    }
}
