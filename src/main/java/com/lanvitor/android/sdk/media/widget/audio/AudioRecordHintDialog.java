/*
 * Shows a floating hint window while audio is recorded. The window holds a volume icon chosen from
 * four drawables, a spinner while saving, and a text line for elapsed seconds or messages. The
 * content view is inflated and bound in the constructor, so every show* method works before the
 * window is first shown. show and dismiss act only when an Activity can be found by unwrapping the
 * context. They catch exceptions and print them instead of letting them reach the caller.
 */
package com.lanvitor.android.sdk.media.widget.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvitor.android.sdk.media.R;

import java.util.Locale;

/**
 * Description:  集成dialog的录音结果提醒
 */
public class AudioRecordHintDialog extends Dialog {

    private View mView;
    private RotateDrawable mAnimationDrawable;
    private ImageView mIvIcon;
    private ProgressBar mPbIcon;
    private TextView mTvHint;
    private FrameLayout mFrIcon;

    /**
     * Volume levels 0 to 3 map to these drawables in order; showVoice clamps its input into this
     * index range.
     */
    private int[] mDrawable = {R.drawable.phoenix_record_animation_0, R.drawable.phoenix_record_animation_1, R.drawable.phoenix_record_animation_2, R.drawable.phoenix_record_animation_3};

    public AudioRecordHintDialog(@NonNull Context context) {
        // The dialog style comes from R.style.style_hint_dialog, and the view is built right away
        // so fields are never null once the constructor returns.
        super(context, R.style.style_hint_dialog);

        setupView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        try {
            Activity activity = getActivity(getContext());
            // The recording timer calls show once per second, so the isShowing check turns every
            // call after the first into a no-op; a finishing Activity gets no new window.
            if (activity != null && !activity.isFinishing() && !isShowing()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            Activity activity = getActivity(getContext());
            // Dismiss whenever the dialog is visible, even while the host Activity is finishing,
            // so the window is released; repeated or late dismiss calls are no-ops.
            if (activity != null && isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTime(int second) {
        // Zero and negative counts are ignored, so the text keeps its previous value until the
        // first whole second is counted.
        if (second > 0) {
            mTvHint.setText(String.format(Locale.CANADA, "录音中... %d 秒", second));
        }
    }

    public void showLoading() {
        // Swaps the volume icon for the spinner; showVoice swaps them back.
        mPbIcon.setVisibility(View.VISIBLE);
        mIvIcon.setVisibility(View.GONE);
        mTvHint.setText("正在保存语音...");
    }

    public void showMessage(String message) {
        // Hides the whole icon frame so only the message text remains.
        mFrIcon.setVisibility(View.GONE);
        mTvHint.setText(message);
    }

    public void showVoice(int voice) {
        mPbIcon.setVisibility(View.GONE);
        mIvIcon.setVisibility(View.VISIBLE);
        // Example: voice -2 becomes 0, voice 7 becomes 3 (length 4 minus 1), voice 2 stays 2.
        int index = voice >= 0 ? voice : 0;
        index = index > mDrawable.length - 1 ? mDrawable.length - 1 : index;
        mIvIcon.setImageResource(mDrawable[index]);
    }

    private void setupView() {
        // Inflated with no parent because the dialog window becomes the parent in setContentView.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_audio_record, null, false);
        mFrIcon = (FrameLayout) mView.findViewById(R.id.fr_record);
        mIvIcon = (ImageView) mView.findViewById(R.id.audio_record_icon);
        mIvIcon = (ImageView) mView.findViewById(R.id.audio_record_icon);
        mPbIcon = (ProgressBar) mView.findViewById(R.id.audio_record_progress);
        mTvHint = (TextView) mView.findViewById(R.id.audio_record_hint);

        setContentView(mView);
        // Touches outside do not close the window, so the hint stays up while the finger holds the
        // record button.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Return the Activity
     *
     * @param context Context
     */
    @Nullable
    public Activity getActivity(@Nullable Context context) {
        // Walks the ContextWrapper chain recursively until an Activity or a non-wrapper is
        // reached; for an application context it returns null, and show and dismiss then do
        // nothing.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }
}
