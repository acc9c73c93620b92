/*
 * Drives a chat screen's message composer: text entry, an emoji picker, an actions panel and
 * hold-to-talk voice recording. The open or closed state of the text/voice switch, the emoji
 * picker, the actions panel and the soft keyboard is kept as four bits in one int, and every
 * change goes through showInputPanel, which acts only on the bits that differ. A placeholder frame
 * under the input bar is resized to the measured keyboard height, or a fixed height, so each panel
 * takes the keyboard's place. Voice recording is driven by touch events on the record button and
 * by callbacks from AudioRecordHelper, which share the started, touched and cancelled flags.
 * Messages are built with UiMessageBuilder and sent through the container's proxy.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.input;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import chat.rocket.android.emoji.Emoji;
import chat.rocket.android.emoji.EmojiPickerView;
import chat.rocket.android.emoji.EmojiKeyboardListener;
import chat.rocket.android.emoji.EmojiParser;
import chat.rocket.android.helper.SharedPreferenceHelper;
import chat.rocket.core.model.Message;

import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.constant.UiConfig;
import com.lanvitor.android.sdk.chat.ui.message.UiMessageBuilder;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.BaseAction;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.audio.MessageAudioControl;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.media.AudioRecordHelper;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.media.KeyboardUtils;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.string.StringUtil;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil;
import com.lanvitor.android.sdk.widget.toast.SCToast;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InputPanel implements EmojiKeyboardListener, AudioRecordHelper.RecordCallBack {
    /**
     * Preference key under which the first measured soft keyboard height is saved, so later panels
     * can size the emoji area before the keyboard has opened.
     */
    private static final String KEY_SOFT_INPUT_HEIGHT = "softInputHeight";
    /**
     * Placeholder height used by showEmojiLayout only when no keyboard height has been measured or
     * stored yet.
     */
    private static final int DEFAULT_SOFT_HEIGHT = 820;
    private static final int SHOW_LAYOUT_DELAY = 200;

    // state
    private static final int STATUS_AUDIO = 0x01;
    private static final int STATUS_EMOJI = 0x02;
    private static final int STATUS_HIDE_MORE = 0x04;
    private static final int STATUS_HIDE_KEYBOARD = 0x08;

    /**
     * A set bit means that part is closed or inactive: AUDIO set means text mode rather than voice
     * mode, EMOJI set means the picker is closed, HIDE_MORE means the actions panel is closed,
     * HIDE_KEYBOARD means the keyboard is closed. The start value 0x0F is text mode with
     * everything closed.
     */
    private int inputPanelStatus = STATUS_HIDE_KEYBOARD | STATUS_HIDE_MORE | STATUS_EMOJI | STATUS_AUDIO;

    // container
    protected Container container;
    protected View view;
    protected Button audioRecordBtn;
    protected View switchToAudioButtonInInputBar;
    protected View switchToTextButtonInInputBar;
    protected View moreFuntionButtonInInputBar;
    protected View emojiToKeyboardBtn;
    private View keyboardToemojiBtn;
    private View emojiLayout;
    protected View sendMessageButtonInInputBar;

    protected ComposerEditText messageEditText;

    /**
     * Inflated lazily on the first open of the actions panel, so it stays null until then.
     */
    protected View actionPanelBottomLayout;   // 显示更多消息类型的Bottom Layout
    protected EmojiPickerView emoticonPickerView;
    protected FrameLayout textAudioSwitchLayout;
    private View audioAnimLayout;
    private TextView recordVoiceTip;
    private ImageView audioAnim;
    private ImageView audioShortAlter;
    private View audioVolLayout;
    private TextView audioCountdown;
    private View recordContainer;

    // data
    private List<BaseAction> actions;
    private RecyclerView messageListView;
    protected Handler uiHandler;
    protected AudioRecordHelper audioMessageHelper;

    private boolean started = false; // 录音动画已经开始
    private boolean cancelled = false; // 录音动画是否取消
    private boolean touched = false; // 是否按着
    /**
     * Set before the keyboard is hidden when switching panels, so the keyboard-closed handling can
     * tell a panel switch from a real close.
     */
    private boolean actionPanelIsShow;
    private boolean emojiIsShow;
    private UiConfig uiConfig;

    private boolean isKeyboardShowed = false;
    /**
     * Placeholder below the input bar; its height is set to the keyboard height, the emoji height
     * or the actions height, and 0 hides it.
     */
    private FrameLayout bottomKeyBoard;

    /**
     * Last known keyboard height in pixels; 0 means none has been measured, in which case
     * showInputMethod does not resize the placeholder.
     */
    private int softInputHeight;
    /**
     * Reset to false on each inflation, so ActionsPanel.init runs once per inflated actions
     * layout.
     */
    private boolean actionPanelBottomLayoutHasSetup = false;

    public InputPanel(Container container, View view, List<BaseAction> actions) {
        this(container, view, actions, null);
    }

    public InputPanel(Container container, View view, List<BaseAction> actions, UiConfig uiConfig) {
        this.container = container;
        this.view = view;
        this.actions = actions;
        // Created on the constructing thread; the posted show/hide runnables rely on this being
        // the UI thread.
        this.uiHandler = new Handler();
        this.uiConfig = uiConfig;
        messageListView = view.findViewById(R.id.messageListView);
        init();
    }

    /**
     * Ends an active recording as not cancelled and posts an immediate collapse of all panels.
     */
    public void onPause() {
        if (isRecording()) {
            onEndAudioRecord(false);
        }
        hideAllInputLayout(true);
    }

    public void onDestroy() {

        // The helper exists only after the first press on the record button.
        if (audioMessageHelper != null) {
            audioMessageHelper.destory();
        }

        KeyboardUtils.unregisterSoftInputChangedListener(container.getActivity());
    }

    /**
     * The returned flag reflects visibility before collapsing, so the caller learns whether an
     * emoji or actions panel was open. The collapse itself is posted to the handler, so it runs
     * after this method returns even when immediately is true.
     */
    public boolean collapse(boolean immediately) {
        boolean respond = ((emoticonPickerView != null && emoticonPickerView.getVisibility() == View.VISIBLE)
                || (actionPanelBottomLayout != null && actionPanelBottomLayout.getVisibility() == View.VISIBLE));
        hideAllInputLayout(immediately);
        return respond;
    }

    private void init() {
        // Loading the saved height first lets the emoji panel match the keyboard before the
        // keyboard is shown in this session.
        softInputHeight = SharedPreferenceHelper.getInt(KEY_SOFT_INPUT_HEIGHT, 0);

        initViews();
        initInputBarListener();
        initTextEdit();
        initAudioRecordButton();
        // Sets the initial send/more button state from whatever text the field already holds.
        restoreText(false);

        // 软键盘监听
        KeyboardUtils.registerSoftInputChangedListener(container.getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {

                // 软键盘弹出
                if (height != 0) {
                    // Only the first non-zero height is stored and applied to the placeholder;
                    // later heights just refresh the field, and showInputMethod applies them on
                    // the next open.
                    if (softInputHeight == 0) {
                        softInputHeight = height;
                        SharedPreferenceHelper.putInt(KEY_SOFT_INPUT_HEIGHT, softInputHeight);
                        showKeyBoard(softInputHeight);

                        if (!isKeyboardShowed) {
                            messageEditText.setSelection(messageEditText.getText().length());
                            isKeyboardShowed = true;
                        }

                        container.getProxy().onInputPanelExpand();
                    } else {
                        softInputHeight = height;
                    }
                }

                // A keyboard closing while the emoji or actions panel is open is a panel switch,
                // so the placeholder is kept; otherwise every panel is collapsed.
                if (height == 0 && (!emojiIsShow) && (!actionPanelIsShow)) {
                    hideAllInputLayout(true);
                }

            }
        });
        messageEditText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the edit box moves or grows, the list scrolls by the change in its bottom
                // edge, e.g. bottom going from 900 to 960 scrolls 60 px, so the newest messages
                // stay above the input bar.
                if (oldTop != top || bottom - oldBottom > 0) {
                    messageListView.smoothScrollBy(0, bottom - oldBottom);
                }

            }
        });
    }

    /**
     * Only stores the config; the length filter and audio-switch visibility chosen during
     * construction are not reapplied here.
     */
    public void setCustomization(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public void reload(Container container, UiConfig uiConfig) {
        this.container = container;
        setCustomization(uiConfig);
    }

    private void initViews() {
        switchToTextButtonInInputBar = view.findViewById(R.id.buttonTextMessage);
        switchToAudioButtonInInputBar = view.findViewById(R.id.buttonAudioMessage);
        moreFuntionButtonInInputBar = view.findViewById(R.id.buttonMoreFuntionInText);
        emojiToKeyboardBtn = view.findViewById(R.id.emoji_to_keyboard);
        keyboardToemojiBtn = view.findViewById(R.id.keyboard_to_emoji);
        emojiLayout = view.findViewById(R.id.emoji_layout);
        sendMessageButtonInInputBar = view.findViewById(R.id.buttonSendMessage);
        messageEditText = view.findViewById(R.id.editTextMessage);
        // With no config the field has no length limit set here.
        if (uiConfig != null) {
            messageEditText.setMaxEms(uiConfig.getMaxInputTextLength());
            messageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(uiConfig.getMaxInputTextLength())});
        }
        audioRecordBtn = view.findViewById(R.id.audioRecord);
        audioAnimLayout = view.findViewById(R.id.layoutPlayAudio);
        recordVoiceTip = view.findViewById(R.id.record_voice_tip);
        audioAnim = view.findViewById(R.id.iv_record_voice_animation);
        audioShortAlter = view.findViewById(R.id.iv_voice_short_alter);
        audioVolLayout = view.findViewById(R.id.layout_voice_vol);
        audioCountdown = view.findViewById(R.id.tv_record_countdown);
        recordContainer = view.findViewById(R.id.layout_record_container);

        Typeface typeface = Typeface.createFromAsset(container.getActivity().getAssets(), "fonts/ITCAvantGardeGothicStd-Medium.ttf");
        audioCountdown.setTypeface(typeface);

        emoticonPickerView = view.findViewById(R.id.emoticon_picker_view);
        ViewGroup.LayoutParams lp = emoticonPickerView.getLayoutParams();
        emoticonPickerView.setLayoutParams(lp);
        textAudioSwitchLayout = view.findViewById(R.id.switchLayout);
        // With audio disabled the whole switch area is hidden, so the panel stays in text mode.
        if (uiConfig != null && uiConfig.isEnableAudio()) {
            switchToAudioButtonInInputBar.setVisibility(View.VISIBLE);
            switchToTextButtonInInputBar.setVisibility(View.GONE);
        } else {
            switchToAudioButtonInInputBar.setVisibility(View.GONE);
            switchToTextButtonInInputBar.setVisibility(View.GONE);
            textAudioSwitchLayout.setVisibility(View.GONE);
        }
        bottomKeyBoard = view.findViewById(R.id.bottom_keyboard);
    }

    private void initInputBarListener() {
        switchToTextButtonInInputBar.setOnClickListener(clickListener);
        switchToAudioButtonInInputBar.setOnClickListener(clickListener);
        emojiLayout.setOnClickListener(clickListener);
        sendMessageButtonInInputBar.setOnClickListener(clickListener);
        moreFuntionButtonInInputBar.setOnClickListener(clickListener);
    }

    /**
     * Each button asks showInputPanel for a full target state: the text button selects text mode
     * with the keyboard open, and the audio button selects voice mode with everything else closed.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == switchToTextButtonInInputBar) {
                showInputPanel(STATUS_AUDIO | STATUS_EMOJI | STATUS_HIDE_MORE);
            } else if (v == sendMessageButtonInInputBar) {
                onTextMessageSendButtonPressed();
            } else if (v == switchToAudioButtonInInputBar) {
                showInputPanel(STATUS_EMOJI | STATUS_HIDE_MORE | STATUS_HIDE_KEYBOARD);
            } else if (v == moreFuntionButtonInInputBar) {
                toggleActionPanelLayout();
            } else if (v == emojiLayout) {
                toggleEmojiLayout();
            }
        }
    };

    private void initTextEdit() {
        messageEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        messageEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Any press on the field selects text mode with the keyboard open.
                        // Returning true consumes the down event, so the field's own touch
                        // handling never receives it; other actions return false and pass through.
                        showInputPanel(STATUS_AUDIO | STATUS_EMOJI | STATUS_HIDE_MORE);
                        flag = true;
                        break;
                }
                return flag;
            }
        });

        messageEditText.setListener(new ComposerEditText.ComposerEditTextListener() {
            @Override
            public void onKeyboardOpened() {

            }

            @Override
            public void onKeyboardClosed() {
                // A keyboard close reported by the field collapses every panel, not only the
                // keyboard.
                hideAllInputLayout(true);
            }
        });

        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                // 刷新发送按钮状态
                checkSendButtonEnable(messageEditText);
            }
        });

        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSendButtonEnable(messageEditText);
            }
        });

    }

    private void onTextMessageSendButtonPressed() {
        String content = messageEditText.getText().toString();
        Message message = UiMessageBuilder.createTextMessage(container.getRoomId(), content);
        // The field is cleared only when the proxy reports success, so a rejected send keeps the
        // draft.
        if (container.getProxy().sendMessage(message)) {
            restoreText(true);
        }
    }

    private void toggleActionPanelLayout() {
        // HIDE_MORE set means the panel is closed, so it opens with the keyboard hidden; otherwise
        // it goes back to the keyboard.
        if ((inputPanelStatus & STATUS_HIDE_MORE) != 0) {
            showInputPanel(STATUS_AUDIO | STATUS_EMOJI | STATUS_HIDE_KEYBOARD);
        } else {
            showInputPanel(STATUS_AUDIO | STATUS_EMOJI | STATUS_HIDE_MORE);
        }
    }

    private void hideKeyBoard() {
        showKeyBoard(0);
    }

    /**
     * Sizes only the placeholder frame; the system keyboard itself is shown or hidden through
     * InputMethodManager elsewhere.
     */
    private void showKeyBoard(int height) {
        ViewGroup.LayoutParams lp = bottomKeyBoard.getLayoutParams();
        lp.height = height;
        bottomKeyBoard.setLayoutParams(lp);
    }

    private void toggleEmojiLayout() {
        // With the picker closed it opens in place of the keyboard; with it open, the keyboard
        // returns in text mode.
        if ((inputPanelStatus & STATUS_EMOJI) != 0) {
            showInputPanel(STATUS_AUDIO | STATUS_HIDE_MORE | STATUS_HIDE_KEYBOARD);
        } else {
            showInputPanel(STATUS_AUDIO | STATUS_EMOJI | STATUS_HIDE_MORE);
        }
    }


    private void hideEmojiLayout() {
        emojiIsShow = false;
        // Cancels a posted show that has not run yet, so a quick open-then-close does not leave
        // the picker visible.
        uiHandler.removeCallbacks(showEmojiRunnable);
        if (emoticonPickerView != null) {
            emoticonPickerView.setVisibility(View.INVISIBLE);
        }
        keyboardToemojiBtn.setVisibility(View.INVISIBLE);
        emojiToKeyboardBtn.setVisibility(View.VISIBLE);
    }

    private void hideActionPanelLayout() {
        actionPanelIsShow = false;
        uiHandler.removeCallbacks(showMoreFuncRunnable);
        if (actionPanelBottomLayout != null) {
            actionPanelBottomLayout.setVisibility(View.INVISIBLE);
        }
    }


    private void hideInputMethod() {
        // The placeholder is kept when the emoji picker or actions panel is open, since that panel
        // now fills the space the keyboard used.
        if (!actionPanelIsShow && !emojiIsShow) {
            hideKeyBoard();
        }
        isKeyboardShowed = false;
        uiHandler.removeCallbacks(showTextRunnable);
        InputMethodManager imm = (InputMethodManager) container.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        messageEditText.clearFocus();
    }


    private void hideAudioLayout() {
        audioRecordBtn.setVisibility(View.GONE);
        messageEditText.setVisibility(View.VISIBLE);
        switchToTextButtonInInputBar.setVisibility(View.GONE);
        switchToAudioButtonInInputBar.setVisibility(View.VISIBLE);
    }


    private void showAudioLayout() {
        audioRecordBtn.setVisibility(View.VISIBLE);
        messageEditText.setVisibility(View.GONE);
        switchToTextButtonInInputBar.setVisibility(View.VISIBLE);
        switchToAudioButtonInInputBar.setVisibility(View.GONE);
        // Voice mode needs no space under the bar, so the placeholder is collapsed.
        hideKeyBoard();
    }


    private void showEmojiLayout() {
        emojiIsShow = true;
        // The visibility change is posted, while the placeholder is resized at once below, so the
        // picker appears after the space is reserved.
        uiHandler.post(showEmojiRunnable);
        // Uses the measured keyboard height when known, so switching from keyboard to emoji keeps
        // the input bar in the same place.
        if (softInputHeight <= 0) {
            showKeyBoard(DEFAULT_SOFT_HEIGHT);
        } else {
            showKeyBoard(softInputHeight);
        }

        keyboardToemojiBtn.setVisibility(View.VISIBLE);
        emojiToKeyboardBtn.setVisibility(View.INVISIBLE);
        // Focus stays on the field so emoji inserts land at the cursor.
        messageEditText.requestFocus();
        emoticonPickerView.setListener(this);
        container.getProxy().onInputPanelExpand();
    }

    private void addActionPanelLayout() {
        // Inflated into the placeholder only once; later calls reuse the same layout.
        if (actionPanelBottomLayout == null) {
            View.inflate(container.getActivity(), R.layout.nim_message_activity_actions_layout, bottomKeyBoard);
            actionPanelBottomLayout = view.findViewById(R.id.actionsLayout);
            actionPanelBottomLayoutHasSetup = false;
        }
        initActionPanelLayout();
    }

    private void showInputMethod(EditText editTextMessage) {
        messageEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) container.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextMessage, 0);

        // On the very first open no height is known yet; the soft input listener in init sizes the
        // placeholder once the keyboard reports a height.
        if (softInputHeight != 0) {  //做一个保护
            showKeyBoard(softInputHeight);

            if (!isKeyboardShowed) {
                editTextMessage.setSelection(editTextMessage.getText().length());
                isKeyboardShowed = true;
            }

            container.getProxy().onInputPanelExpand();
        }
    }

    private void showActionPanelLayout() {
        actionPanelIsShow = true;
        // The actions panel uses a fixed 125 dp height rather than the keyboard height.
        showKeyBoard(ScreenUtil.dip2px(125));
        addActionPanelLayout();
        uiHandler.post(showMoreFuncRunnable);
        container.getProxy().onInputPanelExpand();
    }

    private void initActionPanelLayout() {
        if (!actionPanelBottomLayoutHasSetup) {
            ActionsPanel.init(view, actions);
            actionPanelBottomLayoutHasSetup = true;
        }
    }

    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            emoticonPickerView.setVisibility(View.VISIBLE);
        }
    };

    private Runnable showMoreFuncRunnable = new Runnable() {
        @Override
        public void run() {
            actionPanelBottomLayout.setVisibility(View.VISIBLE);
        }
    };

    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(messageEditText);
        }
    };

    private void restoreText(boolean clear) {
        if (clear) {
            messageEditText.setText("");
        }
        checkSendButtonEnable(messageEditText);
    }

    private void checkSendButtonEnable(EditText editTextMessage) {
        String textMessage = editTextMessage.getText().toString();
        // Text made only of blanks, as judged by StringUtil.removeBlanks, counts as empty and
        // shows the more button instead of send.
        if (!TextUtils.isEmpty(StringUtil.removeBlanks(textMessage))) {
            moreFuntionButtonInInputBar.setVisibility(View.GONE);
            sendMessageButtonInInputBar.setVisibility(View.VISIBLE);
        } else {
            // Send becomes INVISIBLE while more is GONE, so the two never show at once.
            sendMessageButtonInInputBar.setVisibility(View.INVISIBLE);
            moreFuntionButtonInInputBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取文本录入 输入光标位置
     */
    public int getEditSelectionStart() {
        return messageEditText.getSelectionStart();
    }

    /**
     * Created lazily and reused, so removeCallbacks on it would match every pending post.
     */
    private Runnable hideAllInputLayoutRunnable;

    private void showInputPanel(int status) {
        // XOR picks out only the changed parts. Example: from 0x0F, tapping emoji requests 0x0D;
        // 0x0F ^ 0x0D = 0x02, so only the emoji bit changed, and because 0x0D lacks it,
        // showEmojiLayout runs and nothing else is touched.
        int flag = inputPanelStatus ^ status;

        if ((flag & STATUS_AUDIO) != 0) {
            if ((status & STATUS_AUDIO) != 0) {
                hideAudioLayout();
            } else {
                showAudioLayout();
            }
        }

        if ((flag & STATUS_EMOJI) != 0) {
            if ((status & STATUS_EMOJI) != 0) {
                hideEmojiLayout();
            } else {
                showEmojiLayout();
            }
        }

        if ((flag & STATUS_HIDE_MORE) != 0) {
            if ((status & STATUS_HIDE_MORE) != 0) {
                hideActionPanelLayout();
            } else {
                showActionPanelLayout();
            }
        }

        // The keyboard bit is handled last on purpose: emojiIsShow and actionPanelIsShow are
        // already updated by then, so hideInputMethod and the keyboard listener keep the
        // placeholder for a newly opened panel.
        if ((flag & STATUS_HIDE_KEYBOARD) != 0) {
            if ((status & STATUS_HIDE_KEYBOARD) != 0) {
                hideInputMethod();
            } else {
                showInputMethod(messageEditText);
            }
        }
        // Stored after all changes so the toggles that read it see the final state.
        inputPanelStatus = status;
    }

    private void hideAllInputLayout(boolean immediately) {
        if (hideAllInputLayoutRunnable == null) {
            hideAllInputLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // 0x0E is voice mode with everything else closed; in that state nothing is
                    // reset, so a collapse does not throw the user out of voice mode.
                    if (inputPanelStatus != (STATUS_EMOJI | STATUS_HIDE_MORE | STATUS_HIDE_KEYBOARD)) {
                        // Any other state returns to text mode with all panels and the keyboard
                        // closed, then the placeholder is zeroed.
                        showInputPanel(STATUS_AUDIO | STATUS_EMOJI | STATUS_HIDE_MORE | STATUS_HIDE_KEYBOARD);
                        hideKeyBoard();
                    }
                }
            };
        }

        // A non-immediate collapse waits one double-tap timeout before running.
        long duration = immediately ? 0 : ViewConfiguration.getDoubleTapTimeout();
        uiHandler.postDelayed(hideAllInputLayoutRunnable, duration);

    }

    // 语音消息
    private void initAudioRecordButton() {
        this.audioRecordBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 如果按下，开始录音
                    initAudioRecord();
                    // 请求权限
                    boolean permission = audioMessageHelper.checkPermission();
                    // 如果已允许，开始录制
                    if (permission) {
                        touched = true;
                        onStartAudioRecord();
                    }
                } else if ((event.getAction() == MotionEvent.ACTION_CANCEL)
                        || (event.getAction() == MotionEvent.ACTION_UP)) {
                    // 如果松开或者取消，则关闭录音
                    touched = false;
                    // started is set only by onRecordStart, so a release before the recorder
                    // reports a start does nothing here.
                    if (started) {
                        onEndAudioRecord(isCancelled(v, event));
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touched = true;
                    // 如果移动，则检查是取消还是继续
                    if (started) {
                        cancelAudioRecord(isCancelled(v, event));
                    }
                }
                // Always returns false, so the button's default touch handling still runs.
                return false;
            }
        });
    }

    /**
     * A release or move counts as cancel when the finger leaves the button sideways or rises more
     * than 40 px above its top. Example: a button at x=100, width 200, top y=1000: x=50 cancels,
     * y=950 cancels (950 < 960), y=970 does not. Moving below the button never cancels.
     */
    private static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if ((event.getRawX() < location[0])
                || (event.getRawX() > location[0] + view.getWidth())
                || (event.getRawY() < location[1] - 40)) {
            return true;
        }

        return false;
    }

    // 初始化音频录制
    private void initAudioRecord() {
        if (audioMessageHelper == null) {
            // Reads the global client config rather than this panel's uiConfig, falling back to a
            // default built config when none is set.
            UiConfig config = IMUIClient.getInstance().getUiConfig();
            if (config == null) {
                config = new UiConfig.Builder().build();
            }
            // The configured maximum is multiplied by 1000 before being passed, e.g. 60 becomes
            // 60000.
            audioMessageHelper = new AudioRecordHelper(container.getActivity(),
                    config.getAudioRecordMaxTime() * 1000);
            audioMessageHelper.setCallback(this);
        }
    }

    // 开始音频录制
    private void onStartAudioRecord() {
        // Stops any voice message playback first, then keeps the screen on for the length of the
        // recording.
        MessageAudioControl.getInstance(container.getActivity()).stopAudio();
        container.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.doStartRecording();
        // Each new recording starts out not cancelled.
        cancelled = false;
    }

    // 结束音频录制
    private void onEndAudioRecord(boolean cancel) {
        onEndAudioRecord(cancel, false);
    }

    // 结束音频录制
    private void onEndAudioRecord(boolean cancel, boolean overMaxRecordTime) {
        // Cleared first so later up or cancel touch events do not end the recording twice.
        started = false;
        // A value of 0 with the keep-screen-on mask clears the flag set in onStartAudioRecord.
        container.getActivity().getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.stopRecording(cancel);
        // A cancelled recording, or one with a record time under 1, is reported to the proxy the
        // same way as an error.
        if (cancel || audioMessageHelper.getRecordTime() < 1) {
            container.getProxy().recordVoice(true);
        }
        audioRecordBtn.setText(R.string.record_audio);
        audioRecordBtn.setBackgroundResource(R.drawable.shape_record_button_normal);
        stopAudioRecordAnim(cancel, overMaxRecordTime);
        // Re-enables the buttons disabled in onRecordStart.
        switchToTextButtonInInputBar.setEnabled(true);
        moreFuntionButtonInInputBar.setEnabled(true);
        emojiLayout.setEnabled(true);

    }

    // 取消音频录制
    private void cancelAudioRecord(boolean cancel) {
        // Only a change between cancel and continue updates the UI, so a stream of move events
        // does not redraw each time.
        if (this.cancelled != cancel) {
            this.cancelled = cancel;
            updateTimerTip(cancelled);
        }
    }

    // 修改录音时的显示提示
    private void updateTimerTip(boolean cancel) {
        // The cancel look swaps the countdown for the volume animation, restarting it if the
        // countdown had stopped it.
        if (cancel) {
            audioCountdown.setVisibility(View.GONE);
            audioVolLayout.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) audioAnim.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
            audioRecordBtn.setText(R.string.record_audio_cancel);
            recordVoiceTip.setText(R.string.recording_cancel_tip);
            audioAnimLayout.setBackgroundResource(R.drawable.shape_record_audio_toast_cancel_bg);
            recordVoiceTip.setTextColor(0xffe3e3e6);
        } else {
            audioRecordBtn.setText(R.string.record_audio_end);
            recordVoiceTip.setText(R.string.recording_cancel);
            recordVoiceTip.setTextColor(0xffb0b1b8);
            audioAnimLayout.setBackgroundResource(R.drawable.shape_record_audio_toast_normal_bg);
        }
    }

    // 开始动画
    private void playAudioRecordAnim() {
        // Removes a pending hide from an earlier alert tip, which would otherwise hide this
        // recording's overlay.
        uiHandler.removeCallbacks(hideRecordRunnable);
        recordContainer.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) audioAnim.getDrawable();
        animationDrawable.start();
        audioVolLayout.setVisibility(View.VISIBLE);
        audioCountdown.setVisibility(View.GONE);
        audioShortAlter.setVisibility(View.GONE);
    }

    // 停止动画
    private void stopAudioRecordAnim(boolean cancel, boolean overMaxRecordTime) {
        // Outcomes: not cancelled with record time under 1 shows the short tip; cancelled and over
        // the maximum shows the long tip; cancelled otherwise hides the overlay at once; a
        // normal-length recording over the maximum shows the long tip; otherwise the overlay is
        // hidden.
        if (cancel || audioMessageHelper.getRecordTime() < 1) {
            if (!cancel && (audioMessageHelper.getRecordTime() < 1)) {
                showRecordAudioAlertTip(R.string.recording_short_tip);
            } else if (overMaxRecordTime) {
                showRecordAudioAlertTip(R.string.recording_long_tip);
            } else {
                recordContainer.setVisibility(View.GONE);
            }
        } else {
            if (overMaxRecordTime) {
                showRecordAudioAlertTip(R.string.recording_long_tip);
            } else {
                recordContainer.setVisibility(View.GONE);
            }

        }
        ((AnimationDrawable) this.audioAnim.getDrawable()).stop();
    }

    private void showCountDown(int countdown) {
        // The countdown replaces the volume animation, so the animation is stopped first.
        AnimationDrawable animationDrawable = (AnimationDrawable) audioAnim.getDrawable();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        audioVolLayout.setVisibility(View.GONE);
        audioCountdown.setVisibility(View.VISIBLE);
        audioCountdown.setText(String.valueOf(countdown));
    }

    private Runnable hideRecordRunnable = new Runnable() {

        @Override
        public void run() {
            recordContainer.setVisibility(View.GONE);
        }

    };

    /**
     * False before the first press on the record button, since the helper is not created until
     * then.
     */
    public boolean isRecording() {
        return audioMessageHelper != null && audioMessageHelper.isRecording();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /************************* EmojiKeyboard ****************************/

    @Override
    public void onEmojiAdded(@NotNull Emoji emoji) {
        // Records a trace event under "IM_SEND_EXPRESSION" with no extra data each time an emoji
        // is picked.
        IMUIClientImpl.getInstance().traceLog(container.getActivity(), "IM_SEND_EXPRESSION", null);
        SpannableString spannable;
        int start = messageEditText.getSelectionStart();
        // A selection start of -1 means the field has no cursor, and the emoji is dropped.
        if (start > -1) {
            int shift;
            // Standard emoji are inserted as their unicode text; custom ones as the span produced
            // by EmojiParser from the shortname, with the cursor moved by the shortname's length,
            // e.g. a 7-character shortname moves it from 3 to 10.
            if (!emoji.isCustom()) {
                shift = emoji.getUnicode().length();
                spannable = new SpannableString(emoji.getUnicode());
            } else {
                shift = emoji.getShortname().length();
                spannable = new SpannableString(EmojiParser.parse(container.getActivity(), emoji.getShortname(), null));
            }
            // Insert the emoji into the message
            messageEditText.getText().insert(start, spannable);
            messageEditText.setSelection(start + shift);
        }
    }

    @Override
    public void onNonEmojiKeyPressed(int i) {

    }

    @Override
    public void onEmojiDeleted() {
        // Delete is simulated as a down/up key pair on the field, so it removes text the same way
        // a hardware delete key would.
        KeyEvent deleteKeyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        KeyEvent deleteKeyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
        messageEditText.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEventDown);
        messageEditText.onKeyUp(KeyEvent.KEYCODE_DEL, deleteKeyEventUp);
    }

    @Override
    public void onRecordSucess(String file, long duration) {
        // Sends the recorded file and its duration; the proxy's result is ignored here.
        Message message = UiMessageBuilder.createAudioMessage(container.getRoomId(), file, duration);
        container.getProxy().sendMessage(message);
    }

    @Override
    public void onRecordError() {
        // Shows a short toast and reports the end of recording to the proxy, as onEndAudioRecord
        // does for cancelled or short recordings.
        SCToast.toast(container.getActivity(), null, container.getActivity().getString(R.string.recording_error), Toast.LENGTH_SHORT);
        container.getProxy().recordVoice(true);
    }

    @Override
    public void onRecordStart() {
        // started is set even if the finger was already lifted, but the recording UI is shown only
        // while the button is still held.
        started = true;
        if (touched) {
            audioRecordBtn.setBackgroundResource(R.drawable.shape_record_button_pressed);
            updateTimerTip(false);
            playAudioRecordAnim();
            // Reports recording in progress to the proxy; onEndAudioRecord and onRecordError later
            // pass true.
            container.getProxy().recordVoice(false);
            // These buttons stay disabled until onEndAudioRecord runs.
            switchToTextButtonInInputBar.setEnabled(false);
            moreFuntionButtonInInputBar.setEnabled(false);
            emojiLayout.setEnabled(false);
        }
    }

    @Override
    public void onRecordTick(int t) {
        // No countdown is drawn while the finger is in the cancel zone, and only tick values of 10
        // or less are shown.
        if (!cancelled) {
            if (t < 11) {
                showCountDown(t);
            }
        }
    }

    @Override
    public void onRecordFinish() {
        // Reaching the maximum time ends the recording as not cancelled, which leads to the
        // long-recording tip.
        onEndAudioRecord(false, true);
    }

    /**
     * Shows a warning tip in the overlay and posts hideRecordRunnable to hide it 1500 ms later,
     * unless a new recording starts first and removes it.
     */
    private void showRecordAudioAlertTip(@StringRes int id) {
        audioAnimLayout.setBackgroundResource(R.drawable.shape_record_audio_toast_normal_bg);
        recordVoiceTip.setText(id);
        recordVoiceTip.setTextColor(0xffb0b1b8);
        audioShortAlter.setVisibility(View.VISIBLE);
        audioVolLayout.setVisibility(View.GONE);
        audioCountdown.setVisibility(View.GONE);
        uiHandler.postDelayed(hideRecordRunnable, 1500);
    }

}
