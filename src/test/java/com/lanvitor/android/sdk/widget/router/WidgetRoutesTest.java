/*
 * Each test opens one widget route with RouteRequest on a bare AppCompatActivity, then checks the
 * toast or dialog that appears and the answers passed to the callback. Every answer map lands in
 * the answers list, so its size shows whether an answer was sent and when. shownDialog runs
 * pending main-thread work and returns the latest showing dialog. wheels collects the
 * NumberPickers in a dialog in layout order. setValueAsUser fires a wheel's listener, which a
 * plain setValue does not. The routes covered are toast, alert, date pickers, wheel picker,
 * loading, device data and the step-by-step guide.
 */
package com.lanvitor.android.sdk.widget.router;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.widget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The widget routes as a page (web or RN) opens them: through the router, answering through the
 * callback it registered.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRoutesTest {
    /**
     * An empty activity that serves only as the context the routes show their toasts and dialogs
     * on.
     */
    public static class Page extends AppCompatActivity {
    }

    private Page page;
    /**
     * Answers are appended in order: an empty list means nothing has been answered, and get(0) is
     * the first answer.
     */
    private final List<Map<String, Object>> answers = new ArrayList<>();
    private final RouteCallback callback = new RouteCallback() {
        @Override
        public void onResult(Map<String, Object> result) {
            answers.add(result);
        }
    };

    @Before
    public void setUp() {
        // A fresh page per test. JUnit also builds a new test instance per method, so answers
        // always starts empty.
        page = Robolectric.buildActivity(Page.class).setup().get();
    }

    /**
     * Walks depth-first, visiting children in index order. The date tests rely on that order and
     * read index 0 as year, 1 as month and 2 as day.
     */
    private static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Idles the main looper first, so anything the route posted has run before the latest dialog
     * is read. Then asserts that the dialog exists and is showing.
     */
    private static Dialog shownDialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void toastShowsItsTextAndIcon() {
        RouteRequest.create("wirelessToast", "open").addParam("text", "关注添加成功")
                .addParam("icon", "collection").execute(page, callback);
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("关注添加成功", ((TextView) view.findViewById(R.id.widget_toast_text)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_toast_icon).getVisibility());
        // No qrcodeText was given, so the QR code view stays gone.
        assertEquals(View.GONE, view.findViewById(R.id.widget_toast_qrcode).getVisibility());
        // With no duration parameter, the toast is short.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void toastWithCodeShowsTheQrCodeAndMillisecondsPickTheLength() {
        RouteRequest.create("wirelessToast", "open").addParam("text", "出错了").addParam("icon", "unknown")
                .addParam("duration", 3500).addParam("qrcodeText", "trace-42").execute(page, callback);
        View view = ShadowToast.getLatestToast().getView();
        // an icon key no drawable is named for shows no icon
        assertEquals(View.GONE, view.findViewById(R.id.widget_toast_icon).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_toast_qrcode).getVisibility());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void alertShowsTitleAndButtonsAndReportsTheTappedOne() {
        RouteRequest.create("wirelessAlert", "open").addParam("title", "提示").addParam("text", "确定删除吗？")
                .addParam("buttonArr", new String[]{"取消", "删除"}).execute(page, callback);
        Dialog dialog = shownDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.widget_alert_title)).getText().toString());
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.widget_alert_text)).getText().toString());
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.widget_alert_buttons);
        assertEquals(2, buttons.getChildCount());
        assertEquals("删除", ((TextView) buttons.getChildAt(1)).getText().toString());
        // The alert answers only when a button is tapped, so nothing has arrived yet.
        assertTrue(answers.isEmpty());

        buttons.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, answers.size());
        // The answer's index is the tapped button's position in buttonArr: 1 for 删除. The dialog
        // closes as it answers.
        assertEquals(1, answers.get(0).get("index"));
    }

    @Test
    public void alertWithoutTitleHidesItAndBackDoesNotCloseIt() {
        RouteRequest.create("wirelessAlert", "open").addParam("text", "已保存")
                .addParam("buttonArr", new String[]{"好"}).execute(page, callback);
        Dialog dialog = shownDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.widget_alert_title).getVisibility());
        // Back is pressed on the dialog itself. It must stay open and send nothing, so a button is
        // the only way out.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void datePickerReturnsThePickedDate() {
        RouteRequest.create("datePicker", "open").addParam("format", "yyyy-MM-dd").addParam("value", "2020-01-31")
                .addParam("minDate", "2020-01-01").addParam("maxDate", "2020-12-31")
                .addParam("dateLabels", new String[]{"年", "月", "日"}).execute(page, callback);
        Dialog dialog = shownDialog();
        List<NumberPicker> wheels = wheels(dialog.getWindow().getDecorView(), new ArrayList<NumberPicker>());
        assertEquals(3, wheels.size());
        // Parsing 2020-01-31 with the given format sets the wheels to 2020, 1 and 31. The month
        // wheel counts from 1.
        assertEquals(2020, wheels.get(0).getValue());
        assertEquals(1, wheels.get(1).getValue());
        assertEquals(31, wheels.get(2).getValue());

        // February 2020: the day wheel shrinks to 29 days
        wheels.get(1).setValue(2);
        // setValue above moved the month without telling the listener. This call reports the
        // change from 1 to 2, which recomputes the day range. February 2020 gives 29, and the
        // picked day 31 ends up as 29, as the answer 2020-02-29 shows.
        setValueAsUser(wheels.get(1), 1, 2);
        assertEquals(29, wheels.get(2).getMaxValue());
        // widget_picker_right confirms the choice. The answer is formatted with the requested
        // format.
        dialog.findViewById(R.id.widget_picker_right).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, answers.size());
        assertEquals("2020-02-29", answers.get(0).get("value"));
    }

    @Test
    public void datePickerRefusesADateOutOfRangeAndStaysOpen() {
        RouteRequest.create("datePicker", "open").addParam("format", "yyyy/MM/dd").addParam("value", "2020/06/15")
                .addParam("minDate", "2020/06/10").addParam("maxDate", "2020/06/20").execute(page, callback);
        Dialog dialog = shownDialog();
        List<NumberPicker> wheels = wheels(dialog.getWindow().getDecorView(), new ArrayList<NumberPicker>());
        // Day 25 lies after maxDate 2020/06/20, so confirming must be refused, leaving the dialog
        // open with no answer.
        wheels.get(2).setValue(25);
        dialog.findViewById(R.id.widget_picker_right).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(answers.isEmpty());

        // cancel closes it without an answer
        dialog.findViewById(R.id.widget_picker_left).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void wirelessDatePickerAnswersThroughTheDatePickerRoute() {
        RouteRequest.create("wirelessdatePicker", "open").addParam("format", "yyyy-MM")
                .addParam("value", "2019-07").execute(page, callback);
        Dialog dialog = shownDialog();
        assertEquals(2, wheels(dialog.getWindow().getDecorView(), new ArrayList<NumberPicker>()).size());
        dialog.findViewById(R.id.widget_picker_right).performClick();
        assertEquals(1, answers.size());
        assertEquals("2019-07", answers.get(0).get("value"));
    }

    @Test
    public void wheelPickerReturnsThePickedEntry() {
        // data is a JSON array string. default preselects 硕士, which is index 1 on the wheel.
        RouteRequest.create("rnOpenWheelPicker", "open").addParam("data", "[\"本科\",\"硕士\",\"博士\"]")
                .addParam("default", "硕士").addParam("rightText", "完成").addParam("rightColor", "#ff0000")
                .execute(page, callback);
        Dialog dialog = shownDialog();
        TextView confirm = (TextView) dialog.findViewById(R.id.widget_picker_right);
        assertEquals("完成", confirm.getText().toString());
        // rightColor #ff0000 becomes opaque red, 0xffff0000.
        assertEquals(0xffff0000, confirm.getCurrentTextColor());
        NumberPicker wheel = wheels(dialog.getWindow().getDecorView(), new ArrayList<NumberPicker>()).get(0);
        assertEquals(1, wheel.getValue());

        wheel.setValue(2);
        confirm.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("博士", answers.get(0).get("value"));
        // The answer carries both the entry text and its index in data.
        assertEquals(2, answers.get(0).get("index"));
    }

    @Test
    public void loadingDialogShowsAndHides() {
        // Loading takes no callback: show and hide are two methods of the same module.
        RouteRequest.create("wirelessLoading", "show").addParam("text", "提交中").execute(page);
        Dialog first = shownDialog();
        assertEquals("提交中", ((TextView) first.findViewById(R.id.widget_loading_text)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.widget_loading_progress).getVisibility());

        // a second show replaces the first; its icon takes the spinner's place
        RouteRequest.create("wirelessLoading", "show").addParam("icon", "success").execute(page);
        Dialog second = shownDialog();
        // A second show dismisses the first dialog instead of stacking another on top of it.
        assertFalse(first.isShowing());
        assertEquals(View.GONE, second.findViewById(R.id.widget_loading_progress).getVisibility());
        // With only an icon given, both the spinner and the text view are hidden.
        assertEquals(View.GONE, second.findViewById(R.id.widget_loading_text).getVisibility());

        RouteRequest.create("wirelessLoading", "hide").execute(page);
        // hide closes the dialog without any looper idling.
        assertFalse(second.isShowing());
    }

    @Test
    public void deviceDataAnswersWithTheSystem() {
        RouteRequest.create("wirelessDeviceData", "open").execute(page, callback);
        // The answer is already in the list right after execute, with systemName Android and a
        // model value.
        assertEquals("Android", answers.get(0).get("systemName"));
        assertNotNull(answers.get(0).get("model"));
    }

    @Test
    public void guideShowsItsStepsInTurnThenAnswers() {
        // The JSON array lists the guide steps. They show one at a time in the first child of the
        // dialog's content view.
        RouteRequest.create("guideView", "open")
                .addParam("guideConigs", "[{\"text\":\"左滑查看更多\"},{\"text\":\"点这里筛选\"}]")
                .execute(page, callback);
        Dialog dialog = shownDialog();
        TextView step = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("左滑查看更多", step.getText().toString());
        // Tapping the step view advances to the next step without answering. Tapping the last step
        // closes the dialog and answers exactly once.
        step.performClick();
        assertEquals("点这里筛选", step.getText().toString());
        assertTrue(answers.isEmpty());
        step.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, answers.size());
    }

    /**
     * NumberPicker tells its listener only of changes made by the user; a test turns it by value.
     */
    private static void setValueAsUser(NumberPicker wheel, int oldValue, int newValue) {
        try {
            // Reads NumberPicker's private listener field by reflection. If the field is missing,
            // the test fails with an AssertionError.
            java.lang.reflect.Field f = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
            f.setAccessible(true);
            ((NumberPicker.OnValueChangeListener) f.get(wheel)).onValueChange(wheel, oldValue, newValue);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
