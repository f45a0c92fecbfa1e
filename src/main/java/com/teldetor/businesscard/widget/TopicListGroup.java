/*
 * Hosts one child activity per tab inside a single FrameLayout through the LocalActivityManager,
 * each started under the tag "tab" plus its index. showTab starts or fetches the tab's activity
 * and swaps its window into the container. startTab also registers this group with each child, so
 * tab switches come back here. The circle id is kept in mId and passed to every tab started
 * afterwards, and the public flags hold header state that the tabs share.
 */
package com.teldetor.businesscard.widget;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldetor.businesscard.discovery.circle.CircleHeader;
import com.teldetor.businesscard.discovery.circle.ModelCircle;

/**
 * 社群主页：在同一页面中承载各分栏页(CircleHeader的子类)，并保存它们共用的头部状态。
 * <p>
 * Started with extras "id" (the circle), "tabIndex" (default 1) and "extra_class" (the
 * CircleHeader subclass that shows the tabs). Each tab is that activity started with its own
 * tabIndex; switching shows the tab's window and keeps the others alive.
 */
public class TopicListGroup extends ActivityGroup implements TabChangeListener {

    public interface OnTabChangListener {
        void onTabChang(CircleHeader header);
    }

    /**
     * The tabs that initAllView makes sure exist.
     */
    private static final int[] TABS = {1, 2, 3, 4};

    /**
     * 头部"更多"说明是否展开，由各分栏页读写
     */
    public boolean isShowAdvertiseMore = false;
    public boolean isShowAdvertiseMore1 = false;
    public boolean isShowAdvertiseMore2 = false;
    /**
     * 是否显示分栏上的小红点
     */
    public boolean isShowRed = true;

    private FrameLayout mContainer;
    private Class<?> mHeaderClass;
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainer = new FrameLayout(this);
        setContentView(mContainer);
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mHeaderClass = (Class<?>) intent.getSerializableExtra("extra_class");
        // Finishes when the class is missing or is not a CircleHeader, since every tab is started
        // from it.
        if (mHeaderClass == null || !CircleHeader.class.isAssignableFrom(mHeaderClass)) {
            finish();
            return;
        }
        // Opens tab 1 unless the intent asks for another.
        showTab(intent.getIntExtra("tabIndex", 1), null);
    }

    @Override
    public void tabChangToNext(int tabIndex, ModelCircle model, String id) {
        tabChangToNext(tabIndex, model, id, null);
    }

    @Override
    public void tabChangToNext(int tabIndex, ModelCircle model, String id, OnTabChangListener listener) {
        // A null id keeps the current one; a non-null id replaces the one passed to tabs started
        // from here on.
        if (id != null) {
            mId = id;
        }
        showTab(tabIndex, listener);
    }

    /**
     * 启动尚未创建的分栏页，当前显示的分栏不变
     */
    @Override
    public void initAllView(ModelCircle model, String id) {
        if (id != null) {
            mId = id;
        }
        for (int tab : TABS) {
            if (getLocalActivityManager().getActivity(tag(tab)) == null) {
                startTab(tab);
            }
        }
    }

    private void showTab(int tabIndex, OnTabChangListener listener) {
        View window = startTab(tabIndex);
        // Removes the tab shown so far from the screen; its activity stays in the manager.
        mContainer.removeAllViews();
        // A view can have only one parent, so the window is detached from any other parent before
        // it is added.
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        mContainer.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Activity child = getLocalActivityManager().getActivity(tag(tabIndex));
        // Called after the window is in place, with the tab's activity, when that activity is a
        // CircleHeader.
        if (listener != null && child instanceof CircleHeader) {
            listener.onTabChang((CircleHeader) child);
        }
    }

    /**
     * 启动(或取回已启动的)分栏页，并让它把分栏切换交给本页
     */
    private View startTab(int tabIndex) {
        LocalActivityManager manager = getLocalActivityManager();
        Intent intent = new Intent(this, mHeaderClass)
                .putExtra("id", mId)
                .putExtra("tabIndex", tabIndex);
        View window = manager.startActivity(tag(tabIndex), intent).getDecorView();
        Activity child = manager.getActivity(tag(tabIndex));
        if (child instanceof CircleHeader) {
            ((CircleHeader) child).setTabChangeListenr(this);
        }
        return window;
    }

    private static String tag(int tabIndex) {
        // For example, tab 2 uses the tag "tab2" both to start and to look up its activity.
        return "tab" + tabIndex;
    }
}
