/*
 * Stores each of IMClient's dependencies straight into its field, taking an already built instance
 * and one value per call. The static setters share no state and check nothing: a null argument is
 * stored as given, and calling a setter again replaces the earlier value. Each call is
 * independent, so this code imposes no order among them.
 */
package com.lanvitor.android.sdk.chat;

import android.app.Application;

import chat.rocket.android.db.ChatDatabase;
import chat.rocket.android.local.LocalRepository;
import chat.rocket.android.server.domain.MessageRepository;
import chat.rocket.android.server.domain.UsersRepository;
import chat.rocket.android.server.infraestructure.ConnectionManager;
import chat.rocket.core.RocketChatClient;
import chat.rocket.core.TokenRepository;

import com.lanvitor.android.sdk.chat.push.PushManager;

/**
 * Sets IMClient's injected fields, one method per field.
 */
public final class IMClient_MembersInjector {

  /**
   * Private so the class is never instantiated and is used only through its static setters.
   */
  private IMClient_MembersInjector() {
  }

  public static void injectClient(IMClient instance, RocketChatClient client) {
    // Writes the field directly, so IMClient's fields must not be private and the class must stay
    // in this package.
    instance.client = client;
  }

  public static void injectMessagesRepository(IMClient instance, MessageRepository messagesRepository) {
    instance.messagesRepository = messagesRepository;
  }

  public static void injectDbManager(IMClient instance, ChatDatabase dbManager) {
    instance.dbManager = dbManager;
  }

  public static void injectConnectionManager(IMClient instance, ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectAppLifecycleObserver(IMClient instance, AppLifecycleObserver appLifecycleObserver) {
    instance.appLifecycleObserver = appLifecycleObserver;
  }

  public static void injectMApplication(IMClient instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectMTokenRepository(IMClient instance, TokenRepository mTokenRepository) {
    instance.mTokenRepository = mTokenRepository;
  }

  public static void injectMLocalRepository(IMClient instance, LocalRepository mLocalRepository) {
    instance.mLocalRepository = mLocalRepository;
  }

  public static void injectMPushManager(IMClient instance, PushManager mPushManager) {
    instance.mPushManager = mPushManager;
  }

  /**
   * mAppName and mChatHost are both plain Strings, told apart only by which setter is called, so
   * swapped arguments would go unnoticed here.
   */
  public static void injectMAppName(IMClient instance, String mAppName) {
    instance.mAppName = mAppName;
  }

  public static void injectMChatHost(IMClient instance, String mChatHost) {
    instance.mChatHost = mChatHost;
  }

  public static void injectMUsersRepository(IMClient instance, UsersRepository mUsersRepository) {
    instance.mUsersRepository = mUsersRepository;
  }
}
