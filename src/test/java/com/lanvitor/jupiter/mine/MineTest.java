/*
 * Checks the user-centre screens against one StubServer for the class, with LocalHosts pointed at
 * it before each test. Most tests sign in a new phone through server.signIn and put its token in
 * AppSessionManager with `signIn`, seed data through MineEndpoints or by posting through the app's
 * own Retrofit call factory (`post`, `followShop`), then build the screen and wait with await for
 * its list or field to fill. The server and its request log are shared by all tests, so each test
 * signs in its own phone number and uses ids of its own. The `text` helper runs the main looper
 * before reading a row, so the RecyclerView has bound it.
 */
package com.lanvitor.jupiter.mine;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.mine.ui.HistoryCarActivity;
import com.lanvitor.jupiter.mine.ui.SettingActivity;
import com.lanvitor.jupiter.mine.ui.info.EditOtherInfoActivity;
import com.lanvitor.jupiter.mine.ui.info.UserInfoActivity;
import com.lanvitor.jupiter.ui.MainActivity;
import com.lanvitor.segment.bottombar.BottomBar;
import com.lanvitor.jupiter.mine.ui.address.EditAddressActivity;
import com.lanvitor.jupiter.mine.ui.follow.MyFollowActivity;
import com.lanvitor.jupiter.mine.ui.follow.MyShopActivity;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.network.RetrofitManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import okhttp3.FormBody;
import okhttp3.Request;
import stubs.server.MineEndpoints;
import stubs.server.StubServer;

