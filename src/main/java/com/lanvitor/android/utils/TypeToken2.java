/*
 * Pairs a generic Type with its raw class and doubles as an Instantiator for that type. Equality
 * and hashCode use only the stored type, so tokens made through different constructors or
 * factories for one type compare equal. The default newInstance reflects on the raw class's public
 * no-argument constructor and returns null on any failure; the Instantiator-based factories
 * override it to delegate.
 */
package com.lanvitor.android.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

/**
 * 指示一个T类型对象的构造类型，这是一个无状态类，可以放心缓存使用
 */
public class TypeToken2<T> implements Instantiator<T> {

    private final Class<? super T> rawType;
    private final Type type;
    private final int hashCode;

    @SuppressWarnings("unchecked")
    protected TypeToken2() {
        // The type comes from the runtime class's superclass via TypeUtil rather than from an
        // argument, so this constructor only works through a subclass.
        this.type = TypeUtil.getSuperclassTypeParameter(getClass());
        this.rawType = (Class<? super T>) TypeUtil.getRawType(type);
        this.hashCode = type.hashCode();
    }

    @SuppressWarnings("unchecked")
    private TypeToken2(Type type) {
        this.type = TypeUtil.canonicalize(TypeUtil.checkNotNull(type));
        this.rawType = (Class<? super T>) TypeUtil.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public final int hashCode() {
        return this.hashCode;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken2<?>
                && TypeUtil.equals(type, ((TypeToken2<?>) o).type);
    }

    @Override
    public final String toString() {
        return TypeUtil.typeToString(type);
    }

    @Override
    public T newInstance() {
        try {
            // getConstructor finds only public no-argument constructors; a missing one, an
            // abstract class or an exception thrown inside the constructor all end in the catch
            // and give null.
            Constructor<? super T> ctor = rawType.getConstructor();
            if (!ctor.isAccessible()) {
            	ctor.setAccessible(true);
            }
            return (T) ctor.newInstance();
        } catch (Throwable ex) {
            return null;
        }
    }

    public static <T> TypeToken2<T> get(Type type) {
        return new TypeToken2<T>(type);
    }

    public static <T> TypeToken2<T> get(Class<T> type) {
        return new TypeToken2<T>(type);
    }

    /**
     * 以Instantiator的子类型作为动态键值
     *
     * @param instantiator 类型到实例的映射
     */
    public static <T> TypeToken2<T> get(final Instantiator<T> instantiator) {
        // The token's type is taken from the instantiator class's generic Instantiator supertype,
        // and newInstance delegates without a type check.
        return new TypeToken2<T>(TypeUtil.getGenericSupertype(null, instantiator.getClass(), Instantiator.class)) {
            @Override
            public T newInstance() {
                return instantiator.newInstance();
            }
        };
    }

    /**
     * 以type为键值
     *
     * @param instantiator 实例映射
     */
    public static <T> TypeToken2<T> get(Type type,
                                                         final Instantiator<T> instantiator) {
        if (instantiator == null) {
            throw new NullPointerException();
        }
        return new TypeToken2<T>(type) {
            @Override
            public T newInstance() {
                T object = instantiator.newInstance();
                // A null result passes; a non-null one must be an instance of the raw type.
                if (object != null && !getRawType().isInstance(object)) {
                    throw new IllegalArgumentException(
                            "Instantiable.newInstance() returned a value that is not instance of declared type. "
                                    + "Expected: "
                                    + getRawType()
                                    + ", returned:"
                                    + object.getClass());
                }
                return object;
            }
        };
    }
}
