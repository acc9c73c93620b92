/*
 * Hosts a car-finding lead form: city, budget range, car age range, a free-text car description,
 * phone and verification code, under a header whose text, image and banner are loaded from the
 * view model. Construction inflates the layout, binds the views and attaches the watchers.
 * loadFilters or applyFilters then reset the form, seed the shared findCarRequest from filters and
 * load the header. Pickers, the city chooser and the brand selector write each choice both to a
 * label and into findCarRequest. submitFindCar then adds the phone and description and sends the
 * request, with code verification first unless a logged-in user kept the account phone.
 */
package com.lanvitor.jupiter.mall.ui.findcar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.media.KeyboardUtils;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.baselib.utils.JptMaps;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.R2;
import com.lanvitor.jupiter.mall.data.dto.FilterDTO;
import com.lanvitor.jupiter.mall.data.dto.FindCarDescDTO;
import com.lanvitor.jupiter.mall.data.dto.FindCarDescItemDTO;
import com.lanvitor.jupiter.mall.data.dto.RequestFindCarDTO;
import com.lanvitor.jupiter.mall.data.event.CarListRefreshEvent;
import com.lanvitor.jupiter.mall.data.vm.FindCarViewModel;
import com.lanvitor.jupiter.mall.data.vo.BrandVo;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.segment.FindCarDescBanner;
import com.lanvitor.jupiter.mall.segment.FocusedTextView;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.RangeSeekBar;
import com.lanvitor.jupiter.mall.util.CityChoiceLauncher;
import com.lanvitor.jupiter.mall.util.RangeFormatter;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.apps.destiny.util.PhoneUtils;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.toast.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 *    帮我淘车输入内容的ViewGroup
 */

public class FindCarView extends FrameLayout {

    /**
     * Passed to the view model as the captcha type by sendCaptcha; on success the toast text is
     * chosen by comparing the type against the SMS value.
     */
    private static final String captchaTypeSms = "sms";
    private static final String captchaTypeVoice = "voice";
    /**
     * Event id passed to Tracker.trackClueGenerated together with typeId after a successful
     * submission.
     */
    private static final String clueEventId = "cardealers_f6sH8S6i2r";
    /**
     * Route target, action and parameter keys used by openBrandSelect to open the brand-select
     * module and hand it the view model's brand parameters as props.
     */
    public static final String rnModuleName = "reactnative";
    public static final String openAction = "open";
    public static final String moduleKey = "module";
    public static final String propsKey = "props";
    public static final String brandSelectModule = "RNCarBrandSelect";

    /**
     * Forwarded to clue tracking and to FindCarActivity after a successful submission; stays null
     * unless setTypeId is called.
     */
    private String typeId;

    /**
     * 内容简述
     */
    @BindView(R2.id.find_car_desc)
    TextView findCarDesc;

    /**
     * 帮我找车上面的图片,图片链接动态获取
     */
    @BindView(R2.id.iv_title)
    ImageView ivTitle;

    /**
     * 内容介绍图片列表
     */
    @BindView(R2.id.find_car_desc_banner)
    FindCarDescBanner findCarDescBanner;

    /**
     * 清除手机号, 在手机号编辑的时候展示
     */
    @BindView(R2.id.fl_clear_phone)
    View flClearPhone;

    /**
     * 验证码view，手机号填满11位时展示
     * 如果已登录，手机号与已登录一致，隐藏, 不一致填写的时候展示
     * 当隐藏时，同时隐藏voiceCodeView
     */
    @BindView(R2.id.ll_verify_code_container)
    View verifyCodeView;

    /**
     * 语音验证码，在验证码倒计时结束后展示
     */
    @BindView(R2.id.ll_voice_code)
    View voiceCodeView;

    /**
     * 验证码下面的分割线，显示和隐藏和verifyCodeView同步
     */
    @BindView(R2.id.line_verify_code)
    View lineVerifyCode;

    /**
     * 表单，城市
     */
    @BindView(R2.id.tv_city)
    TextView mTvCity;

    /**
     * 表单，价格
     */
    @BindView(R2.id.tv_car_price)
    TextView mTvCarPrice;

    /**
     * 表单，车款
     */
    @BindView(R2.id.ed_car_type)
    EditText mEdCarType;

    /**
     * 表单，车龄
     */
    @BindView(R2.id.tv_car_age)
    TextView mTvCarAge;

    /**
     * 表单，手机号
     */
    @BindView(R2.id.ed_phone)
    EditText mEdPhone;

    /**
     * 表单，验证码
     */
    @BindView(R2.id.ed_verify_code)
    EditText edVerifyCode;

    /**
     * 获取验证码按钮
     */
    @BindView(R2.id.tv_get_verify_code)
    TextView tvGetVerifyCode;

    /**
     * 提交实际需要的数据
     */
    private RequestFindCarDTO findCarRequest;

    /**
     * 表单，提交
     */
    @BindView(R2.id.tv_find_car_btn)
    FocusedTextView tvSubmitBtn;

    /**
     * 请求加载
     */
    private LoadingHelper loadingDialog;
    /**
     * While non-null and not disposed, a captcha countdown is running and sendCaptcha ignores new
     * requests; resetVerifyButton disposes it when the countdown ends.
     */
    private Disposable countdownDisposable;
    /**
     * Holds the subscription returned by the header request started in loadDesc.
     */
    private Disposable descDisposable;

    /**
     * VM 网络请求
     */
    private FindCarViewModel viewModel = new FindCarViewModel();

    /**
     * All three constructors wire the view the same way through initView, so each of them needs an
     * Activity context.
     */
    public FindCarView(Context context) {
        super(context);
        initView(context);
    }

