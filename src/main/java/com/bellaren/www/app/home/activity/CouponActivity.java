/*
 * Lets the user pick coupons for an order and hands the choice back to the calling screen.
 * initData reads the list key, the earlier selection and the uid from the intent, then asks
 * CouponSelectListPresenter for the coupons; getCouponList ticks the earlier ids and shows the
 * list. Tapping an item's ll_select toggles it. The confirm menu returns the ticked ids joined by
 * commas, and the no-coupons button returns an empty string; both use RESULT_OK with the couponIds
 * extra.
 */
package com.bellaren.www.app.home.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.goods.activity.ShoppingToOrderActivity;
import com.bellaren.www.app.home.adapter.CouponAdapter;
import com.bellaren.www.app.home.bean.CouponListVO;
import com.bellaren.www.app.home.presenter.CouponSelectListPresenter;
import com.bellaren.www.app.home.view.CouponListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 优惠券
 */
public class CouponActivity extends BaseHeaderActivity implements CouponListView {

    private RecyclerView mRvCoupon;
    private TextView mTvNoCoupons;

    private CouponSelectListPresenter cslp;
    private CouponAdapter couponAdapter;
    /**
     * Ids chosen earlier, split from the couponids extra and compared against each loaded coupon
     * in getCouponList.
     */
    private List<String> couponIdsList = new ArrayList<>();
    private StringBuffer couponids = new StringBuffer();

    @Override
    protected void doInitViews() {
        mRvCoupon = (RecyclerView) findViewById(R.id.rv_coupon);
        mTvNoCoupons = (TextView) findViewById(R.id.tv_no_coupons);
    }

    @Override
    protected void initListener() {
        setOnClick(mTvNoCoupons);
        // couponAdapter is created in initData, so initData has to run before this listener is
        // attached.
        couponAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ll_select:
                    // Flips only the tapped item's flag and redraws that row; change animations
                    // are off, so the row updates without a crossfade.
                    couponAdapter.getData().get(position).setSelect(!couponAdapter.getData().get(position).isSelect());
                    couponAdapter.notifyItemChanged(position);
                    break;
            }
        });

    }

    @Override
    protected void initData() {
        addTextMenu(getResources().getString(R.string.sure), view -> {
            // The buffer is reset on each confirm before the ticked ids are joined: ticking 3 and
            // 7 gives "3,7", and ticking none gives "".
            couponids.setLength(0);
            for (CouponListVO.ListBean listBean : couponAdapter.getData()) {
                if (listBean.isSelect()) {
                    if (TextUtils.isEmpty(couponids))
                        couponids.append(listBean.getId());
                    else
                        couponids.append("," + listBean.getId());
                }
            }
            Intent intent = new Intent(this, ShoppingToOrderActivity.class);
            intent.putExtra("couponIds", couponids.toString());
            setResult(RESULT_OK, intent);
            finish();
        });
        String list_of = getIntent().getStringExtra("listof");
        // This local variable shadows the StringBuffer field; the confirm lambda above uses the
        // field.
        String couponids = getIntent().getStringExtra("couponids");
        String uid = getIntent().getStringExtra("uid");
        if (!TextUtils.isEmpty(couponids)) {
            couponIdsList.clear();
            // Arrays.asList gives a fixed-size list, so couponIdsList can only be read or
            // overwritten after this.
            couponIdsList = Arrays.asList(couponids.split(","));
        }
        cslp = new CouponSelectListPresenter(this, this);
        ((SimpleItemAnimator) mRvCoupon.getItemAnimator()).setSupportsChangeAnimations(false);
        couponAdapter = new CouponAdapter();
        mRvCoupon.setAdapter(couponAdapter);
        cslp.getSelectCouponsList(list_of, uid);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no_coupons:
                Intent intent1 = new Intent(this, ShoppingToOrderActivity.class);
                intent1.putExtra("couponIds", "");
                setResult(RESULT_OK, intent1);
                finish();
                break;
        }
    }

    @Override
    public void getCouponList(CouponListVO couponListVO) {
        // Ids with no matching coupon are ignored, and matching only sets flags, never clears
        // them.
        if (couponIdsList.size() > 0) {
            for (String couponsIds : couponIdsList) {
                for (CouponListVO.ListBean listBean : couponListVO.getList()) {
                    if (couponsIds.equals(listBean.getId())) {
                        listBean.setSelect(true);
                    }
                }
            }
        }
        couponAdapter.setNewData(couponListVO.getList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cslp.cancelCall();
    }
}
