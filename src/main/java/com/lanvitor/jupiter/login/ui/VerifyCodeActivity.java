/*
 * Submits the SMS code as soon as the code boxes are full, through one of two view model calls
 * chosen by fromAlipayBindPhone. Success goes to the callback under routerId before
 * LoginFlow.login runs. The submitting flag keeps only one submission in flight. A failure clears
 * the boxes and resets the flag, so the next full entry submits again. resend asks for a new code
 * with the current token and keeps any new token it returns for the next submit.
 */
package com.lanvitor.jupiter.login.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.jupiter.login.R;
import com.lanvitor.jupiter.login.data.dto.TokenDTO;
import com.lanvitor.jupiter.login.support.LoginFlow;
import com.lanvitor.jupiter.login.support.LoginObserver;
import com.lanvitor.jupiter.login.ui.segment.VerifyCodeEditText;
import com.lanvitor.jupiter.login.vm.LoginViewModel;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.toast.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Route captchaLogin: the SMS code sent to "phone" is typed into the boxes; once they are full the
 * user signs in with the phone, the code and the captcha token ("code"). With fromAlipayBindPhone
 * the phone is bound to the Alipay account instead. The caller's route callback gets {success}.
 */
public class VerifyCodeActivity extends AppCompatActivity {

    private VerifyCodeEditText etCode;
    private LoadingHelper loadingHelper;
    private LoginViewModel loginViewModel;
    private String phone;
    /**
     * Read from the "code" extra, which LoginActivity fills with its captcha or server token;
     * resend may replace it.
     */
    private String token;
    private boolean fromAlipayBindPhone;
    private int routerId;
    /**
     * True from the first onFilled until onError. After a success it stays true while the page
     * finishes.
     */
    private boolean submitting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_verify_code);
        phone = getIntent().getStringExtra("phone");
        token = getIntent().getStringExtra("code");
        fromAlipayBindPhone = getIntent().getBooleanExtra("fromAlipayBindPhone", false);
        routerId = getIntent().getIntExtra(LoginActivity.EXTRA_ROUTER_ID, 0);
        loginViewModel = new LoginViewModel(this);
        loadingHelper = new LoadingHelper(this);

        ((TextView) findViewById(R.id.tv_phone)).setText(getString(R.string.login_code_sent, phone));
        etCode = findViewById(R.id.et_code);
        etCode.setOnStateChangeListener(new VerifyCodeEditText.OnStateChangeListener() {
            @Override
            public void onFilled(View view) {
                // Fired on every redraw while the boxes are full: one request at a time.
                if (!submitting) {
                    submitting = true;
                    submit(etCode.getText().toString());
                }
            }

            @Override
            public void onUnfilled(View view) {
            }
        });
        findViewById(R.id.tv_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resend();
            }
        });
    }

    private void submit(String code) {
        // LoginObserver adds onLoginSuccess and onLoginFinished to the usual callbacks. Here they
        // only show and hide the loading dialog.
        LoginObserver<UserDAO> observer = new LoginObserver<UserDAO>(this) {
            @Override
            public void onNext(UserDAO userDAO) {
                // The session is kept (the view model stored the user): the caller hears it
                // first, then the after-login reports and events run.
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                Router.getCallback(routerId, result);
                finish();
                LoginFlow.login(VerifyCodeActivity.this, userDAO, null);
            }

            @Override
            public void onError(String errorMsg, @Nullable Throwable throwable) {
                // A wrong code: the boxes are cleared for another try.
                ToastHelper.show(errorMsg);
                // Clearing empties the boxes, so onFilled fires again only once every box is
                // filled anew.
                etCode.setText("");
                submitting = false;
            }

            @Override
            public void onTerminate() {
                loadingHelper.dismissLoading();
            }

            @Override
            public void onLoginSuccess() {
                loadingHelper.showLoading();
            }

            @Override
            public void onLoginFinished() {
                loadingHelper.dismissLoading();
            }
        };
        // Shown before either request; onTerminate and onLoginFinished dismiss it.
        loadingHelper.showLoading();
        // The two calls take their arguments in different orders. For phone p, code c and token t,
        // the bind path calls loginWithPhoneCode(t, p, c), and the plain path calls
        // loginByPhone(p, c, t).
        if (fromAlipayBindPhone) {
            loginViewModel.loginWithPhoneCode(token, phone, code, observer);
        } else {
            loginViewModel.loginByPhone(phone, code, token, observer);
        }
    }

    private void resend() {
        // Sends the current token, which may already be one returned by an earlier resend.
        loginViewModel.loginByVerifyCode(phone, LoginActivity.MSG_TYPE_SMS, token, new ResultCallback<TokenDTO>(this) {
            @Override
            public void onNext(TokenDTO tokenDTO) {
                // A null token keeps the current one. Any other value, even an empty string,
                // replaces it.
                if (tokenDTO.token != null) {
                    token = tokenDTO.token;
                }
            }

            @Override
            public void onError(String errorMsg, @Nullable Throwable throwable) {
                ToastHelper.show(errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, paired with the view model built in onCreate.
        loginViewModel.unbind();
        super.onDestroy();
    }
}
