/*
 * Receives whether every field watched by FormValidator is currently non-empty.
 */
package com.lanvitor.jupiter.mine.helper;

/**
 * 输入监听
 *
 */

public interface InputStateListener {
  void onValid();

  void onInvalid();
}
