/*
 * Screen for adding or editing one receiving address. initData reads the launch extras: a type of
 * 0 means add, and anything else means edit, with the existing address taken from the "bean"
 * parcelable. It also loads the province, city and district tree, from the saved "city" list or
 * else through CityPresenter. Saving checks the form and sends signed params through
 * ReceivAddressPresenter, whose getAddressId callback either posts the address on EventBus or sets
 * a result, then finishes. Pasted text can be sent for parsing to fill the form, and in edit mode
 * a header menu opens a delete dialog.
 */
package com.bellaren.www.app.addressmanagement.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.addressmanagement.bean.AddressParseVO;
import com.bellaren.www.app.addressmanagement.bean.DeleteAddressVO;
import com.bellaren.www.app.addressmanagement.bean.MyReceivingAddressVO;
import com.bellaren.www.app.addressmanagement.presenter.ReceivAddressPresenter;
import com.bellaren.www.app.addressmanagement.view.ReceivAddressView;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.currency.bean.CityVO;
import com.bellaren.www.app.currency.presenter.CityPresenter;
import com.bellaren.www.app.currency.view.CityView;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.WinToast;
import com.lanrotro.baselibrary.utils.BizLogicUtils;
import com.lanrotro.baselibrary.widget.SwitchView;
import com.lanrotro.baselibrary.widget.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReceivingAddressEditActivity extends BaseHeaderActivity implements CityView, ReceivAddressView {
    private NestedScrollView scrollView;
    private EditText mEtConsigneeName;
    private EditText mEtContactNumber;
    private LinearLayout mLlCity;
    private TextView mTvCity;
    private EditText mEtDetailedAddress;
    private SwitchView mSvDefaultAddress;
    private TextView mTvPreservation;
    private EditText mEdClipboard;
    private TextView mTvSubmission;
    private TextView mTvEliminate;
    private LinearLayout mLlAddressPaste;
    private ConstraintLayout mClClipboard;
    private ImageView mIvArrow;
    private TextView mTvHint;
    /**
     * 0 means add mode; any other value means edit mode, which also adds address_id to the save
     * request and enables deletion.
     */
    private int type;
    private CityPresenter cp;
    private ReceivAddressPresenter rap;
    /**
     * province, city and area hold the current region. They are filled from the edited bean, the
     * picker or a parse result, and sent as prov, city and conty.
     */
    private String province;
    private String city;
    private String area;
    /**
     * When true, a successful save posts the address on EventBus instead of setting an activity
     * result.
     */
    private boolean mPlaceOrder = false;  //是否是下单页面过来的
    private OptionsPickerView  optionsPickerView;
    /**
     * Raw region tree, replaced wholesale by the saved list or by the server response before
     * setCityList flattens it.
     */
    private List<CityVO.ListBean> cityLists = new ArrayList<>();

    /**
     * Three parallel lists for the picker: provinceList.get(i) owns cityList.get(i), and
     * cityList.get(i).get(j) owns areaList.get(i).get(j).
     */
    private List<String> provinceList = new ArrayList<>();
    private List<List<String>> cityList = new ArrayList<>();
    private List<List<List<String>>> areaList = new ArrayList<>();
    /**
     * Starts as an empty bean so add mode has an object. Edit mode replaces it with the passed
     * one, whose id is used for saving and deleting.
     */
    private MyReceivingAddressVO.ListBean bean = new MyReceivingAddressVO.ListBean();
    @Override
    protected void doInitViews() {
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        mEtConsigneeName = (EditText) findViewById(R.id.et_consignee_name);
        mEtContactNumber = (EditText) findViewById(R.id.et_contact_number);
        mLlCity = (LinearLayout) findViewById(R.id.ll_city);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mEtDetailedAddress = (EditText) findViewById(R.id.et_detailed_address);
        mSvDefaultAddress = (SwitchView) findViewById(R.id.sv_default_address);
        mTvPreservation = (TextView) findViewById(R.id.tv_preservation);
        mEdClipboard = (EditText) findViewById(R.id.ed_clipboard);
        mTvSubmission = (TextView) findViewById(R.id.tv_submission);
        mTvEliminate = (TextView) findViewById(R.id.tv_eliminate);
        mLlAddressPaste = (LinearLayout) findViewById(R.id.ll_address_paste);
        mClClipboard = (ConstraintLayout) findViewById(R.id.cl_clipboard);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlCity);
        setOnClick(mTvCity);
        setOnClick(mTvPreservation);
        setOnClick(mTvSubmission);
        setOnClick(mTvEliminate);
        setOnClick(mLlAddressPaste);
        // Focusing a non-empty paste box shows the submit and clear buttons again, after a parse
        // or a collapse has hidden them.
        mEdClipboard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mEdClipboard.getText().toString())) {
                    mTvSubmission.setVisibility(View.VISIBLE);
                    mTvEliminate.setVisibility(View.VISIBLE);
                }
            }
        });
        mEdClipboard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the submit and clear buttons visible only while the paste box holds text,
                // so clearing it hides both.
                if (TextUtils.isEmpty(s.toString())) {
                    mTvEliminate.setVisibility(View.GONE);
                    mTvSubmission.setVisibility(View.GONE);
                } else {
                    mTvSubmission.setVisibility(View.VISIBLE);
                    mTvEliminate.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        cp = new CityPresenter(this, this);
        rap = new ReceivAddressPresenter(this, this);
        type = getIntent().getIntExtra("type", 0);
        mPlaceOrder = getIntent().getBooleanExtra("place_order", false);

        // In edit mode the form is prefilled from the bean, and the region variables are set
        // directly so a save without reopening the picker still sends them.
        if (type == 0) {
            setPageLable(getResources().getString(R.string.add_address));
            mTvPreservation.setText(getResources().getString(R.string.preservation));
        } else {
            setPageLable(getResources().getString(R.string.edit_address));
            addTextMenu(getResources().getString(R.string.delete_address), mListenter);
            mTvPreservation.setText(getResources().getString(R.string.complete));
            bean = getIntent().getParcelableExtra("bean");
            mEtConsigneeName.setText(bean.getConsignee());
            mEtContactNumber.setText(bean.getMobile());
            province = bean.getProvince();
            city = bean.getCity();
            area = bean.getConty();
            mTvCity.setText(bean.getProvince() + " " + bean.getCity() + " " + bean.getConty());
            mEtDetailedAddress.setText(bean.getOther());
            // Only the string "1" turns the default switch on; any other value leaves it off.
            mSvDefaultAddress.setOpened(bean.getIs_default().equals("1") ? true : false);
        }
        cityLists.clear();
        // A non-empty saved list is used without a network call. Otherwise cp.getCity() fetches
        // it, and getCityList finishes the setup later.
        cityLists = UserSpfManager.getInstance().getListData("city", CityVO.ListBean.class);
        if (cityLists.size() > 0) {
            setCityList();
        } else {
            cp.getCity();
        }
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_receiving_address_edit;
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_city:
            case R.id.tv_city:
                optionsPickerView = new OptionsPickerView(this, true);
                optionsPickerView.setTitle(getString(R.string.area_which_located));
                // The picker is rebuilt on each tap from the flattened lists. If the region data
                // has not arrived yet, these lists are still empty.
                optionsPickerView.setPicker(provinceList, cityList, areaList, true);
                optionsPickerView.show();
                optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // The three indices walk down the nested lists. For example, options1=2,
                        // option2=0 and options3=1 give provinceList[2], cityList[2][0] and
                        // areaList[2][0][1].
                        province = provinceList.get(options1);
                        city = cityList.get(options1).get(option2);
                        area = areaList.get(options1).get(option2).get(options3);
                        mTvCity.setText(provinceList.get(options1)
                                + " " + cityList.get(options1).get(option2)
                                + " " + areaList.get(options1).get(option2).get(options3));
                    }
                });
                break;

            case R.id.ll_address_paste:
                // Toggles the paste panel and its arrow icon. Collapsing also hides the submit and
                // clear buttons, while expanding leaves them to the text watcher and focus
                // listener.
                if (mClClipboard.getVisibility() == View.VISIBLE) {
                    mClClipboard.setVisibility(View.GONE);
                    mIvArrow.setImageResource(R.drawable.per_address_paste_lower);
                    mTvEliminate.setVisibility(View.GONE);
                    mTvSubmission.setVisibility(View.GONE);
                } else {
                    mClClipboard.setVisibility(View.VISIBLE);
                    mIvArrow.setImageResource(R.drawable.per_address_paste_up);
                }
                break;
            case R.id.tv_eliminate:
                mEdClipboard.setText("");
                break;
            case R.id.tv_preservation:
                String consignee = mEtConsigneeName.getText().toString();
                if (TextUtils.isEmpty(consignee)) {
                    WinToast.toast(R.string.ed_consignee);
                    return;
                }
                String mobile = mEtContactNumber.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    WinToast.toast(R.string.ed_contact_number);
                    return;
                }
                // The number must be exactly 11 digits: "1380013800" has 10 and is rejected here.
                // It then goes through BizLogicUtils.checkPhoneNum before the region check.
                if (!mobile.matches("[0-9]+") || mobile.length() != 11) {
                    WinToast.toast(R.string.phone_hint);
                    return;
                }
                if (!BizLogicUtils.checkPhoneNum(mobile)) {
                    WinToast.toast(R.string.phone_hint);
                    return;
                }
                // The region is checked through the label text, not the province, city and area
                // fields, though those fields are what get sent.
                if (TextUtils.isEmpty(mTvCity.getText().toString())) {
                    WinToast.toast(R.string.please_select_address);
                    return;
                }
                String detailedAddress = mEtDetailedAddress.getText().toString();
                if (TextUtils.isEmpty(detailedAddress)) {
                    WinToast.toast(R.string.ed_detailed_address);
                    return;
                }
                // Every request here carries a fresh ifts timestamp that is also passed into the
                // ifsign computation.
                String ifts = TimeUtil.getTimeStamp();
                Map<String, Object> params = new HashMap<>();
                params.put("consignee", consignee);
                params.put("mobile", mobile);
                params.put("prov", province);
                params.put("city", city);
                params.put("conty", area);
                params.put("other", detailedAddress);
                params.put("is_default", mSvDefaultAddress.isOpened() ? "1" : "0");
                params.put("ifts", ifts);
                String ifsign;
                // The values go to HttpUtils.getIfsign in this order, the same values that were
                // put into params. Edit mode appends the address id, so a parameter added to the
                // map would need the matching entry in these arrays.
                if (type == 0) {
                    ifsign = HttpUtils.getIfsign(new String[]{consignee, mobile, province, city, area, detailedAddress,
                            mSvDefaultAddress.isOpened() ? "1" : "0", ifts});
                } else {
                    params.put("address_id", bean.getId());
                    ifsign = HttpUtils.getIfsign(new String[]{consignee, mobile, province, city, area, detailedAddress,
                            mSvDefaultAddress.isOpened() ? "1" : "0", ifts, bean.getId()});
                }
                params.put("ifsign", ifsign);
                // type is passed along with the params, and only edit mode includes address_id.
                rap.addOrEeditAddress(params, type);
                break;
            case R.id.tv_submission:
                // Sends the raw pasted text as "str" for parsing. The result comes back through
                // getAddressParse.
                String ifts1 = TimeUtil.getTimeStamp();
                Map<String, Object> params1 = new HashMap<>();
                params1.put("str", mEdClipboard.getText().toString());
                params1.put("ifts", ifts1);
                params1.put("ifsign", HttpUtils.getIfsign(new String[]{mEdClipboard.getText().toString(), ifts1}));
                rap.AddressParse(params1);
                break;
        }
    }

    /**
     * Appends one entry per province, and per city inside it, so that index positions line up
     * across the three lists. It does not clear them first.
     */
    private void setCityList() {
        for (CityVO.ListBean listBean : cityLists) {
            provinceList.add(listBean.getP());
            List<String> cityStr = new ArrayList<>();
            List<List<String>> areaStr = new ArrayList<>();
            for (CityVO.ListBean.CBean cBean : listBean.getC()) {
                cityStr.add(cBean.getN());
                List<String> listArea = new ArrayList<>();
                for (CityVO.ListBean.CBean.ABean aBean : cBean.getA()) {
                    listArea.add(aBean.getS());
                }
                areaStr.add(listArea);
            }
            cityList.add(cityStr);
            areaList.add(areaStr);
        }
    }

    @Override
    public void getCityList(CityVO cityVO) {
        cityLists.clear();
        cityLists = cityVO.getList();
        setCityList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cp.cancelCall();
        rap.cancelCall();
    }

    @Override
    public void getAddressId(String addressId) {
        if (mPlaceOrder) {

            // For the order page, a new bean is built from the current form and region fields with
            // the returned id. The default flag is not set on it, and no activity result is set.
            MyReceivingAddressVO.ListBean listBean = new MyReceivingAddressVO.ListBean();
            listBean.setId(addressId);
            listBean.setConsignee(mEtConsigneeName.getText().toString());
            listBean.setMobile(mEtContactNumber.getText().toString());
            listBean.setProvince(province);
            listBean.setCity(city);
            listBean.setConty(area);
            listBean.setOther(mEtDetailedAddress.getText().toString());
            EventBus.getDefault().post(listBean);
        } else {
            // The result intent carries no extras, so the caller only learns that the save
            // succeeded. In add mode the id is stored on the local bean but not returned.
            Intent intent = new Intent(ReceivingAddressEditActivity.this, MyReceivingAddressActivity.class);
            if (type == 0) {
                bean.setId(addressId);
                WinToast.toast(R.string.add_success);
            }else {
                WinToast.toast(R.string.modify_success);
            }
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void getAddressParse(AddressParseVO addressParseVO) {
        WinToast.toast("识别成功");
        province = addressParseVO.getProv();
        city = addressParseVO.getCity();
        area = addressParseVO.getDist();
        mTvCity.setText(province + " " + city + " " + area);
        mEtConsigneeName.setText(addressParseVO.getConsignee());
        mEtContactNumber.setText(addressParseVO.getMobile());
        mEtDetailedAddress.setText(addressParseVO.getAddr());
        // The hint is shown and the submit and clear buttons are hidden, while the pasted text
        // itself stays in the box.
        mTvHint.setVisibility(View.VISIBLE);
        mTvEliminate.setVisibility(View.GONE);
        mTvSubmission.setVisibility(View.GONE);
    }

    /**
     * Registered as the header menu action only in edit mode, in initData.
     */
    View.OnClickListener mListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showOrderDialog();
        }
    };

    private void showOrderDialog() {
        // show() runs before the window content is replaced. AlertDialog installs its own layout
        // when shown, so setting the custom view afterwards keeps it.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(this, R.layout.delete_address_dialog, null);
        // The title view is looked up with an id from io.rong.imkit.R, not this app's R.
        TextView tvTitle = (TextView) view.findViewById(io.rong.imkit.R.id.tv_title);
        tvTitle.setText(getString(R.string.delete_address_hint));
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView sure = (TextView) view.findViewById(R.id.btn_determine);

        window.setContentView(view);
        WindowManager.LayoutParams attributes = window.getAttributes();

        // The width is fixed to the dim590 dimension, and the dialog is centered.
        attributes.width = getResources().getDimensionPixelSize(R.dimen.dim590);
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        cancel.setOnClickListener(v -> dialog.dismiss());
        // Confirming sends a delete request with rd "10004", the bean id and the timestamp, signed
        // the same way as saving. The dialog closes at once without waiting for the reply.
        sure.setOnClickListener(v -> {
            String ifts = TimeUtil.getTimeStamp();
            Map<String, Object> params = new HashMap<>();
            params.put("rd", "10004");
            params.put("address_id", bean.getId());
            params.put("ifts", ifts);
            String ifsign = HttpUtils.getIfsign(new String[]{"10004", bean.getId(), ifts});
            params.put("ifsign", ifsign);
            rap.deleteAddress(params);
            dialog.dismiss();
        });
    }

    @Override
    public void deleteAddress() {
        EventBus.getDefault().post(new DeleteAddressVO());
        finish();
    }
}
