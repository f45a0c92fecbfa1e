/*
 * Integer action codes, held in Action, whose int type matches JSFieldBean.action. The codes are
 * grouped by thousands: 1xxx configure the title, share or menu; 2xxx share; 3xxx open a link or
 * user detail; 4xxx go back or finish.
 */
package com.teldetor.businesscard.browser.consts;

public class JSConsts {

    public static class Action {

        public static final int SHARE_ALERT = 2100;//显示原生分享

        public static final int SHARE_IMG = 2200;//分享图片

        public static final int SHARE_WE_CHAT_MINI_PROGRAM = 2400;//小程序卡片分享

        public static final int SHARE_TO = 2300;//通用分享

        public static final int CONFIG_TITLE = 1100;//设置标题

        public static final int CONFIG_SHARE = 1200;//设置分享

        public static final int CONFIG_MENU = 1300;//设置menu

        public static final int USER_DETAIL = 3100;//跳转用户详情

        public static final int OPEN_BROWSER = 3000;//外链跳转

        public static final int GO_BACK = 4100;

        public static final int FINISH = 4200;

    }
}
