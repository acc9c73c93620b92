/*
 * Keeps the captured records and a list of listeners, guarding both with the instance's own
 * monitor. Each new record goes to every listener as it arrives, and a newly added listener is
 * replayed all existing records. notifyRecordsChanged hands listeners the whole list, while
 * clearing is left to subclasses.
 */
package com.lanvitor.networkplugin.capture;

import com.lanvitor.networkplugin.data.NetRecord;

import java.util.ArrayList;

public abstract class RecordPublisher {

    /**
     * 抓包记录监听器
     */
    public interface Listener {
        void onRecordAdded(NetRecord record);

        void onRecordsChanged(ArrayList<NetRecord> records);
    }

    /**
     * 监听器列表
     */
    private ArrayList<Listener> listeners = new ArrayList<>();

    /**
     * 抓包记录
     */
    protected ArrayList<NetRecord> records = new ArrayList<>();

    /**
     * 添加抓包记录
     */
    protected void addRecord(NetRecord record) {
        // Listeners run while the lock is held, so a listener that blocks also stalls any thread
        // that is adding a record.
        synchronized (this) {
            records.add(record);
            for (Listener listener : listeners) {
                listener.onRecordAdded(record);
            }
        }
    }

    /**
     * 清理记录
     */
    public abstract void clearRecords();

    /**
     * 通知抓包记录有更新
     */
    protected void notifyRecordsChanged() {
        synchronized (this) {
            for (Listener listener : listeners) {
                // Listeners receive the live list, not a copy.
                listener.onRecordsChanged(records);
            }
        }
    }

    public void addListener(Listener listener) {
        synchronized (this) {
            listeners.add(listener);
            // 添加监听者时初始化一次
            for (NetRecord record : records) {
                listener.onRecordAdded(record);
            }
        }
    }

    public void removeListener(Listener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

}
