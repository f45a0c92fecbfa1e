package com.teldetor.businesscard.common.utils.gesture;

public class OnGestureTouchListener {
}
