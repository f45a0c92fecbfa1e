/*
 * Reflection helpers that turn one generic type argument into a concrete Class.
 * getParameterUpperBound picks the argument by index and replaces a wildcard with its first upper
 * bound. getRawType then reduces that argument recursively to a class.
 */
package com.teldetor.base.util;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Reflection helpers for generic types.
 */
public class ClassUtil {

    private ClassUtil() {
    }

    /**
     * The class of the type argument at index: for Dao&lt;? extends Foo&gt; index 0 gives Foo.
     */
    public static Class<?> getParameterUpperBound(int index, ParameterizedType type) {
        Type[] types = type.getActualTypeArguments();
        // A bad index is rejected with the valid range in the message, before any array access can
        // throw.
        if (index < 0 || index >= types.length) {
            throw new IllegalArgumentException(
                    "Index " + index + " not in range [0," + types.length + ") for " + type);
        }
        Type paramType = types[index];
        if (paramType instanceof WildcardType) {
            // An unbounded ? reports Object as its upper bound, so index 0 always exists.
            paramType = ((WildcardType) paramType).getUpperBounds()[0];
        }
        return getRawType(paramType);
    }

    private static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            // A zero-length array of the component's raw class is built only to obtain its array
            // class, so List<String>[] gives List[].class.
            return java.lang.reflect.Array.newInstance(getRawType(component), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // Bounds of a type variable are not followed, so any T maps to Object.
            return Object.class;
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Unexpected type " + type);
    }
}
