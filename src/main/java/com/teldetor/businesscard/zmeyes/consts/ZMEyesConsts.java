/*
 * Holds string constants for this feature: three key strings and the web address of its guide
 * page.
 */
package com.teldetor.businesscard.zmeyes.consts;

public class ZMEyesConsts {
    public static final String ZME_CHHOOSE_ONE = "zme_choose_one";
    public static final String ZME_CHHOOSE_TWO = "zme_choose_two";
    public static final String ZME_CHHOOSE_THREE = "zme_choose_three";

    /**
     * 朕眼引导页
     */
    public static final String URL_ZME_GUIDE = "http://m.cardapp.example/spa/zm-h5-custom/#/help/zmeye";
}
