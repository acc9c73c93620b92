/*
 * Holds the splash screen settings: request timeout, refresh interval, verification switches,
 * theme and logo layout, plus the host interface and manager objects. Builder collects the values
 * with defaults and guards, and build copies them once into a SplashConfig. The getters then hand
 * the values out, converting the two time settings to milliseconds.
 */
package com.lanvitor.android.sdk.splash;

import com.lanvitor.android.sdk.splash.interfaces.SplashHostInterface;
import com.lanvitor.android.sdk.splash.interfaces.SplashManager;

public class SplashConfig {
    static final String APP_NAME_TGC = "dst";
    public static final String APP_NAME_DFC = "";
    private boolean enableBackgroundStart;//开启后台跳转
    private SplashHostInterface splashHostInterface;
    private SplashManager splashManager;
    /**
     * Held in seconds, as the Builder setter takes it; getWaitRequestTime returns milliseconds.
     */
    private double waitRequestTime = 0.7;//拉取闪屏超时时间，默认700毫秒
    private long regularlyUpdateTime = 30;//定时器时间，默认30分钟
    private long enableInit = 30;
    private boolean enableInitVerifySplashInfo = false;//初始化时是否进行闪屏信息进行校验，默认不校验
    private boolean enableBackgroundVerifySplashInfo = true;//切换到后台时是否进行闪屏信息进行校验，默认校验
    private int theme;//主题
    private int appLogo;
    private int logoWidth;//Logo 宽度
    private int logoHeight;//Logo 高度
    private int logoMarginBottom;//Logo 底部高度
    private int logoMarginTop;//Logo 顶部高度
    private int logoBackgroundHeight;//背景处部长度

    private SplashConfig() {
    }

    /**
     * Copies each Builder value over this class's field initializers, so the effective defaults
     * are the Builder's. For example, enableBackgroundStart ends up true unless the Builder was
     * told otherwise.
     */
    public SplashConfig(Builder builder) {
        this.appLogo = builder.appLogo;
        this.enableBackgroundStart = builder.enableBackgroundStart;
        this.splashHostInterface = builder.splashHostInterface;
        this.splashManager = builder.splashManager;
        this.waitRequestTime = builder.waitRequestTime;
        this.regularlyUpdateTime = builder.regularlyUpdateTime;
        this.enableInitVerifySplashInfo = builder.enableInitVerifySplashInfo;
        this.enableBackgroundVerifySplashInfo = builder.enableBackgroundVerifySplashInfo;
        this.theme = builder.theme;
        this.logoWidth = builder.logoWidth;
        this.logoHeight = builder.logoHeight;

        this.logoMarginBottom = builder.logoMarginBottom;
        this.logoMarginTop = builder.logoMarginTop;
        this.logoBackgroundHeight = builder.logoBackgroundHeight;
    }


    public int getAppLogo() {
        return appLogo;
    }

    /**
     * This is the only setter, so the logo can be replaced after build, unlike the other settings.
     */
    public void setAppLogo(int appLogo) {
        this.appLogo = appLogo;
    }

    public boolean isEnableBackgroundStart() {
        return enableBackgroundStart;
    }


    public SplashHostInterface getSplashHostInterface() {
        return splashHostInterface;
    }

    public SplashManager getSplashManager() {
        return splashManager;
    }

    /**
     * 获取超时时间
     *
     * @return ms
     */
    public long getWaitRequestTime() {
        // Converts seconds to milliseconds and truncates toward zero. The default 0.7 gives 700,
        // 1.25 gives 1250, and anything under 0.001 gives 0.
        return (long) (waitRequestTime * 1000);
    }

    public long getRegularlyUpdateTime() {
        // Converts minutes to milliseconds in long arithmetic; the default 30 gives 1,800,000.
        return regularlyUpdateTime * 60 * 1000;
    }


    public boolean isEnableInitVerifySplashInfo() {
        return enableInitVerifySplashInfo;
    }

    public boolean isEnableBackgroundVerifySplashInfo() {
        return enableBackgroundVerifySplashInfo;
    }

