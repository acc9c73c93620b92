/*
 * Groups small input helpers. Static checks test that an EditText is non-empty or holds a valid
 * phone number, and show a toast on failure. A watcher reports whether a set of fields are all
 * filled. There is also a text shortener, and a login check that opens the login screen when the
 * session lacks a token or iid. The watcher instance must get its listener through setListener
 * before the user types.
 */
package com.lanvitor.jupiter.mall.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.apps.destiny.util.PhoneUtils;
import com.lanvitor.jupiter.mall.MallNavigator;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.segment.toast.ToastHelper;

public class InputValidator {

    /**
     * Text is trimmed first, so whitespace-only input counts as empty. On failure, minLen is
     * handed to ToastHelper.showRes and false is returned.
     */
    public static boolean isNotEmpty(EditText editText, int minLen) {
        if (editText != null && editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString().trim())) {
            return true;
        } else {
            ToastHelper.showRes(minLen);
            return false;
        }
    }

    /**
     * Checks the trimmed text with PhoneUtils.isValidPhone. Null or failing input shows errResId
     * and returns false.
     */
    public static boolean isValidInput(EditText inputText, int errResId) {
        if (inputText != null && inputText.getText() != null && PhoneUtils.isValidPhone(inputText.getText().toString().trim())) {
            return true;
        } else {
            ToastHelper.showRes(errResId);
            return false;
        }
    }

    /**
     * Receives onValid or onInvalid on every text change in any watched field. It is called
     * without a null check, so it must be set before editing starts.
     */
    private InputChangeListener editTexts;

    /**
     * Each field gets its own watcher, but every watcher rechecks all fields: it reports onInvalid
     * at the first blank one, and onValid only when none are blank. A null argument ends the list
     * there, so fields after it are neither watched nor checked.
     */
    public void watchTexts(final EditText... inputs) {
        for (EditText input : inputs) {
            if (input == null) {
                break;
            }
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    for (EditText editText : inputs) {
                        if (editText == null) {
                            break;
                        }
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                            editTexts.onInvalid();
                            return;
                        }
                    }
                    editTexts.onValid();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Cuts text longer than start down to start − 1 characters plus an ellipsis, so the result is
     * start characters long: "abcdef" with start 4 becomes "abc…". Shorter or equal text is
     * returned as is, and null returns null.
     */
    public static CharSequence ellipsize(final CharSequence text, final int start) {
        CharSequence ret = null;
        if (text != null) {
            if (text.length() > start) {
                final int end = start - 1;
                final CharSequence s1 = text.subSequence(0, end);
                ret = s1 + "…";
            } else {
                ret = text;
            }
        }
        return ret;
    }

    public void setListener(InputChangeListener listener) {
        this.editTexts = listener;
    }

    public interface InputChangeListener {
        void onValid();

        void onInvalid();
    }

    /**
     * Logged in means both token and iid are non-empty. Otherwise the login screen opens with
     * resultCallback and false is returned at once.
     */
    public static boolean checkLogin(Context context, ResultCallback resultCallback) {
        if (!TextUtils.isEmpty(AppSessionManager.getInstance().getUser().getToken()) && !TextUtils.isEmpty(AppSessionManager.getInstance().getUser().getIid())) {
            return true;
        } else {
            MallNavigator.getInstance().openLogin(context, resultCallback);
            return false;
        }
    }
}
