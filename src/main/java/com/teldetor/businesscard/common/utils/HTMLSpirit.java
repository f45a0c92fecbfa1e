package com.teldetor.businesscard.common.utils;

public class HTMLSpirit {
}
