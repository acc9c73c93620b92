/*
 * Keeps named groups in a static concurrent map. Each group maps a type token to the token itself,
 * which serves as its own factory, and caches the first non-null object it creates. Instance
 * methods synchronize on the group, so put and get never run at the same time within one group.
 */
package com.lanvitor.android.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按类型取单例的服务组。每个组以名字登记；put放入一个TypeToken2，首次get时用它的newInstance()
 * 创建对象，之后一直返回同一个对象。没有登记的类型get返回null。
 */
public final class ServiceLocator {

    private static final String DEFAULT_NAME = "default";

    private static final Map<String, ServiceLocator> sGroups = new ConcurrentHashMap<>();

    /**
     * This must stay below sGroups, because static fields initialize in order and forName would
     * otherwise find sGroups null.
     */
    private static final ServiceLocator sDefault = forName(DEFAULT_NAME);

    /**
     * 默认组
     */
    public static ServiceLocator getInstance() {
        return sDefault;
    }

    public static ServiceLocator getDefault() {
        return sDefault;
    }

    /**
     * 取名为name的组，没有时新建并登记
     */
    public static ServiceLocator forName(String name) {
        // Check and insert share one lock, so two threads asking for the same new name get the
        // same group.
        synchronized (sGroups) {
            ServiceLocator group = sGroups.get(name);
            if (group == null) {
                group = new ServiceLocator();
                sGroups.put(name, group);
            }
            return group;
        }
    }

    /**
     * 取已登记的名为name的组，没有时返回null
     */
    public static ServiceLocator get(String name) {
        return sGroups.get(name);
    }

    /**
     * 新建名为name的组并登记，取代同名的旧组
     */
    public static ServiceLocator create(String name) {
        ServiceLocator group = new ServiceLocator();
        sGroups.put(name, group);
        return group;
    }

    /**
     * Each key is also its value, so the lookup in get returns the token whose newInstance builds
     * the object.
     */
    private final Map<TypeToken2<?>, TypeToken2<?>> mFactories = new HashMap<>();
    private final Map<TypeToken2<?>, Object> mInstances = new HashMap<>();

    private ServiceLocator() {
    }

    /**
     * 登记一个类型的工厂；已创建的同类型对象被丢弃，下次get时重新创建
     */
    public synchronized <T> void put(TypeToken2<T> token) {
        mFactories.put(token, token);
        mInstances.remove(token);
    }

    public <T> T get(Class<T> type) {
        return get(TypeToken2.get(type));
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T get(TypeToken2<T> type) {
        Object instance = mInstances.get(type);
        // A null result is not cached, so every later get calls the factory again.
        if (instance == null) {
            TypeToken2<?> factory = mFactories.get(type);
            if (factory != null) {
                instance = factory.newInstance();
                if (instance != null) {
                    mInstances.put(type, instance);
                }
            }
        }
        return (T) instance;
    }
}
