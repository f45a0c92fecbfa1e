package com.teldetor.businesscard.im.ait.bean;

/**
 * One row of the @-member picker: its kind (ItemType / AitContactType) and what it stands for.
 */
public interface AitContactItem<T> {

    int getItemType();

    T getModel();
}
