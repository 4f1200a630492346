/*
 * Lists the user's receiving addresses, loaded through MyReceivAddressPresenter, and lets the user
 * add, edit and search them and, in picking mode, choose one. Each loaded address gets one joined
 * text of its fields. The full list kept in allList is what searches filter through
 * ActivityUtils.fuzzyQuery and what an emptied search box restores. When started with place_order,
 * tapping an address returns it to the caller with RESULT_OK. Leaving by back returns a fresh copy
 * of the address the caller passed in, with result code 105. Add and edit screens are opened for a
 * result and a successful return reloads the list. An EventBus DeleteAddressVO event removes the
 * row tapped last.
 */
package com.bellaren.www.app.addressmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.addressmanagement.adapter.MyReceivingAddressAdapter;
import com.bellaren.www.app.addressmanagement.bean.AddressParseVO;
import com.bellaren.www.app.addressmanagement.bean.DeleteAddressVO;
import com.bellaren.www.app.addressmanagement.bean.MyReceivingAddressVO;
import com.bellaren.www.app.addressmanagement.presenter.MyReceivAddressPresenter;
import com.bellaren.www.app.addressmanagement.presenter.ReceivAddressPresenter;
import com.bellaren.www.app.addressmanagement.view.MyReceivAddressView;
import com.bellaren.www.app.addressmanagement.view.ReceivAddressView;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.goods.activity.ShoppingToOrderActivity;
import com.bellaren.www.app.luckdraw.activity.ReceivePrizesActivity;
import com.bellaren.www.app.utils.ActivityUtils;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.ClearEditText;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyReceivingAddressActivity extends BaseHeaderActivity implements MyReceivAddressView, ReceivAddressView, BaseActivity.ReloadInterface {
    private ImageView mIvPageHeaderBack;
    private RecyclerView mRecycView;
    private TextView mTvAddAddress, mTvNoAddress;
    private LinearLayout llSearch;
    private TextView tvSearch;
    private ClearEditText etSearch;
    private MyReceivingAddressAdapter myReceivingAddressAdapter;
    private MyReceivAddressPresenter mrap;
    private ReceivAddressPresenter rap;
    /**
     * Request codes for the add and edit screens; onActivityResult reloads only for these two.
     */
    private int ADD = 101;
    private int EDIT = 102;
    /**
     * The caller's current choice, read from the intent. On back it is swapped for the allList
     * entry with the same id, or for null if no entry has that id.
     */
    private MyReceivingAddressVO.ListBean addressBean;
    private View line;
    /**
     * Every loaded address. The adapter may show only a filtered subset of it.
     */
    private List<MyReceivingAddressVO.ListBean> allList = new ArrayList<>();
    /**
     * Reused for each address's joined text and emptied before each one.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Adapter position of the last child click. deleteAddressEvent removes the row at this
     * position, so it indexes whatever data the adapter showed then.
     */
    private int pos;
    //Whether to order goods
    private boolean mPlaceOrder = false;
    /**
     * Read from the intent with 0 as default; with any value other than 1 or 2, no result is set
     * on a tap or on back.
     */
    private int type;//1 order, 2 prize


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_receiving_address;
    }

    @Override
    protected void doInitViews() {
        // Needed for deleteAddressEvent; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        llSearch = findViewById(R.id.ll_search);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        line = findViewById(R.id.line);
        mIvPageHeaderBack = (ImageView) findViewById(R.id.iv_page_header_back);
        mRecycView = (RecyclerView) findViewById(R.id.list);
        mTvAddAddress = (TextView) findViewById(R.id.tv_add_address);
        mTvNoAddress = (TextView) findViewById(R.id.tv_no_address);

    }

    @Override
    protected void initListener() {
        setOnClick(mIvPageHeaderBack);
        setOnClick(mTvAddAddress);
        setOnClick(tvSearch);
        // The adapter is created in initData, so this setup needs initData to have run before it.
        myReceivingAddressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored for deleteAddressEvent.
                pos = position;
                MyReceivingAddressVO.ListBean mildBean = myReceivingAddressAdapter.getData().get(position);
                switch (view.getId()) {
                    //modify
                    case R.id.iv_edit_address:
                        Intent intent1 = new Intent(MyReceivingAddressActivity.this, ReceivingAddressEditActivity.class);
                        // Edit passes type 1 with the tapped bean; the add button passes type 0
                        // with no bean.
                        intent1.putExtra("type", 1);
                        intent1.putExtra("bean", mildBean);
                        // A RESULT_OK return reloads the list in onActivityResult.
                        startActivityForResult(intent1, EDIT);
                        break;
                    case R.id.cl_address:
                        //Click the receiving address:
                        if (mPlaceOrder) {
                            if (type == 1) {
                                // The class named on a result Intent does not route it: setResult
                                // delivers to whichever activity started this one for a result.
                                // Both branches send the tapped address as "bean" inside a
                                // "bundle" extra.
                                Intent intent = new Intent(MyReceivingAddressActivity.this, ShoppingToOrderActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("bean", myReceivingAddressAdapter.getData().get(position));
                                intent.putExtra("bundle", bundle);
                                setResult(RESULT_OK, intent);
                            } else if (type == 2) {
                                Intent intent = new Intent(MyReceivingAddressActivity.this, ReceivePrizesActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("bean", myReceivingAddressAdapter.getData().get(position));
                                intent.putExtra("bundle", bundle);
                                setResult(RESULT_OK, intent);
                            }
                            // In picking mode the page closes on any tap, even when type is
                            // neither 1 nor 2 and no result was set.
                            finish();
                        }

                        break;
                    default:

                        break;
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled; other editor actions return false untouched.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索要执行的方法
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        WinToast.toast(R.string.address_search_hint);
                        // With an empty box the action is consumed after the hint toast and
                        // nothing is filtered.
                        return true;
                    }
                    Utils.hideSoftKeyboard(MyReceivingAddressActivity.this);
                    // Filters allList rather than the rows on screen, so each search starts from
                    // every address.
                    myReceivingAddressAdapter.setNewData(ActivityUtils.fuzzyQuery(allList, etSearch.getText().toString()));

                }
                // After a search the method still returns false, leaving the action unconsumed.
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only clearing the box restores the full list; a changed query filters again only
                // when search is run.
                if (TextUtils.isEmpty(editable.toString())) {
                    myReceivingAddressAdapter.setNewData(allList);
                }
            }
        });
    }

    @Override
    protected void initData() {
        setReloadInterface(this);
        // Null when the caller passes no current address; back then finishes without setting a
        // result.
        addressBean = getIntent().getParcelableExtra("addressBean");
        mPlaceOrder = getIntent().getBooleanExtra("place_order", false);
        type = getIntent().getIntExtra("type", 0);
        mRecycView.setHasFixedSize(true);
        myReceivingAddressAdapter = new MyReceivingAddressAdapter();
        mRecycView.setAdapter(myReceivingAddressAdapter);
        mrap = new MyReceivAddressPresenter(MyReceivingAddressActivity.this, this);
        rap = new ReceivAddressPresenter(this, MyReceivingAddressActivity.this);
        // The page state is set before the network check; with no network the request is skipped
        // and reloadClickListener can retry it.
        changePageState(0);
        if (!Utils.isNetWorkAvailable()) {
            changePageState(1);
            return;
        }
        // The reply arrives in getMyReceivAddress.
        mrap.getMyReceivingAddress();

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_page_header_back:
                // Without an address from the caller, back only finishes, and the caller receives
                // RESULT_CANCELED.
                if (addressBean != null) {
                    if (type == 1) {
                        Intent intent = new Intent(MyReceivingAddressActivity.this, ShoppingToOrderActivity.class);
                        Bundle bundle = new Bundle();
                        // Re-resolving by id hands back the current data after edits. Example:
                        // passed id 7 with loaded ids 5 and 7 returns entry 7; with only 5 loaded,
                        // null is sent.
                        String id = addressBean.getId();
                        addressBean = null;
                        for (MyReceivingAddressVO.ListBean listB : allList) {
                            if (listB.getId().equals(id)) {
                                addressBean = listB;
                                break;
                            }
                        }
                        bundle.putParcelable("addressBean", addressBean);
                        intent.putExtra("bundle", bundle);
                        // Code 105 lets the caller tell a back-return apart from the RESULT_OK
                        // sent when an address is tapped.
                        setResult(105, intent);
                    } else if (type == 2) {
                        Intent intent = new Intent(MyReceivingAddressActivity.this, ReceivePrizesActivity.class);
                        Bundle bundle = new Bundle();
                        String id = addressBean.getId();
                        addressBean = null;
                        for (MyReceivingAddressVO.ListBean listB : allList) {
                            if (listB.getId().equals(id)) {
                                addressBean = listB;
                                break;
                            }
                        }
                        bundle.putParcelable("addressBean", addressBean);
                        intent.putExtra("bundle", bundle);
                        setResult(105, intent);
                    }
                }
                finish();
                break;
            case R.id.tv_add_address:
                Intent intent = new Intent(MyReceivingAddressActivity.this, ReceivingAddressEditActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, ADD);
                break;
            case R.id.tv_search:
                // Same empty-query check as the keyboard search action.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    WinToast.toast(R.string.address_search_hint);
                    return;
                }
                Utils.hideSoftKeyboard(MyReceivingAddressActivity.this);
                myReceivingAddressAdapter.setNewData(ActivityUtils.fuzzyQuery(allList, etSearch.getText().toString()));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the header back button's result logic for the hardware key, then finishes and
        // returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (addressBean != null) {
                if (type == 1) {
                    Intent intent = new Intent(MyReceivingAddressActivity.this, ShoppingToOrderActivity.class);
                    Bundle bundle = new Bundle();
                    String id = addressBean.getId();
                    addressBean = null;
                    for (MyReceivingAddressVO.ListBean listB : allList) {
                        if (listB.getId().equals(id)) {
                            addressBean = listB;
                            break;
                        }
                    }
                    bundle.putParcelable("addressBean", addressBean);
                    intent.putExtra("bundle", bundle);
                    setResult(105, intent);
                } else if (type == 2) {
                    Intent intent = new Intent(MyReceivingAddressActivity.this, ReceivePrizesActivity.class);
                    Bundle bundle = new Bundle();
                    String id = addressBean.getId();
                    addressBean = null;
                    for (MyReceivingAddressVO.ListBean listB : allList) {
                        if (listB.getId().equals(id)) {
                            addressBean = listB;
                            break;
                        }
                    }
                    bundle.putParcelable("addressBean", addressBean);
                    intent.putExtra("bundle", bundle);
                    setResult(105, intent);
                }
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled return, leaves the list as it is.
        if (requestCode == ADD && resultCode == RESULT_OK) {
            mrap.getMyReceivingAddress();
        } else if (requestCode == EDIT && resultCode == RESULT_OK) {
            mrap.getMyReceivingAddress();
        }
    }

    @Override
    public void getMyReceivAddress(List<MyReceivingAddressVO.ListBean> addressList) {
        // The list must not be null; size is read at once.
        if (addressList.size() > 0) {
            allList.clear();
            for (MyReceivingAddressVO.ListBean bean : addressList) {
                // Emptied for each address so no text carries over. Example: consignee "A", mobile
                // "123", province "P", city "C", conty "D", other "X" give "A123PCDX", with no
                // separators.
                stringBuilder.delete(0, stringBuilder.length());
                stringBuilder.append(bean.getConsignee());
                stringBuilder.append(bean.getMobile());
                stringBuilder.append(bean.getProvince());
                stringBuilder.append(bean.getCity());
                stringBuilder.append(bean.getConty());
                stringBuilder.append(bean.getOther());
                bean.setAllContent(stringBuilder.toString());
                allList.add(bean);
            }
            mTvNoAddress.setVisibility(View.GONE);
            mRecycView.setVisibility(View.VISIBLE);
            // The adapter is given allList itself.
            myReceivingAddressAdapter.setNewData(allList);
            // The search bar shows only above 10 addresses: 11 shows it, 10 hides it.
            if (allList.size() > 10) {
                llSearch.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                // A reload while a query is in the box filters again, so coming back from add or
                // edit keeps the search results.
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    Utils.hideSoftKeyboard(MyReceivingAddressActivity.this);
                    myReceivingAddressAdapter.setNewData(ActivityUtils.fuzzyQuery(allList, etSearch.getText().toString()));
                }
            } else {
                llSearch.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        } else {
            // An empty reply clears allList and the adapter, so an earlier list is not left on
            // screen.
            mTvNoAddress.setVisibility(View.VISIBLE);
            mRecycView.setVisibility(View.INVISIBLE);
            allList.clear();
            myReceivingAddressAdapter.setNewData(allList);
            // In picking mode with no addresses, the add form opens directly with place_order and
            // this list closes.
            if (mPlaceOrder) {
                Intent intent = new Intent(MyReceivingAddressActivity.this, ReceivingAddressEditActivity.class);
                intent.putExtra("place_order", mPlaceOrder);
                intent.putExtra("type", 0);
                startActivity(intent);
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteAddressEvent(DeleteAddressVO deleteAddressVO) {
        // The bean is read before removal so the same object can also be taken out of allList; pos
        // must still index the adapter's current data.
        MyReceivingAddressVO.ListBean removedBean = myReceivingAddressAdapter.getData().get(pos);
        myReceivingAddressAdapter.remove(pos);
        allList.remove(removedBean);

        // Visibility follows the rows still shown, which after a search may be fewer than in
        // allList.
        if (myReceivingAddressAdapter.getData().size() > 0) {
            mTvNoAddress.setVisibility(View.GONE);
            mRecycView.setVisibility(View.VISIBLE);

        } else {
            mTvNoAddress.setVisibility(View.VISIBLE);
            mRecycView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending presenter calls are cancelled and the EventBus registration from doInitViews is
        // removed.
        mrap.cancelCall();
        rap.cancelCall();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getAddressId(String addressId) {
        // When ReceivAddressPresenter reports an address id, the whole list is fetched again.
        mrap.getMyReceivingAddress();
    }

    @Override
    public void getAddressParse(AddressParseVO vo) {

    }

    @Override
    public void deleteAddress() {

    }

    @Override
    public void reloadClickListener() {
        // A retry with no network sets the page state again and shows a toast instead of
        // requesting.
        if (!Utils.isNetWorkAvailable()) {
            changePageState(1);
            WinToast.toast(R.string.network_error_info);
            return;
        }
        changePageState(0);
        mrap.getMyReceivingAddress();
    }
}
