package com.teldetor.businesscard.widget.adapter;

public class ViewHolder {
}
