/*
 * Hosts the shopping cart screen as a single ShoppingCartNewFragment placed in R.id.shop_cart; the
 * other BaseActivity hooks are left empty.
 */
package com.bellaren.www.app.shopcart.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.home.fragment.ShoppingCartNewFragment;

/**
 * 购物车
 */
public class ShopCartActivity extends BaseActivity{

    private ShoppingCartNewFragment shoppingCartFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_cart;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // After recreation, the fragment instance saved under "shoppingCartFragment" is looked up
        // again. The replace below then puts back that same instance rather than a new one.
        if (savedInstanceState != null) {
            // "restore" the fragment from state
            shoppingCartFragment = (ShoppingCartNewFragment) getSupportFragmentManager().getFragment(savedInstanceState, "shoppingCartFragment");
        } else {
            shoppingCartFragment = ShoppingCartNewFragment.newInstance(1);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.replace(R.id.shop_cart, shoppingCartFragment);
        trans.commit();
    }

    @Override
    protected void initListener() { }

    @Override
    protected void initData() { }

    @Override
    protected void processClick(View v) { }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key must match the lookup in initViews, and putFragment needs the fragment to still
        // be attached to this manager.
        getSupportFragmentManager().putFragment(outState, "shoppingCartFragment", shoppingCartFragment);
    }
}
