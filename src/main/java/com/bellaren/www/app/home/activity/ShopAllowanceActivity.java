/*
 * Merchant allowance screen: a header card with the balance and any expiring amount sits above a
 * paged list of coupon records that can be pulled to refresh, loaded further and filtered by
 * status from a popup. onRefresh, onLoadMore and the filter choices all go through
 * ShopAllowancePresenter.getCouponDetail. The answer arrives in getCouponDetails, which reads the
 * shared isRefresh flag to decide whether to rebuild the header and list or append a page. page
 * only advances when a load-more answer arrives, and type carries the active filter into every
 * request. As the list scrolls, selectItem fades in the white title bar and swaps the back icon
 * and title color.
 */
package com.bellaren.www.app.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.home.adapter.ShopAllowanceAdapter;
import com.bellaren.www.app.home.bean.CouponDetailVO;
import com.bellaren.www.app.home.presenter.ShopAllowancePresenter;
import com.bellaren.www.app.home.view.ShopAllowanceView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Description : 商家津贴
 * PackageName : com.bellaren.www.app.home.activity
 */
public class ShopAllowanceActivity extends BaseActivity implements ShopAllowanceView, OnRefreshListener, OnLoadMoreListener {
    private LinearLayout mPageContentLl;
    private ImageView mPageHeaderBackIv;
    private TextView mPageHeaderLableTv;
    private View mViewLine;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShopAllowancePresenter sap;
    private ShopAllowanceAdapter shopAllowanceAdapter;
    private TextView mTvAllowancePrice;
    private LinearLayout mLlToUse;
    private LinearLayout mLlOverdue;
    private TextView mTvOverduePrice;
    private TextView mTvOverdueTime;
    private TextView mTvScreeningConditions;
    private TextView mTvHint;

    /**
     * page is the last page shown; isRefresh records whether the latest request was a refresh;
     * type is the status filter sent with each request, empty for all.
     */
    private int page=1;
    private boolean isRefresh=true;
    private String type="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_allowance;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPageContentLl = (LinearLayout) findViewById(R.id.page_content_ll);
        mPageHeaderBackIv = (ImageView) findViewById(R.id.page_header_back_iv);
        mPageHeaderLableTv = (TextView) findViewById(R.id.page_header_lable_tv);
        mViewLine = (View) findViewById(R.id.view_line);

        refreshLayout = findViewById(R.id.srl_layout);
        recyclerView = findViewById(R.id.recyclerView);
        mTvHint = findViewById(R.id.tv_hint);