    public int getSplashTheme() {
        return theme;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoMarginBottom() {
        return logoMarginBottom;
    }

    public int getLogoMarginTop() {
        return logoMarginTop;
    }

    public int getLogoBackgroundHeight() {
        return logoBackgroundHeight;
    }

    public static class Builder {
        private int appLogo;
        private int logoWidth;//Logo width
        private int logoHeight;//Logo height
        private int logoMarginBottom;//Logo margin bottom
        private int logoMarginTop;//Logo margin Top
        private int logoBackgroundHeight;//Logo background height
        private boolean enableBackgroundStart = true;
        private SplashHostInterface splashHostInterface;
        private SplashManager splashManager;
        /**
         * Stays -1 unless setSplashTheme is called, and getSplashTheme returns the stored value
         * unchanged.
         */
        private int theme = -1;
        private double waitRequestTime = 0.7;//拉取闪屏超时时间，默认700毫秒
        private long regularlyUpdateTime = 30;//定时器时间，默认30分钟
        private boolean enableInitVerifySplashInfo = false;//初始化时是否进行闪屏信息进行校验，默认不校验
        private boolean enableBackgroundVerifySplashInfo = true;//切换到后台时是否进行闪屏信息进行校验，默认校验

        public Builder appLogo(int appLogo) {
            this.appLogo = appLogo;
            return this;
        }

        /**
         * Sets the logo value but stores only positive sizes. A zero or negative width or height
         * leaves the earlier value, which starts at 0. For example, appLogo(id, 120, 0) sets the
         * width to 120 and keeps the height.
         */
        public Builder appLogo(int appLogo, int width, int height) {
            this.appLogo = appLogo;
            if (width > 0) this.logoWidth = width;
            if (height > 0) this.logoHeight = height;
            return this;
        }

        /**
         * As with the logo sizes, non-positive margins and background heights are ignored rather
         * than stored.
         */
        public Builder appLogoMarginBottom(int appLogoMarginBottom) {
            if (appLogoMarginBottom > 0) this.logoMarginBottom = appLogoMarginBottom;
            return this;
        }

        public Builder appLogoMarginTop(int appLogoMarginTop) {
            if (appLogoMarginTop > 0) this.logoMarginTop = appLogoMarginTop;
            return this;
        }
        public Builder appLogoBackgroundHeight(int logoBackgroundHeight) {
            if (logoBackgroundHeight > 0) this.logoBackgroundHeight = logoBackgroundHeight;
            return this;
        }

        public Builder enableBackgroundStart(boolean enableBackgroundStart) {
            this.enableBackgroundStart = enableBackgroundStart;
            return this;
        }

        /**
         * The reference is stored as given, with no null check, and getSplashHostInterface returns
         * it unchanged.
         */
        public Builder setSplashHostInterface(SplashHostInterface splashHostInterface) {
            this.splashHostInterface = splashHostInterface;
            return this;
        }

        public Builder setSplashManager(SplashManager splashManager) {
            this.splashManager = splashManager;
            return this;
        }

        /**
         * 设置拉取闪屏超时时间（秒）
         */
        public Builder setWaitRequestTime(double time) {
            // The value is stored as given, with no range check, so zero or a negative time
            // reaches getWaitRequestTime as 0 or a negative millisecond count.
            this.waitRequestTime = time;
            return this;
        }

        /**
         * 定时器更新时间（分钟）
         */
        public Builder setScheduleUpdateTime(int time) {
            // The int widens into the long field, and getRegularlyUpdateTime multiplies it by
            // 60,000.
            this.regularlyUpdateTime = time;
            return this;
        }

        /**
         * 设置闪屏主题
         */
        public Builder setSplashTheme(int theme) {
            this.theme = theme;
            return this;
        }


        /**
         * 初始化时是否进行闪屏信息进行校验，默认不校验
         */
        public Builder enableInitVerifySplashInfo(boolean enable) {
            this.enableInitVerifySplashInfo = enable;
            return this;
        }

        /**
         * 切到到后台时是否进行闪屏信息进行校验，默认校验
         */
        public Builder enableBackgroundVerifySplashInfo(boolean enable) {
            this.enableBackgroundVerifySplashInfo = enable;
            return this;
        }

        /**
         * Each build takes a snapshot of the current values, so later Builder changes do not
         * affect configs already built.
         */
        public SplashConfig build() {
            return new SplashConfig(this);
        }
    }


}
