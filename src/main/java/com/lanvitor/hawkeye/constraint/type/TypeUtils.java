/*
 * Reduces a reflected Type to what the checks need: toRawClass turns any Type into a Class, and
 * elementType strips one level of array or Iterable. The two public tests call elementType again
 * and again until it returns null, then test the raw class of what is left, so nesting of any
 * depth is looked through.
 */
package com.lanvitor.hawkeye.constraint.type;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * 约束校验用到的类型判断
 */
public final class TypeUtils {

    private TypeUtils() {
    }

    /**
     * 泛型类型的原始类：参数化类型取其原始类，泛型数组取数组类，通配符和类型变量取第一个上界
     */
    public static Class<?> toRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            Class<?> component = toRawClass(((GenericArrayType) type).getGenericComponentType());
            // A zero-length array of the component is made only to get its class, e.g. T[] with T
            // bounded by Number gives Number[].class.
            return java.lang.reflect.Array.newInstance(component, 0).getClass();
        } else if (type instanceof WildcardType) {
            // For a plain ? or ? super X the first upper bound is Object, so those give
            // Object.class.
            return toRawClass(((WildcardType) type).getUpperBounds()[0]);
        } else if (type instanceof TypeVariable) {
            return toRawClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        // Any other Type implementation ends here with an exception.
        throw new IllegalArgumentException("Unknown type " + type);
    }

    /**
     * 数值类型（基本类型或其包装类）或String，或者元素是这些类型的数组、Iterable
     */
    public static boolean isPrimitiveCollection(Type type) {
        Type element = elementType(type);
        if (element != null) {
            // e.g. List<int[]> goes to int[], then int, which passes; a raw List gives Object,
            // which fails.
            return isPrimitiveCollection(element);
        }
        Class<?> raw = toRawClass(type);
        return raw == byte.class || raw == short.class || raw == int.class || raw == long.class
                || raw == float.class || raw == double.class
                || raw == Byte.class || raw == Short.class || raw == Integer.class || raw == Long.class
                || raw == Float.class || raw == Double.class || raw == String.class;
    }

    /**
     * CharSequence，或者元素是CharSequence的数组、Iterable
     */
    public static boolean isStringCollection(Type type) {
        Type element = elementType(type);
        if (element != null) {
            // StringBuilder and other CharSequence types pass here, unlike isPrimitiveCollection,
            // which accepts only String.
            return isStringCollection(element);
        }
        return CharSequence.class.isAssignableFrom(toRawClass(type));
    }

    /**
     * 数组或Iterable的元素类型；不是两者时为null，没有声明元素类型的Iterable取Object
     */
    private static Type elementType(Type type) {
        if (type instanceof GenericArrayType) {
            return ((GenericArrayType) type).getGenericComponentType();
        }
        Class<?> raw = toRawClass(type);
        // Class arrays lose one level per call, e.g. String[][] gives String[], which the next
        // call unwraps to String.
        if (raw.isArray()) {
            return raw.getComponentType();
        }
        if (Iterable.class.isAssignableFrom(raw)) {
            if (type instanceof ParameterizedType) {
                // The first type argument is taken as the element, e.g. Set<String> gives String.
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            return Object.class;
        }
        return null;
    }
}
