/*
 * A press-and-hold recording button. A long press checks microphone and storage permission, then
 * records to a timestamped WAV file in DCIM. While it records, a countdown timer updates the hint
 * dialog each second and amplitude chunks drive its volume icon. Releasing the finger, an incoming
 * ringing call, or reaching 60 seconds stops it. A take counted as longer than one second is
 * either reported straight to the Callback or sent through optional upload and speech-to-text
 * processors on an IO thread, with the result delivered on the main thread. The fields
 * mIsRecording, mRecordTime and mAudioFile are shared by the touch handlers, the timer and the
 * recorder callback.
 */
package com.lanvitor.android.sdk.media.widget.audio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import c.AudioChunk;
import c.AudioConfig;
import c.AudioInputSource;
import c.AudioRecorder;
import c.AudioRecorderFactory;
import c.AudioRecorderOptions;

import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.Processor;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.core.util.ReflectUtils;
import com.lanvitor.android.sdk.media.permissions.RxPermissions;
import com.lanvitor.android.sdk.media.widget.audio.model.AudioChannel;
import com.lanvitor.android.sdk.media.widget.audio.model.AudioSampleRate;
import com.lanvitor.android.sdk.media.widget.audio.model.AudioSource;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * desc: 音频录制自定义View
 */
public class AudioRecordView extends LinearLayout {

    /**
     * Length handed to the CountDownTimer; its onFinish stops the recording when this runs out.
     */
    private static final long RECORD_TIME_MAX = 60 * 1000;          // 最长录制时间
    private static final long RECORD_TIME_INTERVAL = 1000;          // 计时间隔 1秒

    private ImageButton mIbRecord;
    private Activity mActivity;
    /**
     * Starts at -1 and rises once per timer tick; CountDownTimer ticks once right after start, so
     * after about n seconds it holds n.
     */
    private int mRecordTime; // 录音时间计数
    private boolean mIsRecording;
    private CountDownTimer mCountDownTimer;

    private static final String TAG = "AudioRecord";

    /**
     * Set by checkPermission or by the asynchronous RxPermissions result. That result can arrive
     * after the long-press handler has already read the flag.
     */
    private boolean mIsPermissionGranted = false;


    /**
     * Error codes passed to Callback.onRecordError from the upload pipeline.
     */
    public static final String ERROR_CODE_UPLOAD = "ERROR_CODE_UPLOAD";
    public static final String ERROR_CODE_TRANSFOMER = "ERROR_CODE_TRANSFOMER";

    private AudioRecordHintDialog mAudioRecordHintDialog;
    private File mAudioFile;

    //默认不启用语音转文字
    private boolean mEnableTransform;
    //默认不启用 上传
    private boolean mEnableUpload;
    private Callback mCallback;
    private OnRecordPress mOnRecordPress;

    //new audio options
    private boolean keepDisplayOn;
    private boolean autoStart;
    private int color;
    private AudioSampleRate sampleRate;
    private AudioChannel channel;
    private AudioSource source;
    /**
     * Created lazily in startRecording and set to null in stopRecording, so each recording builds
     * a new recorder bound to its own file.
     */
    private AudioRecorder mAudioRecorder;

    /**
     * Holds the subscription of the most recent upload pipeline.
     */
    private Disposable mDisposable;

    public AudioRecordView(Context context) {
        super(context);
        setupView();


    }

    /**
     * The given Activity is used for permission requests when the view's own context is not an
     * Activity.
     */
    public AudioRecordView(Context context, Activity activity, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mActivity = activity;
        setupView();
    }

