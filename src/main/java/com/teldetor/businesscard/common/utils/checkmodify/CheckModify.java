package com.teldetor.businesscard.common.utils.checkmodify;

public class CheckModify {
}
