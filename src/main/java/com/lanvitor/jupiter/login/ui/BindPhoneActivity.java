/*
 * Binds a phone number in two steps. sendCode asks the view model to send an SMS code to a valid
 * number, then bind submits the number and the code through loginWithPhoneCode. Both steps re-read
 * and re-check the number through phone(), and both pass the opener's authCode. On success the
 * callback registered under routerId gets a success map and the page closes. Errors are only
 * toasted, which leaves the page open for another try.
 */
package com.lanvitor.jupiter.login.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.apps.destiny.util.PhoneUtils;
import com.lanvitor.jupiter.login.R;
import com.lanvitor.jupiter.login.vm.LoginViewModel;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.toast.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Route bindPhone: a phone number and the SMS code sent to it (sendBindCaptcha) bind the phone as
 * the account's login phone (bindPhoneForRegister); the session user is updated. The caller's
 * route callback gets {success}. An Alipay auth code, when the opener has one, goes with both.
 */
public class BindPhoneActivity extends AppCompatActivity {

    private EditText etPhone;
    private EditText etCode;
    private LoadingHelper loadingHelper;
    private LoginViewModel loginViewModel;
    /**
     * Null when the intent has no "authCode" extra; it is passed on to both requests as it is.
     */
    private String authCode;
    /**
     * 0 when the intent carries no router id.
     */
    private int routerId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_bind_phone);
        routerId = getIntent().getIntExtra(LoginActivity.EXTRA_ROUTER_ID, 0);
        authCode = getIntent().getStringExtra("authCode");
        loginViewModel = new LoginViewModel(this);
        loadingHelper = new LoadingHelper(this);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        findViewById(R.id.tv_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    /**
     * Returns the trimmed number, or null after a toast when PhoneUtils rejects it. Both callers
     * stop on null, so no request is ever made with a rejected number.
     */
    private String phone() {
        String phone = etPhone.getText().toString().trim();
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastHelper.showRes(R.string.login_phone_invalid);
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        // MSG_TYPE_SMS selects the SMS channel. On success, focus moves to the code field so the
        // code can be typed at once.
        loginViewModel.sendVerifyCode(phone, authCode, LoginActivity.MSG_TYPE_SMS, new ResultCallback<Object>(this) {
            @Override
            public void onNext(Object o) {
                etCode.requestFocus();
            }

            @Override
            public void onError(String errorMsg, @Nullable Throwable throwable) {
                ToastHelper.show(errorMsg);
            }
        });
    }

    private void bind() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        String code = etCode.getText().toString().trim();
        // A blank code becomes empty after trim and stops here, before the loading dialog or any
        // request.
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showRes(R.string.login_code_empty);
            return;
        }
        // Paired with the dismissLoading in onTerminate below.
        loadingHelper.showLoading();
        loginViewModel.loginWithPhoneCode(authCode, phone, code, new ResultCallback<UserDAO>(this) {
            @Override
            public void onNext(UserDAO userDAO) {
                ToastHelper.showRes(R.string.login_bind_success);
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                // Router.getCallback hands the map to the callback registered under routerId. This
                // page sends nothing on failure or on leaving, so the caller only ever hears of
                // success.
                Router.getCallback(routerId, result);
                finish();
            }

            @Override
            public void onError(String errorMsg, @Nullable Throwable throwable) {
                ToastHelper.show(errorMsg);
            }

            @Override
            public void onTerminate() {
                loadingHelper.dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, finishing or not, before the superclass tears the activity down.
        loginViewModel.unbind();
        super.onDestroy();
    }
}
