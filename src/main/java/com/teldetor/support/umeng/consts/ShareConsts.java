/*
 * Relative path of the mini program share-info endpoint used by MiniProgramService.
 */
package com.teldetor.support.umeng.consts;

public class ShareConsts {

    public static final String MINI_PROGRAM_INFO = "api/zm/weixin/weapp/info/shareInfo";

}
