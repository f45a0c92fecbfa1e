package com.teldetor.businesscard.browser.listener;

import com.teldetor.businesscard.browser.bean.MenuItem;

public interface JSBridgeListener {
    /**
     * 调用JS方法
     * @param method 调用的方法名称
     * @param listener 回调
     */
    void invokeJS(String method , JSResponse listener);
    /**
     * 配置标题
     * @param title 标题
     */
    void configTitle(String title);
    /**
     * 重置标题，不同的应用的默认标题可能不一样
     */
    void resetTitle();
    /**
     * 配置右上角的菜单
     * @param items 菜单项
     */
    void configMenu(MenuItem[] items);
    /**
     * 重置右上角的菜单为系统默认设置
     */
    void resetMenu();
    /**
     * 设置分享按钮的隐藏和显示
     * @param isShow true显示 , false隐藏
     */
    void configShare(boolean isShow);
    /**
     * 显示分享菜单
     * @param items 分享菜单项
     * @param method 回调方法
     */
    void showShareDialog(MenuItem[] items, String method);
    /**
     * 分享图片
     * @param sharePlatform 分享平台
     * @param base64 图片文件流，需要进行Base64编码
     * @param method 回调方法
     */
    void shareImg(int sharePlatform, String base64, String method);
    /**
     * 调起微信小程序
     * @param bizId 小程序id
     * @param appId 微信公众号id
     * @param path  小程序页面路径
     * @param desc  描述
     * @param pic   分享图片url
     * @param shareUrl   点击分享卡片后的h5页面
     * @param templateParams   微信模版消息模版参数,根据微信模版填写
     * @param method 回调方法
     */
    void shareMiniProgram(String bizId, String appId, String path, String desc, String pic,
                          String shareUrl, String templateParams, String method);
    /**
     * 分享
     * @param code 分享平台代码
     * @param method 回调方法
     */
    void shareTo(String code, String method);
    /**
     * 通过浏览器打开新的连接
     */
    void openBrowser(String url , boolean isNewWindow);
    /**
     * 返回上一页
     */
    void goBack();

    void finish();
}
