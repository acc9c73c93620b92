/*
 * Holds a module's route methods in a map keyed by name. The constructor calls registerMethods,
 * which subclasses override to list their methods, then checks each method and collects the return
 * types into types. Because registerMethods runs inside the base constructor, subclass field
 * initializers have not run yet at that point. Methods can later be added with declareMethod,
 * which wraps an Invocable and checks its results, or dropped with removeMethod; both mark the
 * module modified. The methods that read or change the map after construction are synchronized,
 * except toString.
 */
package com.lanvitor.android.router.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouteModule {
    private final String moduleName;
    private final Set<Type> types;
    private final Map<String, RouteMethod> methods = new HashMap<>();
    /**
     * Package-private and starts false; here it is only reported by isAutoGen and toString.
     */
    boolean autoGen = false;
    /**
     * Set by declareMethod and by every removeMethod call, even one that finds nothing; no code
     * here resets it.
     */
    private boolean modified = false;

    RouteModule(String moduleName) {
        this.moduleName = moduleName == null ? defaultModuleName() : moduleName;
        List<RouteMethod> methodList = new ArrayList<>();
        registerMethods(methodList);
        Set<Type> types = new HashSet<>();
        for (RouteMethod routeMethod : methodList) {
            // Methods are matched by identity, so a subclass must build them with this module
            // instance inside registerMethods.
            if (routeMethod.getModule() == this) {
                // put returns the earlier method for a repeated name, so a second method with the
                // same name aborts construction.
                if (this.methods.put(routeMethod.getName(), routeMethod) != null) {
                    throw new IllegalArgumentException("duplicated method in module");
                }
                types.add(routeMethod.getReturnType());
            } else {
                throw new IllegalArgumentException("cannot add a method that not belongs to this module");
            }
        }
        this.types = types;
    }

    RouteModule() {
        this(null);
    }

    /**
     * For a class named with the "com.lanvitor.android.router.core.RouteModules$$" prefix, returns
     * only the part after that prefix.
     */
    private String defaultModuleName() {
        String className = this.getClass().getName();
        if (className.startsWith("com.lanvitor.android.router.core.RouteModules$$")) {
            return className.substring("com.lanvitor.android.router.core.RouteModules$$".length());
        }
        // Any other class keeps its fully qualified name, for example a.b.MyModule.
        return className;
    }

    public final Set<Type> getTypes() {
        return Collections.unmodifiableSet(this.types);
    }

    public final String getModuleName() {
        return moduleName;
    }

    public final boolean isAutoGen() {
        return autoGen;
    }

    /**
     * The default adds nothing, so a module built from RouteModule itself starts empty.
     */
    protected void registerMethods(List<RouteMethod> methods) {

    }

    @NonNull
    public final synchronized RouteMethod[] getMethods() {
        // Copies the values into a new array in the HashMap's iteration order, which is
        // unspecified.
        RouteMethod[] result = new RouteMethod[methods.size()];
        Iterator iterator = methods.entrySet().iterator();
        for (int i = 0; iterator.hasNext(); i++) {
            Map.Entry<String, RouteMethod> entry = (Map.Entry<String, RouteMethod>) iterator.next();
            result[i] = entry.getValue();
        }
        return result;
    }

    @Nullable
    public final synchronized RouteMethod getMethod(String name) {
        return this.methods.get(name);
    }

    public final synchronized boolean isModified() {
        return modified;
    }

    @Nullable
    public final synchronized RouteMethod declareMethod(boolean async,
                                                        @NonNull final Type returnType,
                                                        @NonNull final String name,
                                                        @Nullable RouteMethod.RouteParam[] params,
                                                        @NonNull final Invocable invocable) {
        // The first declaration of a name wins; a clash returns null instead of replacing the
        // existing method.
        if (hasMethod(name)) {
            return null;
        }
        // The invocable's class fills the returnType slot and the declared returnType fills
        // genericType, following RouteMethod's constructor order.
        RouteMethod routeMethod = new RouteMethod(this, invocable.getClass(), async, returnType, name, params) {
            @Override
            public Object invoke(@NonNull Map<String, Object> args) {
                Object result = invocable.invoke(args);
                if (returnType == void.class) {
                    // a void method must return Void.TYPE
                    if (result == void.class) {
                        result = void.class;
                    } else {
                        throw new IllegalArgumentException("you must return Void.TYPE, if returnType is void.class");
                    }
                } else {
                    // A null result passes for any non-void type; otherwise the result must be an
                    // instance of the raw class that RouterUtils.getRawClass gives for returnType.
                    if (result != null) {
                        if (RouterUtils.getRawClass(returnType).isInstance(result)) {
                            return result;
                        } else {
                            throw new IllegalArgumentException("you must return an instance of " + String.valueOf(returnType) + ", but now is " + String.valueOf(result.getClass()));
                        }
                    }
                }

                return result;
            }
        };
        modified = true;
        this.methods.put(name, routeMethod);
        return routeMethod;
    }

    public final synchronized boolean hasMethod(String name) {
        return methods.get(name) != null;
    }

    public final synchronized RouteMethod removeMethod(String name) {
        RouteMethod removed = this.methods.remove(name);
        modified = true;
        if (removed != null) {
            // The set is rebuilt from the remaining methods, so a type used only by the removed
            // method drops out. getTypes returns a view, so callers see the change.
            this.types.clear();
            for (Map.Entry<String, RouteMethod> entry : this.methods.entrySet()) {
                this.types.add(entry.getValue().getReturnType());
            }
        }
        return removed;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("Module@").append(Integer.toHexString(hashCode()))
                .append(":").append(moduleName)
                .append("(isAutoGen = ")
                .append(autoGen).append(")\n");
        sb.append("Methods:\n");
        for (Map.Entry<String, RouteMethod> entry :
                methods.entrySet()) {
            sb.append(entry.getValue().toString()).append('\n');
        }
        return sb.toString();
    }
}
