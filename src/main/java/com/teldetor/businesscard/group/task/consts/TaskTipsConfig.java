/*
 * Holds the titles and body texts of the family and business newbie task lists, read from string
 * resources. Each nested class keeps two parallel arrays where index i describes task i, and the
 * task screens take the task count from titles.length.
 */
package com.teldetor.businesscard.group.task.consts;

import com.teldetor.businesscard.App;
import com.teldetor.mobilecard.R;

public class TaskTipsConfig {

    /**
     * Loaded once, when the class is first touched, so App.appLike must already be set by then;
     * three family tasks.
     */
    public static class Family {
        //定义标题
        public static String[] titles = {
                App.appLike.getString(R.string.family_task_title_one),
                App.appLike.getString(R.string.family_task_title_two),
                App.appLike.getString(R.string.family_task_title_three)
        };
        //定义内容文本
        public static String[] contents = {
                App.appLike.getString(R.string.family_task_content_one),
                App.appLike.getString(R.string.family_task_content_two),
                App.appLike.getString(R.string.family_task_content_three)
        };
    }

    /**
     * Five business tasks; contents must be at least as long as titles, since callers index
     * contents with each title position.
     */
    public static class Business {
        //定义标题
        public static String[] titles = {
                App.appLike.getString(R.string.group_task_title_one),
                App.appLike.getString(R.string.group_task_title_two),
                App.appLike.getString(R.string.group_task_title_three),
                App.appLike.getString(R.string.group_task_title_four),
                App.appLike.getString(R.string.group_task_title_five)
        };
        //定义内容文本
        public static String[] contents = {
                App.appLike.getString(R.string.group_task_content_one),
                App.appLike.getString(R.string.group_task_content_two),
                App.appLike.getString(R.string.group_task_content_three),
                App.appLike.getString(R.string.group_task_content_four),
                App.appLike.getString(R.string.group_task_content_five)
        };
    }

}
