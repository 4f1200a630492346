/*
 * Binds notice rows with the time, the type text and the message. A shared Utils instance decides
 * from each item's iftarget whether the row shows its details views and opens a target on click.
 */
package com.bellaren.www.app.message.adapter;

import android.view.View;

import com.bellaren.www.app.R;
import com.bellaren.www.app.message.bean.NoticeVO;
import com.bellaren.www.app.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @desc 消息通知明细
 */
public class NoticeAdapter extends BaseQuickAdapter<NoticeVO.ListBean, BaseViewHolder> {

    /**
     * Created on the first bind and then kept for the adapter's life. The click listeners of every
     * row call into this same instance.
     */
    private Utils utils;

    public NoticeAdapter() {
        super(R.layout.nocitce_details_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NoticeVO.ListBean item) {
        helper.setText(R.id.tv_time,item.getFormat_time())
                .setText(R.id.tv_title,item.getType_text())
                .setText(R.id.tv_content,item.getMessage());
        if (utils==null)
            utils  =new Utils();
        // Only rows whose iftarget passes the check show the details views and get a click
        // listener; other (recycled) rows have theirs cleared.
        if (utils.isIftarget(item.getIftarget())){
            helper.setVisible(R.id.view_last_follow,true)
                    .setVisible(R.id.tv_details,true);
            helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the item captured at bind time, so the target opened matches the row
                    // that was tapped.
                    utils.setIftarget(mContext,item.getIftarget());
                }
            });
        }else {
            helper.setGone(R.id.view_last_follow,false)
                    .setGone(R.id.tv_details,false);
            helper.getView(R.id.ll_item).setOnClickListener(null);
        }
    }
}
