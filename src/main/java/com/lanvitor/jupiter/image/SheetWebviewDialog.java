/*
 * Fragment that collects a phone number and, when needed, a verification code, then submits a car
 * viewing appointment for the car clue passed in its arguments. For a logged-in user the view is
 * made invisible and the appointment is sent at once using the account phone. Otherwise the form
 * is shown, and any phone other than the logged-in account phone needs a code, sent by SMS or
 * voice and verified by the server, before reserving. A 60-second countdown disables the send
 * button between requests and reveals the voice option when it ends. A successful appointment logs
 * tracking events, opens a landing page with the returned code and finishes the host Activity, as
 * every close path does.
 */
package com.lanvitor.jupiter.image;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.apps.destiny.imageviwer.vo.CarClueVO;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.api2.ShopApi;
import com.lanvitor.jupiter.baselib.utils.JptMaps;
import com.lanvitor.jupiter.mall.MallNavigator;
import com.lanvitor.jupiter.mall.constant.JptUrls;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.apps.destiny.util.PhoneUtils;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.toast.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 弹层
 */
public class SheetWebviewDialog extends Fragment {

    /**
     * Argument key for the car clue; BookingConsultPresenter also uses it as the route parameter
     * name for the clue JSON.
     */
    public static final String EXTRA_CAR_CLUE = "EXTRA_CAR_CLUE";

