package com.teldetor.businesscard.label.consts;

/**
 * label消息传递码
 */

public class LabelConsts {

    /**
     * MyLabel中跳转到SelectLabel的码
     */
    public static final int TO_SELECTLABEL_CODE = 1000;
}
