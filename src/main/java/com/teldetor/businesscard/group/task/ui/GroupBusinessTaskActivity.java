/*
 * Shows the five business-group setup tasks and marks each one finished when the user taps it.
 * initData merges stored status rows with the fixed texts from TaskTipsConfig.Business. Each tap
 * saves the row as finished, then opens its screen, share sheet or web page. Taps that need the
 * group profile do nothing until the base class has received it.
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
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.group.task.bean.TaskBean;
import com.teldetor.businesscard.group.task.consts.TaskConsts;
import com.teldetor.businesscard.group.task.consts.TaskTipsConfig;
import com.teldetor.businesscard.group.ui.EditGroupDataActivity;
import com.teldetor.businesscard.group.ui.SetAuthorityActivity;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class GroupBusinessTaskActivity extends NewbieTaskActivity {

    /**
     * Launches the screen for one group; the base class reads the id back from the "extra_id"
     * extra.
     */
    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, GroupBusinessTaskActivity.class);
        intent.putExtra("extra_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener goes on mListView, which is already set up by the time super.onCreate
        // returns.
        setOnItemClick();
    }

    @Override
    protected String getTip() {
        // Fills the tip placeholder with the task count, five here.
        return String.format(App.getAppLike().getString(R.string.group_task_tip), TaskTipsConfig.Business.titles.length);
    }

    @Override
    protected List<TaskBean> initData() {
        List<TaskBean> taskBeanList = new ArrayList<>();
        List<TaskBean> taskBeans = mNewbieTaskDao.getList(mGroupId);
        boolean hasData = ListUtil.isNotEmpty(taskBeans);
        for (int i = 0; i < TaskTipsConfig.Business.titles.length; i++) {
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
            taskBean.title = TaskTipsConfig.Business.titles[i];
            taskBean.content = TaskTipsConfig.Business.contents[i];
            taskBeanList.add(taskBean);
        }
        return taskBeanList;
    }

    private void setOnItemClick() {
        mListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position doubles as the task index, since initData placed task i at list index
                // i.
                TaskBean taskBean = getData().get(position);
                switch (position) {
                    case 0://完善群资料
                        startEditGroupData(taskBean);
                        break;
                    case 1://群聊与审核设置
                        startSetAuthority(taskBean);
                        break;
                    case 2://邀请好友加入
                        // Sharing needs the loaded profile; the task is saved as finished before
                        // the share sheet is shown.
                        if (hasCircleBean()) {
                            updateTaskStatus(taskBean);
                            ShareUtil.shareGroup(GroupBusinessTaskActivity.this, getCircleBean(), "").show();
                        }
                        break;
                    case 3:
                        if (hasCircleBean()) {
                            updateTaskStatus(taskBean);
                            // The apply page gets the group id and the profile code as query
                            // values.
                            OutWeb.start(GroupBusinessTaskActivity.this, Urls.parse("https://partner.example/apply/?source=2&circleId=%1$s&circleCode=%2$s", mGroupId, getCircleBean().code));
                        }
                        break;
                    case 4:
                        // Skipped when the profile carries no university link, so the task stays
                        // unfinished.
                        if (hasCircleBean() && StringUtil.isNotBlank(getCircleBean().auth.universityUrl)) {
                            updateTaskStatus(taskBean);
                            OutWeb.start(GroupBusinessTaskActivity.this, getCircleBean().auth.universityUrl);
                        }
                        break;
                }
            }
        });
    }

    private void startEditGroupData(TaskBean taskBean) {
        // Marked finished before the editor opens, whether or not the user saves anything there.
        updateTaskStatus(taskBean);
        Intent intent = new Intent();
        intent.setClass(this, EditGroupDataActivity.class);
        intent.putExtra("extra_id", mGroupId);
        startActivity(intent);
    }

    /**
     * Does nothing until the profile has loaded; the permissions screen receives the profile id
     * rather than mGroupId.
     */
    private void startSetAuthority(TaskBean taskBean) {
        if (getCircleBean() != null) {
            updateTaskStatus(taskBean);
            Intent intent = new Intent();
            intent.setClass(this, SetAuthorityActivity.class);
            intent.putExtra("extra_id", getCircleBean().id);
            startActivity(intent);
        }
    }

    /**
     * Changes the row object held in the shown list, persists it and then redraws, so the status
     * carries into the next initData.
     */
    private void updateTaskStatus(TaskBean taskBean) {
        taskBean.status = TaskConsts.STATUS_FINISHED;
        mNewbieTaskDao.saveOrUpdate(taskBean);
        notifyDataSetChanged();
    }
}
