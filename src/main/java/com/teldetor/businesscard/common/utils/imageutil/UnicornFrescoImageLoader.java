package com.teldetor.businesscard.common.utils.imageutil;

public class UnicornFrescoImageLoader {
}
