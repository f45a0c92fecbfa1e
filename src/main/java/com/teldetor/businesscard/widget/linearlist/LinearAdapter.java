/*
 * Abstract contract: subclasses report a row count and build the view for each position.
 */
package com.teldetor.businesscard.widget.linearlist;

import android.view.View;
import android.view.ViewGroup;

public abstract class LinearAdapter {

    protected abstract int getCount();

    protected abstract View getView(int position, ViewGroup parent);

}
