/*
 * Lets the user set a commission rate for promoting one goods item and previews the commission it
 * earns. initData reads the goods id from the intent and asks CommodityPromotionPresenter for the
 * page data. The presenter answers through getPageCps, which fills the goods card, the rules list
 * and the rate limits, then chooses between first-time submit and edit mode. Typing in the rate
 * field recomputes the preview from the stored price range. Submit and save check the rate against
 * minRate before calling cpsSave, stop calls cpsClose, and each success callback shows a toast and
 * closes the screen.
 */
package com.bellaren.www.app.home.activity;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.adapter.CpsRulesAdapter;
import com.bellaren.www.app.home.bean.SetPageCpsVO;
import com.bellaren.www.app.home.presenter.CommodityPromotionPresenter;
import com.bellaren.www.app.home.view.CommodityPromotionView;
import com.bellaren.www.app.utils.BizViewUtils;
import com.bellaren.www.app.utils.EditInputFilter2;
import com.bellaren.www.app.utils.GlideImageUtils;
import com.bellaren.www.app.utils.WinToast;
import com.lanrotro.baselibrary.utils.DecimalUtil;

import java.math.RoundingMode;

/**
 * 商品推广-入口
 */
public class CommodityPromotionActivity extends BaseHeaderActivity implements CommodityPromotionView {

    private ImageView mIvGoodsPhoto;
    private TextView mTvGoodsTitle;
    private TextView mTvGoodsPrice;
    private EditText mEtCommissionRate;
    private TextView mTvCpsMoney;
    private TextView mTvSubmission;
    private LinearLayout mLlBottom;
    private TextView mTvStopPromotion;
    private TextView mTvEditSave;

