/*
 * Shows an order's paid, total and pending amounts with its payment records, and lets the user pay
 * part or all of the pending sum. onCreate reads the intent extras, binds the header and list,
 * wires the listeners and then loads the order through PayPresenter.queryPay. Pull-to-refresh and
 * the error view's retry repeat that load. renderPayInfo stores the pending amount that the pay
 * button checks against. The button picks one of two presenter calls by paymentType, and on
 * success a toast either closes the screen with RESULT_OK or re-renders the returned order.
 */
package com.lanvitor.apps.destiny.pay.ui;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.rxvm.ViewObserver;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.apps.destiny.pay.R;
import com.lanvitor.apps.destiny.pay.b.BasePresenter;
import com.lanvitor.apps.destiny.pay.common.PayClickListener;
import com.lanvitor.apps.destiny.pay.data.vo.PayRecordVO;
import com.lanvitor.apps.destiny.pay.data.vo.PayVO;
import com.lanvitor.apps.destiny.pay.presenter.PayPresenter;
import com.lanvitor.apps.destiny.util.AmountFormatter;
import com.lanvitor.segment.DestinyRefreshLayout;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.segment.toast.CustomToast;
import com.lanvitor.segment.toast.ToastHelper;

import java.util.List;

public class PayActivity extends SdkSupportActivity {
    /**
     * Keys of the extras read in onCreate. newIntent writes only the first three, so the fields
     * for the others stay null when the screen is opened through it.
     */
    private static final String EXTRA_ORDER_CODE = "orderCode";
    private static final String EXTRA_PAYER_ID = "payerId";
    private static final String EXTRA_PAYER_TYPE = "payerType";
    private static final String EXTRA_PAYMENT_TYPE = "paymentType";
    private static final String EXTRA_PAYMENT_ORDER_NO = "paymentOrderNo";
    private static final String EXTRA_BUSINESS_CODE = "businessCode";
    private static final String EXTRA_SIGN = "sign";

    private static final int DEFAULT_PAYMENT_TYPE = 2;


    private String orderCode;
    /**
     * payerId and payerType start as empty strings and keep that value when their extra is absent.
     * The other string fields stay null in that case.
     */
    private String payerId = "";
    private String payerType = "";
    /**
     * Boxed so that an absent extra stays null instead of becoming a number. Only the value 1
     * selects payAlipayWithVo.
     */
    private Integer paymentType;
    private String paymentOrderNo;
    private String businessCode;
    private String sign;
    /**
     * The last pending amount set by renderPayInfo; the pay button refuses any input above it. It
     * holds 0.0 until the first load succeeds, so before then any positive entry gets the
     * over-amount toast.
     */
    private double pendingAmount;

    private LoadingHelper loadingDialog;

    private PayHistoryAdapter tradeRecordAdapter;
    private PayPresenter payModel;
    TitleBar titleBar;
    LoadDataView loadView;
    DestinyRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView pendingText;
    TextView paidText;
    TextView totalAmountText;
    EditText payInput;
    Button payButton;
    View dividerLine;

