/*
 * Runs the find-car form and the direct login it leads to under Robolectric, each test with its
 * own StubServer that LocalHosts points the app at. setUp nulls the cached API singletons by
 * reflection so they rebuild against the new server, clears the session, subscribes the test to
 * EventBus for AccountEvents and registers an "IM" route module whose login only counts calls;
 * tearDown undoes each of these and removes the CarListVM params the tests set. Tests open the
 * form through the findCar route or FindCarActivity.start, build the started activity from the
 * recorded intent, fill its fields, and check both the screen and what the stub's LoginEndpoints
 * and FindCarEndpoints recorded.
 */
package com.lanvitor.jupiter.mall.ui;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.android.router.core.Invocable;
import com.lanvitor.android.router.core.RouteMethod;
import com.lanvitor.android.router.core.RouteModuleRegistry;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.event.AccountEvent;
import com.lanvitor.jupiter.login.api.LoginApiManager;
import com.lanvitor.jupiter.mall.api.MallApiProvider;
import com.lanvitor.jupiter.mall.data.vm.CarListVM;
import com.lanvitor.jupiter.mall.data.vm.NavMenuVM;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.ui.findcar.DirectLoginActivity;
import com.lanvitor.jupiter.mall.ui.findcar.FindCarActivity;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.server.FindCarEndpoints;
import stubs.server.LoginEndpoints;
import stubs.server.StubServer;

/**
 * The find-car form as a guest reaches it (route findCar, the city the buy list holds) against the
 * stubs server, and the direct login it goes on to.
 */
@RunWith(RobolectricTestRunner.class)
public class FindCarTest {

    /**
     * The guest's phone: the texted code is looked up by it, the sent clue must carry it, and the
     * signed-in user must end up with it.
     */
    private static final String PHONE = "13800000002";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onAccount only while the test is registered with EventBus; the full flow expects
     * exactly one account event from the sign-in.
     */
    private final List<AccountEvent> accountEvents = new ArrayList<>();
    private StubServer server;
    private Activity host;
    private int imLogins;

    @Subscribe
    public void onAccount(AccountEvent event) {
        accountEvents.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        LocalHosts.pointAt(app, server.url());
        // Nulls each provider's private static "instance" field, so neither keeps a client built
        // for an earlier test's server, which is stopped by now.
        for (Class<?> provider : new Class<?>[]{MallApiProvider.class, LoginApiManager.class}) {
            Field instance = provider.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Starts each test as a guest, unless the test sets a user itself.
        AppSessionManager.getInstance().clearUser();
        EventBus.getDefault().register(this);
        // Chat is not in this build: a recorder takes the IM login a sign-in asks for.
        RouteModuleRegistry.newModule("IM").declareMethod(false, void.class, "login", new RouteMethod.RouteParam[0],
                new Invocable() {
                    @Override
                    public Object invoke(Map<String, Object> args) {
                        imLogins++;
                        return void.class;
                    }
                });
        // A bare host for the routes; what they start is recorded on the application shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RouteModuleRegistry.removeModule("IM");
        // CarListVM's params are process-wide and read by the form, so removing the city and
        // budget keeps them from leaking into the next test.
        CarListVM.getNewCarInstance().removeParams("mock_city");
        CarListVM.getNewCarInstance().removeParams("price");
        server.stop();
    }

    @Test
    public void guestFormWithAWrongCodeOnceSendsTheClueAndGoesOnToDirectLogin() throws Exception {
        // The city the user picked on the buy list.
        CarListVM.getNewCarInstance().putParams("mock_city",
                NavMenuVM.getNewCarInstance().getCityFromFilterSuccess("330100", "杭州", "330000"));
        // The route starts the form through the host; the test then builds it from the recorded
        // intent.
        RouteRequest.create("findCar", "open").execute(host);
        Intent start = shadowOf(app).getNextStartedActivity();
        final FindCarActivity form = Robolectric.buildActivity(FindCarActivity.class, start).setup().get();
        // The description is filled from the server's reply, so its text marks the form as loaded.
        await(() -> "告诉我们您想要的车，顾问帮您找".equals(text(form, R.id.tv_desc)));
        assertEquals("杭州", text(form, R.id.tv_city));
        assertEquals(View.GONE, form.findViewById(R.id.ll_verify_code).getVisibility());

        ((EditText) form.findViewById(R.id.ed_car_type)).setText("朗逸");
        ((EditText) form.findViewById(R.id.ed_phone)).setText(PHONE);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_verify_code).getVisibility());
        form.findViewById(R.id.tv_get_verify_code).performClick();
        // Waits both for the stub to have texted a code and for the send button to be disabled, so
        // the sending step is complete.
        await(() -> LoginEndpoints.of(server).textedCode(PHONE) != null && !form.findViewById(R.id.tv_get_verify_code).isEnabled());
        String code = LoginEndpoints.of(server).textedCode(PHONE);

        EditText codeField = form.findViewById(R.id.ed_verify_code);
        // A wrong code: one added modulo 10000 and padded to four digits, e.g. "0420" becomes
        // "0421" and "9999" becomes "0000", so a four-digit code never matches itself.
        codeField.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        form.findViewById(R.id.tv_find_car_btn).performClick();
        // The check fails: the code field is cleared and no clue is sent.
        await(() -> codeField.getText().length() == 0);
        // The wrong code was checked by the server exactly once.
        assertEquals(1, server.received("/v1/consumerApi/checkPhoneWhitToken.json").size());
        assertTrue(FindCarEndpoints.of(server).clues().isEmpty());
        assertFalse(form.isFinishing());

