/*
 * Drives the real app through a scripted session under Robolectric. LocalApp starts two stub
 * servers, seeds them and points the app at them, all before the real onCreate runs. run then
 * launches the launcher activity and applies each step. The test keeps its own back stack of
 * ActivityControllers, because Robolectric only records the intents the app starts: follow turns
 * those intents into started controllers and destroys activities that finish, while settle
 * advances the main looper so answers from background threads can arrive. After every step, show
 * prints the top screen and any popup and writes a screenshot.
 */
package com.lanvitor.jupiter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.lanvitor.android.router.core.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import stubs.chat.ChatServer;
import stubs.server.StubServer;

/**
 * Runs the app from its launcher, under Robolectric, against the stubs server:
 * <pre>mvn -q test -Dtest=StartApp -Dsteps='tap:我的;back;open:jpt://switchTab/mainReceiver?index=1'</pre>
 * Steps, separated by ';': tap:ID-NAME-OR-TEXT, type:ID-NAME=TEXT (TEXT sms:PHONE: the code last
 * texted to PHONE), back, open:ROUTE-URI (STUBS/ in it: the stubs server's URL). After each
 * step it follows the activities started, prints the screen (view class, id name, text) and saves
 * it as target/screens/NN-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApp.LocalApp.class)
public class StartApp {

    /** The app, with its debug host choice saved before it starts (the hosts are read at start). */
    public static class LocalApp extends App {
        /**
         * These are static so the test can reach the servers that the application's onCreate
         * created.
         */
        static StubServer server;
        static ChatServer chat;

        @Override
        public void onCreate() {
            // The servers start first, because their URLs only exist once they are running, and
            // those URLs go into the host table that super.onCreate reads.
            try {
                server = new StubServer().start();
                chat = new ChatServer();
                chat.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // the app's signed-in users chat with their app token; the shops are the mall's sh001 and sh002
            chat.trustAppSessions(server::phoneOf);
            chat.addUser("shop_b_1", "Shop One", "13900000001", "shop-token-1", "jx_s_sh001");
            // a second shop; both have written to the user of 13800000001 (the message tab's rooms)
            chat.addUser("shop_b_2", "Shop Two", "13900000002", "shop-token-2", "jx_s_sh002");
            chat.shopWrites("jx_s_sh001", "13800000001", "车还在，欢迎看车");
            chat.shopWrites("jx_s_sh002", "13800000001", "您好");
            chat.shopWrites("jx_s_sh002", "13800000001", "本周有优惠");
            // All host setup must come before super.onCreate, since the hosts and the client
            // configuration are read while the app starts.
            LocalHosts.pointAt(this, server.url(), chat.url());
            LocalHosts.configCenterAt(server.url());
            LocalHosts.payAt(server.url());
            // two orders to pay (route payReceiver, splitPayment) and a cashier payment order (route payment)
            stubs.server.PayEndpoints.of(server).addOrder("JPT-1", "1000");
            stubs.server.PayEndpoints.of(server).addOrder("JPT-2", "250.50");
            stubs.server.PayEndpoints.of(server).addPaymentOrder("PAY-1", "88", "B1", "S1");
            // a patch route (open:jpt://page/shops), fetched by biz_router at start
            server.patches.publish(getPackageName(), "jpt://page/shops", "jpt://open/shopList?cityCode={cityCode?}", 0);
            // Fresco decodes into native memory, which this host lacks: its pipeline runs on Java buffers
            // (the app's own start keeps it, as it finds Fresco started)
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
            // Runs last, once the servers, hosts, seed data and Fresco are all ready.
            super.onCreate();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The head of the deque is the top activity: push adds a new top, peek reads it, and iteration
     * goes from top to bottom.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Counts the screenshots of this run from 1; the two-digit prefix keeps files sorted in step
     * order up to 99.
     */
    private int shots;

    @Test
    public void run() throws Exception {
        StubServer server = LocalApp.server;
        System.out.println("stubs server: " + server.url());
        // the device's gallery: the host's own media provider refuses the file path the app
        // records when it saves a picture, which would end the app
        Robolectric.setupContentProvider(com.lanvitor.jupiter.image.MediaPickerTest.Albums.class, android.provider.MediaStore.AUTHORITY);
        try {
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            follow();
            show();
            String steps = System.getProperty("steps", "");
            // An empty property splits into one empty string, and empty pieces such as the gap in
            // "a;;b" are skipped, so with no steps only the start screen is shown.
            for (String step : steps.split(";")) {
                if (step.trim().isEmpty()) {
                    continue;
                }
                System.out.println("\n> " + step.trim());
                perform(step.trim());
                follow();
                show();
            }
        } finally {
            LocalApp.chat.stop();
            server.stop();
        }
    }

    private void perform(String step) throws Exception {
        // Every step acts on the top activity; once the app has closed, the stack is empty and
        // peek returns null.
        Activity top = stack.peek().get();
        if (step.equals("back")) {
            top.onBackPressed();
        } else if (step.startsWith("open:")) {
            // "STUBS/" in the URI stands for the stubs server's URL (its port is picked at start)
            Router.open(top, step.substring("open:".length()).replace("STUBS/", LocalApp.server.url()));
        } else if (step.startsWith("tap:")) {
            View view = null;
            // what to tap may show once the app has its server's answer: wait for it a while
            for (int round = 0; round < 30 && view == null; round++) {
                if (round > 0) {
                    follow();
                    // follow may have started or dropped activities, so the top is read again.
                    top = stack.peek().get();
                }
                // A showing popup is searched before the activity beneath it, so matching text
                // inside the popup wins.
                View popup = popup();
                view = popup == null ? null : find(popup, step.substring("tap:".length()));
                if (view == null) {
                    view = find(top.getWindow().getDecorView(), step.substring("tap:".length()));
                }
            }
            // Climbs up to the nearest clickable ancestor, so tapping a label inside a clickable
            // row clicks the row. If no ancestor is clickable, view ends up null and the step
            // fails.
            while (view != null && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view == null) {
                throw new IllegalArgumentException("nothing to tap: " + step);
            }
            view.performClick();
        } else if (step.startsWith("type:")) {
            // A limit of 2 keeps any further '=' in the text: "type:pwd=a=b" types "a=b", and
            // "type:pwd" types an empty string.
            String[] field = step.substring("type:".length()).split("=", 2);
            // type looks only in the activity's window, never in popups.
            View view = find(top.getWindow().getDecorView(), field[0]);
            if (!(view instanceof EditText)) {
                throw new IllegalArgumentException("no field: " + field[0]);
            }
            String text = field.length > 1 ? field[1] : "";
            // "sms:PHONE" types the code last texted to that phone, as its owner reads it
            if (text.startsWith("sms:")) {
                text = stubs.server.LoginEndpoints.of(LocalApp.server).textedCode(text.substring("sms:".length()));
            }
            ((EditText) view).setText(text);
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /**
     * Starts the activities the app asked for, and drops the finished ones.
     */
    private void follow() throws Exception {
        // Runs at most 20 rounds. A round either starts the intents recorded since the last one
        // or, if there are none, drops finished activities. It returns after a round that neither
        // starts nor drops anything.
        for (int round = 0; round < 20; round++) {
            settle();
            // The shadow hands out the latest first: start them in the order the app asked.
            Deque<Intent> started = new ArrayDeque<>();
            // If the shadow yields N3, N2, N1, pushing each onto the head leaves N1, N2, N3, so
            // they start oldest first.
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                started.push(next);
            }
            if (!started.isEmpty()) {
                for (Intent next : started) {
                    start(next);
                }
                continue;
            }
            boolean dropped = false;
            for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> controller = it.next();
                if (controller.get().isFinishing()) {
                    // A finishing activity is taken through pause, stop and destroy before it
                    // leaves the stack.
                    controller.pause().stop().destroy();
                    it.remove();
                    dropped = true;
                }
            }
            if (!dropped) {
                return;
            }
            if (!stack.isEmpty()) {
                // The activity that is now on top was stopped while covered, so it is restarted
                // and resumed.
                stack.peek().restart().resume();
            }
        }
    }

    private void start(Intent intent) throws Exception {
        // An intent that resolves to nothing, or to another package, is only logged and is not
        // started.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        if (resolved == null || !app.getPackageName().equals(resolved.activityInfo.packageName)) {
            System.out.println("(leaves the app: " + intent + ")");
            return;
        }
        ActivityInfo info = resolved.activityInfo;
        Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
        // For singleTask, an unfinished instance of the same class already on the stack is reused:
        // everything above it is popped and finished, and it receives the intent through newIntent
        // instead of a new controller being created.
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> controller : stack) {
                if (controller.get().getClass() == type && !controller.get().isFinishing()) {
                    while (stack.peek() != controller) {
                        stack.pop().get().finish();
                    }
                    controller.newIntent(intent);
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            // The old top is paused and stopped before the new activity is built and set up.
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    private void show() throws Exception {
        if (stack.isEmpty()) {
            System.out.println("(no screen: the app has closed)");
            return;
        }
        Activity top = stack.peek().get();
        View decor = top.getWindow().getDecorView();
        System.out.println("== " + top.getClass().getSimpleName());
        print(decor, "  ");
        if (popup() != null) {
            System.out.println("== popup");
            print(popup(), "  ");
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // The third shot of MainActivity is saved as 03-MainActivity.png; from the hundredth shot
        // on the counter has three digits.
        File png = new File(dir, String.format("%02d-%s.png", ++shots, top.getClass().getSimpleName()));
        // Math.max keeps each side at least 1, because createBitmap rejects a width or height of
        // 0, which a view that has not been laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // Fresco's pictures are asked for when their views are first drawn: draw, let them load, draw again
        decor.draw(new Canvas(bitmap));
        settle();
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private void print(View view, String indent) {
        // Views that are invisible or gone, and everything below them, are left out; find applies
        // the same rule, so a tap can only reach what is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) {
            line.append(" #").append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.isSelected()) {
            line.append(" [selected]");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            // An id with no resource entry, such as one generated at runtime, throws
            // Resources.NotFoundException and prints without an id.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Lets the answers of the calls the screen made (on background threads) arrive, and lays out
     * a popup window that is showing.
     */
    private void settle() throws InterruptedException {
        // Ten rounds move the looper's clock forward 300 ms in total while the real thread also
        // sleeps 300 ms, so both delayed main-thread tasks and background threads make progress;
        // idle then runs whatever has become due.
        for (int i = 0; i < 10; i++) {
            // the device's clock moves with the wait (animations, such as a picture's fade-in, end)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View popup = popup();
        if (popup != null && !stack.isEmpty()) {
            View decor = stack.peek().get().getWindow().getDecorView();
            // The popup is measured to fit within the activity window and laid out at 0,0 whatever
            // its real position, so that print and find see it with a size.
            popup.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.AT_MOST));
            popup.layout(0, 0, popup.getMeasuredWidth(), popup.getMeasuredHeight());
        }
    }

    /** The content of the popup window or dialog showing, if one is. */
    private View popup() {
        // Only the latest popup window and the latest dialog are examined, and the popup window is
        // checked first.
        android.widget.PopupWindow window = shadowOf(app).getLatestPopupWindow();
        if (window != null && window.isShowing()) {
            return window.getContentView();
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private static View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches an id entry name or the whole text exactly; contentEquals compares characters,
        // so styled text matches its plain string. The search is depth-first and returns the first
        // match in child order.
        if (key.equals(idName(view)) || (view instanceof TextView && key.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
