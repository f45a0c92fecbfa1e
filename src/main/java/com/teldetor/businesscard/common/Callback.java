/*
 * Callback contract in this package, declaring execute to receive one result.
 */
package com.teldetor.businesscard.common;

public interface Callback<T> extends com.teldetor.businesscard.common.callback.Callback<T> {
	public void execute(T t);
}