        // The header is inflated against the list without being attached, then added to the
        // adapter in initData, where it becomes item position 0.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.allowance_head_layout, recyclerView, false);
        mTvAllowancePrice = (TextView) mHeadView.findViewById(R.id.tv_allowance_price);
        mLlToUse = (LinearLayout) mHeadView.findViewById(R.id.ll_to_use);
        mLlOverdue = (LinearLayout) mHeadView.findViewById(R.id.ll_overdue);
        mTvOverduePrice = (TextView) mHeadView.findViewById(R.id.tv_overdue_price);
        mTvOverdueTime = (TextView) mHeadView.findViewById(R.id.tv_overdue_time);
        mTvScreeningConditions = (TextView) mHeadView.findViewById(R.id.tv_screening_conditions);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlToUse);
        setOnClick(mPageHeaderBackIv);
        setOnClick(mTvScreeningConditions);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Every scroll event recomputes the title bar look from how far the header has moved.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                selectItem();
            }
        });
    }

    private View mHeadView;

    @Override
    protected void initData() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPageContentLl.getLayoutParams();
        // The title bar's height is the status bar height plus dim88, and a top padding of the
        // status bar height keeps its content below the status bar.
        layoutParams.height = (int) (com.bellaren.www.app.utils.Utils.getStatusBarHeight(this) + getResources().getDimension(R.dimen.dim88));
        mPageContentLl.setLayoutParams(layoutParams);
        mPageContentLl.setPadding(0, com.bellaren.www.app.utils.Utils.getStatusBarHeight(this), 0, 0);
        mPageHeaderBackIv.setImageResource(R.drawable.white_return);
        mPageHeaderLableTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        mPageHeaderLableTv.setText(R.string.allowance);
        mPageContentLl.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // Presenter and adapter must exist before the onRefresh call below, which sends the first
        // request.
        sap = new ShopAllowancePresenter(this,this);

        shopAllowanceAdapter = new ShopAllowanceAdapter();
        recyclerView.setAdapter(shopAllowanceAdapter);

        shopAllowanceAdapter.addHeaderView(mHeadView);
        onRefresh(refreshLayout);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.ll_to_use://去使用
                startActivity(new Intent(this, DiscountZoneActivity.class));
                break;
            case R.id.page_header_back_iv:
                finish();
                break;
            case R.id.tv_screening_conditions:
                setPopWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Resets to page 1 and re-enables load-more, which an earlier empty page may have turned off,
     * then requests the first page with the current filter.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh=true;
        page=1;
        refreshLayout.setEnableLoadMore(true);
        sap.getCouponDetail(refreshLayout,true,page+"",type);
    }

    /**
     * Asks for page+1 without moving page. page is only advanced in getCouponDetails, so a request
     * that never reaches it leaves page as it was.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh=false;
        sap.getCouponDetail(refreshLayout,false,(page+1)+"",type);
    }

    @Override
    public void getCouponDetails(CouponDetailVO couponDetailVO) {
        // On a refresh, the expiring row is hidden first and shown only when expired_money parses
        // to more than zero, so "0.00" keeps it hidden. The list is replaced, and an empty first
        // page shows the hint and stops load-more.
        if (isRefresh){
            mTvAllowancePrice.setText(couponDetailVO.getBalance());
            mLlOverdue.setVisibility(View.GONE);
            if (Double.parseDouble(couponDetailVO.getExpired_money())>0){
                mLlOverdue.setVisibility(View.VISIBLE);
                mTvOverduePrice.setText(couponDetailVO.getExpired_money());
                mTvOverdueTime.setText(String.format(getResources().getString(R.string.hint13),couponDetailVO.getExpired_date()));
            }

            shopAllowanceAdapter.setNewData(couponDetailVO.getList());
            mTvHint.setVisibility(View.GONE);
            if (couponDetailVO.getList().size()<=0){
                refreshLayout.setEnableLoadMore(false);
                mTvHint.setVisibility(View.VISIBLE);
            }
        }else{
            // A load-more answer advances page even when it is empty; an empty page turns off
            // load-more until the next refresh.
            page++;
            if (couponDetailVO.getList().size()>0){
                shopAllowanceAdapter.addData(couponDetailVO.getList());
            }else{
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Remembers whether the dark back icon and text color are in place, so icon and color are only
     * swapped when alpha crosses 0.5, not on every scroll event.
     */
    private boolean isUpdateBack;

    /**
     * 拖动方法
     */
    public void selectItem() {
        // alpha is scroll distance over the dim570 height. E.g. if that height is 570 px, 285 px
        // of scroll gives 0.5 and keeps the white icon, while 300 px gives about 0.53 and switches
        // to the dark one; values past 1 are capped in changeAlpha.
        int height = getResources().getDimensionPixelSize(R.dimen.dim570);
        int scollYDistance = getScollYDistance();
        float alpha = (Math.abs(scollYDistance) * 1.0f / (height));

        if (alpha > 0.5f) {
            if (!isUpdateBack) {
                isUpdateBack = true;
                mPageHeaderBackIv.setImageResource(R.drawable.back);
                mPageHeaderLableTv.setTextColor(ContextCompat.getColor(this, R.color.text));
            }
        } else {
            if (isUpdateBack) {
                isUpdateBack = false;
                mPageHeaderBackIv.setImageResource(R.drawable.white_return);
                mPageHeaderLableTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        }
        // The bar and the divider line both get white with the computed alpha, so they are clear
        // at the top and fully opaque once the header has scrolled out.
        int colorBg = getResources().getColor(R.color.white);
        mPageContentLl.setBackgroundColor(changeAlpha(colorBg, alpha));
        mViewLine.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), alpha));
    }

    /**
     * While the header at position 0 is the first visible item, the distance is minus its top
     * edge: 120 px scrolled puts top at -120 and returns 120. Once the header is off screen, the
     * full dim570 height is returned, so alpha reaches 1.
     */
    public int getScollYDistance() {
        int position = 0;
        position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (position == 0) {
            View firstVisiableChildView = recyclerView.getLayoutManager().findViewByPosition(position);
            int itemHeight = firstVisiableChildView.getHeight();
            return (position) * itemHeight - firstVisiableChildView.getTop();
        } else {
            return getResources().getDimensionPixelSize(R.dimen.dim570);
        }
    }

    /**
     * Scales the color's own alpha by the factor, capped at 1; for opaque white and 0.5, the
     * result alpha is 255 * 0.5 = 127.5, truncated to 127.
     */
    public int changeAlpha(int color, float alpha) {
        if (alpha > 1) {
            alpha = 1;
        }
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        alpha = Color.alpha(color) * alpha;
        return Color.argb((int) alpha, red, green, blue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sap.cancelCall();
    }

    /**
     * A new popup is built on each tap of the filter label; it takes focus, is touchable outside,
     * and drops down directly below the filter label.
     */
    private void setPopWindow() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.allowance_select_style_layout, null);
        TextView tvAll = linearLayout.findViewById(R.id.tv_all);
        TextView tvGet = linearLayout.findViewById(R.id.tv_get);
        TextView tvUsed = linearLayout.findViewById(R.id.tv_used);
        TextView tvInvalid = linearLayout.findViewById(R.id.tv_invalid);
        PopupWindow popWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        //Popwindow弹出框显示位置
        popWindow.showAsDropDown(mTvScreeningConditions, 0, 0);

        // Each option closes the popup, stores its filter code in type, reloads from page 1 and
        // shows the chosen name on the filter label.
        tvAll.setOnClickListener(view -> {
            popWindow.dismiss();
            type="";
            onRefresh(refreshLayout);
            mTvScreeningConditions.setText(R.string.all);
        });
        tvGet.setOnClickListener(view -> {
            popWindow.dismiss();
            type="GOT";
            onRefresh(refreshLayout);
            mTvScreeningConditions.setText(R.string.get);
        });
        tvUsed.setOnClickListener(view -> {
            popWindow.dismiss();
            type="USED";
            onRefresh(refreshLayout);
            mTvScreeningConditions.setText(R.string.used);
        });
        tvInvalid.setOnClickListener(view -> {
            popWindow.dismiss();
            type="EXPIRED";
            onRefresh(refreshLayout);
            mTvScreeningConditions.setText(R.string.invalid);
        });
    }
}
