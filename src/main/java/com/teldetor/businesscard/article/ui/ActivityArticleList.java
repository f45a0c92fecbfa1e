/*
 * Shows a circle's articles in a ViewPager whose tabs live in the action bar: an all tab and a
 * bought tab, or one list tab when launched in only-show-all mode. onCreate reads the circle id,
 * follower id and mode from the intent before building pages. The tab click and page change
 * callbacks keep the checked tab and the current page in step. An RxBus subscription waits for a
 * group seal event and then fills and shows an overlay with the group name, the seal message and,
 * for the group creator, a button that opens customer service.
 */
package com.teldetor.businesscard.article.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.widget.GroupSealView;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.businesscard.widget.tabs.CommonTabs;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表界面
 */
public class ActivityArticleList extends SimpleActivity implements CommonTabs.OnTabClickListener, ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys read back in initData; the follower id uses the literal key that
     * startActivity also writes.
     */
    public static final String KEY_CIRCLE_ID = "circleId";
    public static final String KEY_ONLY_ALL = "onlyShowAll";
    /**
     * Event code that the RxBus handler reacts to; the event carries the seal text and the group
     * profile.
     */
    public static final String GROUP_SEAL_CODE = "activity_article_list.group_seat";
    private String circleId;
    private String groupName;
    private TabsActionBar action_bar;
    private ViewPager viewPager;
    private GroupSealView mLayoutGroupSeal;
    private int userType;
    private String followerId;
    private boolean isOnlyShowAll;

    /**
     * Defaults to the two-tab mode.
     */
    public static void startActivity(Context context, String circleId, String followerId) {
        startActivity(context, circleId, followerId, false);
    }

    public static void startActivity(Context context, String circleId, String followerId, boolean isOnlyShowAll) {
        Intent intent = new Intent(context, ActivityArticleList.class);
        intent.putExtra(KEY_CIRCLE_ID, circleId);
        intent.putExtra("extra_follower", followerId);
        intent.putExtra(KEY_ONLY_ALL, isOnlyShowAll);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        initView();
        initData();
        addRxBusEvent();
    }

    private void initView() {
        action_bar = findViewById(com.teldetor.base.R.id.action_bar);
        action_bar.setButton(R.id.left_button, "1");
        action_bar.setButton(R.id.right_button, "4");
        action_bar.setOnClickListener(R.id.right_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // groupName stays null unless the group was found locally in initViewPager, so the
                // share may be built without a name.
                ShareUtil.shareArticleList(ActivityArticleList.this, circleId, groupName).show();
            }
        });
        action_bar.setOnClickListener(R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager = findViewById(R.id.viewPager_article);

        mLayoutGroupSeal = findViewById(R.id.layout_group_seal);
        // Both overlay buttons are wired once here, before any seal event can show the overlay.
        mLayoutGroupSeal.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLayoutGroupSeal.findViewById(R.id.btn_seal_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceHelper.startCustomerService(ActivityArticleList.this, 0L, null);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        circleId = intent.getStringExtra(KEY_CIRCLE_ID);
        followerId = intent.getStringExtra("extra_follower");
        // Mode defaults to false, meaning two tabs, when the extra is absent.
        isOnlyShowAll = intent.getBooleanExtra(KEY_ONLY_ALL, false);

        initViewPager();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Swiping keeps the action bar tab in step; tab indexes equal page positions because tabs
        // and fragments are added in the same order.
        action_bar.setTabChecked(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabClick(int i, View view) {
        // Only reached in two-tab mode, since the tab listener is registered only there.
        viewPager.setCurrentItem(i);
    }

    private void initViewPager() {
        // With no circle id no tabs or adapter are set and the pager stays empty.
        if (StringUtil.isNotEmpty(circleId)) {
            GroupDao dao = new GroupDaoImpl();
            GroupBean bean = dao.findBasicById(circleId);
            // If the group is not stored locally, groupName and userType keep their defaults of
            // null and 0.
            if (null != bean) {
                groupName = bean.getName();
                userType = bean.role;
            }

            List<CommonTabs.Tab> tabList = new ArrayList<>(2);
            List<BaseFragment> fragmentList = new ArrayList<>(2);
            // Two pages: position 0 lists all articles and position 1 the bought ones (last
            // argument true), and tab ids 0 and 1 match these positions.
            if (!isOnlyShowAll) {
                tabList.add(new CommonTabs.Tab(0, getString(R.string.article_all)));
                fragmentList.add(ArticleRecyclerFragment.newInstance(circleId, followerId, false));
                tabList.add(new CommonTabs.Tab(1, getString(R.string.article_buyed)));
                fragmentList.add(ArticleRecyclerFragment.newInstance(circleId, followerId, true));
                action_bar.setOnTabClickListener(this);
            } else {
                tabList.add(new CommonTabs.Tab(0, getString(R.string.article_list)));
                fragmentList.add(ArticleRecyclerFragment.newInstance(circleId, followerId, false));
            }
            action_bar.setTabs(tabList);

            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
            viewPager.addOnPageChangeListener(this);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 添加事件接收
     */
    private void addRxBusEvent() {
        // accept ignores every event except the seal code; the subscription is passed through
        // bindLifecycle(this) before subscribing.
        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if (GROUP_SEAL_CODE.equals(event.code)) {
                            String groupSeal = event.getString("extra_string");
                            Object object = event.get("extra_model");

                            GroupProfileBean groupProfileBean = null;
                            // A missing or differently typed model leaves the overlay with an
                            // empty title and no button.
                            if (object != null && object instanceof GroupProfileBean) {
                                groupProfileBean = (GroupProfileBean) object;
                            }

                            String name = "";
                            boolean showBtn = false;
                            if (groupProfileBean != null && groupProfileBean.basic != null) {
                                name = groupProfileBean.basic.getName();
                                // The manage button shows only when the stored role marks the user
                                // as the group creator.
                                showBtn = GroupManager.isCreator(groupProfileBean.basic.role);
                            }
                            mLayoutGroupSeal.setTitle(name)
                                    .setSealMsg(groupSeal)
                                    .setShowBtn(showBtn)
                                    .show();
                        }
                    }
                });
    }
}
