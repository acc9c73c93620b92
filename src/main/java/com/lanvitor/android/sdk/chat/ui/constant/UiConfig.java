/*
 * Holds the chat UI options, such as audio limits, bubble drawables and colours, message paging,
 * background, feature switches and plugin factories, each with a preset default. The constructor
 * is private, so instances come only from the nested Builder. Each Builder setter writes straight
 * into the one UiConfig the builder created and returns the builder for chaining. build hands out
 * that same object rather than a copy, so a setter called after build still changes the config
 * already in use. Getters return the stored values directly, including the live action factory
 * list.
 */
package com.lanvitor.android.sdk.chat.ui.constant;

import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.ext.chat.IChatToolbarPluginFactory;
import com.lanvitor.android.sdk.chat.ui.factoy.BaseActionFactory;

import java.util.ArrayList;
import java.util.List;

public class UiConfig {

    private String appCacheDir;
    private int audioRecordMaxTime = 60;
    private boolean enableAudio = true;
    private boolean disableAutoPlayNextAudio;
    private boolean disableAudioPlayedStatusIcon = false;
    private int maxInputTextLength = 5000;
    /**
     * Bubble drawables and text colours hold Android resource ids, not colour values; left and
     * right are styled independently.
     */
    private int messageLeftBackground = R.drawable.message_tabbar_icon_chat_bubble_left_white;
    private int messageRightBackground = R.drawable.message_tabbar_icon_chat_bubble_right_red;
    private int messageLeftColor = R.color.message_title;
    private int messageRightColor = R.color.white;
    private int messageLeftLinkColor = R.color.message_introduce;
    private int messageRightLinkColor = R.color.color_link;
    private int avatarResId = R.drawable.qiachat_avatar_default;

    /**
     * Computed in int arithmetic as 1,800,000 and then widened to long, which is 30 minutes if
     * read as milliseconds.
     */
    private long displayMsgTimeWithInterval = 30 * 60 * 1000;
    private int messageCountLoadOnce = 50;
    private String backgroundUri;
    /**
     * Stays 0 unless setBackgroundColor is called.
     */
    private int backgroundColor;
    private boolean showSearch = false;
    private boolean enableDeleteMessage = true;
    private boolean enableShowSystemMessage = true;
    private boolean enableRTCVideo = true;
    /**
     * Starts empty and grows only through addActionFactory, keeping call order and any duplicates.
     */
    private List<BaseActionFactory> actionFactories = new ArrayList<>();
    /**
     * Null unless setChatToolbarPluginFactory is called, so readers of the getter must handle
     * null.
     */
    private IChatToolbarPluginFactory chatToolbarPluginFactory;

    /**
     * Private so that every instance is created by Builder, which can still write the private
     * fields of the outer class.
     */
    private UiConfig() {
    }

    public String getAppCacheDir() {
        return appCacheDir;
    }

    public int getAudioRecordMaxTime() {
        return audioRecordMaxTime;
    }

    public boolean isEnableAudio() {
        return enableAudio;
    }

    public boolean isDisableAutoPlayNextAudio() {
        return disableAutoPlayNextAudio;
    }

    public boolean isDisableAudioPlayedStatusIcon() {
        return disableAudioPlayedStatusIcon;
    }

    public int getMaxInputTextLength() {
        return maxInputTextLength;
    }

    public int getMessageLeftBackground() {
        return messageLeftBackground;
    }

    public int getMessageRightBackground() {
        return messageRightBackground;
    }

    public long getDisplayMsgTimeWithInterval() {
        return displayMsgTimeWithInterval;
    }

    public int getMessageCountLoadOnce() {
        return messageCountLoadOnce;
    }

