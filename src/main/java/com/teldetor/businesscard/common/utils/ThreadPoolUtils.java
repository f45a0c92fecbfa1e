package com.teldetor.businesscard.common.utils;

public class ThreadPoolUtils {
}
