/*
 * Bottom sheet that shows a fixed detail layout and closes itself when its close icon is tapped;
 * it takes no arguments and keeps no state.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.jupiter.mall.AppResources;

/**
 * 周边城市车辆，底部详情弹窗
 */

public class AroundCityTipFragment  extends BottomSheetDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressWarnings("ConstantConditions")
        View view = inflater.inflate(AppResources.Layout2.mall_carlist_around_city_tip_detail, container, false);
        // Dismisses the whole bottom sheet dialog.
        view.findViewById(AppResources.Id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
