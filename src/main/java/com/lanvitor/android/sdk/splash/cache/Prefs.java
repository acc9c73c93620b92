/*
 * Keeps one process-wide SharedPreferences in a static field. Builder.build() opens the file, and
 * every static read or write then goes through getPreferences, which throws until build has run.
 * Writes use apply, so the new value is visible in memory at once and reaches disk in the
 * background. Building again replaces the file that every caller uses from then on.
 */
package com.lanvitor.android.sdk.splash.cache;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * A static store over one SharedPreferences file, built once by {@link Builder#build()}.
 */
public final class Prefs {

    private static final String DEFAULT_SUFFIX = "_preferences";

    /**
     * Shared by all callers. It stays null until build() runs and is replaced by every later
     * build.
     */
    private static SharedPreferences mPrefs;

    private Prefs() {
    }

    private static SharedPreferences getPreferences() {
        if (mPrefs == null) {
            throw new IllegalStateException("Prefs is not built: call new Prefs.Builder()...build() first");
        }
        return mPrefs;
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static class Builder {
        private Context mContext;
        private String mKey;
        /**
         * -1 marks the mode as not set; build() turns it into MODE_PRIVATE.
         */
        private int mMode = -1;
        private boolean mUseDefault = false;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            mKey = prefsName;
            return this;
        }

        public Builder setMode(int mode) {
            mMode = mode;
            return this;
        }

        /**
         * The app's default preferences file (package name + "_preferences") in place of the name.
         */
        public Builder setUseDefaultSharedPreference(boolean defaultSharedPreference) {
            mUseDefault = defaultSharedPreference;
            return this;
        }

        public void build() {
            if (mContext == null) {
                throw new RuntimeException("Context not set, please set context before building the Prefs instance.");
            }
            // With no name, the package name is used. The default-file flag overrides both, e.g.
            // package x.y gives the file x.y_preferences.
            if (TextUtils.isEmpty(mKey)) {
                mKey = mContext.getPackageName();
            }
            if (mUseDefault) {
                mKey = mContext.getPackageName() + DEFAULT_SUFFIX;
            }
            if (mMode == -1) {
                mMode = ContextWrapper.MODE_PRIVATE;
            }
            mPrefs = mContext.getSharedPreferences(mKey, mMode);
        }
    }
}
