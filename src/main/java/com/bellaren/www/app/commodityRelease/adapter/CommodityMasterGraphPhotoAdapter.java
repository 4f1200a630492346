/*
 * Backs a grid of up to four master images plus an add tile. setImages copies the chosen media
 * into mList and, when fewer than four are given, appends an empty LocalMedia as the add tile,
 * recording this in isAdded. convert draws that last tile as the add icon and every other tile as
 * an image with a delete button, and it labels position 0 as the first picture. Taps go to the one
 * registered listener, which must be set before any tile is clicked.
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

public class CommodityMasterGraphPhotoAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    private ArrayList<LocalMedia> mList;
    private OnRecyclerViewItemClickListener listener;
    /**
     * True exactly when the last item is the placeholder add tile.
     */
    private boolean isAdded;

    public CommodityMasterGraphPhotoAdapter() {
        super(R.layout.master_graph_photo_item_layout);
        mList = new ArrayList<>();
    }

    public void setImages(List<LocalMedia> list) {
        mList.clear();
        mList.addAll(list);
        // Three images give four items with the add tile last; four or more give no add tile.
        if (mList.size() < 4) {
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
        // Tiles are square, each a quarter of the screen width after the dim100 margin is taken
        // off; if that margin were 100 px on a 1080 px screen, each tile would be 245 px.
        lp.height = (int) ((screenWhith - mContext.getResources().getDimension(R.dimen.dim100)) / 4f);
        lp.width = (int) ((screenWhith - mContext.getResources().getDimension(R.dimen.dim100)) / 4f);
        iv_photo.setLayoutParams(lp);
        // setGone with false hides the view; the label is reset here because holders are reused,
        // and it is shown again only for the image at position 0.
        holder.setGone(R.id.tv_first_picture,false);
        if (isAdded && holder.getLayoutPosition() == getItemCount() - 1) {
            holder.setGone(R.id.ll_delete_photo, false);
            GlideImageUtils.setImageLoader(mContext, iv_photo, R.drawable.add_image_icon);
        } else {
            GlideImageUtils.setImageLoader(mContext, iv_photo, data.getPath(), (int) mContext.getResources().getDimension(R.dimen.dim8));
            holder.setGone(R.id.ll_delete_photo, true);
            if (holder.getLayoutPosition() == 0) {
                holder.setVisible(R.id.tv_first_picture,true);
            }
        }
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add tile has an empty path and so reports -1; any item with an empty path
                // reports -1 the same way.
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
                // The adapter position is read at click time, and a click while the item has no
                // position, such as during removal, is dropped.
                int pos = holder.getAdapterPosition();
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
