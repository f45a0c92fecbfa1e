package com.teldetor.businesscard.widget.linearlist;

public class LinearDividerLayout {
}
