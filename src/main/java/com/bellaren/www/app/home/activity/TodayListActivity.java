/*
 * Shows a titled goods list for the idCode passed in the launching intent. initData requests page
 * 1 through NodePagePresenter, and getNodePage sets the page title and replaces the adapter data.
 * initListener uses the adapter created in initData, so initData has to run first.
 */
package com.bellaren.www.app.home.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.adapter.TodayListAdapter;
import com.bellaren.www.app.home.bean.NodeVO;
import com.bellaren.www.app.home.presenter.NodePagePresenter;
import com.bellaren.www.app.home.view.NodePageView;
import com.lanrotro.baselibrary.utils.ServiceHelper;

/**
 * Description : 今日拼榜
 * PackageName : com.bellaren.www.app.home.activity
 */
public class TodayListActivity extends BaseHeaderActivity implements NodePageView {
    private RecyclerView recyclerView;
    private TodayListAdapter todayListAdapter;

    private NodePagePresenter npp;

    private String idCode;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_today_list;
    }

    @Override
    protected void doInitViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener() {
        todayListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.iv_buyer:
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        // When the launching intent wraps another Intent under
        // ServiceHelper.FORM_NOTICE_OPEN_DATA, idCode is read from that inner one; otherwise it
        // comes from the launching intent itself.
        Intent sourceIntent = getIntent().getParcelableExtra(ServiceHelper.FORM_NOTICE_OPEN_DATA);
        if (sourceIntent == null) {
            sourceIntent = getIntent();
        }
        idCode=sourceIntent.getStringExtra("idCode");

        todayListAdapter = new TodayListAdapter();
        recyclerView.setAdapter(todayListAdapter);
        npp = new NodePagePresenter(this, this);
        // Only page 1 is requested, passing the refreshLayout view from the layout along with
        // idCode.
        npp.getNodePageDetail(findView(R.id.refreshLayout), true, idCode, 1);
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    public void getNodePage(NodeVO nodeVO) {
        setPageLable(nodeVO.getTitle());
        todayListAdapter.setNewData(nodeVO.getGoodsMapList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to cancel its requests once the screen is destroyed.
        npp.cancelCall();
    }
}
