/*
 * Shows a one-step login screen for a phone number and captcha handed in by the caller, and signs
 * in only after the user ticks the agreement box. onCreate binds the views, reads the extras with
 * readExtras and then calls initViews, in that order because initViews reads the title and phone.
 * Tapping the login view calls doLogin. doLogin sends the phone and captcha through the
 * userCenter/simpleLogin route and, when the result's success flag is true, posts an AccountEvent
 * and leaves through onBackPressed. popToRoot decides whether leaving opens the main route or uses
 * normal back handling.
 */
package com.lanvitor.jupiter.mall.ui.findcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.jupiter.event.AccountEvent;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.R2;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.segment.toast.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class DirectLoginActivity extends SdkSupportActivity {
    public static final String KEY_TITLE = "title";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_CAPTCHA = "captcha";
    public static final String KEY_IS_POP_TO_ROOT = "isPopToRoot";

    private String title;
    private String phone;
    private String captcha;
    private boolean popToRoot;

    @BindView(R2.id.ll_res_no_login)
    View llResNoLogin;
    @BindView(R2.id.titlebar)
    TitleBar titlebar;
    @BindView(R2.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.img_cb)
    ImageView ivCb;

    /**
     * When the intent or its extras are missing, every field stays null and popToRoot stays false,
     * so the title bar gets a null title and doLogin passes null phone and captcha to the route. A
     * missing flag becomes String.valueOf(null) = "null", which parses as false. Boolean.TRUE and
     * "true" in any letter case both give true.
     */
    private void readExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();

        if (extras == null) {
            return;
        }

        phone = extras.getString(KEY_PHONE);
        title = extras.getString(KEY_TITLE);
        captcha = extras.getString(KEY_CAPTCHA);
        // start() puts a boolean, the directLogin route a string.
        popToRoot = Boolean.parseBoolean(String.valueOf(extras.get(KEY_IS_POP_TO_ROOT)));
    }

    /**
     * Packs the arguments under the KEY_ constants that readExtras reads back, with isPopToRoot
     * stored as a boolean extra.
     */
    public static void start(Context context, String title, String phone, String captcha, boolean isPopToRoot) {
        Intent intent = new Intent(context, DirectLoginActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_CAPTCHA, captcha);
        intent.putExtra(KEY_IS_POP_TO_ROOT, isPopToRoot);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mall_activity_directlogin);

        ButterKnife.bind(this);

        readExtras(getIntent());

        initViews();
    }

    /**
     * 登录
     */
    private void doLogin() {
        // ivCb's selected state is the agreement tick toggled in initViews. While it is unticked,
        // only a toast is shown and the login route is never called.
        if (!ivCb.isSelected()) {
            ToastHelper.show("尚未同意用户协议及隐私政策");
            return;
        }

        // The route answers through onResult with a map, and only its "success" entry is read.
        RouteRequest
                .create("userCenter", "simpleLogin")
                .addParam("phone", phone)
                .addParam("captcha", captcha)
                .execute(this, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> result) {
                        if (result == null) {
                            return;
                        }

                        Object success = result.get("success");

                        if (success == null) {
                            return;
                        }

                        // success may be a Boolean or a String, so it is compared through
                        // toString. Boolean.TRUE or "true" logs in, while "false", "1" or any
                        // other text leaves the user on this screen with no message.
                        if (Boolean.parseBoolean(success.toString())) {
                            EventBus.getDefault().post(new AccountEvent());
                            // This goes through this class's own onBackPressed, so with popToRoot
                            // set the main route opens instead of a plain back.
                            onBackPressed();
                        }
                    }
                });
    }

    private void initViews() {
        titlebar.setDefaultBackIcon();

        // Each tap flips the selected flag that doLogin checks before logging in.
        ivCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivCb.setSelected(!ivCb.isSelected());
            }
        });

        // The title bar's back button finishes directly, so the popToRoot routing in onBackPressed
        // applies only to system back and to a successful login.
        titlebar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titlebar.setTitle(title);

        tvPhone.setText(getResources().getString(R.string.mall_directlogin_phone, phone));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Builds "同意 <agreement> 及 <privacy>", where each linked phrase opens its own
        // loginReceiver route when tapped.
        builder.append("同意 ").append(buildClickableText(this, "示例汽车用户协议", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteRequest.create("loginReceiver", "openAgreement").execute(DirectLoginActivity.this);
            }
        })).append(" 及 ").append(buildClickableText(this, "示例汽车隐私政策", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteRequest.create("loginReceiver", "openPrivacy").execute(DirectLoginActivity.this);
            }
        }));
        tvProtocol.setText(builder);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
        // transparent highlight hides the background that would otherwise appear on a pressed
        // link.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(Color.TRANSPARENT);

        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogin();
            }
        });
    }

    /**
     * Applies the style and the click handler to the same range, 0 to text.length(), so the
     * highlighted phrase is exactly the tappable one. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted
     * at the start of the phrase would join both spans.
     */
    private CharSequence buildClickableText(Context context, String text, ClickableSpan clickSpan) {
        TextAppearanceSpan highlightTextAppearanceSpan = new TextAppearanceSpan(context, R.style.MallClickTextAppearance);
        SpannableString clickText = new SpannableString(text);
        clickText.setSpan(highlightTextAppearanceSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        clickText.setSpan(clickSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return clickText;
    }

    @Override
    public void onBackPressed() {
        // With popToRoot set, this opens the main route and does not call finish() itself.
        if (popToRoot) {
            RouteRequest.create("main", "open").execute(this);
        } else {
            super.onBackPressed();
        }
    }
}
