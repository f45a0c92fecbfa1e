package com.teldetor.businesscard.widget;

public interface TabChangeListener {
}
