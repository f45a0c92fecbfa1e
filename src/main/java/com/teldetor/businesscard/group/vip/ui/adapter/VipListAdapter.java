/*
 * Declares an empty public adapter class with no fields or methods.
 */
package com.teldetor.businesscard.group.vip.ui.adapter;

public class VipListAdapter {
}