/**
 * The user centre against the stubs server (one server for the class: the mine module's
 * ApiManager keeps the base URL it was first built with).
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * One server for the class; the class comment gives the reason.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Points the app's hosts at the shared server again before every test.
        LocalHosts.pointAt(app, server.url());
    }

    @Test
    public void myShopsArePagedFromTheShopsTheUserFollows() throws Exception {
        signIn(server.signIn("13900000001"));
        MineEndpoints mine = MineEndpoints.of(server);
        // Follows 25 shops, then unfollows s3, leaving 24; the first page shows 20, the newest
        // follow first, so "门店25" is at row 0.
        for (int i = 1; i <= 25; i++) {
            mine.addShop("s" + i, "门店" + i, "地址" + i);
            // "1" follows and "0" unfollows, as the drop from 25 to 24 shows.
            followShop("s" + i, "1");
        }
        followShop("s3", "0");

        MyShopActivity activity = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        final RecyclerView recy = activity.findViewById(com.lanvitor.jupiter.R.id.recy);
        await(() -> recy.getAdapter().getItemCount() == 20);
        assertEquals("门店25", ((TextView) recy.getLayoutManager().findViewByPosition(0)
                .findViewById(com.lanvitor.jupiter.R.id.tv_shop_name)).getText().toString());

        // The last row of the page asks for the next one: 24 followed shops in all.
        recy.scrollToPosition(19);
        // 24 = a full page of 20 plus the last 4.
        await(() -> recy.getAdapter().getItemCount() == 24);
        // Once the short last page has arrived, the loading view is hidden.
        assertEquals(View.GONE, activity.findViewById(com.lanvitor.jupiter.R.id.load_view).getVisibility());
    }

    @Test
    public void followedCarsArePagedAndOneIsUnfollowedByLongPress() throws Exception {
        String token = server.signIn("13900000002");
        signIn(token);
        MineEndpoints mine = MineEndpoints.of(server);
        for (int i = 1; i <= 22; i++) {
            // Price fields are "1"+i and "2"+i, so car 22 shows "首付122元 月供222元"; car 21 is given
            // status 2 and the others 1.
            mine.addCar("c" + i, "车型" + i, "1" + i, "2" + i, i == 21 ? 2 : 1);
            post("v1/followApi/followCar.json", new FormBody.Builder().add("carId", "c" + i)
                    .add("followPrice", "1").add("followStatus", "1").build());
        }

        MyFollowActivity activity = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        final RecyclerView recy = activity.findViewById(com.lanvitor.jupiter.R.id.recy);
        await(() -> recy.getAdapter().getItemCount() == 20);
        // The newest follow comes first: c22 at row 0, c21 at row 1.
        assertEquals("车型22", text(recy, 0, com.lanvitor.jupiter.R.id.tv_model_name));
        assertEquals("首付122元 月供222元", text(recy, 0, com.lanvitor.jupiter.R.id.tv_price));
        // car 21 is off sale
        assertEquals(activity.getString(com.lanvitor.jupiter.R.string.mine_tip_invalide), text(recy, 1, com.lanvitor.jupiter.R.id.tv_price));

        recy.scrollToPosition(19);
        // Scrolling to the last row loads the second page: 20 + 2.
        await(() -> recy.getAdapter().getItemCount() == 22);

        recy.scrollToPosition(0);
        // Back at the top, the looper runs so row 0 is laid out before it is long-pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // A long press opens a popup menu, which Robolectric records as the latest popup.
        recy.getLayoutManager().findViewByPosition(0).performLongClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(com.lanvitor.jupiter.R.id.tv_menu_cancel_follow).performClick();
        // Unfollowing c22 leaves 21 rows with c21 on top.
        await(() -> recy.getAdapter().getItemCount() == 21);
        assertEquals("车型21", text(recy, 0, com.lanvitor.jupiter.R.id.tv_model_name));
        // The unfollow request goes to the /auth/ path.
        assertEquals(1, server.received("/auth/v1/followApi/delFollow.json").size());
    }

    @Test
    public void settingsLogOutEndsTheSessionAndHidesTheEntry() throws Exception {
        signIn(server.signIn("13900000003"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router URL opens settings through the host, where the started intent is recorded.
        Router.open(host, "jpt://open/settings");
        Intent opened = shadowOf(host).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        View logout = settings.findViewById(com.lanvitor.jupiter.R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // Logging out both ends the session and closes the page.
        await(() -> !AppSessionManager.getInstance().getUser().isLogined() && settings.isFinishing());
        assertEquals(1, server.received("/v1/loginApi/logout.json").size());

        // Signed out there is no account to leave.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(com.lanvitor.jupiter.R.id.btn_logout).getVisibility());
    }

    @Test
    public void mailAddressIsSavedOnlyWhenCompleteAndReadBackForTheOrder() throws Exception {
        signIn(server.signIn("13900000004"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.open(host, "jpt://open/mailAddress?orderId=77");
        Intent opened = shadowOf(host).getNextStartedActivity();
        EditAddressActivity page = Robolectric.buildActivity(EditAddressActivity.class, opened).setup().get();
        // Typing starts only after the page has asked once for the saved address.
        await(() -> server.received("/v1/consumerApi/findMailingAddress.json").size() == 1);
        // Values match ids by index; the last one, the detail address, is left empty.
        String[] values = {"张三", "13900000004", "北京市", "北京市", "海淀区", ""};
        int[] ids = {com.lanvitor.jupiter.R.id.et_receiver, com.lanvitor.jupiter.R.id.et_mobile, com.lanvitor.jupiter.R.id.et_province,
                com.lanvitor.jupiter.R.id.et_city, com.lanvitor.jupiter.R.id.et_area, com.lanvitor.jupiter.R.id.et_detail_address};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) page.findViewById(ids[i])).setText(values[i]);
        }
        // No detail address: nothing is sent.
        page.findViewById(com.lanvitor.jupiter.R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The incomplete form sent nothing.
        assertEquals(0, server.received("/v1/consumerApi/addMailingAddress.json").size());

        ((TextView) page.findViewById(com.lanvitor.jupiter.R.id.et_detail_address)).setText("中关村大街1号");
        page.findViewById(com.lanvitor.jupiter.R.id.btn_save).performClick();
        await(page::isFinishing);

        // A second page built from the same intent loads the saved address from the server.
        EditAddressActivity again = Robolectric.buildActivity(EditAddressActivity.class, opened).setup().get();
        await(() -> "中关村大街1号".equals(((TextView) again.findViewById(com.lanvitor.jupiter.R.id.et_detail_address)).getText().toString()));
        assertEquals("张三", ((TextView) again.findViewById(com.lanvitor.jupiter.R.id.et_receiver)).getText().toString());
    }

    @Test
    public void mineTabShowsTheCountsAndFollowedCarsOfTheSignedInUser() throws Exception {
        signIn(server.signIn("13900000005"));
        MineEndpoints mine = MineEndpoints.of(server);
        mine.addCar("m1", "车型m1", "1", "2", 1);
        // m2 gets status 6, which the tab shows as sold.
        mine.addCar("m2", "车型m2", "1", "2", 6);
        for (String carId : new String[]{"m1", "m2"}) {
            post("v1/followApi/followCar.json", new FormBody.Builder().add("carId", carId)
                    .add("followPrice", "1").add("followStatus", "1").build());
        }
        mine.addShop("ms1", "门店ms1", "地址");
        followShop("ms1", "1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomBar bar = main.findViewById(com.lanvitor.jupiter.R.id.main_bottom_bar);
        // Switches to the mine tab, which loads the counts and followed cars.
        bar.getTab(MainActivity.TAB_MINE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two followed cars, one followed shop.
        await(() -> "2".equals(((TextView) main.findViewById(com.lanvitor.jupiter.R.id.tv_num_follow)).getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(com.lanvitor.jupiter.R.id.tv_num_shop)).getText().toString());
        assertEquals(View.GONE, main.findViewById(com.lanvitor.jupiter.R.id.tip_login).getVisibility());

        final RecyclerView cars = main.findViewById(com.lanvitor.jupiter.R.id.rv_follow_car);
        assertEquals(View.VISIBLE, main.findViewById(com.lanvitor.jupiter.R.id.ll_follow_car).getVisibility());
        await(() -> cars.getAdapter().getItemCount() == 2);
        // the newest follow first; m2 is sold
        assertEquals("已售出", text(cars, 0, com.lanvitor.jupiter.R.id.tv_car_state));
        // The second row (m1) has its order area hidden.
        assertEquals(View.GONE, cars.getLayoutManager().findViewByPosition(1).findViewById(com.lanvitor.jupiter.R.id.fl_car_order).getVisibility());

        main.findViewById(com.lanvitor.jupiter.R.id.rl_user_info).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The server names no page for the followed cars, so "more" opens the app's own.
        main.findViewById(com.lanvitor.jupiter.R.id.rl_follow_car_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        // The failure message shows the actual URL.
        assertTrue(more.getStringExtra("url"), more.getStringExtra("url").endsWith("/followingcars"));
    }

    @Test
    public void userInfoShowsTheProfileAndANameIsSavedOnlyWhenGiven() throws Exception {
        signIn(server.signIn("13900000006"));
        // Sets a birth date on the server before the page opens, so the profile has a value to
        // show.
        post("v1/consumerApi/updateUserInfo.json", new FormBody.Builder().add("birthDate", "1990/01/02").build());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.open(host, "jpt://open/userEditor");
        org.robolectric.android.controller.ActivityController<UserInfoActivity> controller =
                Robolectric.buildActivity(UserInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        UserInfoActivity info = controller.get();
        await(() -> "1990/01/02".equals(((TextView) info.findViewById(com.lanvitor.jupiter.R.id.tv_birth)).getText().toString()));

        info.findViewById(com.lanvitor.jupiter.R.id.fl_btn_name).performClick();
        EditOtherInfoActivity edit = Robolectric.buildActivity(EditOtherInfoActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // Baseline, so the check after the blank name proves that no save was sent.
        int saves = server.received("/v1/consumerApi/updateUserInfo.json").size();
        ((TextView) edit.findViewById(com.lanvitor.jupiter.R.id.et_name)).setText(" ");
        edit.findViewById(com.lanvitor.jupiter.R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(saves, server.received("/v1/consumerApi/updateUserInfo.json").size());

        ((TextView) edit.findViewById(com.lanvitor.jupiter.R.id.et_name)).setText("小明");
        edit.findViewById(com.lanvitor.jupiter.R.id.btn_save).performClick();
        await(edit::isFinishing);

        // Pausing and resuming makes the info page load the profile again and show the saved name.
        controller.pause().resume();
        await(() -> "小明".equals(((TextView) info.findViewById(com.lanvitor.jupiter.R.id.tv_name)).getText().toString()));
    }

    @Test
    public void historyCarsListThePastOrdersCarsOrSayThereAreNone() throws Exception {
        signIn(server.signIn("13900000007"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.open(host, "jpt://open/historyCar");
        Intent opened = shadowOf(host).getNextStartedActivity();
        HistoryCarActivity none = Robolectric.buildActivity(HistoryCarActivity.class, opened).setup().get();
        // No past orders yet: the empty view shows.
        await(() -> none.findViewById(com.lanvitor.jupiter.R.id.tv_empty).getVisibility() == View.VISIBLE);

        MineEndpoints mine = MineEndpoints.of(server);
        // History cars are seeded for this test's phone; a page built from the same intent shows
        // both, h2 at row 1.
        mine.addHistoryCar("13900000007", "车型h1", "2019款", "https://m.example/h1");
        mine.addHistoryCar("13900000007", "车型h2", "2020款", "https://m.example/h2");
        HistoryCarActivity page = Robolectric.buildActivity(HistoryCarActivity.class, opened).setup().get();
        final RecyclerView recy = page.findViewById(com.lanvitor.jupiter.R.id.recy);
        await(() -> recy.getAdapter().getItemCount() == 2);
        assertEquals("车型h2", text(recy, 1, com.lanvitor.jupiter.R.id.tv_title));
        assertEquals(View.GONE, page.findViewById(com.lanvitor.jupiter.R.id.tv_empty).getVisibility());
    }

    @Test
    public void switchModeDialogSwitchesToTheAskedModeOnlyWhenConfirmed() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Needs no sign-in: the dialog asks whether to switch to shop mode.
        Router.open(host, "jpt://mine/switchModeDialog?isShopMode=true");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button switches nothing and starts nothing.
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        Router.open(host, "jpt://mine/switchModeDialog?isShopMode=true");
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming stores shop mode and restarts MainActivity.
        assertTrue(SpfApp.getInstance().isShopMode());
        assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void industriesComeFromTheServerAndTheTappedOneIsSaved() throws Exception {
        signIn(server.signIn("13900000008"));
        MineEndpoints mine = MineEndpoints.of(server);
        mine.addIndustry(1, "互联网");
        mine.addIndustry(2, "金融");
        // With these arguments the page shows the industry list fetched from the server.
        Intent intent = EditOtherInfoActivity.createIntentWithPointItem(app, 4, 0);
        EditOtherInfoActivity page = Robolectric.buildActivity(EditOtherInfoActivity.class, intent).setup().get();
        final RecyclerView recy = page.findViewById(com.lanvitor.jupiter.R.id.recy);
        await(() -> recy.getAdapter().getItemCount() == 2);
        assertEquals("金融", text(recy, 1, com.lanvitor.jupiter.R.id.tv_industry));

        recy.getLayoutManager().findViewByPosition(1).performClick();
        // Tapping row 1 saves industry id "2" to the session user and sends it to the server.
        await(() -> "2".equals(AppSessionManager.getInstance().getUser().getIndustry()));
        assertTrue(server.received("/v1/consumerApi/updateUserInfo.json").stream().anyMatch(r -> "2".equals(r.param("industry"))));
    }

    @Test
    public void collegesAreSuggestedForTheTypedNameAndTheTappedOneIsSaved() throws Exception {
        signIn(server.signIn("13900000009"));
        MineEndpoints.of(server).addColleges("浙江大学", "浙江工业大学", "复旦大学");
        // With these arguments the page shows the college search.
        Intent intent = EditOtherInfoActivity.createIntentWithPointItem(app, 3, 0);
        EditOtherInfoActivity page = Robolectric.buildActivity(EditOtherInfoActivity.class, intent).setup().get();
        ((TextView) page.findViewById(com.lanvitor.jupiter.R.id.et_college)).setText("浙江");
        final RecyclerView recy = page.findViewById(com.lanvitor.jupiter.R.id.recy);
        await(() -> recy.getVisibility() == View.VISIBLE && recy.getAdapter().getItemCount() == 2);
        assertEquals("浙江工业大学", text(recy, 1, com.lanvitor.jupiter.R.id.tv_college));

        recy.getLayoutManager().findViewByPosition(1).performClick();
        await(() -> "浙江工业大学".equals(AppSessionManager.getInstance().getUser().getCollege()));
    }

    private static String text(RecyclerView recy, int position, int id) {
        // Runs the looper so recent adapter changes are laid out before findViewByPosition reads
        // the row.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) recy.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private void post(String path, FormBody body) throws Exception {
        Request request = new Request.Builder().url(server.url() + path).post(body).build();
        // Sends a synchronous request through the call factory the app's Retrofit uses for this
        // server, and fails the test unless the response is successful.
        assertTrue(RetrofitManager.getRxRetrofit(server.url()).callFactory().newCall(request).execute().isSuccessful());
    }

    /**
     * Follows ("1") or unfollows ("0") a shop straight on the server, the same way `post` sends
     * its requests.
     */
    private void followShop(String shopCode, String status) throws Exception {
        Request request = new Request.Builder()
                .url(server.url() + "v1/followApi/followShop.json")
                .post(new FormBody.Builder().add("shopCode", shopCode).add("followStatus", status).build())
                .build();
        assertTrue(RetrofitManager.getRxRetrofit(server.url()).callFactory().newCall(request).execute().isSuccessful());
    }

    private static void signIn(String token) {
        // Every test's user has the same user id and iid; only the token, one per signed-in phone,
        // tells them apart on the server.
        UserDAO user = new UserDAO();
        user.setUserId("u1");
        user.setIid("i1");
        user.setToken(token);
        AppSessionManager.getInstance().setUser(user);
    }
}
