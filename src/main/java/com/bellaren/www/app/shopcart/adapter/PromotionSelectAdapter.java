/*
 * Shows promotion choices as text rows. The row whose slspid equals selectId gets the chosen icon
 * and every other row gets the plain one. Taps on the text are reported through BaseQuickAdapter's
 * child click listener.
 */
package com.bellaren.www.app.shopcart.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.shopcart.bean.ShoppingCartVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PromotionSelectAdapter extends BaseQuickAdapter<ShoppingCartVO.ListBean.AttrsBean.SlspItemsBean,BaseViewHolder> {

    private String selectId ;

    public PromotionSelectAdapter() {
        super(R.layout.promotion_select_layout);
    }

    /**
     * Changing the id does not refresh the rows; the marks only change when the caller notifies
     * the adapter.
     */
    public void setSelectId(String selectId){
        this.selectId=selectId;
    }

    public String getSelectId(){
        return selectId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartVO.ListBean.AttrsBean.SlspItemsBean item) {

        TextView tvType = helper.getView(R.id.tv_promotion_type);
        helper.setText(R.id.tv_promotion_type,item.getDesc());

        Drawable drawable;
        String slspid = item.getSlspid();
        // Each item's slspid must be non-null; a null selectId simply leaves no row marked.
        if (slspid.equals(selectId)){
            drawable = mContext.getResources().getDrawable(R.drawable.modify_promotion_choice);
        }else{
            drawable = mContext.getResources().getDrawable(R.drawable.modify_promotion);
        }
        tvType.setCompoundDrawablePadding((int)mContext.getResources().getDimension(R.dimen.dim16));
        tvType.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        helper.addOnClickListener(R.id.tv_promotion_type);
    }
}
