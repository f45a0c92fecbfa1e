/*
 * Integer values for TaskBean.status, 0 for unfinished and 1 for finished, plus a source-only
 * annotation with no members.
 */
package com.teldetor.businesscard.group.task.consts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TaskConsts {

    public static final int STATUS_UNFINISHED = 0;
    public static final int STATUS_FINISHED = 1;

    @Retention(value = RetentionPolicy.SOURCE)
    public @interface TaskStatus {
    }
}
