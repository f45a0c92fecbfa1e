/*
 * Reads a dimension, string or color attribute from a TypedArray, whether the attribute holds a
 * literal value or a reference to a resource. Each method first checks for a resource id, resolves
 * it through the Context's resources if there is one, and otherwise reads the value straight from
 * the array, falling back to a caller-supplied default.
 */
package com.teldetor.businesscard.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StyleableRes;
import android.support.v4.content.ContextCompat;

public class TypedArrayUtil {

    /**
     * 获取期望长度，期望长度的默认值为 0。
     *
     */
    public static int getDimension(Context context, TypedArray typedArray, @StyleableRes int index) {
        return getDimension(context, typedArray, index, 0);
    }

    /**
     * 获取期望长度，期望长度的默认值为 defaultValue。
     *
     */
    public static int getDimension(Context context, TypedArray typedArray, @StyleableRes int index, int defaultValue) {
        // getResourceId returns 0 when the attribute is absent or holds a literal value rather
        // than a reference, and that case selects the direct read.
        int resourceId = typedArray.getResourceId(index, 0);
        if (resourceId == 0) {
            // The two paths round differently: a literal value of 10.6px gives 11 from
            // getDimensionPixelSize, while a referenced dimen of the same size gives 10 from
            // getDimensionPixelOffset.
            return typedArray.getDimensionPixelSize(index, defaultValue);
        } else {
            return context.getResources().getDimensionPixelOffset(resourceId);
        }
    }

    /**
     * 获取字符串。
     *
     */
    public static String getString(Context context, TypedArray typedArray, @StyleableRes int index) {
        int resourceId = typedArray.getResourceId(index, 0);
        if (resourceId == 0) {
            return typedArray.getString(index);
        } else {
            return context.getResources().getString(resourceId);
        }
    }

    public static String getString(Context context, TypedArray typedArray, @StyleableRes int index, String defaultValue) {
        int resourceId = typedArray.getResourceId(index, 0);
        String string;
        if (resourceId == 0) {
            string = typedArray.getString(index);
        } else {
            string = context.getResources().getString(resourceId);
        }
        // Null, which is what getString returns for an absent attribute, becomes the default.
        return string == null ? defaultValue : string;
    }

    public static int getColor(Context context, TypedArray typedArray, @StyleableRes int index) {
        return getColor(context, typedArray, index, 0);
    }

    public static int getColor(Context context, TypedArray typedArray, @StyleableRes int index, int defaultValue) {
        int resourceId = typedArray.getResourceId(index, 0);
        int color;
        if (resourceId == 0) {
            color = typedArray.getColor(index, defaultValue);
        } else {
            color = ContextCompat.getColor(context, resourceId);
        }
        // A resolved value of 0, fully transparent black, is also replaced by the default, so a
        // color of exactly zero can only come back when the default is 0.
        return color == 0 ? defaultValue : color;
    }

}
