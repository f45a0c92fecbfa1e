/*
 * Reads, updates and deletes the current user's article draft and article permission draft rows in
 * the app's FinalDb database. Every query filters by group id and by the logged-in user's id from
 * UserUtil, and each value goes through escape before it is concatenated into the where clause.
 * Deleting an article draft also removes the permission draft for the same group.
 */
package com.teldetor.businesscard.article.utils;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.article.bean.ArticleDraftBean;
import com.teldetor.businesscard.article.bean.ArticlePermissionsBean;
import com.teldetor.businesscard.common.utils.UserUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 数据库帮助类
 */
public class ArticleDBUtil {

    /**
     * 获取文章草稿
     */
    public static ArticleDraftBean getDraft(String groupId) {
        // If several rows match, the first one FinalDb returns is used; null means the user has no
        // draft for this group.
        FinalDb db = App.getAppLike().getDB();
        String userid = UserUtil.getUser().getUserid();
        List<ArticleDraftBean> draftBeans = db.findAllByWhere(ArticleDraftBean.class,
                "groupId =\"" + escape(groupId) + "\" and createUserId=\"" + escape(userid) + "\"");
        if (ListUtil.isNotEmpty(draftBeans)) {//取第一个
            return draftBeans.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取文章权限草稿
     */
    public static ArticlePermissionsBean getPermissionDraft(String groupId) {
        // Same lookup as getDraft but for the permission draft, with the same first-row-or-null
        // result.
        FinalDb db = App.getAppLike().getDB();
        String userid = UserUtil.getUser().getUserid();
        List<ArticlePermissionsBean> draftBeans = db.findAllByWhere(ArticlePermissionsBean.class,
                "groupId =\"" + escape(groupId) + "\" and createUserId=\"" + escape(userid) + "\"");
        if (ListUtil.isNotEmpty(draftBeans)) {//取第一个
            return draftBeans.get(0);
        } else {
            return null;
        }
    }

    /**
     * 更新文章草稿
     */
    public static void updateArticle(ArticleDraftBean draftBean, String groupId) {
        // Does nothing when the group id is empty or the bean is null. Otherwise the bean's fields
        // are written to the rows matching this group and user.
        if (StringUtil.isNotEmpty(groupId) && draftBean != null) {
            App.getAppLike().getDB().update(draftBean,
                    "groupId=\"" + escape(groupId) + "\"and  createUserId=\"" + escape(UserUtil.getUser().getUserid()) + "\"");
        }
    }

    /**
     * 更新文章权限草稿
     */
    public static void updateArticlePermission(ArticlePermissionsBean draftBean, String groupId) {
        if (StringUtil.isNotEmpty(groupId) && draftBean != null) {
            App.getAppLike().getDB().update(draftBean,
                    "groupId=\"" + escape(groupId) + "\"and  createUserId=\"" + escape(UserUtil.getUser().getUserid()) + "\"");
        }
    }

    /**
     * 删除草稿
     */
    public static void deleteDraft(String group_id) {
        if (StringUtil.isNotEmpty(group_id)) {
            FinalDb db = App.getAppLike().getDB();
            String userid = UserUtil.getUser().getUserid();
            db.deleteByWhere(ArticleDraftBean.class,
                    "groupId=\"" + escape(group_id) + "\"and  createUserId=\"" + escape(userid) + "\"");
            // Keeps the two drafts in step, so a group never keeps a permission draft after its
            // article draft is deleted.
            deletePermissionDraft(group_id);
        }
    }

    /**
     * 删除文章权限草稿
     */
    public static void deletePermissionDraft(String group_id) {
        if (StringUtil.isNotEmpty(group_id)) {
            FinalDb db2 = App.getAppLike().getDB();
            String userid2 = UserUtil.getUser().getUserid();
            db2.deleteByWhere(ArticlePermissionsBean.class,
                    "groupId=\"" + escape(group_id) + "\"and  createUserId=\"" + escape(userid2) + "\"");
        }
    }

    // 转义双引号，避免拼接的查询条件被篡改
    private static String escape(String value) {
        // Doubling a quote makes it a literal character inside the double-quoted SQL value, e.g.
        // a"b becomes a""b. Null passes through as null.
        return value == null ? null : value.replace("\"", "\"\"");
    }
}
