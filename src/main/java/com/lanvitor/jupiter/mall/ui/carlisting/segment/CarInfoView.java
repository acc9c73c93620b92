/*
 * A compound row that shows a car's year, mileage and location from an inflated layout, with one
 * divider after the year and one after the mileage. setInfo fills the three fields and clears any
 * field whose value is null or empty. Each divider is shown only when the field before it has
 * text, so an empty value leaves no stray separator.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.jupiter.mall.AppResources;

public class CarInfoView extends LinearLayout {
    private TextView yearView;
    private TextView mileageView;
    private TextView locationView;
    private View divider1;
    private View divider2;

    public CarInfoView(Context context) {
        this(context, null);
    }

    public CarInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // inflate attaches the layout to this view, so container is this view and the lookups
        // search its new children.
        View container = inflate(context, AppResources.Layout2.mall_caritem_sub, this);
        yearView = (TextView) container.findViewById(AppResources.Id.mall_year);
        mileageView = (TextView) container.findViewById(AppResources.Id.mall_mileage);
        locationView = (TextView) container.findViewById(AppResources.Id.mall_location);
        divider1 = container.findViewById(AppResources.Id.divide1);
        divider2 = container.findViewById(AppResources.Id.divide2);
    }

    public void setInfo(String year, String mileage, String location) {
        // Empty or null year hides the first divider and clears yearView, just as
        // mileage and location are cleared.
        if (!TextUtils.isEmpty(year)) {
            yearView.setText(year);
            divider1.setVisibility(View.VISIBLE);
        } else {
            yearView.setText("");
            divider1.setVisibility(View.GONE);
        }
        // Mileage follows the same rule as the year: "" or null clears the text and hides
        // divider2.
        if (!TextUtils.isEmpty(mileage)) {
            mileageView.setText(mileage);
            divider2.setVisibility(View.VISIBLE);
        } else {
            mileageView.setText("");
            divider2.setVisibility(View.GONE);
        }

        // Location has no divider of its own, so only its text changes.
        if (!TextUtils.isEmpty(location)) {
            locationView.setText(location);
        } else {
            locationView.setText("");
        }
    }
}
