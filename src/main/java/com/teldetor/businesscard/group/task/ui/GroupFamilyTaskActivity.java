/*
 * Shows the three family-group setup tasks and records each one as finished when it is tapped.
 * initData lays the stored status rows over the fixed texts from TaskTipsConfig.Family. The click
 * handler saves each task's finished state before running that task's action.
 */
package com.teldetor.businesscard.group.task.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.group.task.bean.TaskBean;
import com.teldetor.businesscard.group.task.consts.TaskConsts;
import com.teldetor.businesscard.group.task.consts.TaskTipsConfig;
import com.teldetor.businesscard.group.ui.EditGroupDataActivity;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class GroupFamilyTaskActivity extends NewbieTaskActivity {

    private static final String TAG = "GroupFamilyTaskActivity";

    /**
     * Opens the screen for one group, passing its id as "extra_id" for the base class to read.
     */
    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, GroupFamilyTaskActivity.class);
        intent.putExtra("extra_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached after super.onCreate, which has already set up mListView and the adapter.
        setOnItemClick();
    }

    @Override
    protected String getTip() {
        // The tip's number is the family task count, three.
        return String.format(App.getAppLike().getString(R.string.family_task_tip), TaskTipsConfig.Family.titles.length);
    }

    @Override
    protected List<TaskBean> initData() {
        List<TaskBean> taskBeanList = new ArrayList<>();
        List<TaskBean> taskBeans = mNewbieTaskDao.getList(mGroupId);
        boolean hasData = ListUtil.isNotEmpty(taskBeans);
        for (int i = 0; i < TaskTipsConfig.Family.titles.length; i++) {
            TaskBean taskBean = new TaskBean();
            taskBean.groupId = mGroupId;
            taskBean.taskIndex = i;
            taskBean.status = TaskConsts.STATUS_UNFINISHED;
            if (hasData) {
                for (int j = 0; hasData && j < taskBeans.size(); j++) {
                    TaskBean temp = taskBeans.get(j);
                    if (taskBean.taskIndex == temp.taskIndex) {
                        taskBean = temp;
                    }
                }
            }
            taskBean.title = TaskTipsConfig.Family.titles[i];
            taskBean.content = TaskTipsConfig.Family.contents[i];
            taskBeanList.add(taskBean);
        }
        return taskBeanList;
    }

    private void setOnItemClick() {
        mListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position equals the task index because the rows are built in index
                // order.
                TaskBean taskBean = getData().get(position);
                switch (position) {
                    case 0://完善家资料
                        // Editing the profile works without a loaded profile, unlike the other two
                        // tasks.
                        startEditGroupData(taskBean);
                        break;
                    case 1:
                        // Sharing needs the loaded profile; the status is saved before the sheet
                        // appears.
                        if (hasCircleBean()) {
                            updateTaskStatus(taskBean);
                            ShareUtil.shareGroup(GroupFamilyTaskActivity.this, getCircleBean(), "").show();
                        }
                        break;
                    case 2:
                        // Without a non-blank university link the tap is ignored and the task
                        // stays unfinished.
                        if (hasCircleBean() && StringUtil.isNotBlank(getCircleBean().auth.universityUrl)) {
                            updateTaskStatus(taskBean);
                            OutWeb.start(GroupFamilyTaskActivity.this, getCircleBean().auth.universityUrl);
                        }
                        break;
                }
            }
        });
    }

    private void startEditGroupData(TaskBean taskBean) {
        // Status is saved first, so the task counts as done even if the editor is left without
        // changes.
        updateTaskStatus(taskBean);
        Intent intent = new Intent();
        intent.setClass(this, EditGroupDataActivity.class);
        intent.putExtra("extra_id", mGroupId);
        startActivity(intent);
    }

    private void updateTaskStatus(TaskBean taskBean) {
        // Updates the row already in the displayed list, writes it through the DAO and redraws the
        // rows.
        taskBean.status = TaskConsts.STATUS_FINISHED;
        mNewbieTaskDao.saveOrUpdate(taskBean);
        notifyDataSetChanged();
    }

}