    public FindCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FindCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }



    /**
     * Fetches the header content. On success setDescContent fills it; on an error the whole form
     * view is set to GONE, not only the header.
     */
    private void loadDesc() {
        descDisposable = viewModel.getDesc(new ResultCallback<FindCarDescDTO>(null, false) {
            @Override
            public void onNext(FindCarDescDTO findCarDescDTO) {
               setDescContent(findCarDescDTO);
            }

            @Override
            public void onError(String errorCode, @Nullable Throwable throwable) {
                super.onError(errorCode, throwable);
                setVisibility(GONE);
            }
        });
    }

    private void setDescContent(FindCarDescDTO findCarDescDTO) {
        // A null DTO leaves everything unchanged; otherwise the view is made visible again, which
        // undoes a GONE left by an earlier failed load.
        if (findCarDescDTO != null){
            setVisibility(VISIBLE);
            // 内容简述
            findCarDesc.setText(findCarDescDTO.getIntroduction());
            // 内容图片
            Glide.with(getContext()).load(findCarDescDTO.getImg()).apply(RequestOptions.centerInsideTransform()).into(ivTitle);
            // 内容空间位置描述
            List<FindCarDescItemDTO> details = findCarDescDTO.getChildHeadline();
            // The banner is shown only when there is at least one child headline, so an empty or
            // missing list hides it.
            if (details != null && !details.isEmpty()){
                findCarDescBanner.setVisibility(VISIBLE);
                findCarDescBanner.setData(details);
            } else {
                findCarDescBanner.setVisibility(GONE);
            }
        }
    }

    /**
     * Inflates with attachToRoot true, so the layout's children sit directly inside this
     * FrameLayout, then binds the annotated fields. findCarRequest must exist before resetForm,
     * which writes the logged-in phone into it. resetForm also runs before the text watchers are
     * attached, so its setText calls do not reach them. Both casts to Activity need an Activity
     * context, otherwise a ClassCastException is thrown.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(AppResources.Layout2.mall_fragment_help_find_car, this, true);
        ButterKnife.bind(this, rootView);
        findCarRequest = new RequestFindCarDTO();
        mEdPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Shows the cursor only while the phone field has focus; clearPhoneFocus relies on
                // this to hide it whenever a form button is tapped.
                mEdPhone.setCursorVisible(hasFocus);
            }
        });
        resetForm();
        loadingDialog = new LoadingHelper((Activity) getContext());
        mEdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Logged-in users: the clear button follows whether the field is non-empty. The
                // code row appears only for a full 11-character number that differs from the
                // account phone, so retyping the account phone hides it again. Emptying the field
                // hides the clear button but leaves the code row as it was.
                if (AppSessionManager.getInstance().getUser().isLogined()){
                    if (s != null && s.length() > 0) {
                        flClearPhone.setVisibility(VISIBLE);
                        if (s.length() == 11 && !s.toString().equals(AppSessionManager.getInstance().getUser().getUsablePhone())) {
                            setVerifyLlVisiable(true);
                        } else {
                            setVerifyLlVisiable(false);
                        }
                    } else {
                        flClearPhone.setVisibility(GONE);
                    }
                } else {
                    // Logged-out users always need a code, so the row is shown exactly when 11
                    // characters are entered; the clear button is not touched on this path.
                    setVerifyLlVisiable(s != null && s.length() == 11);
                }
            }
        });

        // 最多可以输入3行车款描述
        mEdCarType.addTextChangedListener(new TextWatcher() {

            // Last accepted text of at most three lines; null until the first edit.
            String lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the new text wraps to more than three lines, the previous text is put back;
                // that setText re-enters this watcher, which then records the restored text as
                // lastText. The cursor is placed one before the end of the restored text, or at 0
                // when there is none.
                int line = mEdCarType.getLineCount();
                if (line > 3){
                    mEdCarType.setText(lastText);
                    mEdCarType.setSelection(lastText == null || lastText.isEmpty() ? 0 : lastText.length() - 1);
                }
                lastText = mEdCarType.getText().toString();
            }
        });


        // A positive height means the soft keyboard is open, and the submit button is told so.
        // When the keyboard opens, the submit button's text is scrolled to its first character
        // after the next layout pass.
        KeyboardUtils.registerSoftInputChangedListener((Activity) getContext(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // 处理在小屏幕手机上，键盘弹起时，横向按钮位置的变化
                tvSubmitBtn.setFocused(height > 0);
                // Posting defers the scroll until the layout change caused by the keyboard has
                // been applied.
                if (height > 0){
                    // 处理键盘弹起，按钮没有被显示出来的问题
                    mEdCarType.post(new Runnable() {
                        @Override
                        public void run() {
                            tvSubmitBtn.bringPointIntoView(0);
                        }
                    });
                }

            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Disables and greys the button first, so it cannot be tapped while the count runs.
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorIds.mall_findcar_hint_color_b0));
        // interval(0, 1s) fires at once and then every second, and take(60) stops it after 60
        // ticks, numbered 0 to 59.
        final int countdown = 60;  // 请求验证码时，默认给定60s的倒计时
        countdownDisposable = Observable  // 每隔1秒执行一次，一共执行60次
            .interval(0L, 1L, TimeUnit.SECONDS)
            .take(countdown)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            }).doOnComplete(new Action() { // 倒计时结束，重置验证码按钮
                @Override
                public void run() {
                    resetVerifyButton();
                    // Completion re-enables the button with "send again" text.
                    // setVoiceViewVisiable keeps the voice option hidden if the code row was
                    // hidden in the meantime.
                    setVoiceViewVisiable(true);
                }
            })
            .subscribe(new Consumer<Long>() { //更新倒计时
                @Override
                public void accept(Long data) throws Exception {
                    updateCountdown(data);
                }
                private void updateCountdown(Long data){
                    // Shows the remaining seconds: tick 0 shows 60 and tick 59 shows 1.
                    tvGetVerifyCode.setText(String.format(getContext().getString(AppResources.StringRes2.mall_captcha_timing), countdown - data));
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * 重置验证按钮
     */
    private void resetVerifyButton() {
        // Does nothing if the button is not bound. Otherwise it re-enables the button with the
        // "send again" text and red colour.
        if (tvGetVerifyCode != null){
            // 恢复阻断
            tvGetVerifyCode.setEnabled(true);
            tvGetVerifyCode.setText(getContext().getString(AppResources.StringRes2.mall_send_captcha_again));
            // 恢复颜色
            tvGetVerifyCode.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorIds.mall_color_F01D24));
            // Disposing a countdown that is still running lets sendCaptcha accept a new request at
            // once.
            if (countdownDisposable != null && !countdownDisposable.isDisposed()){
                countdownDisposable.dispose();
            }
        }
    }

    /**
     * 显示城市
     */
    private void showCity(String city) {
        mTvCity.setText(city);
    }

    /**
     * Uses only the first brand and, under it, only the first series and the first model; any
     * non-null series or model list is expected to hold at least one entry. clearCarType runs
     * before any new value is stored.
     */
    private void applyBrandSelection(BrandVo brandVo) {
        List<BrandVo.Items> items = brandVo.getItems();
        if (items != null && !items.isEmpty()){
            BrandVo.Items topItem = items.get(0);
            String brandName = "";
            String seriesName = "";
            String modelName = "";
            if (topItem != null){
                findCarRequest.clearCarType();
                brandName = topItem.getName();
                String brandCode = topItem.getCode();
                // 点击全部
                if ("all".equals(brandCode)){
                    mEdCarType.setText("");
                } else {
                    findCarRequest.setBrandName(brandName);
                    findCarRequest.setBrandCode(brandCode);
                    // seriesName
                    List<BrandVo.Item> itemList = topItem.getItems();
                    // Model names are read only under the first series, so a brand with no series
                    // list sets brand fields alone.
                    if (itemList != null && itemList.get(0) != null){
                        String seriesCode = itemList.get(0).getCode();
                        seriesName = itemList.get(0).getName();
                        findCarRequest.setSeriesCode(seriesCode);
                        findCarRequest.setSeriesName(seriesName);
                        // modelName
                        List<BrandVo.Item> modelItemList = itemList.get(0).getItems();
                        if (modelItemList != null && modelItemList.get(0) != null){
                            String modelCode = modelItemList.get(0).getCode();
                            modelName = modelItemList.get(0).getName();
                            findCarRequest.setModelName(modelName);
                            findCarRequest.setModelCode(modelCode);
                        }
                    }

                    // 不是all时，用最细的一级名称更新输入框
                    if (!TextUtils.isEmpty(modelName)){
                        mEdCarType.setText(modelName);
                    } else if (!TextUtils.isEmpty(seriesName)) {
                        mEdCarType.setText(seriesName);
                    } else if (!TextUtils.isEmpty(brandName)) {
                        mEdCarType.setText(brandName);
                    }
                }
            }
        }
    }

    /**
     * 控制控制验证码和语音验证码的隐藏和显示
     */
    private void setVerifyLlVisiable(boolean verifyBtVisiable) {
        // 如果目前在填写手机号且可以获取验证码
        if (verifyBtVisiable) {
            // Hiding the code row also hides its divider and the voice option, so the voice option
            // is only ever visible together with the code row.
            verifyCodeView.setVisibility(VISIBLE);
            lineVerifyCode.setVisibility(VISIBLE);
        } else {
            // 隐藏完成后，同时将voiceCodeView隐藏掉
            verifyCodeView.setVisibility(GONE);
            lineVerifyCode.setVisibility(GONE);
            voiceCodeView.setVisibility(GONE);
        }
    }

    /**
     * 设置语音验证码可见
     */
    private void setVoiceViewVisiable(boolean visible) {
        // Showing depends on the code row being visible at that moment; hiding always applies.
        if (visible) {
            if (verifyCodeView.getVisibility() == VISIBLE) { // 验证码存在，语音验证码才出来
                voiceCodeView.setVisibility(VISIBLE);
            }
        } else {
            voiceCodeView.setVisibility(GONE);
        }
    }

    /**
     * Every tap first takes focus away from the phone field, which also hides its cursor through
     * the focus listener, and then dispatches on the view id.
     */
    @OnClick({R2.id.ll_city, R2.id.fl_clear_phone, R2.id.tv_find_car_btn, R2.id.ll_price, R2.id.ll_age,
            R2.id.tv_get_voice_code, R2.id.tv_get_verify_code})
    public void onClick(View view) {
        clearPhoneFocus();
        if (view.getId() == AppResources.Id.ll_city) {
            openCityPicker();
        } else if (view.getId() == AppResources.Id.fl_clear_phone) {
            // Clearing the phone fires the phone watcher, which hides the clear button for
            // logged-in users and the code row for logged-out users.
            mEdPhone.setText("");
        } else if (view.getId() == AppResources.Id.ll_price) {
            showPricePicker();
        } else if (view.getId() == AppResources.Id.ll_age) {
            showCarAgePicker();
        } else if (view.getId() == AppResources.Id.tv_get_voice_code){
            sendCaptcha(captchaTypeVoice);
        } else if (view.getId() == AppResources.Id.tv_get_verify_code){
            sendCaptcha(captchaTypeSms);
        } else if (view.getId() == AppResources.Id.tv_find_car_btn){
            submitFindCar();
        }
    }

    /**
     * 清除手机号输入框的焦点
     */
    private void clearPhoneFocus() {
        mEdPhone.clearFocus();
    }

    private void submitFindCar() {
        // Checks run in order: a city must be chosen, then the phone must be valid. Only then are
        // the phone and the trimmed car description copied into the request.
        if (TextUtils.isEmpty(findCarRequest.getCityName())){
            ToastHelper.show(getContext().getString(AppResources.StringRes2.mall_find_car_please_choose_city));
        } else {
            String phone = mEdPhone.getText().toString().trim();
            if (validatePhone(phone)){
                final String phoneNumber = phone;
                final String verifyCode = edVerifyCode.getText().toString().trim();
                findCarRequest.setPhone(phoneNumber);
                findCarRequest.setCustomeInfo(mEdCarType.getText().toString().trim());
                // A logged-in user whose account phone equals the typed number needs no code;
                // verifyCode may then be empty and is still passed on to findCarWithPhone.
                if (AppSessionManager.getInstance().getUser().isLogined() && TextUtils.equals(AppSessionManager
                    .getInstance()
                    .getUser()
                    .getUsablePhone(), phoneNumber)){ // 已经登录且用户手机号和填写的手机号一致
                    // The loading dialog opened here stays up through verification and the
                    // find-car request. It is closed by whichever callback ends that chain.
                    loadingDialog.showMessage(AppResources.StringRes2.mall_findcar_loading);
                    findCarWithPhone(phoneNumber, verifyCode);
                } else {
                    // Any other user must enter a code before anything is sent; an empty code only
                    // shows a toast.
                    if (TextUtils.isEmpty(verifyCode)){
                        ToastHelper.show("请输入验证码");
                    } else {
                        loadingDialog.showMessage(AppResources.StringRes2.mall_findcar_loading);
                        // The find-car request is sent only from onComplete, so a failed
                        // verification stops the chain. The error toast shows the error code, the
                        // dialog closes and the code field is cleared for a new entry.
                        viewModel.verifyPhone(verifyCode, phoneNumber, new ResultCallback<Object>(getContext()) {
                            @Override
                            public void onNext(Object data) {
                            }

                            @Override
                            public void onError(String errorCode, @Nullable Throwable throwable) {
                                super.onError(errorCode, throwable);
                                ToastHelper.show(errorCode);
                                loadingDialog.dismissLoading();
                                edVerifyCode.setText("");
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                findCarWithPhone(phoneNumber, verifyCode);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 上报埋点
     */
    private void reportFindCarSave(){
        // Sends the same event name twice: once with device, spm and, for a logged-in user, the
        // account phone; once with a fixed page value and spm.
        HashMap<String, String> params = new HashMap<>();
        params.put("device", "APP");
        if (AppSessionManager.getInstance().getUser().isLogined()){
            params.put("phone", AppSessionManager.getInstance().getUser().getUsablePhone());
        }
        params.put("spm", AppSessionManager.getInstance().getSpm().spm);
        Tracker.trackEvent("JX_FIND_CAR_SAVE", params);

        HashMap<String, String> params2 = new HashMap<>();
        params2.put("page", "BUY_LIST");
        params2.put("spm", AppSessionManager.getInstance().getSpm().spm);
        Tracker.trackEvent("JX_FIND_CAR_SAVE", (Map) params2);
    }

    /**
     * 帮我淘车是否登录的请求逻辑
     * @param phoneNumber 手机号
     * @param verifyCode 验证码
     */
    private void findCarWithPhone(final String phoneNumber, final String verifyCode) {
        // 上报埋点
        reportFindCarSave();
        // Tracking is sent before the request, so it fires even when the request later fails. spm
        // is put into the request just before it is sent.
        findCarRequest.put("spm",  AppSessionManager.getInstance().getSpm().spm);
        viewModel.findCar(findCarRequest, new ResultCallback<Object>(getContext()) {
            @Override
            public void onNext(Object data) {
            }

            @Override
            public void onError(String errorCode, @Nullable Throwable throwable) {
                super.onError(errorCode, throwable);
                ToastHelper.show(errorCode);
                loadingDialog.dismissLoading();
            }

            @Override
            public void onComplete() {
                // On success the dialog closes, the activation route and the clue and demand
                // trackers fire, and the next screen depends on the login state.
                loadingDialog.dismissLoading();

                // 上报埋点
                RouteRequest.create("appActivationReceiver", "reportDeepTransfer")
                        .execute(FindCarView.this.getContext());
                //收集埋点
                Tracker.trackClueGenerated(clueEventId, typeId);

                //帮我找车埋点的参数,无法确定是否有选择价格，车龄，使用JptMaps的optPut
                Tracker.trackEvent("JX_BUY_LIST_FISHOUT_DEMAND", JptMaps
                    .<String, String>newMap()
                    .optPut("PRICE", mTvCarPrice.getText().toString().trim())
                    .optPut("CARAGE" , mTvCarAge.getText().toString().trim())
                    .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
                );

                // Logged-in users go to FindCarActivity in its result mode. Logged-out users have
                // a hosting FindCarActivity finished, unless it is already finishing. They then go
                // to DirectLoginActivity with the same phone and code, and a CarListRefreshEvent
                // is posted on the default EventBus.
                if (AppSessionManager.getInstance().getUser().isLogined()) {
                    // 跳转到帮我找车页面,需要拿来进行区分
                    FindCarActivity.start(FindCarView.this.getContext(), "SHOW_TYPE_RES", typeId);
                } else {
                    Context context = FindCarView.this.getContext();
                    if(context instanceof FindCarActivity){
                        FindCarActivity activity = (FindCarActivity) ((Class<? extends Activity>)FindCarActivity.class).cast(context);
                        if (activity != null && !activity.isFinishing()){
                            activity.finish();
                        }
                    }
                    DirectLoginActivity.start(context, "帮我淘车", phoneNumber, verifyCode, false);
                    EventBus.getDefault().post(new CarListRefreshEvent());
                }
            }
        });
    }

    /**
     * Shows a specific toast and returns false for an empty number or one that
     * PhoneUtils.isValidPhone rejects; returns true otherwise.
     */
    private boolean validatePhone(String phoneNumber) {
        boolean validate = false;
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastHelper.show("请输入手机号");
        } else if (!PhoneUtils.isValidPhone(phoneNumber)) {//简单的验证
            ToastHelper.show("请输入正确的手机号");
        } else {
            validate = true;
        }
        return validate;
    }

    private void sendCaptcha(final String type) {
        // Ignored while a countdown runs, which blocks repeat sends for 60 seconds. The phone is
        // validated before the loading dialog opens.
        if (countdownDisposable == null || countdownDisposable.isDisposed()) {
            String phoneNumber = mEdPhone.getText().toString().trim();
            if (validatePhone(phoneNumber)) {
                loadingDialog.showLoading();
                // onTerminate closes the loading dialog. The countdown starts only in onComplete,
                // so after an error the send button stays enabled for a retry.
                viewModel.sendCaptcha(phoneNumber, type, new ResultCallback<Object>(getContext()){
                    @Override
                    public void onNext(Object data) {

                    }

                    @Override
                    public void onError(String errorCode, @Nullable Throwable throwable) {
                        ToastHelper.show(errorCode);
                    }

                    @Override
                    public void onComplete() {
                        startCountdown();
                        // The success toast names SMS for the SMS type and voice for any other
                        // type.
                        ToastHelper.showRes(captchaTypeSms.equals(type) ?
                            AppResources.StringRes2.mall_tip_send_success :
                            AppResources.StringRes2.mall_voice_captcha_sended);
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
     * Selected indices into the expanded option arrays. Integer.MIN_VALUE marks no selection, and
     * the pickers replace it with the full range, first to last option, before use.
     */
    private int ageMinIndex = 0;
    private int ageMaxIndex = Integer.MIN_VALUE;
    private int priceMinIndex = 0;
    private int priceMaxIndex = Integer.MIN_VALUE;
    /**
     * Option arrays from the most recent picker opening. The cursor and confirm listeners index
     * into them, so they must match the picker's text array.
     */
    private String[] priceOptions;
    private String[] ageOptions;

    /**
     * Committed ranges in scaled units, the option value times unit and rounded. A max of
     * Integer.MIN_VALUE means no upper limit.
     */
    private RangeSeekBar.Range priceRange;
    private RangeSeekBar.Range carAgeRange;

    /**
     * Each tap fetches the age menu and builds a new picker.
     */
    private void showCarAgePicker() {
        viewModel.queryAgeMenu(new ResultCallback<FilterVO>(getContext()) {
            @Override
            public void onNext(final FilterVO data) {
                applyAgeOptions(data);
            }

            private void applyAgeOptions(final FilterVO vo) {
                final PriceRangePicker picker = new PriceRangePicker(getContext());

                // SKIP menus use the listed values as they are; any other menu is expanded to
                // every step by expandNumericOptions, which also sets the picker's text array.
                boolean isSkip = vo.filterDataType == FilterDTO.Slider.SKIP;
                if (isSkip){ // 跳跃
                    ageOptions = vo.addition.split(",");
                    picker.setTextArray(ageOptions);
                } else {
                    ageOptions = vo.addition.split(",");
                    ageOptions = expandNumericOptions(ageOptions, picker);
                }
                // A stored age is mapped back to indices. "5-" splits to the single value "5",
                // which means from 5 with no upper limit. Without a stored age, the indices from
                // the previous confirm are reused.
                String age = findCarRequest.getAge();
                if (age != null){
                    String[] ages = age.split("-");
                    if (ages != null){
                        if (ages.length == 1){
                            ageMinIndex = indexOfValue(ages[0], vo.unit, ageOptions);
                            ageMaxIndex = ageOptions.length - 1;
                        } else if (ages.length > 1) {
                            ageMinIndex = indexOfValue(ages[0], vo.unit, ageOptions);
                            ageMaxIndex = indexOfValue(ages[1], vo.unit, ageOptions);
                        }
                    }
                }


                // Clamping: an invalid min falls back to 0, and an invalid max falls back to the
                // last option, as does a max of 0. A stored age that matches no option therefore
                // opens on the full range.
                if (ageMinIndex < 0 || ageMinIndex >= ageOptions.length || ageMinIndex == Integer.MIN_VALUE){
                    ageMinIndex = 0;
                }

                if (ageMaxIndex == 0 || ageMaxIndex >= ageOptions.length || ageMaxIndex == Integer.MIN_VALUE){
                    ageMaxIndex = ageOptions.length - 1;
                }

                // Same mapping as buildRange, with the last index meaning no upper limit. The "-1"
                // marker from formatRangeText is shown as the unlimited-age label.
                carAgeRange.min = Math.round(Float.valueOf(ageOptions[ageMinIndex]) * vo.unit);
                carAgeRange.max = ageMaxIndex == ageOptions.length - 1 ? Integer.MIN_VALUE : Math.round(Float.valueOf(ageOptions[ageMaxIndex]) * vo.unit);
                String agaFormat = formatRangeText(vo, carAgeRange);
                if ("-1".equals(agaFormat)){
                    agaFormat = "不限车龄";
                }
                picker.setUnit("(" + vo.unitString + ")")
                        .setTitle("车龄")
                        .setLeftTitle("车龄")
                        .setRightText(agaFormat)
                        .setLeftSelection(ageMinIndex)
                        .setRightSelection(ageMaxIndex)
                        .setCursorListener(new RangeSeekBar.OnCursorChangeListener() {
                            @Override
                            public void onLeftCursorChanged(int minIndex, String minValue, boolean byInit) {
                                RangeSeekBar.Range range = buildRange(minIndex, picker.getRightSelection(), ageOptions, vo);
                                String ageRangeText = formatRangeText(vo, range);
                                if ("-1".equals(ageRangeText)){
                                    ageRangeText = "不限车龄";
                                }
                                picker.setRightText(ageRangeText);
                            }

                            @Override
                            public void onRightCursorChanged(int maxIndex, String maxValue, boolean byInit) {
                                RangeSeekBar.Range range = buildRange(picker.getLeftSelection(), maxIndex, ageOptions, vo);
                                String ageRangeText = formatRangeText(vo, range);
                                if ("-1".equals(ageRangeText)){
                                    ageRangeText = "不限车龄";
                                }
                                picker.setRightText(ageRangeText);
                            }
                        })
                        .setConfirmListener(new PriceRangePicker.OnPriceConfirmListener() {
                            @Override
                            public void onConfirm(int minIndex, int maxIndex) {
                                // Confirming stores the indices, recomputes the range, writes it
                                // to the request as "min-" or "min-max" and updates the age label.
                                ageMaxIndex = maxIndex;
                                ageMinIndex = minIndex;

                                carAgeRange.min = Math.round(Float.valueOf(ageOptions[minIndex]) * vo.unit);
                                carAgeRange.max = maxIndex == ageOptions.length - 1 ?  Integer.MIN_VALUE : Math.round(Float.valueOf(ageOptions[maxIndex]) * vo.unit);

                                String ageRangeText = formatRangeText(vo, carAgeRange);
                                if ("-1".equals(ageRangeText)){
                                    ageRangeText = "不限车龄";
                                }
                                findCarRequest.setCarAge(formatRangeParam(carAgeRange.min, carAgeRange.max));
                                mTvCarAge.setText(ageRangeText);
                            }
                        });
                picker.show();
            }
        });
    }

    /**
     * 格式化文本
     * @param vo 最原始的支持数据
     * @param range seekBar需要使用的格式
     * @return 显示需要的文本
     */
    private String formatRangeText(FilterVO vo, RangeSeekBar.Range range) {
        // "-1" marks the unlimited range, min 0 with no max, and callers swap it for their own
        // label. Only the "carAge" key gets age formatting with the unit text; every other key is
        // formatted as a price.
        String ageRangeText;
        if (range.min == 0 && range.max == Integer.MIN_VALUE){
            ageRangeText = "-1";
        } else if ("carAge".equals(vo.key)){
            ageRangeText = RangeFormatter.formatAgeRange(range.min, range.max, vo.unitString);
        } else {
            ageRangeText = RangeFormatter.formatPriceRange(range.min, range.max);
        }
        return ageRangeText;
    }

    /**
     * Accepts an optional minus sign, digits and an optional decimal part, such as "12" or "-1.5",
     * but not "1e3", "+5" or null.
     */
    private boolean isNumeric(String str){
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * The first two entries must be integers, and their difference is the step. Each later numeric
     * entry adds step values after the previous number, whatever the entry's own value. A
     * non-numeric entry adds the values up to but excluding previous number plus step, then
     * itself. Example: ["0","2","4","x"] has step 2 and gives [0,1,2,3,4,5,x]. With fewer than two
     * entries the input is returned unchanged and the picker is not configured.
     */
    private String[] expandNumericOptions(String[] rawOptions, PriceRangePicker picker){
        String[] expandOptions = rawOptions;
        List<String> optionsList = new ArrayList<>();
        if(rawOptions.length >= 2){
            Integer start = Integer.valueOf(rawOptions[0]);
            Integer gap = Integer.valueOf(rawOptions[1]) - start;
            optionsList.add(rawOptions[0]);
            for(int i = 1; i < rawOptions.length; ++i){
                if(isNumeric(rawOptions[i])){
                    Integer segValue = Integer.valueOf(rawOptions[i]);

                    for(int j = 1; j <= gap; ++j){
                        optionsList.add(String.valueOf(start + j));
                    }
                    start = segValue;
                }else{
                    for(int j = start + 1; j < start + gap; ++j){
                        optionsList.add(String.valueOf(j));
                    }
                    optionsList.add(rawOptions[i]);
                }
            }
            picker.setGap(gap);
            picker.setSkip(false);
            expandOptions = new String[optionsList.size()];
            optionsList.toArray(expandOptions);

            picker.setTextArray(expandOptions);
        }
        return expandOptions;
    }

    /**
     * 选择价格的picker
     */
    private void showPricePicker() {
        // Fetches the price menus each time and uses the first one with itemType 5. If the list is
        // empty or none matches, no picker is shown.
        viewModel.queryPriceMenu(new ResultCallback<List<FilterVO>>(getContext()) {
            @Override
            public void onNext(List<FilterVO> data) {
                applyPriceOptions(data);
            }

            private void applyPriceOptions(List<FilterVO> data) {
                FilterVO vo = null;
                if (data != null && data.size() > 0){
                    for (FilterVO filterVO : data){
                        if (filterVO.itemType == 5){
                            vo = filterVO;
                            break;
                        }
                    }
                }
                if (vo != null){
                    priceOptions = vo.addition.split(",");
                    final PriceRangePicker picker = new PriceRangePicker(getContext());
                    priceOptions = expandNumericOptions(priceOptions, picker);
                    // 选择当前的数值
                    String budget = findCarRequest.getBudget();
                    // The stored budget is restored and clamped the same way as the car age; price
                    // options are always expanded, never used as SKIP values.
                    if (budget != null){
                        String[] budgets = budget.split("-");
                        if (budgets != null && budgets.length > 0){
                            if (budgets.length == 1){
                                priceMinIndex = indexOfValue(budgets[0], vo.unit, priceOptions);
                                priceMaxIndex = priceOptions.length - 1;
                            } else if (budgets.length > 1) {
                                priceMinIndex = indexOfValue(budgets[0], vo.unit, priceOptions);
                                priceMaxIndex = indexOfValue(budgets[1], vo.unit, priceOptions);
                            }
                        }
                    }

                    if (priceMinIndex < 0 || priceMinIndex >= priceOptions.length || priceMinIndex == Integer.MIN_VALUE){
                        priceMinIndex = 0;
                    }

                    if (priceMaxIndex == 0 || priceMaxIndex >= priceOptions.length || priceMaxIndex == Integer.MIN_VALUE){
                        priceMaxIndex = priceOptions.length - 1;
                    }

                    priceRange.min = Math.round(Float.valueOf(priceOptions[priceMinIndex]) * vo.unit);
                    priceRange.max = priceMaxIndex == priceOptions.length - 1 ? Integer.MIN_VALUE : Math.round(Float.valueOf(priceOptions[priceMaxIndex]) * vo.unit);
                    String priceFormat = formatRangeText(vo, priceRange);
                    if ("-1".equals(priceFormat)){
                        priceFormat = "不限价格";
                    }

                    // Final copy of the chosen menu so the anonymous listeners below can use it.
                    final FilterVO filter = vo;
                    picker.setUnit("(" + vo.unitString + ")")
                            .setLeftTitle("购车预算")
                            .setTitle("购车预算")
                            .setRightText(priceFormat)
                            .setLeftSelection(priceMinIndex)
                            .setRightSelection(priceMaxIndex)
                            .setCursorListener(new RangeSeekBar.OnCursorChangeListener() {
                                @Override
                                public void onLeftCursorChanged(int minIndex, String minValue, boolean byInit) {
                                    RangeSeekBar.Range range = buildRange(minIndex, picker.getRightSelection(), priceOptions, filter);
                                    String priceFormat = formatRangeText(filter, range);
                                    if ("-1".equals(priceFormat)){
                                        priceFormat = "不限价格";
                                    }
                                    picker.setRightText(priceFormat);
                                }

                                @Override
                                public void onRightCursorChanged(int maxIndex, String maxValue, boolean byInit) {
                                    RangeSeekBar.Range range = buildRange(picker.getLeftSelection(), maxIndex, priceOptions, filter);
                                    String priceFormat = formatRangeText(filter, range);
                                    if ("-1".equals(priceFormat)){
                                        priceFormat = "不限价格";
                                    }
                                    picker.setRightText(priceFormat);
                                }
                            })
                            .setConfirmListener(new PriceRangePicker.OnPriceConfirmListener() {
                                @Override
                                public void onConfirm(int minIndex, int maxIndex) {
                                    // Confirming stores the indices, writes the budget to the
                                    // request as "min-" or "min-max" and updates the price label.
                                    priceMinIndex = minIndex;
                                    priceMaxIndex = maxIndex;

                                    priceRange.min =Math.round(Float.valueOf(priceOptions[minIndex]) * filter.unit);
                                    priceRange.max = maxIndex == priceOptions.length - 1 ? Integer.MIN_VALUE : Math.round(Float.valueOf(priceOptions[maxIndex]) * filter.unit);

                                    String priceFormat = formatRangeText(filter, priceRange);
                                    if ("-1".equals(priceFormat)){
                                        priceFormat = "不限价格";
                                    }
                                    findCarRequest.setBudget(formatRangeParam(priceRange.min, priceRange.max));
                                    mTvCarPrice.setText(priceFormat);
                                }
                            });
                    picker.show();
                }
            }
        });
    }

    /**
     * Maps picker indices to scaled values for the preview. Example: options [0,1,2,3,4] with unit
     * 10000 and indices 1 and 4 give min 10000 and max Integer.MIN_VALUE, because 4 is the last
     * index.
     */
    private RangeSeekBar.Range buildRange(int minIndex, int maxIndex, String[] options, FilterVO vo){
        RangeSeekBar.Range range = new RangeSeekBar.Range();
        range.min = Math.round(Float.valueOf(options[minIndex]) * vo.unit);
        range.max = maxIndex ==options.length - 1 ? Integer.MIN_VALUE : Math.round(Float.valueOf(options[maxIndex]) * vo.unit);
        return range;
    }

    /**
     * 构造价格，年龄传递到网络层的参数
     * @param min 最小值
     * @param max 最大值
     * @return 形如 "min-max" 的参数，max不限时为 "min-"
     */
    private String formatRangeParam(int min, int max){
        // Example: 10000 and Integer.MIN_VALUE give "10000-", while 0 and 30000 give "0-30000".
        // The pickers split this on "-", so "10000-" reads back as a single value with no upper
        // limit.
        StringBuffer sb = new StringBuffer().append(min).append("-");
        if (max != Integer.MIN_VALUE){
            sb.append(max);
        }
        String rangeResult = sb.toString();
        FLog.d("mageRangeParam", rangeResult);
        return rangeResult;
    }

    /**
     * Opens the brand-select module through the router. The returned map is turned into JSON and
     * parsed into BrandVo with the shared Gson instance, and the result is passed to
     * applyBrandSelection.
     */
    private void openBrandSelect() {
        RouteRequest.create(rnModuleName, openAction)
                .addParam(moduleKey, brandSelectModule)
                .addParam(propsKey, viewModel.getBrandParams()).execute(getContext(), new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> map) {
                // 拿到品牌数据
                Gson gson = ServiceLocator.getInstance().get(Gson.class);
                BrandVo brandVo = gson.fromJson(gson.toJson(map), BrandVo.class);
                applyBrandSelection(brandVo);
            }
        });
    }

    /**
     * 打开城市选择器
     */
    private void openCityPicker() {
        // The chosen city name is shown, and both name and code go into the request, which
        // satisfies the city check in submitFindCar.
        CityChoiceLauncher.create(getContext()).setCanGoBack(true).setHiddenGps(false)
            .setSourceUrlType("110").setAutoClose(false).setHiddenNoLimitCity(true)
            .setHideCountry(true).launch(new CityChoiceLauncher.CityChoiceListener() {
            @Override
            public void onCityChosen(String cityCode, String cityName, String provinceCode, String provinceName,
                boolean unbelievable) {
                showCity(cityName);
                findCarRequest.setCityName(cityName);
                findCarRequest.setCityCode(cityCode);
            }
        });
    }

    /**
     * 释放需要释放的资源
     */
    public void release(){
        // Unbinds the view model through which every request in this view is made.
        viewModel.unbind();
    }

    /**
     * value must be an integer string in scaled units. It is divided by unit and compared exactly
     * with each numeric option. Example: "50000" with unit 10000 gives 5.0 and matches option "5".
     * Returns Integer.MIN_VALUE when options or value is missing or when no option matches.
     */
    private int indexOfValue(String value, float unit, String[] options){
        if (options == null || TextUtils.isEmpty(value)) return Integer.MIN_VALUE;
        float realValue = Integer.parseInt(value) / unit;
        for (int i = 0; i < options.length; i++){
            if (isNumeric(options[i]) && Float.valueOf(options[i]) == realValue){
                return i;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Leaves both ranges as newly constructed objects and all four indices at Integer.MIN_VALUE.
     * The next picker opening therefore starts from the request's stored values or from the full
     * range.
     */
    private void resetRanges(){
        priceRange = new RangeSeekBar.Range();
        carAgeRange = new RangeSeekBar.Range();
        priceRange.min = Integer.MIN_VALUE;
        carAgeRange.min = Integer.MIN_VALUE;
        priceRange.max = Integer.MIN_VALUE;
        carAgeRange.max = Integer.MIN_VALUE;

        priceRange = new RangeSeekBar.Range();
        carAgeRange = new RangeSeekBar.Range();

        ageMaxIndex = Integer.MIN_VALUE;
        ageMinIndex = Integer.MIN_VALUE;
        priceMaxIndex = Integer.MIN_VALUE;
        priceMinIndex = Integer.MIN_VALUE;
    }

    /**
     * Clears every input. For a logged-in user with a known phone, the phone is filled in with the
     * cursor at the end and copied into the request.
     */
    private void resetForm(){
        mTvCity.setText("");
        mTvCarPrice.setText("");
        mTvCarAge.setText("");
        mEdPhone.setText("");
        mEdCarType.setText("");
        edVerifyCode.setText("");
        // 设置已登录
        if (AppSessionManager.getInstance().getUser().isLogined()){
            String phoneNumber = AppSessionManager.getInstance().getUser().getUsablePhone();
            if (phoneNumber != null){
                mEdPhone.setText(phoneNumber);
                mEdPhone.setSelection(phoneNumber.length());
                findCarRequest.setPhone(phoneNumber);
            }
        }
        // The code and voice rows are hidden here because during construction the phone watcher is
        // not attached yet and would not do it.
        setVerifyLlVisiable(false);
        setVoiceViewVisiable(false);

        resetRanges();
    }




    /**
     * Clears the request and the form, then seeds both from the given filters.
     */
    public void applyFilters(FilterVO cityVo, FilterVO priceVo, FilterVO ageVo, FilterVO brandVo, FilterVO seriesVo, FilterVO modelVo){
        findCarRequest.clear();
        // 清除掉所有的选项
        resetForm();

        // A missing city falls back to the saved "mock_city" filter. "全国" is never applied, so the
        // city stays empty and submitFindCar asks for one.
        if (cityVo == null || TextUtils.isEmpty(cityVo.showName)){
            cityVo = viewModel.getFilterByType("mock_city");
        }
        if (cityVo != null && !TextUtils.isEmpty(cityVo.showName) && !TextUtils.equals("全国", cityVo.showName)){
            findCarRequest.setCityCode(cityVo.value);
            findCarRequest.setCityName(cityVo.showName);
            mTvCity.setText(cityVo.showName);
        }

        // Price and age values are copied into the request unchanged, with their display names as
        // labels.
        if (priceVo != null) {
            findCarRequest.setBudget(priceVo.value);
            mTvCarPrice.setText(priceVo.showName);
        }

        if (ageVo != null) {
            findCarRequest.setCarAge(ageVo.value);
            mTvCarAge.setText(ageVo.showName);
        }

        String carTypeShow = "";
        // A series is used only when a brand is given, and a model only when a series is given;
        // the text field shows the deepest of them.
        if (brandVo != null){
            carTypeShow = brandVo.showName;
            findCarRequest.setBrandCode(brandVo.value);
            findCarRequest.setBrandName(brandVo.showName);
            if (seriesVo != null){
                carTypeShow = seriesVo.showName;
                findCarRequest.setSeriesCode(seriesVo.value);
                findCarRequest.setSeriesName(seriesVo.showName);
                if (modelVo != null){
                    carTypeShow = modelVo.showName;
                    findCarRequest.setModelCode(modelVo.value);
                    findCarRequest.setModelName(modelVo.showName);
                }
            }
        }

        carTypeShow = TextUtils.isEmpty(carTypeShow) ? "" : carTypeShow;
        mEdCarType.setText(carTypeShow);

        // The header is reloaded on every apply; a failed load hides the whole view.
        loadDesc();
    }

    /**
     * Gathers the saved filters for each key from the view model and hands them to applyFilters,
     * which resets the form before applying them.
     */
    public void loadFilters(){
        FilterVO cityVo = viewModel.getFilterByType("mock_city");
        FilterVO priceVo = viewModel.getFilterByType("price");
        FilterVO ageVo = viewModel.getFilterByType("carAge");
        FilterVO brandVo = viewModel.getFilterByType("brandCode");//品牌
        FilterVO modelVo = viewModel.getFilterByType("modelCode");//车型
        FilterVO seriesVo = viewModel.getFilterByType("seriesCode");//车系

        applyFilters(cityVo, priceVo, ageVo, brandVo,seriesVo,modelVo);
    }
    /**
     * Starts the header banner's auto-scroll; does nothing if the banner is not bound.
     */
    public void startBanner(){
        if (findCarDescBanner != null){
            findCarDescBanner.startAutoScroll();
        }
    }
    /**
     * Stops the header banner's auto-scroll; does nothing if the banner is not bound.
     */
    public void stopBanner(){
        if (findCarDescBanner != null){
            findCarDescBanner.stopAutoScroll();
        }
    }
}
