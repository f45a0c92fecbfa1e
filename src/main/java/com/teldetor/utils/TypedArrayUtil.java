/*
 * Reads styled attribute values from a TypedArray. Values given as resource references are
 * resolved through the Context's resources, and other values are read from the TypedArray
 * directly. Each getter first calls getResourceId with NO_ID as the default. A result of zero
 * means the attribute is a literal or absent, so its raw value is read instead.
 */
package com.teldetor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StyleableRes;
import android.support.v4.content.ContextCompat;

public class TypedArrayUtil {
    /**
     * Zero is never a valid resource id, so it marks an attribute that is not a reference.
     */
    private static final int NO_ID = 0;

    public static String getString(Context context, TypedArray typedArray, @StyleableRes int index, String def) {
        String value;
        int resourceId = typedArray.getResourceId(index, NO_ID);
        if (resourceId == NO_ID) {
            value = typedArray.getString(index);
        } else {
            value = context.getResources().getString(resourceId);
        }
        // getString yields null for an attribute that is not set, and that null is replaced by
        // def.
        return value == null ? def : value;
    }

    public static String getString(Context context, TypedArray typedArray, @StyleableRes int index) {
        int resourceId = typedArray.getResourceId(index, NO_ID);
        if (resourceId == NO_ID) {
            return typedArray.getString(index);
        }
        return context.getResources().getString(resourceId);
    }

    public static int getDimension(Context context, TypedArray typedArray, @StyleableRes int index) {
        return getDimension(context, typedArray, index, 0);
    }

    public static int getDimension(Context context, TypedArray typedArray, @StyleableRes int index, int def) {
        int resourceId = typedArray.getResourceId(index, NO_ID);
        if (resourceId == NO_ID) {
            return typedArray.getDimensionPixelSize(index, def);
        }
        // A referenced dimension goes through getDimensionPixelOffset, which truncates. The inline
        // path uses getDimensionPixelSize, which rounds and keeps nonzero values at least one
        // pixel, so the two paths can differ by a pixel.
        return context.getResources().getDimensionPixelOffset(resourceId);
    }

    public static int getColor(Context context, TypedArray typedArray, @StyleableRes int index) {
        return getColor(context, typedArray, index, 0);
    }

    public static int getColor(Context context, TypedArray typedArray, @StyleableRes int index, int def) {
        int color;
        int resourceId = typedArray.getResourceId(index, NO_ID);
        if (resourceId == NO_ID) {
            color = typedArray.getColor(index, def);
        } else {
            color = ContextCompat.getColor(context, resourceId);
        }
        // A resolved color of 0 (fully transparent black) looks the same as an absent one, so it
        // is also replaced by def.
        return color == 0 ? def : color;
    }
}
