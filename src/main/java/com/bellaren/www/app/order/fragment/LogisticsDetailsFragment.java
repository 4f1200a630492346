/*
 * Shows one shipment package of an order: carrier name and tracking number, item count, a
 * horizontal strip of the package's items, and a list of tracking events. The arguments built by
 * newInstance supply the package bean and the trade number, and initData reads them to fill the
 * views. If the bean already carries events, initData shows them directly; otherwise it asks the
 * presenter to fetch them. The presenter answers through getLogistics, which stores the events on
 * the same bean and shows them. Tapping the copy icon puts the tracking number on the clipboard,
 * and onDestroy cancels the presenter's call.
 */
package com.bellaren.www.app.order.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.order.adapter.LogisticsInfoAdapter;
import com.bellaren.www.app.order.adapter.LogisticsShopListAdapter;
import com.bellaren.www.app.order.bean.LogisticsRealUseVO;
import com.bellaren.www.app.order.bean.LogisticsVO;
import com.bellaren.www.app.order.presenter.LogisticsPersenter;
import com.bellaren.www.app.order.view.LogisticsView;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import org.jetbrains.annotations.NotNull;

public class LogisticsDetailsFragment extends BaseFragment implements View.OnClickListener, LogisticsView {
    private TextView mTvExpress;
    private RecyclerView mRecyclerViewShop;
    private RecyclerView recyclerView;
    private LogisticsInfoAdapter logisticsInfoAdapter;
    private View emptyView;
    private ImageView mIvCopy;
    private TextView mTvGoodsNumber;
    private LogisticsRealUseVO logisticsRealUseBean;
    private String out_trade_no;
    private LogisticsPersenter lp;

    /**
     * Instance method that builds a fresh fragment rather than configuring this one. initData
     * reads only "bean" and "out_trade_no" back, so "status" is stored but not used by this class.
     */
    public LogisticsDetailsFragment newInstance(String status, LogisticsRealUseVO bean, String out_trade_no) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putParcelable("bean", bean);
        bundle.putString("out_trade_no", out_trade_no);
        LogisticsDetailsFragment fragment = new LogisticsDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_logistics_details;
    }

    @Override
    protected void initViews() {
        mTvExpress = findView(R.id.tv_express);
        mRecyclerViewShop = findView(R.id.recyclerView_shop);
        recyclerView = findView(R.id.recyclerView);
        mIvCopy = findView(R.id.iv_copy);
        mTvGoodsNumber = findView(R.id.tv_goods_number);

        // Inflated with no parent, so the match-parent layout params are set by hand on the next
        // line. This view becomes the adapter's empty state: the icon is hidden and the text is
        // pushed down by the dim300 margin.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.state_empty_content_layout, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        ImageView iv_empty = emptyView.findViewById(R.id.iv_empty);
        iv_empty.setVisibility(View.GONE);
        TextView tv_empty_text = emptyView.findViewById(R.id.tv_empty_text);
        tv_empty_text.setText(R.string.no_record_logistics_circulation);
        Utils.setMargins(tv_empty_text, 0, getResources().getDimensionPixelSize(R.dimen.dim300), 0, 0);

    }

    @Override
    protected void initListeners() {
        mIvCopy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Precondition: arguments must exist and hold "bean", as newInstance guarantees. Otherwise
        // the bean reads below fail with a NullPointerException.
        lp = new LogisticsPersenter(this, this);
        Bundle arguments = getArguments();
        logisticsRealUseBean = arguments.getParcelable("bean");
        out_trade_no = arguments.getString("out_trade_no");

        recyclerView.setNestedScrollingEnabled(false);
        logisticsInfoAdapter = new LogisticsInfoAdapter();
        // The empty view is attached before any data arrives, so the list has its empty state
        // ready whether the events come from the bean or from the fetch.
        logisticsInfoAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(logisticsInfoAdapter);

        // Shown as "name:number". The part after the colon is the same value the copy icon puts on
        // the clipboard.
        mTvExpress.setText(logisticsRealUseBean.getExpressPackageBean().getExpress_name() + ":" + logisticsRealUseBean.getExpressPackageBean().getExpress_no());
        mTvGoodsNumber.setText("共" + logisticsRealUseBean.getExpressPackageBean().getNum() + "件商品");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal layout for the package's items; the event list keeps whatever layout the XML
        // gives it.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewShop.setLayoutManager(linearLayoutManager);
        LogisticsShopListAdapter logisticsShopListAdapter = new LogisticsShopListAdapter();
        mRecyclerViewShop.setAdapter(logisticsShopListAdapter);
        logisticsShopListAdapter.setNewData(logisticsRealUseBean.getExpressPackageBean().getOrder_attrs());
        // A null list means the events were never loaded, so the presenter is asked to fetch them.
        // A non-null list, even an empty one, is shown as is, and an empty one leaves the empty
        // view visible.
        if (logisticsRealUseBean.getExpressInfoBeanList() != null) {
            logisticsInfoAdapter.setNewData(logisticsRealUseBean.getExpressInfoBeanList());
        } else {
            lp.getExpressInfo2(logisticsRealUseBean.getExpressPackageBean().getExpress_no(), out_trade_no);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_copy:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, logisticsRealUseBean.getExpressPackageBean().getExpress_no());
                clipboard.setPrimaryClip(clip);
                WinToast.toast(R.string.copy_success);
                break;
        }
    }

    @Override
    public void getLogistics(@NotNull LogisticsVO logisticsBean) {
        // Writes the fetched events back onto the bean before showing them, so the bean holds both
        // the package data and its tracking events.
        logisticsRealUseBean.setExpressInfoBeanList(logisticsBean.getList());
        logisticsInfoAdapter.setNewData(logisticsRealUseBean.getExpressInfoBeanList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's request, which is started only when the bean had no events.
        lp.cancelCall();
    }
}
