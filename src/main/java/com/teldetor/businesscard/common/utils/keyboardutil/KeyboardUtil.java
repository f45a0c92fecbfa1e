package com.teldetor.businesscard.common.utils.keyboardutil;

public class KeyboardUtil {
}
