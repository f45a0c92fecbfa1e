/*
 * Tells whether an article type value means a subject; only 2 does.
 */
package com.teldetor.businesscard.article.utils;

/**
 * 文章管理工具类
 * 
 */
public class ArticleManager
{
    /**
     * 类型是否为专题
     */
    public static boolean isSubject(final int type)
    {
        return type == 2;
    }
}
