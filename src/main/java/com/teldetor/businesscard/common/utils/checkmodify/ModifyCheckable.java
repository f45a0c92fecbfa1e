package com.teldetor.businesscard.common.utils.checkmodify;

public interface ModifyCheckable {
}
