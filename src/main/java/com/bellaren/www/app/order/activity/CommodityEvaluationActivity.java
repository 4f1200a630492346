/*
 * Lists the goods of one order with their review state, and sends each item's review button to
 * either a first-review or a follow-up-review screen. The order code comes from the intent.
 * initData creates the adapter and asks OrderEvaluateListPresenter for the list, which arrives in
 * getOrderEvaluateList and replaces the adapter data. The list is reloaded in onRestart, so it
 * reflects reviews made on the opened screens. The pending call is cancelled in onDestroy.
 */
package com.bellaren.www.app.order.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.order.adapter.CommodityEvaluationAdapter;
import com.bellaren.www.app.order.bean.OrderEvaluationListVO;
import com.bellaren.www.app.order.presenter.OrderEvaluateListPresenter;
import com.bellaren.www.app.order.view.OrderEvaluateListView;
import com.luck.picture.lib.R;

public class CommodityEvaluationActivity extends BaseHeaderActivity implements OrderEvaluateListView {


    private com.bellaren.www.app.order.adapter.CommodityEvaluationAdapter commodityEvaluationAdapter;
    private RecyclerView recyclerView;
    private OrderEvaluateListPresenter oelp;
    private String mOutTradeNo;

    @Override
    protected int getContentLayoutId() {
        return com.bellaren.www.app.R.layout.activity_commodity_evaluation;
    }

    @Override
    protected void doInitViews() {
        // The RecyclerView id is taken from the picture library's R class imported above, not the
        // app's R.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener() {
        // This uses the adapter created in initData, so initData must have run before this
        // listener is set.
        commodityEvaluationAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == com.bellaren.www.app.R.id.btn_award_evaluation) {
                OrderEvaluationListVO.ListBean item = commodityEvaluationAdapter.getItem(position);


                // When is_comment is "1", the tap opens AddCommentActivity only if is_add_comment
                // is not "1"; otherwise it does nothing. Any other is_comment value opens
                // EvaluateActivity with an empty id.
                if (item.getIs_comment().equals("1")){
                    if(!item.getIs_add_comment().equals("1")){
                        Intent intent = new Intent(this, AddCommentActivity.class);
                        // These extra keys match the ones AddCommentActivity reads from its
                        // intent.
                        intent.putExtra("orderNo", item.getOrder_code());
                        intent.putExtra("goodid", item.getGoodsId());
                        intent.putExtra("goods_attr_id", item.getGoodsAttrId());
                        startActivity(intent);
                    }
                }else {
                    startActivity(new Intent(this, EvaluateActivity.class)
                            .putExtra("order_code", item.getOrder_code())
                            .putExtra("id", "")
                            .putExtra("good_id", item.getGoodsId())
                            .putExtra("goods_attr_id", item.getGoodsAttrId()));
                }
            }
        });
    }

    @Override
    protected void initData() {
        mOutTradeNo = getIntent().getStringExtra("order_code");
        commodityEvaluationAdapter = new CommodityEvaluationAdapter();

        recyclerView.setAdapter(commodityEvaluationAdapter);
        oelp = new OrderEvaluateListPresenter(this, this);
        oelp.getOrderEvaluationList(mOutTradeNo);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        oelp.getOrderEvaluationList(mOutTradeNo);
    }

    @Override
    public void getOrderEvaluateList(OrderEvaluationListVO oel) {
        commodityEvaluationAdapter.setNewData(oel.getList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        oelp.cancelCall();
    }
}
