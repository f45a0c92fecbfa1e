/*
 * Turns web-supplied menu items into the app's integer share codes, always through parseMenuCode.
 * parseMenuItems returns codes in the same order as the items, while parseMenuMethod maps each
 * shown item's code to a JavaScript call string built by JSUtil.buildMethod.
 */
package com.teldetor.businesscard.browser.utils;

import android.util.SparseArray;

import com.teldetor.businesscard.browser.bean.MenuItem;

public class JSShareUtil {

    /**
     * The result always has items.length slots, so index i matches items[i]; hidden items and
     * unknown codes leave 0 in their slot.
     */
    public static int[] parseMenuItems(MenuItem[] items) {
        int[] shareName = new int[items.length];
        for (int i = 0; i < items.length; ++i) {
            MenuItem item = items[i];
            if (item.isShow) {
                shareName[i] = parseMenuCode(item.code);
            }
        }
        return shareName;
    }

    public static SparseArray<String> parseMenuMethod(MenuItem[] items) {
        SparseArray<String> array = new SparseArray<>(items.length);
        for (MenuItem item : items) {
            if (item.isShow) {
                // Two shown items with the same code keep only the later method, and every unknown
                // code shares key 0.
                int key = parseMenuCode(item.code);
                String value = JSUtil.buildMethod(item.method);
                array.put(key, value);
            }
        }
        return array;
    }

    /**
     * Maps the string code to its share code, for example "900" gives 201 and "110" gives 109;
     * null or any other text gives 0.
     */
    public static int parseMenuCode(String code) {
        return "100".equals(code) ? 101
                : "200".equals(code) ? 102
                : "300".equals(code) ? 103
                : "400".equals(code) ? 104
                : "500".equals(code) ? 105
                : "600".equals(code) ? 106
                : "700".equals(code) ? 107
                : "800".equals(code) ? 108
                : "900".equals(code) ? 201
                : "110".equals(code) ? 109
                : "120".equals(code) ? 110
                : "150".equals(code) ? 111
                : 0;
    }

}
