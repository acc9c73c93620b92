/*
 * Edits the mailing address of one order. onCreate reads the order id from the intent extras,
 * binds six text fields and loads the stored address into them. Save reads the fields back and
 * refuses to send when any is blank. Otherwise it saves through AddressRepository, reports
 * RESULT_OK and closes. The repository is created in onCreate and unbound in onDestroy.
 */
package com.lanvitor.jupiter.mine.ui.address;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.jupiter.mine.R;
import com.lanvitor.jupiter.mine.data.vo.MailingAddressVO;
import com.lanvitor.jupiter.mine.repository.AddressRepository;
import com.lanvitor.segment.toast.ToastHelper;
import com.lanvitor.segment.titlebar.TitleBar;

/**
 * 订单的物流收货地址：读出已填的地址，修改后保存
 */
public class EditAddressActivity extends SdkSupportActivity {

    /**
     * Extras key for the order id. The value may arrive as a String or as a number, because
     * onCreate parses its text form.
     */
    public static final String EXTRA_ORDER_ID = "orderId";

    private AddressRepository repository;
    /**
     * 0 when the intent carried no order id.
     */
    private long orderId;

    private EditText etReceiver;
    private EditText etMobile;
    private EditText etProvince;
    private EditText etCity;
    private EditText etArea;
    private EditText etDetailAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_edit_address);
        repository = new AddressRepository();
        // 路由的参数以字符串放在 extras 里
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get(EXTRA_ORDER_ID);
        // Any type is read through String.valueOf, so "42" and 42L both give 42. A missing extra
        // gives 0. A non-numeric value throws NumberFormatException here.
        orderId = id == null ? 0 : Long.parseLong(String.valueOf(id));

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.mine_title_mail_address);
        titleBar.setDefaultBackIcon();
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etReceiver = (EditText) findViewById(R.id.et_receiver);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etProvince = (EditText) findViewById(R.id.et_province);
        etCity = (EditText) findViewById(R.id.et_city);
        etArea = (EditText) findViewById(R.id.et_area);
        etDetailAddress = (EditText) findViewById(R.id.et_detail_address);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Loading starts only after all six fields are bound, because the callback writes into
        // them.
        load();
    }

    private void load() {
        repository.loadMailingAddress(orderId, new ResultCallback<MailingAddressVO>(this) {
            @Override
            public void onNext(MailingAddressVO address) {
                // TextView.setText treats null as empty, so a missing part of the stored address
                // leaves its box blank.
                etReceiver.setText(address.receiver);
                etMobile.setText(address.mobile);
                etProvince.setText(address.province);
                etCity.setText(address.city);
                etArea.setText(address.area);
                etDetailAddress.setText(address.detailAddress);
            }

            @Override
            public void onError(String errorMsg, @Nullable Throwable throwable) {
                ToastHelper.show(errorMsg);
            }
        });
    }

    private void save() {
        MailingAddressVO address = new MailingAddressVO();
        address.orderId = orderId;
        // Each value is trimmed, so input of only spaces counts as empty in the check below.
        address.receiver = etReceiver.getText().toString().trim();
        address.mobile = etMobile.getText().toString().trim();
        address.province = etProvince.getText().toString().trim();
        address.city = etCity.getText().toString().trim();
        address.area = etArea.getText().toString().trim();
        address.detailAddress = etDetailAddress.getText().toString().trim();
        // All six parts are required. For example, a form filled in except for the area shows the
        // incomplete tip and sends nothing.
        if (TextUtils.isEmpty(address.receiver) || TextUtils.isEmpty(address.mobile) || TextUtils.isEmpty(address.province)
                || TextUtils.isEmpty(address.city) || TextUtils.isEmpty(address.area) || TextUtils.isEmpty(address.detailAddress)) {
            ToastHelper.showRes(R.string.mine_tip_address_incomplete);
            return;
        }
        repository.saveMailingAddress(address, new ResultCallback<Object>(this) {
            @Override
            public void onNext(Object model) {
            }

            @Override
            public void onComplete() {
                ToastHelper.showRes(R.string.mine_address_saved);
                // RESULT_OK tells the screen that started this one that the address was saved.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(String errorMsg, @Nullable Throwable throwable) {
                // On failure only the message is shown, and the form stays open with what was
                // typed so the user can try again.
                ToastHelper.show(errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        repository.unbind();
        super.onDestroy();
    }
}
