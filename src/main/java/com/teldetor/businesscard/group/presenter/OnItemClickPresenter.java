/*
 * Generic click and long-click callbacks that receive the item position and its data.
 */
package com.teldetor.businesscard.group.presenter;

public interface  OnItemClickPresenter<T> {
    void onItemClick(int position, T t);
    void onItemLongClick(int position, T t);
}