        // The right code now passes the check, so the clue is sent and the form moves on.
        codeField.setText(code);
        form.findViewById(R.id.tv_find_car_btn).performClick();
        final Intent[] next = new Intent[1];
        // The lambda stores each poll's result in the array, so the started intent is kept once
        // the await condition first holds.
        await(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
        Map<String, String> clue = FindCarEndpoints.of(server).clues().get(0);
        assertEquals("330100", clue.get("cityCode"));
        assertEquals(PHONE, clue.get("phone"));
        assertEquals("朗逸", clue.get("buyCarInformation"));
        assertTrue(form.isFinishing());
        assertEquals(DirectLoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The checked code travels as an extra, so direct login can sign in with it without
        // texting a new one.
        assertEquals(code, next[0].getStringExtra(DirectLoginActivity.KEY_CAPTCHA));

        // Direct login: the agreement first, then the form's phone and code sign the guest in.
        DirectLoginActivity login = Robolectric.buildActivity(DirectLoginActivity.class, next[0]).setup().get();
        // Tapping login before ticking the agreement only shows the toast read below.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("尚未同意用户协议及隐私政策", toastText());
        login.findViewById(R.id.img_cb).performClick();
        login.findViewById(R.id.tv_login).performClick();
        // The login screen closes once sign-in is done, so the session and counts are checked
        // after that.
        await(login::isFinishing);
        assertTrue(AppSessionManager.getInstance().getUser().isLogined());
        assertEquals(PHONE, AppSessionManager.getInstance().getUser().getUsablePhone());
        assertEquals(1, accountEvents.size());
        assertEquals(1, imLogins);
    }

    @Test
    public void aSignedInUserWithoutAPhoneIsAskedForACode() throws Exception {
        // Signed in with an iid and token but no phone, so the form still needs a code.
        UserDAO user = new UserDAO();
        user.setIid("i1");
        user.setToken("app-token");
        AppSessionManager.getInstance().setUser(user);
        RouteRequest.create("findCar", "open").execute(host);
        FindCarActivity form = Robolectric.buildActivity(FindCarActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> "告诉我们您想要的车，顾问帮您找".equals(text(form, R.id.tv_desc)));

        ((EditText) form.findViewById(R.id.ed_phone)).setText(PHONE);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_verify_code).getVisibility());
    }

    @Test
    public void theHeadlineBannerTurnsOnlyWhileTheFormIsShown() throws Exception {
        RouteRequest.create("findCar", "open").execute(host);
        ActivityController<FindCarActivity> controller =
                Robolectric.buildActivity(FindCarActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final TextView tabText = controller.get().findViewById(R.id.find_car_banner).findViewById(R.id.tv_desc);
        await(() -> "顾问一对一跟进，帮您筛选合适的车源".equals(tabText.getText().toString()));

        controller.pause();
        // While the form is paused, seven seconds of looper time leave the headline unchanged, so
        // the banner stops turning.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals("顾问一对一跟进，帮您筛选合适的车源", tabText.getText().toString());
        controller.resume();
        // After resume, four seconds are enough for the banner to show its next headline.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("从全国车源中为您找车", tabText.getText().toString());
    }

    @Test
    public void theFormOpenedAgainTakesTheBudgetOfTheNewStart() throws Exception {
        // Started as the buy list starts it, with the list's filters.
        FindCarActivity.start(host, null, "BUYLIST_FIND_CAR");
        ActivityController<FindCarActivity> controller =
                Robolectric.buildActivity(FindCarActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        FilterVO budget = new FilterVO();
        budget.value = "10-15";
        budget.showName = "10-15万";
        // The budget is set between the two starts, so only the second one can carry it.
        CarListVM.getNewCarInstance().putParams("price", budget);
        FindCarActivity.start(host, null, "BUYLIST_FIND_CAR");
        // Delivers the second start to the same activity through newIntent rather than building a
        // new one, which is what the test checks.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        // Runs the work the new intent posted, so the price field is updated before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("10-15万", text(controller.get(), R.id.tv_car_price));
    }

    @Test
    public void directLoginRouteWithPopToRootOpensMainOnBack() throws Exception {
        // Makes the stub text a code for this phone, read back next as the route's captcha.
        LoginEndpoints.of(server).textForDirectLogin(PHONE, "sms");
        RouteRequest.create("directLogin", "open").addParam("phone", PHONE).addParam("title", "登录")
                .addParam("captcha", LoginEndpoints.of(server).textedCode(PHONE)).addParam("isPopToRoot", "true")
                .execute(host);
        Intent start = shadowOf(app).getNextStartedActivity();
        DirectLoginActivity login = Robolectric.buildActivity(DirectLoginActivity.class, start).setup().get();
        assertTrue(text(login, R.id.tv_phone).contains(PHONE));
        // With isPopToRoot set, back starts MainActivity instead of closing the screen, as the
        // next checks show.
        login.onBackPressed();
        Intent main = shadowOf(login).getNextStartedActivity();
        assertNotNull(main);
        assertEquals("com.lanvitor.jupiter.ui.MainActivity", main.getComponent().getClassName());
        assertFalse(login.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toastText() {
        // The toast uses a custom view, so the text is read from its widget_toast_text field; null
        // when no toast has been shown.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(R.id.widget_toast_text)).getText().toString();
    }
}
