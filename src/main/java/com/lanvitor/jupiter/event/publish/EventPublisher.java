/*
 * Static helpers that post a new AccountEvent or ConsumerEvent on the default EventBus, which
 * notifies every subscriber registered for that type.
 */
package com.lanvitor.jupiter.event.publish;

import com.lanvitor.jupiter.event.AccountEvent;
import com.lanvitor.jupiter.event.ConsumerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件发布类
 */
public class EventPublisher {

    /**
     * Each call posts a fresh instance that carries no data.
     */
    public static void postAccountEvent() {
        EventBus.getDefault().post(new AccountEvent());
    }

    public static void postConsumerEvent() {
        EventBus.getDefault().post(new ConsumerEvent());
    }
}
