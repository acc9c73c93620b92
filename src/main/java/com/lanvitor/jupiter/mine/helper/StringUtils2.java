/*
 * Small static helpers for masking a phone number and a bank card number for display, detecting
 * Chinese characters and checking network connectivity. Each method stands alone and keeps no
 * state.
 */
package com.lanvitor.jupiter.mine.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 字符串工具类
 *
 */
public class StringUtils2 {
  /**
   * 手机号脱敏
   */
  public static String maskMiddle(String mobile) {
    String maskMobile = mobile;
    // Only strings longer than seven characters are masked; indices 3 to 6 become '*', so
    // 13812345678 becomes 138****5678, while null or shorter input is returned as is.
    if (mobile != null && mobile.length() > 7) {
      char[] charArray = mobile.toCharArray();
      for (int index = 3; index < 7; index++) {
        charArray[index] = '*';
      }
      maskMobile = new String(charArray);
    }
    return maskMobile;
  }

  public static String maskBankCard(String bankCard) {
    String card = bankCard;
    try {
      if (bankCard == null) {
        card = "未绑定";
      } else {
        int len = bankCard.length();
        // Keeps the first and last four characters, so 6222000011112222 becomes "6222 **** ****
        // 2222"; strings of four or fewer characters come back unchanged, and null becomes the
        // "未绑定" label.
        if (len > 4) {
          card = bankCard.substring(0, 4) + " **** ****" + " " + bankCard.substring(len - 4, len);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return card;
  }

  public static boolean containsChinese(String s) {
    boolean result = false;
    int length = s.length();
    // Checks each char against three CJK blocks and stops at the first match; characters stored as
    // surrogate pairs are tested one half at a time and so never match.
    for (int i = 0; i < length; i++) {
      // 获取一个字符
      char word = s.charAt(i);
      // 判断是否为中文汉字
      Character.UnicodeBlock ub = Character.UnicodeBlock.of(word);
      if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
          || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
          || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
        result = true;
        break;
      }
    }
    return result;
  }

  public static boolean isNetworkConnected(Context context) {
    boolean connected = false;
    //得到系统的连接服务
    ConnectivityManager mConnectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no connectivity service, or no active network, the result stays false.
    if (mConnectivityManager != null) {
      //得到网络的信息
      NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
      //判断网络是否可用
      connected = mNetworkInfo != null && mNetworkInfo.isConnected();
    }
    return connected;
  }
}
