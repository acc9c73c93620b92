/*
 * Checks form fields and reports the first problem as a toast. Each static validate method returns
 * true when the field passes, and otherwise shows the given string resource and returns false. An
 * instance instead watches several fields and, after every edit, tells a listener set through
 * setListener whether all of them are non-empty.
 */
package com.lanvitor.jupiter.mine.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.apps.destiny.util.PhoneUtils;
import com.lanvitor.segment.toast.ToastHelper;

import java.io.UnsupportedEncodingException;

/**
 * 验证表单的类
 *
 */

public class FormValidator {
  /**
   * Called on every text change of a watched field, without a null check, so it must be set before
   * any watched field changes.
   */
  private InputStateListener listener;

  /**
   * A null field, null text and whitespace-only text all fail.
   */
  public static boolean validateNotEmpty(TextView field, int errInfo) {
    boolean ok = true;
    boolean fieldNotEmpty =
        field != null
            && field.getText() != null
            && !TextUtils.isEmpty(field.getText().toString().trim());
    if (!fieldNotEmpty) {
      ok = false;
      ToastHelper.showRes(errInfo);
    }
    return ok;
  }

  // 手机号校验
  public static boolean validatePhone(EditText field, int errInfo) {
    // A null field or null text fails; otherwise the trimmed text is judged by
    // PhoneUtils.isValidPhone.
    boolean ok = true;
    boolean fieldNotEmpty =
        field != null
            && field.getText() != null
            && PhoneUtils.isValidPhone(field.getText().toString().trim());
    if (!fieldNotEmpty) {
      ok = false;
      ToastHelper.showRes(errInfo);
    }
    return ok;
  }

  //身份证校验
  public static boolean validateIdNumber(EditText field, int emptyInfo, int invalidInfo) {
    // Empty input shows emptyInfo, and a wrong length shows invalidInfo.
    boolean ok = false;
    if (field != null
        && field.getText() != null
        && !TextUtils.isEmpty(field.getText().toString().trim())) {

      // Length is taken from the untrimmed text, so surrounding spaces count; only 15, 18 or 20
      // characters pass.
      if (field.getText().length() == 20||field.getText().length() == 15||field.getText().length() == 18) {
        return true;
      } else {
        ToastHelper.showRes(invalidInfo);
      }
    } else {
      ToastHelper.showRes(emptyInfo);
    }
    return ok;
  }

  /**
   * 两个字段文本值必须不同
   */
  public static boolean validateNotEqual(TextView field1, TextView field2, int errInfo) {
    boolean ok = true;
    // Both sides are trimmed, so "abc" and " abc " count as equal.
    String oldText = field1.getText().toString().trim();
    String newText = field2.getText().toString().trim();
    if (oldText.equals(newText)) {
      ok = false;
      ToastHelper.showRes(errInfo);
    }
    return ok;
  }

  /**
   * 字段最大字节长度（按 GB2312 编码计算）
   */
  public static boolean validateMaxBytes(TextView field, int maxBytes, int errInfo) {
    // If the GB2312 charset is unsupported, false is returned and no toast is shown.
    boolean ok = false;
    try {
      // Counts bytes in GB2312, where an ASCII character takes one byte and a Chinese character in
      // that set takes two; with maxBytes 10, four Chinese plus two ASCII characters (10 bytes)
      // pass, while five Chinese plus one ASCII (11) fail.
      int len = field.getText().toString().getBytes("GB2312").length;
      if (len > maxBytes) {
        ToastHelper.showRes(errInfo);
      } else {
        ok = true;
      }
    } catch (UnsupportedEncodingException e) {
    }
    return ok;
  }

  public void watchFields(final EditText... fields) {
    for (final EditText field : fields) {
      // Stops at the first null, so any fields after it are not watched.
      if (field == null) break;
      field.addTextChangedListener(new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Re-checks every field, not just the edited one; the first empty one triggers
          // onInvalid.
          for (EditText f : fields) {
            if (TextUtils.isEmpty(f.getText().toString().trim())) {
              listener.onInvalid();
              return;
            }
          }
          listener.onValid();
        }

        @Override public void afterTextChanged(Editable s) {

        }
      });
    }
  }

  public void setListener(InputStateListener listener) {
    this.listener = listener;
  }
}
