/*
 * getView inflates the row layout only when no recycled view is passed in, then fills it on every
 * call. For each index up to the shorter of from and to, it finds the view with id to[i] and, if
 * that view is a TextView, sets the text that getValue finds for from[i], or empty text for null.
 * getValue reads a Map by key, then walks the class chain for a declared field, then tries a
 * public no-argument getter.
 */
package com.teldetor.base.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Adapter that binds each item to a row layout: the value named from[i] goes as text into the
 * TextView with id to[i]. An item may be a Map (value by key) or any object (value of the field
 * of that name, else of its getter).
 */
public class CommonAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<?> mData;
    private final int mResource;
    private final String[] mFrom;
    private final int[] mTo;

    public CommonAdapter(Context context, List<?> data, int resource, String[] from, int[] to) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mResource = resource;
        mFrom = from;
        mTo = to;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for a position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
        }
        Object item = getItem(position);
        // Using the shorter array keeps both indexes in range, so a longer from or to array just
        // has its extra entries ignored.
        int count = Math.min(mFrom.length, mTo.length);
        for (int i = 0; i < count; i++) {
            View view = convertView.findViewById(mTo[i]);
            // An id that is missing from the row gives null, which fails instanceof, so missing
            // and non-TextView ids are both skipped.
            if (view instanceof TextView) {
                Object value = getValue(item, mFrom[i]);
                ((TextView) view).setText(value == null ? "" : String.valueOf(value));
            }
        }
        return convertView;
    }

    private static Object getValue(Object item, String name) {
        if (item == null) {
            return null;
        }
        if (item instanceof Map) {
            return ((Map<?, ?>) item).get(name);
        }
        // The first class with a declared field of that name wins, so a subclass field hides a
        // superclass field of the same name.
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // setAccessible is what lets private fields be read as well.
                field.setAccessible(true);
                return field.get(item);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        // For example, "title" becomes "getTitle". name must not be empty, because charAt(0)
        // throws outside the try.
        String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            // getMethod finds only public methods, inherited ones included. Any failure here gives
            // null, which shows as empty text.
            Method method = item.getClass().getMethod(getter);
            return method.invoke(item);
        } catch (Exception e) {
            return null;
        }
    }
}
