package com.teldetor.businesscard.home_v2.ui;

/**
 * 首页与其 tab 页之间的交互
 */
public interface HomeInteraction {

    /**
     * 首页容器：在底部 tab 上显示未读数
     */
    interface Container {
        /**
         * @param index tab 序号(4 为"我的")
         * @param count 未读数，0 时不显示
         */
        void showBadge(int index, int count);
    }

    /**
     * "我的"页：在客服入口上显示未读数
     */
    interface Mine {
        /**
         * @param type  1 自助服务，其他为人工客服
         * @param count 未读数
         */
        void showBadge(int type, int count);
    }
}