    /**
     * Caps input at two decimal places by trimming the incoming text. With dest "12.34" and "5"
     * typed at its end, inputArr[1] is "345", dotLength is 3, decrease is 1, so one character is
     * dropped from the end of the source.
     */
    InputFilter amountInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source comes from deletions and is passed through untouched. The check
            // rebuilds the text as it would read after the edit, so pastes and insertions in the
            // middle are counted as well.
            if (!"".equals(source.toString())) {
                //验证删除等按键
                String inputText = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length()).toString();
                // 限制小数点后精度
                String[] inputArr = inputText.split("\\.");
                if (inputArr.length > 1) {
                    int dotLength = inputArr[1].length();
                    int precision = 2;
                    int decrease = dotLength - precision;
                    if (decrease > 0) {
                        // Math.max keeps the end at or past start. When more digits would have to
                        // go than the source holds, the whole source is dropped instead of forming
                        // a negative range. Example: dest "1.23" with "456" pasted at its end
                        // gives dotLength 5 and decrease 3, so end minus decrease equals start and
                        // nothing is inserted.
                        return source.subSequence(start, Math.max(start, end - decrease));
                    }
                }
            }
            // Returning null accepts the source as typed.
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_pay);
        loadingDialog = new LoadingHelper(this);

        Bundle bundle = getIntent().getExtras();
        // Each value is copied only when its key is present, so the field defaults above survive
        // an intent that lacks that extra.
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_ORDER_CODE)) {
                orderCode = bundle.getString(EXTRA_ORDER_CODE);
            }
            if (bundle.containsKey(EXTRA_PAYER_ID)) {
                payerId = bundle.getString(EXTRA_PAYER_ID);
            }
            if (bundle.containsKey(EXTRA_PAYER_TYPE)) {
                payerType = bundle.getString(EXTRA_PAYER_TYPE);
            }
            if (bundle.containsKey(EXTRA_PAYMENT_ORDER_NO)) {
                paymentOrderNo = bundle.getString(EXTRA_PAYMENT_ORDER_NO);
            }
            if (bundle.containsKey(EXTRA_PAYMENT_TYPE)) {
                paymentType = bundle.getInt(EXTRA_PAYMENT_TYPE);
            }
            if (bundle.containsKey(EXTRA_BUSINESS_CODE)) {
                businessCode = bundle.getString(EXTRA_BUSINESS_CODE);
            }
            if (bundle.containsKey(EXTRA_SIGN)) {
                sign = bundle.getString(EXTRA_SIGN);
            }
        }

        payModel = new PayPresenter();

        // bindViews must run before setupListeners and requestPayInfo, because both use the views
        // it assigns.
        bindViews();

        setupListeners();

        requestPayInfo();
    }

    /**
     * Shared by the first load, retry and pull-to-refresh. On success the order is rendered and
     * the loading view hidden. On failure the loading view shows the message, and its retry
     * listener calls back here. onFinally ends the refresh animation in either case.
     */
    private void requestPayInfo() {
        payModel.queryPay(
          paymentType,
          paymentOrderNo,
          orderCode,
          new ViewObserver<PayVO>(this) {
              @Override
              public void onNext(PayVO data) {
                  renderPayInfo(data);
                  loadView.hideLoading();
              }

              @Override
              public void onError(String errMsg, @Nullable Throwable e) {
                  loadView.showErrorTip(errMsg);
              }

              @Override
              public void onFinally() {
                  refreshLayout.refreshComplete();
              }
          });
    }

    private void setupListeners() {
        loadView.setOnRetryListener(new LoadDataView.RetryListener() {
            @Override
            public void onRetry(View retryView) {
                requestPayInfo();
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestPayInfo();
            }
        });

        // The filter runs on every edit before the watcher below sees the text, capping the amount
        // at two decimals.
        payInput.setFilters(new InputFilter[]{amountInputFilter});
        payInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                boolean canEdit = false;
                try {
                    // Double.valueOf throws on empty or non-numeric text, and the catch turns that
                    // into a disabled button. The empty text that renderPayInfo sets when nothing
                    // is pending takes this path.
                    double amount = Double.valueOf(input);

                    // Enabled only for a positive number without a leading dot. For example, "0"
                    // and ".5" both leave the button disabled, while "0.5" enables it.
                    if (!input.startsWith(".") && !(amount <= 0.0)) {
                        canEdit = true;
                    }
                } catch (Exception e) {
                    canEdit = false;
                }

                payButton.setEnabled(canEdit);
            }
        });

        payButton.setOnClickListener(new PayClickListener() {
            @Override
            public void onViewClick(View target) {
                // 先判断金额是否大于最大待支付金额
                double realAmount = Double.valueOf(payInput.getText().toString());
                // The watcher enables the button only for text that parses, so the parse above
                // sees a positive number. An amount above the stored pendingAmount is refused with
                // a toast. For example, with 100 pending, an input of 120 shows the tip and sends
                // nothing.
                if (realAmount > pendingAmount) {
                    ToastHelper.showRes(R.string.pay_tip_over_amount);
                } else {
                    // 根据类型选择支付接口
                    loadingDialog.showLoading();

                    // paymentType is checked for null first so that an absent extra does not unbox
                    // into a NullPointerException. Type 1 pays by payment order number, business
                    // code and sign. Anything else, including null (the newIntent case), pays by
                    // order code and payer.
                    if (paymentType != null && paymentType == 1) {
                        // In both branches the loading dialog is shown in onStart and dismissed in
                        // onFinish and onFinally. A success passes the returned order to
                        // showPaySuccess, and an error only toasts its message.
                        payModel.payAlipayWithVo(PayActivity.this, payInput.getText().toString(), paymentOrderNo, businessCode, sign, new BasePresenter<PayVO>(PayActivity.this) {
                            @Override
                            public void onStart() {
                                loadingDialog.showLoading();
                            }

                            @Override
                            public void onFinish() {
                                loadingDialog.dismissLoading();
                            }

                            @Override
                            public void onNext(PayVO data) {
                                showPaySuccess(data);
                            }

                            @Override
                            public void onError(String errMsg, @Nullable Throwable e) {
                                ToastHelper.show(errMsg);
                            }

                            @Override
                            public void onFinally() {
                                loadingDialog.dismissLoading();
                            }
                        });
                    }else {
                        // Sends the raw input text, not the parsed realAmount, so the amount goes
                        // out exactly as typed.
                        payModel.payWithAlipay(PayActivity.this, payInput.getText().toString(), orderCode, payerId, payerType,
                                new BasePresenter<PayVO>(PayActivity.this) {
                                    @Override
                                    public void onStart() {
                                        loadingDialog.showLoading();
                                    }

                                    @Override
                                    public void onFinish() {
                                        loadingDialog.dismissLoading();
                                    }

                                    @Override
                                    public void onNext(PayVO data) {
                                        showPaySuccess(data);
                                    }

                                    @Override
                                    public void onError(String errMsg, @Nullable Throwable e) {
                                        ToastHelper.show(errMsg);
                                    }

                                    @Override
                                    public void onFinally() {
                                        loadingDialog.dismissLoading();
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * The toast is built on the host application context obtained from Sdk. When it is dismissed,
     * a pending amount at or below zero means nothing is left to pay, so the screen returns
     * RESULT_OK and closes. Otherwise the returned order is rendered so the user can pay the rest.
     */
    private void showPaySuccess(final PayVO data) {
        new CustomToast.Builder(Sdk.getHostInfo().getApplication())
          .setTitleRes(R.string.pay_pay_success)
          .setCallback(new CustomToast.DismissCallback() {
              @Override
              public void onDismiss() {
                  if (data.pendingAmount <= 0) {
                      setResult(RESULT_OK);
                      finish();
                  } else {
                      renderPayInfo(data);
                  }
              }
          }).buildAndShow();
    }

    /**
     * The amount panel is inflated with no parent and added as the adapter's header, so it scrolls
     * as the first row above the payment records.
     */
    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        loadView = (LoadDataView) findViewById(R.id.load_view);
        refreshLayout = (DestinyRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recy);

        titleBar.setTitle(R.string.pay_checkout);
        titleBar.setDefaultBackIcon();

        View contentView = LayoutInflater.from(this).inflate(R.layout.pay_header_pay, null);
        pendingText = (TextView) contentView.findViewById(R.id.tv_wait_pay);
        paidText = (TextView) contentView.findViewById(R.id.tv_paid);
        totalAmountText = (TextView) contentView.findViewById(R.id.tv_total_amount);
        payInput = (EditText) contentView.findViewById(R.id.et_input_pay);
        payButton = (Button) contentView.findViewById(R.id.btn_pay);
        dividerLine = contentView.findViewById(R.id.line);

        tradeRecordAdapter = new PayHistoryAdapter();
        tradeRecordAdapter.addHeaderView(contentView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(tradeRecordAdapter);
    }

    private void renderPayInfo(PayVO data) {
        paidText.setText(String.format(getString(R.string.pay_pay_yuan), AmountFormatter.formatDouble(data.alreadyPaidAmount)));
        totalAmountText.setText(String.format(getString(R.string.pay_pay_yuan), AmountFormatter.formatDouble(data.orderTotalAmount)));
        pendingText.setText(String.format(getString(R.string.pay_pay_yuan), AmountFormatter.formatDouble(data.pendingAmount)));

        // Stored for the over-amount check in the pay button's listener.
        pendingAmount = data.pendingAmount;

        // Setting the text runs the watcher. Empty text disables the pay button. A positive
        // pending amount such as 150.5 is entered as "150.5", with the cursor placed at its end,
        // and the button is enabled.
        if (data.pendingAmount <= 0) {
            payInput.setText("");// 待支付款为0，不允许支付
        } else {
            payInput.setText(String.valueOf(data.pendingAmount));
            payInput.setSelection(payInput.getText().length());
        }

        List<PayRecordVO> tradeRecords = data.tradeRecords;

        // The divider under the header shows only when at least one record exists.
        if (tradeRecords != null && tradeRecords.size() > 0) {
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
        }

        tradeRecordAdapter.setNewData(data.tradeRecords);
    }

    @Override
    protected void onDestroy() {
        payModel.clearSubscriptions();
        super.onDestroy();
    }

    /**
     * Builds the launch intent with only the order code, payer id and payer type. paymentType
     * stays null in the started screen, so its pay button always uses payWithAlipay.
     */
    public static Intent newIntent(Context context, String orderCode, String payerId, String payerType) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(EXTRA_ORDER_CODE, orderCode);
        intent.putExtra(EXTRA_PAYER_ID, payerId);
        intent.putExtra(EXTRA_PAYER_TYPE, payerType);

        return intent;
    }
}
