/*
 * Binds one editable row per SpecVO for a product's specifications: spec name, weight, price,
 * stock and code, plus an optional photo. Each bind writes the row's values into the fields and
 * then attaches one TextWatcher only to the focused field, with focus listeners moving it as focus
 * changes. As a result, only typing in the focused field reaches onTextChangeListener, together
 * with the row position and a field code. Edits are not written back to SpecVO here; they reach
 * the caller only through those callbacks. Photo and row buttons go to
 * OnRecyclerViewItemClickListener, and the weight field shows only when postType is "2".
 */
package com.bellaren.www.app.commodityRelease.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaren.www.app.R;
import com.bellaren.www.app.commodityRelease.bean.SpecVO;
import com.bellaren.www.app.utils.EditInputFilter;
import com.bellaren.www.app.utils.GlideImageUtils;

import java.util.List;

public class SpecFillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SpecVO> mList;
    private onTextChangeListener mTextListener;
    private OnRecyclerViewItemClickListener listener;
    /**
     * Defaults to "0", so weight stays hidden until setIsShowWeight passes "2".
     */
    private String postType="0";

    public SpecFillAdapter(Context context, List<SpecVO> list) {
        this.mContext = context;
        this.mList = list;
    }

    //postType 为 "2" 时显示重量输入
    public void setIsShowWeight(String postType){
        // No refresh is triggered, so the new value takes effect only as rows are next bound.
        this.postType=postType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.specifications_item_layout, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // The watcher from an earlier bind is removed and field values are set before the new
        // watcher is attached, so rebinding data is not reported as user edits.
        if (itemHolder.mWatcher != null) {
            // All five fields are listed because the previous watcher could still be attached to
            // any one of them.
            for (EditText et : new EditText[]{itemHolder.mEtSpec, itemHolder.mEtWeight, itemHolder.mEtPrice, itemHolder.mEtStock, itemHolder.mEtCode}) {
                et.removeTextChangedListener(itemHolder.mWatcher);
            }
        }
        SpecVO specVO = mList.get(position);
        itemHolder.mEtSpec.setText(specVO.getSpec());
        itemHolder.mEtWeight.setText(specVO.getWeight());
        itemHolder.mEtPrice.setText(specVO.getPrice());
        itemHolder.mEtStock.setText(specVO.getStock());
        itemHolder.mEtCode.setText(specVO.getCode());
        // One watcher serves all five fields of this row and reports the position passed to this
        // bind.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher checks focus rather than knowing which field changed; because it is
                // attached only to the focused field, normally one branch reports, sending that
                // field's full current text.
                if (itemHolder.mEtSpec.hasFocus()) {
                    mTextListener.onTextChanged(position, itemHolder.mEtSpec.getText().toString(), 1);
                }
                if (itemHolder.mEtWeight.hasFocus()) {
                    mTextListener.onTextChanged(position, itemHolder.mEtWeight.getText().toString(), 2);
                }
                if (itemHolder.mEtPrice.hasFocus()) {
                    mTextListener.onTextChanged(position, itemHolder.mEtPrice.getText().toString(), 3);
                }
                if (itemHolder.mEtStock.hasFocus()) {
                    mTextListener.onTextChanged(position, itemHolder.mEtStock.getText().toString(), 4);
                }
                if (itemHolder.mEtCode.hasFocus()) {
                    mTextListener.onTextChanged(position, itemHolder.mEtCode.getText().toString(), 5);
                }
            }
        };
        // Kept on the holder so the next bind of this view can detach it.
        itemHolder.mWatcher = textWatcher;
        // A field that already has focus gets no focus-change event, so the watcher is attached to
        // it here directly; other fields get it through the focus listeners below.
        for (EditText et : new EditText[]{itemHolder.mEtSpec, itemHolder.mEtWeight, itemHolder.mEtPrice, itemHolder.mEtStock, itemHolder.mEtCode}) {
            if (et.hasFocus()) {
                et.addTextChangedListener(textWatcher);
            }
        }
        // These listeners are replaced on each bind, so focus changes always add or remove the
        // current watcher.
        itemHolder.mEtSpec.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    itemHolder.mEtSpec.addTextChangedListener(textWatcher);
                } else {
                    itemHolder.mEtSpec.removeTextChangedListener(textWatcher);
                }
            }
        });
        itemHolder.mEtWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    itemHolder.mEtWeight.addTextChangedListener(textWatcher);
                } else {
                    itemHolder.mEtWeight.removeTextChangedListener(textWatcher);
                }
            }
        });
        itemHolder.mEtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    itemHolder.mEtPrice.addTextChangedListener(textWatcher);
                } else {
                    itemHolder.mEtPrice.removeTextChangedListener(textWatcher);
                }
            }
        });
        itemHolder.mEtStock.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    itemHolder.mEtStock.addTextChangedListener(textWatcher);
                } else {
                    itemHolder.mEtStock.removeTextChangedListener(textWatcher);
                }
            }
        });
        itemHolder.mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    itemHolder.mEtCode.addTextChangedListener(textWatcher);
                } else {
                    itemHolder.mEtCode.removeTextChangedListener(textWatcher);
                }
            }
        });
        // An empty image path shows the add-photo area; otherwise the photo is loaded and its
        // delete icon is shown.
        if (TextUtils.isEmpty(specVO.getImgPath())) {
            itemHolder.mLlAddSpecPhoto.setVisibility(View.VISIBLE);
            itemHolder.mFlSpecPhoto.setVisibility(View.GONE);
        } else {
            itemHolder.mLlAddSpecPhoto.setVisibility(View.GONE);
            itemHolder.mFlSpecPhoto.setVisibility(View.VISIBLE);
            GlideImageUtils.setImageLoader(mContext, itemHolder.mIvPhoto, specVO.getImgPath(), (int) mContext.getResources().getDimension(R.dimen.dim2));
            itemHolder.mIvSpecDeletePhoto.setVisibility(View.VISIBLE);
        }
        itemHolder.mEtSpec.setHint("输入商品规格");
        // Deleting a row is offered only while there are at least two rows, so the last one cannot
        // be removed; INVISIBLE keeps its space in the layout.
        if (mList.size() > 1) {
            itemHolder.mIvDeleteItem.setVisibility(View.VISIBLE);
            itemHolder.mIvDeleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemDeteleClick(v, position);
                }
            });
        } else {
            itemHolder.mIvDeleteItem.setVisibility(View.INVISIBLE);
        }
        // A tap on an existing photo and a tap on the add area both call onItemClick with the same
        // position.
        itemHolder.mFlSpecPhoto.setOnClickListener(v -> listener.onItemClick(v, position));
        itemHolder.mLlAddSpecPhoto.setOnClickListener(v -> listener.onItemClick(v, position));
        itemHolder.mIvSpecDeletePhoto.setOnClickListener(v -> listener.onItemDetelePhotoClick(v, position));
        // Any postType other than "2", including null, hides weight and clears the row's stored
        // weight, so binding with weight hidden erases weights already entered.
        if(!TextUtils.isEmpty(postType) && postType.equals("2")){
            itemHolder.mLlWeight.setVisibility(View.VISIBLE);
            itemHolder.mViewLineWeight.setVisibility(View.VISIBLE);
        }else{
            itemHolder.mLlWeight.setVisibility(View.INVISIBLE);
            itemHolder.mViewLineWeight.setVisibility(View.INVISIBLE);
            specVO.setWeight("");
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    public void setOnTextChangeListener(onTextChangeListener listener) {
        this.mTextListener = listener;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setData(List<SpecVO> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views and the watcher last attached by onBindViewHolder.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        EditText mEtSpec, mEtWeight, mEtPrice, mEtStock, mEtCode;
        FrameLayout mFlSpecPhoto;
        LinearLayout mLlAddSpecPhoto,mLlWeight;
        ImageView mIvSpecDeletePhoto, mIvPhoto, mIvDeleteItem;
        View mViewLineWeight;
        TextWatcher mWatcher;

        public ItemHolder(View itemView) {
            super(itemView);
            mEtSpec = itemView.findViewById(R.id.et_spec);
            mEtWeight = itemView.findViewById(R.id.et_weight);
            mEtPrice = itemView.findViewById(R.id.et_price);
            mFlSpecPhoto = itemView.findViewById(R.id.fl_spec_photo);
            mLlAddSpecPhoto = itemView.findViewById(R.id.ll_add_spec_photo);
            mIvSpecDeletePhoto = itemView.findViewById(R.id.iv_spec_delete_photo);
            mIvPhoto = itemView.findViewById(R.id.iv_photo);
            mIvDeleteItem = itemView.findViewById(R.id.iv_delete_item);
            mEtStock = itemView.findViewById(R.id.et_stock);
            mEtCode = itemView.findViewById(R.id.et_code);
            // One EditInputFilter instance is shared by the weight and price fields; the spec,
            // stock and code fields are unfiltered.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new EditInputFilter();
            mEtWeight.setFilters(filters);
            mEtPrice.setFilters(filters);
            mLlWeight=itemView.findViewById(R.id.ll_weight);
            mViewLineWeight=itemView.findViewById(R.id.view_line_weight);
        }
    }

    /**
     * Called from afterTextChanged with the row position and the whole text of the focused field.
     */
    public interface onTextChangeListener {
        //        type 1规格,2重量,3价格,4库存,5编码
        void onTextChanged(int pos, String s, int type);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick is for the photo or add-photo area, onItemDeteleClick for the row's delete icon,
     * and onItemDetelePhotoClick for the photo's delete icon.
     */
    public interface OnRecyclerViewItemClickListener {

        void onItemClick(View view, int pos);

        void onItemDeteleClick(View view, int pos);

        void onItemDetelePhotoClick(View view, int pos);
    }
}
