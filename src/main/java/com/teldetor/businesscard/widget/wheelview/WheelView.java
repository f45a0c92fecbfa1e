package com.teldetor.businesscard.widget.wheelview;

public class WheelView {
}
