/*
 * Shows the shop list screen by placing a ShopListFragment in fl_container, built from the route's
 * type, router id (default 0) and city code extras.
 */
package com.lanvitor.jupiter.mall.ui.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lanvitor.jupiter.mall.R;

/**
 * Hosts the shop list (route shopList): the route's type, city code and router id go to the
 * fragment.
 */
public class ShopListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_shop_list);
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores the one it had, and adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, ShopListFragment.newInstance(getIntent().getStringExtra(ShopListFragment.TYPE_KEY),
                            getIntent().getIntExtra("__RouterId__", 0), getIntent().getStringExtra(ShopListFragment.CITY_CODE_KEY)))
                    .commit();
        }
    }
}
