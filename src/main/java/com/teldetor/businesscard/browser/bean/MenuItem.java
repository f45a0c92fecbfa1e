/*
 * Plain data holder for one menu entry: visibility, name, code, extra type and handler method.
 */
package com.teldetor.businesscard.browser.bean;

public class MenuItem {

    /**
    * 是否显示
    */
    public boolean isShow;
    
    /**
    * 菜单名称
    */
    public String name;
    
    /**
    * 菜单code
    */
    public String code;
    
    /**
    * 附加类型
    */
    public String type;
            
    /**
    * 处理方法
    */
    public String method;
}
