/*
 * Renders order count tiles: the pressed item gets a white background and main_color2 text, others
 * get a grey background and the default text color. A read marker is visible when isIsread is
 * true. The caller supplies the layout and the list.
 */
package com.bellaren.www.app.order.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.bellaren.www.app.R;
import com.bellaren.www.app.order.bean.OrderCountBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderCountAdapter extends BaseQuickAdapter<OrderCountBean, BaseViewHolder> {
    public OrderCountAdapter( int layoutResId, @Nullable List<OrderCountBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderCountBean item) {


        if(item.isPress()){
            helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            helper.setTextColor(R.id.order_count,mContext.getResources().getColor(R.color.main_color2))
                    .setTextColor(R.id.order_count_name,mContext.getResources().getColor(R.color.main_color2));
        }else{
            helper.itemView.setBackgroundColor(Color.parseColor("#DCD9D9"));
            helper.setTextColor(R.id.order_count,mContext.getResources().getColor(R.color.text))
                    .setTextColor(R.id.order_count_name,mContext.getResources().getColor(R.color.text));
        }
        // Appending an empty string turns the count into text, for example 5 becomes "5", so
        // setText uses the string overload instead of treating the number as a resource id.
        helper.setText(R.id.order_count,item.getCount()+"");
        helper.setText(R.id.order_count_name,item.getTitle());
        if(item.isIsread()){
            helper.getView(R.id.iv_is_read).setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the icon's space, so the tile layout stays the same for read and
            // unread items.
            helper.getView(R.id.iv_is_read).setVisibility(View.INVISIBLE);
        }

    }
}
