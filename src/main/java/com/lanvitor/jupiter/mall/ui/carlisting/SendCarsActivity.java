/*
 * Shows the send-cars layout and, on a fresh start, puts the car-picking fragment into
 * fl_container.
 */
package com.lanvitor.jupiter.mall.ui.carlisting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lanvitor.jupiter.mall.R;

/**
 * Hosts the shop's car picker (route shopCars): the route's shop code and router id go to the
 * fragment.
 */
public class SendCarsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_send_cars);
        // After a recreation the fragment manager brings the fragment back itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            // A missing router id becomes 0.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, SendCarsFragment.newInstance(getIntent().getStringExtra(SendCarsFragment.SHOP_CODE_KEY),
                            getIntent().getIntExtra("__RouterId__", 0)))
                    .commit();
        }
    }
}
