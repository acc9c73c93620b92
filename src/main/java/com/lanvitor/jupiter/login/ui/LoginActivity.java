/*
 * Runs phone login in three hops. requestCode checks the number and the agreement box and gets a
 * captcha token from the userCenter.validatePhone route. sendCode asks the view model to send the
 * SMS code. openVerifyCode opens the captchaLogin route with the resulting token. The caller gets
 * one result through deliverResult: true when captchaLogin reports success, false when the page
 * finishes any other way. The nested Router class gives route entry points built on newIntent.
 */
package com.lanvitor.jupiter.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.apps.destiny.util.PhoneUtils;
import com.lanvitor.jupiter.login.R;
import com.lanvitor.jupiter.login.data.dto.TokenDTO;
import com.lanvitor.jupiter.login.router.AccountFlow;
import com.lanvitor.jupiter.login.vm.LoginViewModel;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.toast.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone login: the phone number and the agreement are checked, the captcha gives a token
 * (userCenter.validatePhone), the SMS code is sent, and VerifyCodeActivity (captchaLogin) signs in.
 * The caller's route callback gets {success}.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Intent key for the caller's route id, shared by the other login pages so the same id travels
     * from page to page.
     */
    static final String EXTRA_ROUTER_ID = "__RouterId__";
    static final String EXTRA_PHONE = "phone";
    /**
     * Message type sent with every code request; VerifyCodeActivity uses it for resend too.
     */
    static final String MSG_TYPE_SMS = "sms";

    private EditText etPhone;
    private CheckBox cbAgreement;
    private LoadingHelper loadingHelper;
    private LoginViewModel loginViewModel;
    private int routerId;
    /**
     * Set by the first deliverResult so later calls return early. A success followed by onDestroy
     * therefore reports only true.
     */
    private boolean resultDelivered;

    /**
     * The flags are added as given, and 0 adds none. phone may be null, and then onCreate leaves
     * the field as the layout has it.
     */
    public static Intent newIntent(Context context, int flags, int routerId, String phone) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(flags);
        intent.putExtra(EXTRA_ROUTER_ID, routerId);
        intent.putExtra(EXTRA_PHONE, phone);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        routerId = getIntent().getIntExtra(EXTRA_ROUTER_ID, 0);
        loginViewModel = new LoginViewModel(this);
        loadingHelper = new LoadingHelper(this);

        etPhone = findViewById(R.id.et_phone);
        cbAgreement = findViewById(R.id.cb_agreement);
        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        // A null or empty phone leaves the field untouched.
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
        findViewById(R.id.btn_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountFlow.openUserAgreement(LoginActivity.this);
            }
        });
        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountFlow.openPrivacyPolicy(LoginActivity.this);
            }
        });
        findViewById(R.id.tv_alipay_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alipay login is refused until the agreement is checked, the same as the SMS
                // path.
                if (cbAgreement.isChecked()) {
                    AccountFlow.loginWithAlipay(LoginActivity.this, true);
                } else {
                    ToastHelper.showRes(R.string.login_agreement_unchecked);
                }
            }
        });
    }

    /**
     * The number is checked before the agreement. An invalid number with an unchecked box
     * therefore shows only the number toast.
     */
    private void requestCode() {
        final String phone = etPhone.getText().toString().trim();
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastHelper.showRes(R.string.login_phone_invalid);
            return;
        }
        if (!cbAgreement.isChecked()) {
            ToastHelper.showRes(R.string.login_agreement_unchecked);
            return;
        }
        RouteRequest.create("userCenter", "validatePhone")
                .addParam("phone", phone)
                .execute(this, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> result) {
                        // A missing or empty token ends the flow silently, with no code sent and
                        // no toast. A value here that is not a String would throw
                        // ClassCastException.
                        String token = (String) result.get("token");
                        if (!TextUtils.isEmpty(token)) {
                            sendCode(phone, token);
                        }
                    }
                });
    }

    /**
     * captchaToken is the token from validatePhone. The loading dialog covers the request until
     * onTerminate.
     */
    private void sendCode(final String phone, final String captchaToken) {
        loadingHelper.showLoading();
        loginViewModel.loginByVerifyCode(phone, MSG_TYPE_SMS, captchaToken, new ResultCallback<TokenDTO>(this) {
            @Override
            public void onNext(TokenDTO tokenDTO) {
                // The server's token wins when it has one. A TokenDTO.token of "t1" opens
                // captchaLogin with "t1", while null or "" falls back to captchaToken.
                openVerifyCode(phone, TextUtils.isEmpty(tokenDTO.token) ? captchaToken : tokenDTO.token);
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

    private void openVerifyCode(String phone, String token) {
        // The token goes under the "code" key, which VerifyCodeActivity reads into its token
        // field. The SMS code itself is typed on that page, not here.
        RouteRequest.create("captchaLogin", "open")
                .addParam("phone", phone)
                .addParam("code", token)
                .execute(this, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> result) {
                        // Only a Boolean true closes the page with success. false, null or a
                        // missing key leave it open, so the user can try again or go back.
                        Boolean success = (Boolean) result.get("success");
                        if (success != null && success) {
                            deliverResult(true);
                            finish();
                        }
                    }
                });
    }

    private void deliverResult(boolean success) {
        if (resultDelivered) {
            return;
        }
        resultDelivered = true;
        Map<String, Object> result = new HashMap<>();
        result.put("success", success);
        // Written fully qualified because inside this class the simple name Router means the
        // nested LoginActivity.Router.
        com.lanvitor.android.router.core.Router.getCallback(routerId, result);
    }

    @Override
    protected void onDestroy() {
        // Leaving without signing in tells the caller so.
        if (isFinishing()) {
            deliverResult(false);
        }
        loginViewModel.unbind();
        super.onDestroy();
    }

    /**
     * Entry points of the alipayLogin route; "present" opens the page in a task of its own.
     */
    public static class Router {

        /**
         * A null routerId becomes 0, the same default onCreate uses when the extra is absent. No
         * flags are added and no phone is prefilled.
         */
        public static void open(Context context, Integer routerId) {
            context.startActivity(newIntent(context, 0, routerId == null ? 0 : routerId, null));
        }

        public static void openPresent(Context context, Integer routerId) {
            // FLAG_ACTIVITY_NEW_TASK also lets a context that is not an Activity start the page.
            context.startActivity(newIntent(context, Intent.FLAG_ACTIVITY_NEW_TASK, routerId == null ? 0 : routerId, null));
        }
    }
}
