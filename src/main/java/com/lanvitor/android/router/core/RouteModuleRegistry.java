package com.lanvitor.android.router.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * registry all modules
 */
public final class RouteModuleRegistry {
    public static final String MODULE_PREFIX = "com.lanvitor.android.router.core.RouteModules$$";
    /**
     * The key is module.getModuleName(). Registering a module under an existing name replaces the
     * old one.
     */
    private static final Map<String, RouteModule> modules = new ConcurrentHashMap<String, RouteModule>();

    /**
     * put module to registry
     *
     * @param module
     * @param autoGen is auto generated module (a generated {@code RouteModules$$} class) or not
     */
    private static RouteModule registerModule(@NonNull RouteModule module, boolean autoGen) {
        // autoGen is set before the module is published to the map.
        module.autoGen = autoGen;
        synchronized (RouteModuleRegistry.class) {
            // Returns the module that was previously stored under the same name, or null.
            return modules.put(module.getModuleName(), module);
        }
    }

    /**
     * load from cache or generate from a {@code RouteModules$$} class.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static RouteModule loadModule(String name) {
        RouteModule module = modules.get(name);
        // The unlocked read is fast when the module is cached. The second read under the lock
        // keeps two threads from both creating the same class.
        if (module == null) {
            synchronized (RouteModuleRegistry.class) {
                module = modules.get(name);//double check
                if (module == null) {
                    try {
                        // The generated class must be named MODULE_PREFIX plus name and must have
                        // a public no-arg constructor.
                        Class<RouteModule> clazz = (Class<RouteModule>) Class.forName(MODULE_PREFIX + name);
                        module = clazz.newInstance();
                        //factory create
                        registerModule(module, true);
                    } catch (Exception ignored) {
                        module = null;
                    }
                }
            }
        }
        return module;
    }

    /**
     * get cached module from registry
     *
     * @param name module name
     * @return module or null if registry doesn't store
     */
    public static RouteModule getCachedModule(String name) {
        return modules.get(name);
    }

    /**
     * create module, auto register it.
     *
     * @param name modulename
     */
    public static RouteModule newModule(@NonNull String name) {
        RouteModule module = new RouteModule(name);
        registerModule(module, false);
        return module;
    }

    /**
     * remove module from registry
     *
     * @param name the name of module
     * @return return module if registry stored or null
     */
    @Nullable
    public static synchronized RouteModule removeModule(String name) {
        return modules.remove(name);
    }

    @NonNull
    public static synchronized List<RouteModule> getAllModules() {
        // Returns a new list, so callers cannot change the registry through it.
        List<RouteModule> moduleList = new ArrayList<RouteModule>();
        for (Map.Entry<String, RouteModule> moduleEntry : modules.entrySet()) {
            moduleList.add(moduleEntry.getValue());
        }
        return moduleList;
    }
}