    public AudioRecordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Call-state events stop a recording when the phone rings; onDetachedFromWindow
        // unregisters with LISTEN_NONE so a detached view no longer receives them.
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    private void checkPermission() {
        // Below API 23 permissions are granted at install time, so the flag is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查授权
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
            } else {
                PackageInfo info;
                // If the package lookup fails, -1 stays here, which is below 23 and so takes the
                // PermissionChecker branch.
                int targetSdkVersion = -1;
                try {
                    info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                    targetSdkVersion = info.applicationInfo.targetSdkVersion;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Below target 23 the runtime check reports granted even when the user revoked it
                // in settings, so PermissionChecker is used. Here a denied result leads to a new
                // request, and a granted one sets the flag.
                if (targetSdkVersion < 23) {
                    if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                            != PermissionChecker.PERMISSION_GRANTED
                            || PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PermissionChecker.PERMISSION_GRANTED) {
                        Log.d(TAG, "API LEVEL(" + Build.VERSION.SDK_INT + ") > targetSdkVersion(" + targetSdkVersion + ")");
                        requestPermission();
                    } else {
                        mIsPermissionGranted = true;
                    }
                } else {
                    mIsPermissionGranted = true;
                }
            }
        } else {
            mIsPermissionGranted = true;
        }
    }

    /**
     * desc: 请求权限
     * 这里直接使用RxPermissions
     */
    private void requestPermission() {
        // The view's own context wins when it is an Activity; otherwise the one passed to the
        // constructor or to setActivity is used.
        if (getContext() instanceof Activity) {
            mActivity = (Activity) getContext();
        }

        // With no Activity, no request is made and the flag stays false, so long presses do not
        // record.
        if (mActivity != null) {
            new RxPermissions(mActivity)
                    .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean grantedAll) {
                            // Only an all-granted result sets the flag; a denial leaves it as it
                            // was.
                            if (grantedAll != null && grantedAll) {
                                mIsPermissionGranted = true;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setupView() {
        // Inflated without attaching, then added with wrap-content params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_audio_record, this, false);
        mIbRecord = (ImageButton) view.findViewById(R.id.audio_record);
        // One dialog per view, reused by every recording.
        mAudioRecordHintDialog = new AudioRecordHintDialog(getContext());
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mIbRecord.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d(TAG, "AudioRecordView is long click");

                // When Rom.isFlyme() or Rom.isSmartisan() is true, the permission check is skipped
                // and recording is tried directly; any exception from starting leads to a
                // permission request instead.
                if (Rom.isFlyme() || Rom.isSmartisan()) {
                    try {
                        doStartRecording();
                    } catch (Exception e) {
                        requestPermission();
                    }
                } else {
                    checkPermission();
                    if (mIsPermissionGranted) {
                        doStartRecording();
                    }
                }

                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
        mIbRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A short tap only notifies OnRecordPress and never records.
                if (mOnRecordPress != null) {
                    mOnRecordPress.onRecordPress();
                }
            }
        });
        mIbRecord.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:
                        // This also runs after a short tap; mIsRecording is then false, so
                        // stopRecording only cancels the timer and returns early.
                        stopRecording();
                        Log.d(TAG, "AudioRecordView is action up");
                        break;
                }
                // Returning false lets the button's own handling, including long-press detection
                // and pressed state, keep running.
                return false;
            }
        });

        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Resetting the count to 0 makes stopRecording treat the take as too short. It then
            // dismisses the dialog and calls no Callback.
            if (state == TelephonyManager.CALL_STATE_RINGING && mIsRecording) {
                mRecordTime = 0;
                stopRecording();
            }
        }

    };

    public void doStartRecording() {
        // Example name: AUDIO_ followed by the current epoch milliseconds and .wav, in the public
        // DCIM directory. A failed createNewFile is only logged, and recording still starts.
        mAudioFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "AUDIO_" + System.currentTimeMillis() + ".wav");

        if (!mAudioFile.exists()) {
            try {
                mAudioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        startRecording(mAudioFile);
    }

    public void startRecording(File file) {
        // -1 lets the immediate first tick produce 0, so the dialog first appears on the tick
        // about one second later, when the count is 1.
        mRecordTime = -1;
        mCountDownTimer = new CountDownTimer(RECORD_TIME_MAX, RECORD_TIME_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRecordTime++;
                // Once the count is positive, each tick shows the dialog and the seconds while
                // recording, or dismisses it if recording has ended.
                if (mRecordTime > 0 && mAudioRecordHintDialog != null) {
                    if (mIsRecording) {
                        mAudioRecordHintDialog.show();
                        mAudioRecordHintDialog.showTime(mRecordTime);
                    } else {
                        mAudioRecordHintDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Fires when the 60-second limit runs out; the take is then stopped and delivered
                // like a normal release.
                Toast.makeText(getContext(), "最多可录制60秒", Toast.LENGTH_SHORT).show();
                stopRecording();
            }
        };

        // Built only when null; stopRecording clears it, so a new start writes to the file given
        // in this call.
        if (mAudioRecorder == null) {
            mAudioRecorder = AudioRecorderFactory.create(new AudioRecorderOptions.AudioRecorderOptionsBuilder(mic(), new AudioRecorderOptions.AudioChunkListener() {
                @Override
                public void onAudioChunkPulled(AudioChunk audioChunk) {
                    // The amplitude is doubled and then banded. Example: a chunk amplitude of 75
                    // becomes 150, which is level 1. Values outside the listed bands, including
                    // exactly 140, 160 or 180 and anything of 200 or more, keep level 0.
                    final double amplitude = (audioChunk.getAmplitude() * 2);
                    // 按振幅区间映射音量等级 0~3
                    int voice = 0;
                    if (amplitude > 0.0 && amplitude < 140) {
                        voice = 0;
                    } else if (amplitude > 140 && amplitude < 160) {
                        voice = 1;
                    } else if (amplitude > 160 && amplitude < 180) {
                        voice = 2;
                    } else if (amplitude > 180 && amplitude < 200) {
                        voice = 3;
                    }
                    // Late chunks after a stop do not touch the dialog, so they cannot overwrite
                    // the loading spinner.
                    if (mIsRecording) {
                        mAudioRecordHintDialog.showVoice(voice);
                    }
                }
            }), file);
        }
        mAudioRecorder.start();
        // Set only after start() returns; if start throws, the flag stays false and the timer is
        // never started.
        mIsRecording = true;

        mCountDownTimer.start();
    }

    public void stopRecording() {
        // Saved before the finally block clears mIsRecording, so the checks below know whether
        // this call actually ended a recording.
        boolean wasRecording = mIsRecording;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        if (mAudioRecorder != null) {
            try {
                // stop() runs only on an active recording; IOException and IllegalStateException
                // are logged, and the finally block clears the flag either way.
                if (mIsRecording) {
                    mAudioRecorder.stop();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (mIsRecording) {
                    mIsRecording = false;
                }
            }
            mAudioRecorder = null;
        }

        // 完成录音后，需要上传、转文字相关的耗时操作
        if (!wasRecording) {
            return;
        }
        // Example: released after about 1.5 seconds, the count is 1, so the take counts as too
        // short. The dialog is dismissed, no Callback is called, and the file stays on disk.
        if (mRecordTime <= 1) {
            if (mAudioRecordHintDialog != null) {
                mAudioRecordHintDialog.dismiss();
            }
            return;
        }

        if (mCallback != null) {
            //如果开启上传
            if (mEnableUpload || mEnableTransform) {
                if (mAudioFile != null) {
                    uploadAudio(mAudioFile.getAbsolutePath());
                }
            } else {
                if (mAudioFile != null) {
                    mCallback.onRecordSucess(mAudioFile.getAbsolutePath(), null);
                }
            }
        }
    }

    private void uploadAudio(final String path) {

        // The entity starts with only the local path; the processors run on this same instance.
        final MediaEntity mediaEntity = MediaEntity.newBuilder().fileType(MimeType.ofAudio()).localPath(path).build();

        // Processors are loaded by class name through ReflectUtils; a null result skips that step
        // in the task below.
        final Processor uploadMediaProcessor = ReflectUtils.loadProcessor("com.lanvitor.android.sdk.media.upload.MediaUploadProcessor");
        final Processor audioToTextProcessor = ReflectUtils.loadProcessor("com.lanvitor.android.sdk.media.widget.audio.AudioToTextProcessor");

        Observable.create(new ObservableOnSubscribe<MediaEntity>() {
            @Override
            public void subscribe(ObservableEmitter<MediaEntity> e) throws Exception {
                // Upload runs before transcription, and both run synchronously on the IO thread.
                if (mEnableUpload && uploadMediaProcessor != null) {
                    uploadMediaProcessor.syncProcess(getContext(), mediaEntity, SCPicker.with());
                }

                if (mEnableTransform && audioToTextProcessor != null) {
                    audioToTextProcessor.syncProcess(getContext(), mediaEntity, SCPicker.with());
                }
                e.onNext(mediaEntity);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MediaEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                // Switches the dialog to the spinner as soon as the pipeline is subscribed, before
                // any processor runs.
                mAudioRecordHintDialog.showLoading();
            }

            @Override
            public void onNext(MediaEntity mediaEntity) {

                // Upload failure is checked before transcription failure. On success the online
                // path is reported when upload is on, otherwise the local path. Example:
                // transcription only reports the local path plus the text.
                if (TextUtils.isEmpty(mediaEntity.getOnlinePath()) && mEnableUpload) {
                    mCallback.onRecordError(ERROR_CODE_UPLOAD, "上传失败");
                } else if (TextUtils.isEmpty(mediaEntity.getAudioText()) && mEnableTransform) {
                    mCallback.onRecordError(ERROR_CODE_TRANSFOMER, "语音转文字失败");
                } else {
                    //完成上传和回调
                    mCallback.onRecordSucess(mEnableUpload ? mediaEntity.getOnlinePath() : path, mediaEntity.getAudioText());
                }

                mAudioFile = null;
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions from a processor end here: the dialog is dismissed and no Callback
                // method is called.
                if (mAudioRecordHintDialog != null) {
                    mAudioRecordHintDialog.dismiss();
                }
            }

            @Override
            public void onComplete() {
                // Runs after onNext, so the dialog closes once the result has been delivered.
                if (mAudioRecordHintDialog != null) {
                    mAudioRecordHintDialog.dismiss();
                }
            }
        });
    }


    /**
     * Read both in stopRecording and inside the IO task, so a change while an upload is running
     * affects how the result is judged.
     */
    public void enableUpload(boolean enableUpload) {
        this.mEnableUpload = enableUpload;
    }

    public void enableTransform(boolean enableTransform) {
        this.mEnableTransform = enableTransform;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setOnRecordPress(OnRecordPress onRecordPress) {
        this.mOnRecordPress = onRecordPress;
    }


    public interface OnRecordPress {
        void onRecordPress();
    }

    /**
     * onRecordSucess receives either a local file path or an uploaded path, plus transcribed text
     * or null.
     */
    public interface Callback {
        void onRecordError(String errCode, String message);

        void onRecordSucess(String path, String text);
    }


    /**
     * 麦克风输入源
     * 推荐首选麦克风-单声道
     *
     * @return 可独立获取麦克风数据的输入源
     */
    private AudioInputSource mic() {
        // 16-bit PCM, mono, 8000 Hz from the device microphone.
        return new AudioInputSource.PcmInputSource(new AudioConfig.AudioConfigParams(MediaRecorder.AudioSource.MIC,
                AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO, 8000));
    }
}
