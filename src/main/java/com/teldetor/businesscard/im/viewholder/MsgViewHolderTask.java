/*
 * Shows a group-task card with title, date and description in the middle of the chat, and routes a
 * tap to a task screen. On click it looks up the group's authorization by the attachment's bizId
 * through a GroupDao created on first use. salesType 1 opens the business task screen and 2 opens
 * the family task screen. Any other value, or no record, opens the attachment's link in the in-app
 * browser when the link is not blank.
 */
package com.teldetor.businesscard.im.viewholder;

import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.main.bean.GroupAuthBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.task.ui.GroupBusinessTaskActivity;
import com.teldetor.businesscard.group.task.ui.GroupFamilyTaskActivity;
import com.teldetor.businesscard.im.attach.TaskAttachment;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 群任务消息ViewHolder
 */
public class MsgViewHolderTask extends MsgViewHolderBase {
    // 群消息
    private View mGroupTaskLayout;
    private TextView mTitle;
    private TextView mTime;
    private TextView mDesc;

    /**
     * Created lazily on the first click and reused for later clicks on this holder.
     */
    private GroupDao mGroupDao;

    @Override
    protected void inflateContentView() {
        initGroupTask();
    }

    @Override
    protected void bindContentView() {
        bindGroupTask();
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_attach_task;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void onItemClick() {
        if (message.getAttachment() == null) {
            return;
        }
        // The bizId serves both as the key for the authorization lookup and as the argument passed
        // to either task screen.
        final TaskAttachment attachment = (TaskAttachment) message.getAttachment();
        String actionId = attachment.getBizId();

        if (mGroupDao == null) {
            mGroupDao = new GroupDaoImpl();
        }
        // 获取群权限
        GroupAuthBean authBean = mGroupDao.findAuthById(actionId);

        // A missing authorization record and an unknown salesType take the same fallback to the
        // external link.
        if (authBean != null) {
            if (authBean.salesType == 1) {
                GroupBusinessTaskActivity.start(context, attachment.getBizId());
            } else if (authBean.salesType == 2) {
                GroupFamilyTaskActivity.start(context, attachment.getBizId());
            } else {
                startOutWeb(attachment);
            }
        } else {
            startOutWeb(attachment);
        }
    }

    @Override
    protected boolean onItemLongClick() {
        // Overridden to return true without performing any action.
        return true;
    }

    /**
     * group task
     */
    private void initGroupTask() {
        mGroupTaskLayout = findView(R.id.layout);
        mTitle = (TextView) findView(R.id.tv_title);
        mTime = (TextView) findView(R.id.tv_time);
        mDesc = (TextView) findView(R.id.tv_desc);
    }

    private void bindGroupTask() {
        if (message.getAttachment() == null) {
            return;
        }
        final TaskAttachment attachment = (TaskAttachment) message.getAttachment();
        // The date shown comes from the message's own timestamp, not from the attachment.
        long time = message.getTime();

        mTitle.setText(attachment.getTitle());
        mTime.setText(getStringDate(time));
        mDesc.setText(attachment.getDesc());
        showView(mGroupTaskLayout);
    }

    private void startOutWeb(final TaskAttachment attachment) {
        // 跳转到外部链接
        if (StringUtil.isNotBlank(attachment.getLink())) {
            // Nothing happens when the link is blank, so a task with no recognised group type and
            // no link ignores the tap.
            OutWeb.start(context, attachment.getLink());
        }
    }

    /**
     * Formats epoch milliseconds as month and day in the default locale and time zone, dropping
     * the year. For example, a time on March 5 gives 03月05日. A new formatter is built on every
     * call.
     */
    private String getStringDate(Long currentDate) {
        Date date = new Date(currentDate);
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        return formatter.format(date);
    }

    private void showView(View view) {
    }
}