    /**
     * Captcha type strings passed to the server; SMS_TYPE also decides which success toast is
     * shown after sending.
     */
    private static final String VOICE_TYPE = "voice";
    private static final String SMS_TYPE = "sms";

    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_distance)
    TextView tvShopDistance;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.ed_phone)
    EditText mEdPhone;
    @BindView(R.id.ed_verify_code)
    EditText edVerifyCode;
    @BindView(R.id.view_verify_code_line)
    View voiceVerifyLine;
    @BindView(R.id.ll_voice_code)
    View voiceVerify;
    @BindView(R.id.fl_clear_phone)
    View flClearPhone;
    @BindView(R.id.ll_verify_code)
    View llVerifyCode;

    private LoadingHelper loadingDialog;

    private CarClueVO carClue;
    private Unbinder unbinder;

    /**
     * Live while the resend countdown runs; requestCode ignores taps until it reports disposed.
     */
    private Disposable countdownDisposable;
    private ShopApi carClueApi;

    /**
     * Stores the clue as a Parcelable argument, which onCreate reads back.
     */
    public static SheetWebviewDialog newInstance(Context context, CarClueVO carClue) {
        SheetWebviewDialog fragment = new SheetWebviewDialog();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CAR_CLUE, carClue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host context to Activity, so the fragment must be attached to an Activity by
        // this point.
        loadingDialog = new LoadingHelper((Activity) getContext());
        carClueApi = new ShopApi();
        // Reading arguments here, before onCreateView, ensures carClue is set by the time
        // fillCarInfo runs.
        readArguments(getArguments());
    }

    private void readArguments(Bundle bundle) {
        // Relies on an arguments bundle being present; newInstance always sets one.
        carClue = bundle.getParcelable(EXTRA_CAR_CLUE);
    }

    private void setVoiceVerifyVisible(boolean visible) {
        voiceVerify.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding the code row also hides the voice option, so voice reappears only after a later
     * countdown ends.
     */
    private void setVerifyCodeVisible(boolean visible) {
        if (visible) {
            llVerifyCode.setVisibility(View.VISIBLE);
            voiceVerifyLine.setVisibility(View.VISIBLE);
        } else {
            llVerifyCode.setVisibility(View.GONE);
            voiceVerifyLine.setVisibility(View.GONE);
            setVoiceVerifyVisible(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_sheet_webview_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        // 默认语音验证码不可见
        setVoiceVerifyVisible(false);

        // The watcher is attached before fillCarInfo prefills the phone, so the prefill also
        // passes through afterTextChanged: the account phone shows the clear button and keeps the
        // code row hidden.
        setupPhoneWatcher();

        fillCarInfo();
        // A logged-in user never sees the sheet, because onViewCreated reserves immediately with
        // the account phone.
        if (AppSessionManager.getInstance().getUser().isLogined()) {
            view.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (AppSessionManager.getInstance().getUser().isLogined()) {
            loadingDialog.showMessage(R.string.app_carbooking_loading);
            // Passes a null code, because a logged-in user reserving with the account phone skips
            // verification.
            reserve(AppSessionManager.getInstance().getUser().getUsablePhone(), null);
        }
    }

    private void fillCarInfo() {
        // Without a clue, the car and shop fields keep their layout defaults.
        if (carClue != null) {
            fillShopInfo();
            tvCar.setText(carClue.modelName);
            if (AppSessionManager.getInstance().getUser().isLogined()) {
                mEdPhone.setText(AppSessionManager.getInstance().getUser().getUsablePhone());
            }
        }
    }

    private void fillShopInfo() {
        tvShopName.setText(carClue.shopName);
        // Also called after shop selection to refresh the name and the formatted distance.
        tvShopDistance.setText(getContext().getResources().getString(R.string.app_carbooking_shop_distance, carClue.distanceStr));
    }

    private void setupPhoneWatcher() {
        mEdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While logged out, any change to the phone text opens the login screen instead of
                // updating the form.
                if (AppSessionManager.getInstance().getUser().isLogined()) {
                    if (s != null && s.length() > 0) {
                        // 清除当前数字按钮
                        flClearPhone.setVisibility(View.VISIBLE);
                        // For example, an 11-character number that differs from the account phone
                        // shows the code row, while the account phone itself or a 10-character
                        // entry hides it.
                        if (s.length() == 11 && !s.toString().equals(AppSessionManager.getInstance().getUser().getUsablePhone())) {
                            // 输入手机长度为11位并且与当前登录手机与当前手机不相等时显示验证码
                            setVerifyCodeVisible(true);
                        } else {
                            setVerifyCodeVisible(false);
                        }
                    } else {
                        flClearPhone.setVisibility(View.GONE);
                    }
                } else {
                    MallNavigator.getInstance().openLogin(getContext(), (ResultCallback) null);
                }
            }
        });
        // The code row starts hidden until the watcher decides otherwise.
        setVerifyCodeVisible(false);
    }

    /**
     * 发送验证码到手机
     */
    @OnClick(R.id.tv_get_verify_code)
    public void getVerfyCode(View view) {
        requestCode(SMS_TYPE);
    }

    /**
     * 发送语音验证码
     */
    @OnClick(R.id.tv_get_voice_code)
    public void getVerfyCodeByVoice(View view) {
        requestCode(VOICE_TYPE);
    }

    private void requestCode(final String type) {
        // A tap during an active countdown does nothing, which blocks repeated sends.
        if (countdownDisposable == null || countdownDisposable.isDisposed()) {
            String phone = mEdPhone.getText().toString().trim();
            if (checkPhone(phone)) {
                loadingDialog.showLoading();
                // The countdown starts only in onComplete, so a failed send leaves the button
                // enabled for another try.
                carClueApi.sendCaptcha2(phone, type, new ResultCallback<Object>(getContext()) {
                    @Override
                    public void onNext(Object responseEntity) {

                    }

                    @Override
                    public void onError(String msg, @Nullable Throwable error) {
                        ToastHelper.show(msg);
                    }

                    @Override
                    public void onComplete() {
                        // 验证码发送倒计时
                        startCountdown();
                        ToastHelper.showRes(SMS_TYPE.equals(type) ? R.string.mall_tip_send_success : R.string.mall_voice_captcha_sended);
                    }

                    @Override
                    public void onTerminate() {
                        loadingDialog.dismissLoading();
                    }
                });
            }
        }
    }

    /**
     * Emits immediately and then once per second, taking 60 values from 0 to 59, so the label
     * counts from 60 down to 1; completion then re-enables the button.
     */
    private void startCountdown() {
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_findcar_hint_color_b0));
        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60L)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(
                        new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                Throwable throwable = (Throwable) o;
                                printError(throwable);
                            }

                            public void printError(Throwable e) throws Exception {
                                e.printStackTrace();
                            }
                        }
                )
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        finishCountdown();
                        // The voice option appears only after a full countdown has completed.
                        setVoiceVerifyVisible(true);
                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Long e = (Long) o;
                        updateCountdown(e);
                    }

                    public void updateCountdown(Long aLong) {
                        tvGetVerifyCode.setText(
                                String.format(getContext().getString(R.string.mall_captcha_timing), 60 - aLong)
                        );
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        printError(throwable);
                    }

                    public void printError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void finishCountdown() {
        // The null check covers a countdown that completes after unbind has cleared the view
        // fields.
        if (tvGetVerifyCode != null) {
            tvGetVerifyCode.setEnabled(true);
            tvGetVerifyCode.setText(getContext().getString(R.string.mall_send_captcha_again));
            tvGetVerifyCode.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_color_F01D24));
            // requestCode allows another send only once this subscription reports disposed.
            if (countdownDisposable != null &&
                    !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
        }
    }

    @OnClick(R.id.fl_clear_phone)
    public void clearPhone() {
        mEdPhone.setText("");
    }

    /**
     * 确定按钮
     */
    @OnClick(R.id.tv_confirm_btn)
    public void onConfirm(View view) {
        final String phone = mEdPhone.getText().toString().trim();
        // An empty or malformed phone stops here with a toast from checkPhone.
        if (checkPhone(phone)) {
            final String code = edVerifyCode.getText().toString().trim();
            // When logged in with the account phone, this reserves directly with whatever code was
            // typed; any other phone needs a non-empty code that the server verifies first.
            if (AppSessionManager.getInstance().getUser().isLogined()
                    && TextUtils.equals(phone, AppSessionManager.getInstance().getUser().getUsablePhone())) {
                reserve(phone, code);
                loadingDialog.showMessage(R.string.app_carbooking_loading);
            } else {
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.show("请输入验证码");
                } else {
                    loadingDialog.showMessage(R.string.app_carbooking_loading);
                    carClueApi.verifyPhone2(code, phone, new ResultCallback<Object>(getContext()) {
                        @Override
                        public void onError(String msg, @Nullable Throwable error) {
                            super.onError(msg, error);
                            ToastHelper.show(msg);
                            loadingDialog.dismissLoading();
                            // Clears the rejected code so the user has to enter it again.
                            edVerifyCode.setText("");
                        }

                        @Override
                        public void onNext(Object responseEntity) {

                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // The reservation waits until the server has verified the code.
                            reserve(phone, code);
                        }
                    });

                }
            }
        }
    }

    private void reserve(final String phone, String code) {
        // Sends the clue's shop and car, the entered phone and the session spm; the string the
        // server returns becomes the landing page's code.
        carClueApi.makeAppointment(carClue.shopCode, phone, carClue.carId, AppSessionManager.getInstance().getSpm().spm, "10", new ResultCallback<String>(getContext()) {

            @Override
            public void onNext(String meta) {
                onReserved(meta);
            }

            public void onReserved(String meta) {
                reportReservation();
                // 线索上报
                Tracker.trackClueGenerated("cardealers_rVeSRBc9er", "CAR_PIC_RESERVATION");
                // 深度转化上报
                RouteRequest.create("appActivationReceiver", "reportDeepTransfer")
                        .execute(SheetWebviewDialog.this.getContext());
                com.lanvitor.jupiter.baselib.segment.ToastHelper.toast(getContext(), "success", "预约成功", 0);
                // The landing page receives the title label, the shop and car codes, the phone
                // nested under userData and the server's returned string as code.
                RouteRequest.create("webviewReceiver", "openWebAppWithH5Data")
                        .addParam("url", JptUrls.RESERVATION_LANDING_URL)
                        .addParam("mapData", JptMaps.newMap()
                                .optPut("theme", "car")
                                .optPut("shopCode", carClue.shopCode)
                                .optPut("carCode", carClue.carId)
                                .optPut("title", tvTitle.getText().toString())
                                .optPut("userData", JptMaps.newMap()
                                        .optPut("phone", phone))
                                .optPut("code", meta)
                        )
                        .execute(SheetWebviewDialog.this.getContext());
            }

            @Override
            public void onComplete() {
                // Closes after onNext has opened the landing page, which finishes the host
                // Activity.
                closeDialog(null);
            }

            @Override
            public void onError(String msg, @Nullable Throwable error) {
                super.onError(msg, error);
                ToastHelper.show(msg);
            }

            @Override
            public void onTerminate() {
                super.onTerminate();
                // Dismisses the loading message shown by onConfirm or onViewCreated.
                loadingDialog.dismissLoading();
            }
        });
    }

    private void  reportReservation(){
        // One map serves both events, so the second event gets the first event's fields plus the
        // page key.
        HashMap<String, String> map = new HashMap<>();
        map.put("shopCode", carClue.shopCode);
        map.put("carId", carClue.carId);
        map.put("spm", AppSessionManager.getInstance().getSpm().spm);
        Tracker.trackEvent("JX_CAR_DETAIL_PIC_RESERVATION_SAVE", map);

        map.put("page", "CAR_DETAIL");
        Tracker.trackEvent("JX_RESERVATION_SAVE", (Map) map);
    }

    /**
     * 选择店铺
     */
    @OnClick(R.id.ll_shop)
    public void selectShop(View view) {
        // Shop choice is available only when the clue allows it.
        if (carClue != null && carClue.canBeClicked) {
            RouteRequest.create("shopList", "open")
                    .addParam("type", "chooseTanShop")
                    .addParam("cityCode", carClue.cityCode)
                    .execute(getContext(), new RouteCallback() {
                        @Override
                        public void onResult(Map<String, Object> map) {
                            // Ignores a result that arrives after the fragment has been removed,
                            // when its views may be gone.
                            if (isAdded()) {
                                // String.valueOf turns a missing key into the text "null" instead
                                // of failing.
                                carClue.shopCode = String.valueOf(map.get("shopCode"));
                                carClue.shopName = String.valueOf(map.get("shopName"));
                                carClue.distanceStr = String.valueOf(map.get("distanceStr"));
                                carClue.distanceStr = String.valueOf(map.get("distance"));
                                fillShopInfo();
                            }
                        }
                    });
        }
    }

    /**
     * 关闭Activity
     */
    @OnClick({R.id.img_close, R.id.cover})
    public void closeDialog(View view) {
        // Finishes the host Activity instead of removing the fragment; it skips this when detached
        // or when the Activity is already finishing.
        Context context = getContext();
        if (context != null &&
                context instanceof Activity) {
            Activity activity = Activity.class.cast(context);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * PhoneUtils decides what format is valid; each failure shows its own toast and returns false.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.show("请输入手机号");
            return false;
        } else if (!PhoneUtils.isValidPhone(phone)) {
            ToastHelper.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, every bound view field is null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching the fragment also finishes its host Activity.
        Activity.class.cast(getContext()).finish();
    }
}