    public String getBackgroundUri() {
        return backgroundUri;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it show up in this config.
     */
    public List<BaseActionFactory> getActionFactories() {
        return actionFactories;
    }

    public IChatToolbarPluginFactory getChatToolbarPluginFactory() {
        return chatToolbarPluginFactory;
    }

    public boolean isEnableShowSystemMessage() {
        return enableShowSystemMessage;
    }

    public boolean isEnableDeleteMessage() {
        return enableDeleteMessage;
    }

    public int getMessageLeftColor() {
        return messageLeftColor;
    }

    public int getMessageRightColor() {
        return messageRightColor;
    }

    public int getMessageLeftLinkColor() {
        return messageLeftLinkColor;
    }

    public int getMessageRightLinkColor() {
        return messageRightLinkColor;
    }

    /**
     * 获取默认头像的资源id
     */
    public int getAvatarResId() {
        return avatarResId;
    }

    public boolean isShowSearch() {
        return showSearch;
    }


    public boolean isEnableRTCVideo() {
        return enableRTCVideo;
    }


    public static class Builder {

        /**
         * Created together with the builder and mutated in place by every setter, so a builder
         * yields exactly one config.
         */
        private final UiConfig uiConfig = new UiConfig();

        public Builder setAppCacheDir(String appCacheDir) {
            uiConfig.appCacheDir = appCacheDir;
            return this;
        }

        public Builder setAudioRecordMaxTime(int audioRecordMaxTime) {
            uiConfig.audioRecordMaxTime = audioRecordMaxTime;
            return this;
        }

        public Builder enableAudio(boolean enableAudio) {
            uiConfig.enableAudio = enableAudio;
            return this;
        }

        /**
         * 对应语音未读的小红点
         */
        public Builder disableAudioPlayStatusIcon(boolean disableAudioPlayedStatusIcon) {
            uiConfig.disableAudioPlayedStatusIcon = disableAudioPlayedStatusIcon;
            return this;
        }

        public Builder setMaxInputTextLength(int maxInputTextLength) {
            uiConfig.maxInputTextLength = maxInputTextLength;
            return this;
        }

        /**
         * Replaces the 30-minute default; pass a value in the same unit as that default.
         */
        public Builder setDisPlayMsgTimeWithInterval(long displayMsgTimeWithInterval) {
            uiConfig.displayMsgTimeWithInterval = displayMsgTimeWithInterval;
            return this;
        }

        public Builder setMessageCountLoadOnce(int messageCountLoadOnce) {
            uiConfig.messageCountLoadOnce = messageCountLoadOnce;
            return this;
        }

        public Builder setBackgroundUri(String backgroundUri) {
            uiConfig.backgroundUri = backgroundUri;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            uiConfig.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Appends with no null check; adding the same factory twice keeps both entries.
         */
        public Builder addActionFactory(BaseActionFactory baseActionFactory) {
            uiConfig.actionFactories.add(baseActionFactory);
            return this;
        }

        @Deprecated
        public Builder enableShowSystemMessage(boolean enableShowSystemMessage) {
            uiConfig.enableShowSystemMessage = enableShowSystemMessage;
            return this;
        }

        public Builder enableDeleteMessage(boolean enableDeleteMessage) {
            uiConfig.enableDeleteMessage = enableDeleteMessage;
            return this;
        }

        public Builder setMessageLeftColor(int messageLeftColor) {
            uiConfig.messageLeftColor = messageLeftColor;
            return this;
        }

        public Builder setMessageLeftLinkColor(int messageLeftLinkColor) {
            uiConfig.messageLeftLinkColor = messageLeftLinkColor;
            return this;
        }

        public Builder setMessageRightColor(int messageRightColor) {
            uiConfig.messageRightColor = messageRightColor;
            return this;
        }

        public Builder setMessageRightLinkColor(int messageRightLinkColor) {
            uiConfig.messageRightLinkColor = messageRightLinkColor;
            return this;
        }

        public Builder setDefaultAvatar(int resId) {
            uiConfig.avatarResId = resId;
            return this;
        }

        /**
         * 是否显示搜索按钮
         */
        public Builder showSearch(boolean show) {
            uiConfig.showSearch = show;
            return this;
        }

        /**
         * 是否嵌入RTC视频聊天
         */
        public Builder enableRTCVideo(boolean flag) {
            uiConfig.enableRTCVideo = flag;
            return this;
        }

        public Builder setChatToolbarPluginFactory(IChatToolbarPluginFactory chatToolbarPluginFactory) {
            uiConfig.chatToolbarPluginFactory = chatToolbarPluginFactory;
            return this;
        }

        /**
         * Returns the same instance on every call, so two build calls give one shared object.
         */
        public UiConfig build() {
            return uiConfig;
        }
    }
}
