package com.teldetor.businesscard.common.widgets;

public class NoFlingScrollView {
}
