/*
 * Shows the signed-in user's bound login phone number, or the unbound tip, on a screen whose title
 * bar goes back when tapped. The number is read once in onCreate, so a change of binding while the
 * screen is open only shows once the screen is created again.
 */
package com.lanvitor.jupiter.mine.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.jupiter.mine.R2;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.segment.titlebar.TitleBar;

/**
 * 绑定的手机号
 */
public class PhoneInfoActivity extends SdkSupportActivity {

    @BindView(R2.id.titlebar)
    TitleBar mTitlebar;

    @BindView(R2.id.tv_phone)
    TextView mTvPhone;

    /**
     * The intent carries no extras, because the screen reads the number from the session itself.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PhoneInfoActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.mine_activity_phoneinfo);
        // Binding has to follow setContentView, since the bound views are looked up in the layout
        // just set; before this call mTitlebar and mTvPhone are null.
        ButterKnife.bind(this);
        mTitlebar.setTitle(AppResources.string.mine_title_phone);
        mTitlebar.setDefaultBackIcon();
        mTitlebar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        UserDAO user = AppSessionManager.getInstance().getUser();
        mTvPhone.setText(user.isHadBindLoginPhone() ? user.getLoginPhone() : getString(AppResources.string.mine_tip_unbind));
    }
}
