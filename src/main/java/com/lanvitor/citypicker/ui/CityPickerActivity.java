/*
 * Sets no layout of its own; the chosen fragment replaces the window's content view. Every setting
 * arrives as an intent extra, and createIntent sets only the type, city code, area code and
 * hiddenGps. Callers that need the model code, car id, new car, can-exit or router extras must add
 * them themselves; otherwise they read as null, false or 0.
 */
package com.lanvitor.citypicker.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.lanvitor.citypicker.Citypicker;

/**
 * The city picker screen, opened by Citypicker and by the cityPicker route; it shows the picker
 * for its type, and the picker sets the result and closes it. Modes 1, 6 and 7 take no GPS row
 * (Citypicker passes them no hiddenGps): 1 picks the plate city, 6 and 7 a shop's province, city
 * and district. 12 picks the user's city with the hot cities first; every other type is the
 * province and city picker, on the areas the server gives for that type.
 */
public class CityPickerActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, String cityCode, String areaCode, int mode) {
        // The four-argument form always shows the GPS row, because hiddenGps is false.
        return createIntent(context, cityCode, areaCode, mode, false);
    }

    public static Intent createIntent(Context context, String cityCode, String areaCode, int mode,
            boolean hiddenGps) {
        Intent intent = new Intent(context, CityPickerActivity.class);
        intent.putExtra(Citypicker.EXTRA_TYPE, mode);
        intent.putExtra(Citypicker.EXTRA_CITY_CODE, cityCode);
        intent.putExtra(Citypicker.EXTRA_AREA_CODE, areaCode);
        intent.putExtra(Citypicker.EXTRA_HIDDEN_GPS, hiddenGps);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the fragment manager restores the fragment that was already added,
            // so adding one here would stack a second picker.
            return;
        }
        Intent intent = getIntent();
        // A missing type reads as 0; any type that matches no mode constant goes to the default
        // branch.
        int type = intent.getIntExtra(Citypicker.EXTRA_TYPE, 0);
        String modelCode = intent.getStringExtra(Citypicker.EXTRA_MODEL_CODE);
        String carId = intent.getStringExtra(Citypicker.EXTRA_CAR_ID);
        boolean hiddenGps = intent.getBooleanExtra(Citypicker.EXTRA_HIDDEN_GPS, false);
        boolean isNewCar = intent.getBooleanExtra(Citypicker.EXTRA_IS_NEW_CAR, false);
        boolean canExit = intent.getBooleanExtra(Citypicker.EXTRA_CAN_EXIT, false);
        int routerId = intent.getIntExtra(Citypicker.EXTRA_ROUTER_ID, 0);

        Fragment fragment;
        switch (type) {
            case Citypicker.MODE_1:
                fragment = PlateCityFragment.newInstance(modelCode);
                break;
            case Citypicker.MODE_6:
            case Citypicker.MODE_7:
                // The type is passed on so that one fragment class can tell mode 6 from mode 7.
                fragment = ShopAreaPickerFragment.newInstance(type, modelCode, carId, isNewCar, routerId);
                break;
            case Citypicker.MODE_12:
                fragment = LoginCityPickerFragment.newInstance(modelCode, carId, type, hiddenGps, routerId, canExit);
                break;
            default:
                fragment = SecondPickerFragment.newInstance(modelCode, carId, type, hiddenGps, routerId, canExit);
                break;
        }
        // Uses replace rather than add, into android.R.id.content, the window's own content frame.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
