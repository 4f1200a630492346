/*
 * Lists a product's specification groups, one row per name in specsNames. Each row shows the name
 * and a FlowLayout of option labels taken from the map entry under that name. Label style follows
 * each option's type and disable flag. When the adapter was built with isSelect true, tapping an
 * enabled label reports the option's type, its group name and its label text to
 * ItemOnClickListener. setData replaces both inputs and redraws every row.
 */
package com.bellaren.www.app.shopcart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.shopcart.bean.ShopDetailVO;
import com.lanrotro.baselibrary.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommoditySpecAdapter extends RecyclerView.Adapter<CommoditySpecAdapter.MyHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getItemCount is zero and no row binds before setData supplies the map.
     */
    private List<String> specsNames = new ArrayList<>();
    private boolean isSelect;     //是否可以进行选择
    private Map<String, List<ShopDetailVO.DepotAttrsBean.SpecsMapBean>> mData;

    public CommoditySpecAdapter(Context context, boolean isSelect) {
        this.mContext = context;
        this.isSelect = isSelect;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * specsNames must not be null, and every name in it needs a non-null list in data, because
     * getItemCount and bind read them without checks.
     */
    public void setData(List<String> specsNames, Map<String, List<ShopDetailVO.DepotAttrsBean.SpecsMapBean>> data) {
        this.specsNames = specsNames;
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MyHolder(mInflater.inflate(R.layout.commodity_spec_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return specsNames.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView mTvSpec;
        private FlowLayout flowLayout;

        public MyHolder(View itemView) {
            super(itemView);
            mTvSpec = (TextView) itemView.findViewById(R.id.tv_spec);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flowLayout);
        }

        public void bind(final int position) {
            mTvSpec.setText(specsNames.get(position));
            //流布局列出的数据
            final List<ShopDetailVO.DepotAttrsBean.SpecsMapBean> list = mData.get(specsNames.get(position));
            // Rows are recycled, so the previous labels are cleared before this row's options are
            // added.
            flowLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final ShopDetailVO.DepotAttrsBean.SpecsMapBean stringBean = list.get(i);
                final TextView tv = (TextView) mInflater.inflate(R.layout.spec_flow_label, flowLayout, false);
                tv.setText(list.get(i).getName());
                if (list.get(i).getType()==0) {
                    tv.setTextColor(mContext.getResources().getColor(R.color.text));
                } else {
                    tv.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                }
                // This chain overrides the colour set above. An enabled type 0 option gets the
                // white background. Type 1 gets the selected look even when disabled. A disabled
                // type 0 option falls to the grey look. Any other type keeps the accent colour and
                // the layout's own background.
                if (!stringBean.isDisable() && stringBean.getType()==0) {
                    //能点击,白背景
                    tv.setBackground(mContext.getResources().getDrawable(R.drawable.spec_flow_label_bg));
                    tv.setTextColor(mContext.getResources().getColor(R.color.text));
                } else if (stringBean.getType()==1) {
                    //选中状态
                    tv.setBackground(mContext.getResources().getDrawable(R.drawable.spec_flow_label_select_bg2));
                    tv.setTextColor(mContext.getResources().getColor(R.color.white));
                } else if (stringBean.isDisable()) {
                    //不能点击,灰背景
                    tv.setBackground(mContext.getResources().getDrawable(R.drawable.spec_flow_label_not_optional_bg));
                    tv.setTextColor(mContext.getResources().getColor(R.color.text_hint));
                }
                // Disabled labels get no listener. For example, an option with type 1 and disable
                // set is drawn as selected but cannot be tapped. The listener must be set before
                // any tap, since onClick calls it without a null check.
                if (isSelect&&!list.get(i).isDisable()) {
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemOnClickListener.itemOnClickListener(view, stringBean.getType(), specsNames.get(position), tv.getText().toString());
                        }
                    });
                }
                flowLayout.addView(tv);
            }
        }
    }

    private CommoditySpecAdapter.ItemOnClickListener mItemOnClickListener;

    public void setmItemOnClickListener(CommoditySpecAdapter.ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    public interface ItemOnClickListener {
        void itemOnClickListener(View v, int type, String attrKey, String attrVal);
    }
}
