/*
 * A TabData that carries only a label and returns 0 from both icon getters, so callers get no icon
 * resource id. getText returns the public text field unchanged.
 */
package com.lanvitor.apps.destiny.imageviwer.segment;

/**
 * 只有文字的TabItem数据
 */

public class TextTabData implements TabData {

  public String text;

  public TextTabData(String text) {
    this.text = text;
  }

  @Override public String getText() {
    return text;
  }

  @Override public int getIconRes() {
    return 0;
  }

  @Override public int getIconResSelected() {
    return 0;
  }
}
