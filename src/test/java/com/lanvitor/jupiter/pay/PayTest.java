/*
 * Runs the pay module's routes end to end under Robolectric against a local stub server. Each test
 * seeds orders or payment orders through PayEndpoints, queues the next PayTask answer where one is
 * needed, opens a route, then polls with await until a result arrives, and finally checks which
 * requests the server received. An interceptor installed in setUp records every appReceiver
 * route's raw params in payCallbacks, so a test sees what the app was told apart from the caller's
 * RouteCallback. The server starts in the application's onCreate and stops after each test.
 */
package com.lanvitor.jupiter.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteExecutor;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.RouteInterceptor;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.apps.destiny.pay.R;
import com.lanvitor.apps.destiny.util.AmountFormatter;
import com.lanvitor.apps.destiny.pay.ui.PayActivity;
import com.lanvitor.jupiter.App;
import com.lanvitor.jupiter.LocalHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.PayEndpoints;
import stubs.server.StubServer;

/**
 * Payment as its routes start it: an order paid through the order host and Alipay (payReceiver),
 * a cashier payment order paid with a chosen method (payment), and the checkout screen's partial
 * payment (splitPayment). Results go to the app (the payCallback route, watched here) and to the
 * route's caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PayTest.PayApp.class)
public class PayTest {

    /** The app with its hosts and the pay module's hosts at the local server. */
    public static class PayApp extends App {
        /**
         * Static because onCreate runs on the application instance before setUp, and the test
         * reaches the server only through this field.
         */
        static StubServer server;

        @Override
        public void onCreate() {
            try {
                server = new StubServer().start();
            } catch (java.io.IOException e) {
                // onCreate cannot throw IOException, so a failed start becomes an unchecked error
                // and the app does not come up.
                throw new IllegalStateException(e);
            }
            // The hosts are pointed at the local server before super.onCreate runs, so the
            // redirection is already in place during the base app's startup.
            LocalHosts.pointAt(this, server.url());
            LocalHosts.payAt(server.url());
            super.onCreate();
        }
    }

    /**
     * Synchronized because the interceptor adds to it while the test thread reads it in await;
     * each entry is String.valueOf of the raw params, for example "[result, 0]".
     */
    private final List<String> payCallbacks = Collections.synchronizedList(new ArrayList<String>());
    private PayEndpoints pay;
    private Activity caller;

    @Before
    public void setUp() {
        pay = PayEndpoints.of(PayApp.server);
        // What the app is told: the result sent to appReceiver's payCallback route.
        Router.addInterceptor(new RouteInterceptor() {
            @Override
            public RouteExecutor<?> intercept(InterceptorChain chain) {
                // A chain can carry several intents, and only those for appReceiver are recorded.
                for (RouteIntent intent : chain.getIntents()) {
                    if ("appReceiver".equals(intent.getModuleName())) {
                        payCallbacks.add(String.valueOf(intent.getRawParams()));
                    }
                }
                // Passing the intents on unchanged lets the routes still run; returning without
                // proceed would leave them unexecuted.
                return chain.proceed(chain.getIntents());
            }
        });
        // A plain started Activity serves as the caller that routes are opened from and that
        // receives started activities.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Robolectric creates a new application for each test, so each test gets a fresh server
        // from onCreate, and this stops it.
        PayApp.server.stop();
    }

    /**
     * Calls done about every 20 ms, each time also advancing the main looper by 200 ms so that
     * posted and delayed UI work runs, and fails with "timed out" once 15 seconds of wall time
     * have passed.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void centsBecomeYuanWithTheirFractionAndTextWithAPercentSignIsKept() {
        // Trailing zeros are dropped: 150 cents gives "1.5", and 300 gives "3" with no fraction at
        // all.
        assertEquals("1.5", AmountFormatter.centsToYuan(150));
        assertEquals("3", AmountFormatter.centsToYuan(300));
        assertEquals("首付30%", AmountFormatter.formatText("首付30%"));
    }

    @Test
    public void payingAnOrderPaysItsPartAndTellsTheApp() throws Exception {
        // Order A100 starts with 300.00 pending.
        pay.addOrder("A100", "300.00");
        PayTask.answerNext("9000");
        Router.open(caller, "jpt://pay/payReceiver?amount=120.50&orderCode=A100&payerId=u1&payerType=dealer");

        await(() -> !payCallbacks.isEmpty());
        assertEquals("[result, 0]", payCallbacks.get(0));
        // The partial trade is recorded under a code derived from the order, A100-1.
        assertEquals("A100-1", PayApp.server.received("/app/trade/paid_in_process").get(0).param("trade_code"));
        // 120.50 yuan goes to signing as 12050 fens.
        assertEquals("12050", PayApp.server.received("/payment/v4/mobilePay.htm").get(0).param("amountFens"));

        // More than is still pending is refused by the order host: a failure, and nothing is signed.
        payCallbacks.clear();
        // After the first payment, 300.00 − 120.50 leaves 179.50, so 200 is over what remains.
        Router.open(caller, "jpt://pay/payReceiver?amount=200&orderCode=A100&payerId=u1&payerType=dealer");
        await(() -> !payCallbacks.isEmpty());
        assertEquals("[result, 1]", payCallbacks.get(0));
        // The count is still one, so the refused attempt never reached signing.
        assertEquals(1, PayApp.server.received("/payment/v4/mobilePay.htm").size());
    }

    @Test
    public void payingWithAlipayGivesTheResultToTheCaller() throws Exception {
        // Payment order P1 for 88.00, whose sign is s1.
        pay.addPaymentOrder("P1", "88.00", "B1", "s1");
        final List<Object> results = Collections.synchronizedList(new ArrayList<Object>());
        RouteCallback callback = new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                results.add(result.get("result"));
            }
        };

        // A wrong sign: the cashier refuses to sign, a failure.
        service("s0").execute(caller, callback);
        await(() -> results.size() == 1);
        assertEquals(1, results.get(0));

        // Alipay left without paying (the stand-in's answer): cancelled.
        service("s1").execute(caller, callback);
        await(() -> results.size() == 2);
        assertEquals(2, results.get(1));

        // With this answer queued the payment succeeds (result 0); the call before it had no
        // answer queued and ended cancelled.
        PayTask.answerNext("9000");
        service("s1").execute(caller, callback);
        await(() -> results.size() == 3);
        assertEquals(0, results.get(2));
        // Index 2 is the third signing request, so the refused and the cancelled attempts each
        // reached the endpoint too; 88.00 is sent as 8800 fens.
        assertEquals("8800", PayApp.server.received("/payment/v5/mobilePay.htm").get(2).param("amountFens"));
        assertEquals("ALIPAY", PayApp.server.received("/payment/v5/mobilePay.htm").get(2).param("channelName"));
        // All three outcomes, failure and cancel included, also reach the app.
        assertEquals(3, payCallbacks.size());
    }

    @Test
    public void weChatWithoutItsAppIsRefusedUnpaid() throws Exception {
        pay.addPaymentOrder("P2", "66.00", "B1", "s1");
        final List<Object> results = Collections.synchronizedList(new ArrayList<Object>());
        // The type param is set to WEIXIN on an otherwise identical request.
        service("s1").addParam("type", "WEIXIN").execute(caller, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                results.add(result.get("result"));
            }
        });
        // Runs the posted main-thread work so that the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // WeChat's SDK finds no WeChat app: the user is told, nothing is signed or paid
        assertEquals("请先下载微信再支付", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.lanvitor.android.sdk.widget.R.id.widget_toast_text)).getText().toString());
        assertTrue(PayApp.server.received("/payment/v5/mobilePay.htm").isEmpty());
        // The caller's callback is never invoked, not even with a failure.
        assertTrue(results.isEmpty());
        assertTrue(payCallbacks.isEmpty());
    }

    /**
     * Every request is for P1 at 88.00 with paymentType 1, and only the sign varies.
     */
    private static RouteRequest service(String sign) {
        return RouteRequest.create("payment", "service").addParam("amount", "88.00")
                .addParam("paymentType", 1).addParam("paymentOrderNo", "P1").addParam("businessCode", "B1")
                .addParam("sign", sign).addParam("type", "ALIPAY");
    }

    @Test
    public void theCheckoutPaysAPartAndRefusesAnEmptyOrTooLargeAmount() throws Exception {
        pay.addOrder("S1", "1000");
        Router.open(caller, "jpt://open/splitPayment?orderCode=S1&payerId=u1&payerType=dealer");
        // The route only records a start of PayActivity on the caller, so the test builds the
        // screen itself from the captured intent.
        android.content.Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        final PayActivity checkout = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        final TextView pending = checkout.findViewById(R.id.tv_wait_pay);
        // The pending amount arrives asynchronously, so the test waits until it is shown.
        await(() -> pending.getText().length() > 0);
        EditText input = checkout.findViewById(R.id.et_input_pay);
        // The input is prefilled with the whole pending amount, formatted as "1000.0".
        assertEquals("1000.0", input.getText().toString());

        input.setText("");
        assertFalse(checkout.findViewById(R.id.btn_pay).isEnabled());

        // 1200 exceeds the 1000 pending, so the click only shows a toast and no prepare_pay
        // request is made.
        input.setText("1200");
        checkout.findViewById(R.id.btn_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(checkout.getString(R.string.pay_tip_over_amount), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.lanvitor.android.sdk.widget.R.id.widget_toast_text)).getText().toString());
        assertTrue(PayApp.server.received("/app/trade/prepare_pay").isEmpty());

        // Kept so the refresh after paying can be detected as a change of this text.
        final CharSequence before = pending.getText();
        input.setText("400");
        PayTask.answerNext("9000");
        checkout.findViewById(R.id.btn_pay).performClick();
        await(() -> !pending.getText().toString().equals(before.toString()));
        // 1000 − 400 leaves 600 pending.
        assertTrue(pending.getText().toString().contains("600"));
        assertEquals("400", PayApp.server.received("/app/trade/prepare_pay").get(0).param("amount"));
    }
}
