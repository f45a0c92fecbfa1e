/*
 * JavaScript call strings and self-invoking snippets meant to be evaluated inside a loaded web
 * page.
 */
package com.teldetor.businesscard.browser.consts;

/**
 * js常量
 */
public class JSMethod {

    public static final String INIT_DATA = "initData";

    public static final String SHARE_DATA = "zmShare()";

    public static final String TRACK_DATA = "zmBuriedPoint()";

    public static final String ON_PAGE_FINISHED = "appLoadInit()";

    /**
     * Calls a function before declaring it, which works because JavaScript hoists function
     * declarations. The function returns the content of the first meta tag named description,
     * ignoring case, and returns undefined when there is none.
     */
    public static final String GET_META_DESCRIPTION = "zmAndroidGetMetaDescription();function zmAndroidGetMetaDescription() {" +
            "     var metas=document.getElementsByTagName('meta');" +
            "     for (i=0;i<metas.length;i++) {" +
            "\t        if (metas[i].name&&metas[i].name.toLowerCase()=='description') {" +
            "\t\t        return metas[i].content;" +
            "\t        }" +
            "     };" +
            "};";

    public static final String GET_FIRST_IMAGE = "zmAndroidGetFirstImage();function zmAndroidGetFirstImage() {" +
            "     var imgs=document.getElementsByTagName('img');" +
            "     if (imgs) {" +
            "\t        for (i=0;i<imgs.length;i++) {" +
            "\t\t        var temp = imgs[i];" +
            "\t\t        if (temp && (temp.src.substring(0,7)=='http://' || temp.src.substring(0,8)=='https://')" +
            "                      && temp.src.toLowerCase().substring(temp.src.length-4)!='.gif') {" +
            "\t\t\t        return temp.src;" +
            "\t\t        }" +
            "\t        }" +
            "     }" +
            "};";
}
