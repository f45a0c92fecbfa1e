/*
 * Shows a one-line notice banner for the group and reacts when it is tapped. The presenter loads
 * the current notice. onShowNotice stores its type and shows the padded title, while onNoNotice
 * removes this module's row from the outer list. A handled tap runs the action for the stored type
 * and then requests the notice again, which refreshes the banner. A scroll listener on the outer
 * list tracks the visible positions and refocuses the banner when scrolling stops with it in view.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.group.bean.ManagerNoticeBean;
import com.teldetor.businesscard.group.main.contract.GroupNoticeContract;
import com.teldetor.businesscard.group.main.contract.presenter.GroupNoticePresenter;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.group.ui.EditGroupDataActivity;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

public class NotificationAdapterModule extends TemplateAdapterModule<ManagerNoticeBean> implements GroupNoticeContract.View, View.OnClickListener {

    /**
     * First and last visible positions of the outer list, refreshed on every scroll. Both stay 0
     * until the first onScrolled.
     */
    private int firstPosition;
    private int lastPosition;
    /**
     * Layout position of the banner row, recorded on each bind.
     */
    private int notifyPosition;

    // 通知消息显示区域
    private TextView mTvNotification;

    // 圈子主页面的通知消息
    private ManagerNoticeBean mNotice;

    // 通知类型
    private int mNoticeType;

    private Context mContext;

    private GroupNoticeContract.Presenter mPresenter;

    private RecyclerView mRecyclerView;

    public NotificationAdapterModule(LifecycleOwner lifecycleOwner, CommonAdapter adapter) {
        super(lifecycleOwner, adapter);
        // The presenter is tied to the lifecycle owner and reports back through this module's View
        // callbacks. The outer adapter must already be attached to its RecyclerView here, because
        // the scroll listener goes onto the list fetched now.
        mPresenter = new GroupNoticePresenter(lifecycleOwner);
        mPresenter.bindView(this);
        mRecyclerView = getAdapter().getRecyclerView();
        addScrollListener();
    }

    @Override
    protected void bindData(ViewHolder holder, ModuleEntity module) {
        notifyPosition = holder.getLayoutPosition();
        // The context and the banner view come from the first holder bound and are kept from then
        // on.
        if (mContext == null) {
            mContext = holder.itemView.getContext();
        }
        if (mTvNotification == null) {
            mTvNotification = holder.getView(R.id.tv_message_banner);
            mTvNotification.setOnClickListener(this);
        }
        // The group and its basic data must be set before the row binds. Every bind starts a fresh
        // request.
        mPresenter.requestData(getGroup().basic);
    }

    private void requestData() {
        // Clearing the type first makes taps do nothing until the next onShowNotice sets a type
        // again.
        mNoticeType = 0;
        mPresenter.requestData(getGroup().basic);
    }

    @Override
    public void onShowNotice(int type, String title, ManagerNoticeBean notice) {
        mNoticeType = type;
        mNotice = notice;
        // The stored type decides what onNoticeClicked does, and the stored notice supplies the
        // URL and time for type 4.
        String temp = checkMsgLength(mTvNotification, title);
        mTvNotification.setText(temp);
        mTvNotification.setVisibility(View.VISIBLE);
        mTvNotification.requestFocus();
    }

    @Override
    public void onNoNotice() {
        mNoticeType = 0;
        // Removes the entry at the position recorded by the last convert from the outer adapter's
        // list, then redraws every row.
        getAdapter().getData().remove(getLayoutPosition());
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message_banner:
                onNoticeClicked();
                break;
        }
    }

    /** 点击某类通知的动作 */
    private void onNoticeClicked() {
        if (mNoticeType == 1) {
            EditGroupDataActivity.start(mContext, getGroup().id);
            // The presenter is told about the edit right after the edit screen starts.
            mPresenter.onGroupEdited(getGroup().id);
        } else if (mNoticeType == 2) {
            OutWeb.start(mContext, Urls.parse("https://ma.cardapp.example/apply/?source=2&circleId=%1$s&circleCode=%2$s",
                    getGroup().id, getGroup().code));
        } else if (mNoticeType == 3) {
            // 0：未认证
            if (getGroup().basic.accState == 0){
                OutWeb.start(mContext, Constant.url_base + "html/certificate/renzhengSM.html?circleId=" + getGroup().id);
            }else {
                CircleAuthStateActivity.start(mContext, getGroup().id);
            }
        } else if (mNoticeType == 4) {
            OutWeb.start(mContext, mNotice.url);
            // After the notice page opens, the notice's updateTime is handed to the presenter.
            mPresenter.updateLastTime(getGroup().id, mNotice.updateTime);
        } else {
            // Types other than 1 to 4 return here, so no new request is made.
            return;
        }
        requestData();
    }

    /** 用空格把通知补满一行 */
    private String checkMsgLength(TextView view, String msg) {
        // The line width is taken as the screen width minus the view's left and right padding, not
        // the view's own measured width.
        float width = view.getPaint().measureText(" ");
        float msgWidth = view.getPaint().measureText(msg);
        float viewWidth = Mobile.SCREEN_WIDTH - view.getPaddingLeft() - view.getPaddingRight();
        // 一行显示得下时补空格
        if (viewWidth > msgWidth) {
            // Example: 300 pixels of line, a 200-pixel message and a 6-pixel space give (300 -
            // 200) / 6 = 16.67, cut to 16 spaces. A message as wide as the line or wider comes
            // back unchanged.
            int size = (int)((viewWidth - msgWidth) / width);
            StringBuilder sb = new StringBuilder(msg);
            for (int i = 0; i < size; i++) {
                sb.append(" ");
            }
            return sb.toString();
        }
        return msg;
    }

    private void addScrollListener(){
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The comparisons are strict, so the banner row must lie strictly between the
                // first and last visible positions.
                if (firstPosition < notifyPosition && notifyPosition < lastPosition && newState == RecyclerView.SCROLL_STATE_IDLE && mTvNotification != null) {
                    mTvNotification.requestFocus();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The outer list must use a LinearLayoutManager or a subclass of it for this cast.
                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                firstPosition = manager.findFirstVisibleItemPosition();
                lastPosition = manager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_notify_module;
    }
}
