/*
 * Wraps one SharedPreferences file opened in MODE_PRIVATE and a single Editor that is created in
 * the constructor and reused by every write. Each put, remove and clear commits synchronously at
 * once, while commit and commitAsync flush whatever was staged through getEditor. Reads go
 * straight to the SharedPreferences object with a default supplied by the caller.
 */
package com.lanvitor.spmlibrary.data.spf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认是在Application的私有空间下，存储在xml文件中的，MODE_PRIVATE存储模式
 */
public class SpfHelper {
    private SharedPreferences mSpf;
    /**
     * Shared by all writes, so edits staged through getEditor are also committed by the next put,
     * remove or clear.
     */
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public SpfHelper(Context context, String spfFile) {
        mSpf = context.getSharedPreferences(spfFile, Context.MODE_PRIVATE);
        // The Editor is taken once here; the SuppressLint above silences the lint warning about
        // calling edit without commit.
        editor = mSpf.edit();
    }

    /**
     * 删除某个key  remove
     */
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * 添加String类型的数据
     * commit返回是一个boolean类型的结果
     * apply没有返回值
     * <p>
     * commit:同步保存数据    效率相对于apply低，而且会阻塞UI线程
     * apply:异步保存数据     速度比commit快，不会阻塞UI线程
     */
    public void put(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 添加int类型的数据
     */
    public void put(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 添加long类型的数据
     */
    public void put(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 添加boolean类型的数据
     */
    public void put(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Both flush edits staged through getEditor; commitAsync uses apply, which returns without
     * waiting for the disk write.
     */
    public void commit() {
        editor.commit();
    }

    public void commitAsync() {
        editor.apply();
    }

    /**
     * 获取String类型的值
     */
    public String get(String key, final String defaultObject) {
        return mSpf.getString(key, defaultObject);
    }

    /**
     * 获取int类型的值
     */
    public int get(String key, final int defaultObject) {
        return mSpf.getInt(key, defaultObject);
    }

    /**
     * 获取long类型的值
     */
    public long get(String key, final long defaultObject) {
        return mSpf.getLong(key, defaultObject);
    }

    /**
     * 获取boolean类型的值
     */
    public boolean get(String key, final boolean defaultObject) {
        return mSpf.getBoolean(key, defaultObject);
    }

    /**
     * 获取float类型的值
     */
    public float get(String key, final float defaultObject) {
        // There is no float put, so a float value must be written through getEditor.
        return mSpf.getFloat(key, defaultObject);
    }

    /**
     * contains(String key)，检查是否存在相应 key 的配置。
     */
    public boolean contains(String key) {
        return mSpf.contains(key);
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    /**
     * 清除此sp
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }
}