    private CommodityPromotionPresenter cpp;
    private String goodsId;
    private RecyclerView recyclerView;
    private CpsRulesAdapter cpsRulesAdapter;
    /**
     * All three are filled by getPageCps and are null until then; minPrice and maxPrice are stored
     * only when both are non-empty, so the watcher's empty checks stop it from computing before
     * the response arrives or when there is no price range.
     */
    private String minRate;
    private String minPrice;
    private String maxPrice;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_commodity_promotion;
    }

    @Override
    protected void doInitViews() {
        mIvGoodsPhoto = (ImageView) findViewById(R.id.iv_goods_photo);
        mTvGoodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mEtCommissionRate = (EditText) findViewById(R.id.et_commission_rate);
        mTvCpsMoney = (TextView) findViewById(R.id.tv_cps_money);
        mTvSubmission = (TextView) findViewById(R.id.tv_submission);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mTvStopPromotion = (TextView) findViewById(R.id.tv_stop_promotion);
        mTvEditSave = (TextView) findViewById(R.id.tv_edit_save);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener() {
        setOnClick(mTvSubmission);
        setOnClick(mTvStopPromotion);
        setOnClick(mTvEditSave);
        mEtCommissionRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field clears the preview instead of leaving a stale amount.
                if (TextUtils.isEmpty(mEtCommissionRate.getText().toString())) {
                    mTvCpsMoney.setText("");
                } else {
                    // Text ending in '.', as in "12." while typing, is skipped so a half-entered
                    // decimal is not computed, and the last preview stays shown.
                    if (!mEtCommissionRate.getText().toString().endsWith(".") && !TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                        if (minPrice.equals(maxPrice)) {
                            // Dividing the price by 100 turns the percent rate into a fraction:
                            // price 200 at rate 15 gives 2 × 15 = 30, with HALF_UP and scale 2
                            // passed for rounding.
                            mTvCpsMoney.setText("¥" + DecimalUtil.multiplyWithScaleAndScale(DecimalUtil.divide(minPrice, "100"), mEtCommissionRate.getText().toString(), RoundingMode.HALF_UP, 2));
                        } else {
                            // Differing prices show a range through the price_range format, each
                            // end computed as above: prices 100 and 300 at rate 10 give 10 and 30.
                            mTvCpsMoney.setText(String.format(getResources().getString(R.string.price_range), DecimalUtil.multiplyWithScaleAndScale(DecimalUtil.divide(minPrice, "100"), mEtCommissionRate.getText().toString(), RoundingMode.HALF_UP, 2), DecimalUtil.multiplyWithScaleAndScale(DecimalUtil.divide(maxPrice, "100"), mEtCommissionRate.getText().toString(), RoundingMode.HALF_UP, 2)));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // Links the submit button to the rate field, passing white and white_30 as its two
        // colours.
        BizViewUtils.bindButtonStatusWithEditTexts(mTvSubmission, R.color.white, R.color.white_30, 0, 0, mEtCommissionRate);
        goodsId = getIntent().getStringExtra("goods_id");
        cpp = new CommodityPromotionPresenter(this, this);
        // The response arrives in getPageCps, which uses cpsRulesAdapter, so the adapter created
        // below must exist by then.
        cpp.setPageCps(goodsId);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        cpsRulesAdapter = new CpsRulesAdapter();
        recyclerView.setAdapter(cpsRulesAdapter);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submission:
            case R.id.tv_edit_save:
                // Submit and edit-save share one check: an empty rate gives a prompt, a rate below
                // minRate gives the minimum message, and only otherwise is the rate sent.
                if (TextUtils.isEmpty(mEtCommissionRate.getText().toString())) {
                    WinToast.toast(R.string.edit_commission_rate);
                } else if (Double.parseDouble(DecimalUtil.subtract(mEtCommissionRate.getText().toString(), minRate)) < 0) {
                    WinToast.toast("最小佣金比率为" + minRate + "%");
                } else {
                    cpp.cpsSave(goodsId, mEtCommissionRate.getText().toString());
                }
                break;
            case R.id.tv_stop_promotion:
                cpp.cpsClose(goodsId);
                break;
        }
    }

    @Override
    public void getPageCps(SetPageCpsVO setPageCpsVO) {
        // With max_rate present, the field's filters are replaced by an EditInputFilter2 built
        // from it; without it, the field keeps the filters it already has.
        if (!TextUtils.isEmpty(setPageCpsVO.getMax_rate())) {
            InputFilter[] filters = {new EditInputFilter2(Double.parseDouble(setPageCpsVO.getMax_rate()))};
            mEtCommissionRate.setFilters(filters);
        }
        cpsRulesAdapter.setNewData(setPageCpsVO.getRules_text());
        GlideImageUtils.setImageLoader(this, mIvGoodsPhoto, setPageCpsVO.getImg(), (int) getResources().getDimension(R.dimen.dim6));
        mTvGoodsTitle.setText(setPageCpsVO.getName());
        minRate = setPageCpsVO.getMin_rate();
        // Unless both prices are present nothing below runs, so the price, the preview and the
        // submit/edit layout keep their layout defaults.
        if (!TextUtils.isEmpty(setPageCpsVO.getPrice_range().getMin_price()) && !TextUtils.isEmpty(setPageCpsVO.getPrice_range().getMax_price())) {
            minPrice = setPageCpsVO.getPrice_range().getMin_price();
            maxPrice = setPageCpsVO.getPrice_range().getMax_price();
            mTvGoodsPrice.setText(setPageCpsVO.getPrice_range().getMin_price().equals(setPageCpsVO.getPrice_range().getMax_price()) ? ("¥" + setPageCpsVO.getPrice_range().getMin_price()) : String.format(getResources().getString(R.string.price_range), setPageCpsVO.getPrice_range().getMin_price(), setPageCpsVO.getPrice_range().getMax_price()));
            // A returned rate means the goods is already promoted: the bottom bar with stop and
            // save replaces submit, and the field is prefilled.
            if (!TextUtils.isEmpty(setPageCpsVO.getRate())) {
                mLlBottom.setVisibility(View.VISIBLE);
                mTvSubmission.setVisibility(View.GONE);
                // setText also fires the watcher, which can already compute a preview because
                // minPrice and maxPrice were stored above; the lines below then set the preview
                // again from the response's rate.
                mEtCommissionRate.setText(setPageCpsVO.getRate());
                // Puts the cursor after the prefilled rate.
                mEtCommissionRate.setSelection(setPageCpsVO.getRate().length());
                if (setPageCpsVO.getPrice_range().getMin_price().equals(setPageCpsVO.getPrice_range().getMax_price())) {
                    mTvCpsMoney.setText("¥" + DecimalUtil.multiplyWithScaleAndScale(DecimalUtil.divide(setPageCpsVO.getPrice_range().getMin_price(), "100"), setPageCpsVO.getRate(), RoundingMode.HALF_UP, 2));
                } else {
                    mTvCpsMoney.setText(String.format(getResources().getString(R.string.price_range), DecimalUtil.multiplyWithScaleAndScale(DecimalUtil.divide(setPageCpsVO.getPrice_range().getMin_price(), "100"), setPageCpsVO.getRate(), RoundingMode.HALF_UP, 2), DecimalUtil.multiplyWithScaleAndScale(DecimalUtil.divide(setPageCpsVO.getPrice_range().getMax_price(), "100"), setPageCpsVO.getRate(), RoundingMode.HALF_UP, 2)));
                }
            } else {
                mLlBottom.setVisibility(View.GONE);
                mTvSubmission.setVisibility(View.VISIBLE);
                mTvCpsMoney.setText("");
            }
        }
    }

    @Override
    public void cpsSave() {
        WinToast.toast("提交成功");
        finish();
    }

    @Override
    public void cpsClose() {
        WinToast.toast("商品已停止推广");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending request once the screen is destroyed.
        cpp.cancelCall();
    }
}
