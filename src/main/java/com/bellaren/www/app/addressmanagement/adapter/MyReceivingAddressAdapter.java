/*
 * Binds each address record to one row of the receiving_address_item layout, filling consignee
 * name, the mobile number passed through StringReplaceUtil.userNameReplaceWithStar, and the
 * address parts joined into one line.
 */
package com.bellaren.www.app.addressmanagement.adapter;

import com.bellaren.www.app.R;
import com.bellaren.www.app.addressmanagement.bean.MyReceivingAddressVO;
import com.bellaren.www.app.utils.StringReplaceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 描    述：我的收货地址列表适配器
 */
public class MyReceivingAddressAdapter extends BaseQuickAdapter<MyReceivingAddressVO.ListBean,BaseViewHolder> {

    public MyReceivingAddressAdapter(){
        super(R.layout.receiving_address_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, MyReceivingAddressVO.ListBean item) {
        // The address parts are joined with no separator, so a null part shows as the text null.
        // setGone shows the default tag only when is_default equals "1". Both the whole row and
        // the edit icon report clicks through the adapter's child-click listener.
        helper.setText(R.id.tv_name,item.getConsignee())
                .setText(R.id.tv_phone, StringReplaceUtil.userNameReplaceWithStar(item.getMobile()))
                .setText(R.id.tv_address_detail,item.getProvince() + item.getCity() + item.getConty()+ item.getOther())
                .setGone(R.id.tv_default_address, item.getIs_default().equals("1"))
                .addOnClickListener(R.id.cl_address)
                .addOnClickListener(R.id.iv_edit_address);
    }
}
