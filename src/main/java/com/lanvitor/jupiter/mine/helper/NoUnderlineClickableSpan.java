/*
 * A clickable text span that passes clicks to the given listener and draws its text in a color
 * from the app's resources, without the default underline.
 */
package com.lanvitor.jupiter.mine.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvitor.jupiter.mine.AppResources;

/**
 * 带点击事件的 Spanable
 * 可去除 Span 自带的下划线
 * 可设置 Span 的颜色为蓝色
 *
 */
public class NoUnderlineClickableSpan extends ClickableSpan {
  private final View.OnClickListener listener;
  private Context context;

  public NoUnderlineClickableSpan(View.OnClickListener listener, Context context) {
    this.listener = listener;
    this.context = context;
  }

  @Override
  public void onClick(View widget) {
    listener.onClick(widget);
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // Because super is not called, the link color and underline that ClickableSpan would apply are
    // replaced by this color and no underline.
    ds.setColor(ContextCompat.getColor(context, AppResources.StyleRes.mine_repaymentexpalin_blue));
    ds.setUnderlineText(false);
  }
}
