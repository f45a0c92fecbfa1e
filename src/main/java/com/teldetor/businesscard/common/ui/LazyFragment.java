package com.teldetor.businesscard.common.ui;

public class LazyFragment {
}
