/*
 * Hosts the home screen. A FragmentSwitcher fills R.id.content with tab fragments from
 * HomeSwitcherAdapter, and the navigation bar sends tab clicks, refresh requests and publish
 * clicks to this activity. showBadge and onNoManagerAuth are callbacks from the interfaces it
 * implements. The helper modules are created in onCreate after the content view and the switcher
 * exist. The first tab comes from the "extra_position" intent extra and defaults to the home tab.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.ui.FragmentSwitcher;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.home.ui.HomeSessionListFragment;
import com.teldetor.businesscard.home_v2.contract.HomeContract;
import com.teldetor.businesscard.home_v2.contract.presenter.HomePresenter;
import com.teldetor.businesscard.home_v2.widget.HomeNavigationBar;
import com.teldetor.businesscard.live.widget.GroupSelectDialog;
import com.teldetor.mobilecard.R;

/**
 * 首页：底部 tab(推荐直播、消息、发布、掌门号动态、我的)和各 tab 的 fragment
 */
public class HomeActivity extends BaseActivity implements HomeInteraction.Container,
        HomeContract.View, HomeNavigationBar.OnTabClickListener {

    private HomeNavigationBar mNavigationBar;
    private FragmentSwitcher mSwitcher;
    private InitializeModule mInitializeModule;
    private HomeContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_main);
        // The adapter must be set before setup so the switcher can create the tab fragments.
        mSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.content);
        mSwitcher.setAdapter(new HomeSwitcherAdapter());
        mSwitcher.setup();
        mNavigationBar = (HomeNavigationBar) findViewById(R.id.layout_navigation);
        mNavigationBar.setOnTabClickListener(this);
        // The starting tab is taken from the launching intent.
        mNavigationBar.setCurrentItem(getIntent().getIntExtra("extra_position", HomeNavigationBar.TAB_POSITION_HOME));
        // 模块在布局设置之后创建，随本页的生命周期工作
        mInitializeModule = new InitializeModule(this, mSwitcher);
        new HomePlayerModule(this);
        new AdPopupModule(this).requestData();
        mPresenter = new HomePresenter(this);
        // The view is bound before the auth request, so the presenter has a view to report back
        // to.
        mPresenter.bindView(this);
        mPresenter.requestManagerAuth();
        // 获取用户所拥有的群组（包括我创建的 我关注的 我管理的）
        GroupManager.getMyGroup(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Called when start() reaches an existing instance through SINGLE_TOP; the new intent is
        // handed to the initialize module.
        mInitializeModule.onNewIntent(intent);
    }

    @Override
    public void showBadge(int index, int count) {
        // A count of 0 or less hides the badge instead of showing a zero.
        if (count > 0) {
            mNavigationBar.showBadge(index, count);
        } else {
            mNavigationBar.hideBadge(index);
        }
    }

    @Override
    public void onNoManagerAuth() {
        // 已不是任何群的管理员：重新获取我的群，发布时按最新的权限判断
        GroupManager.getMyGroup(null);
    }

    @Override
    public void onTabClick(int position) {
        mSwitcher.setCurrentItem(position);
    }

    @Override
    public void onRefresh(int position) {
        // Only tab fragments that extend BaseFragment are reloaded; others ignore the refresh.
        Fragment fragment = mSwitcher.getFragment(position);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).requestData();
        }
    }

    @Override
    public void onPublishClick() {
        // 有可发布直播的群时选择群，否则去创建群
        if (mPresenter.enablePublish()) {
            GroupSelectDialog.newInstance(getString(R.string.home_live_tip), true)
                    .setData(new MyGroupDaoImpl().findHasLiveAuth())
                    .showAllowingStateLoss(getSupportFragmentManager(), null);
        } else {
            GroupTypeActivity.startAccountType(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the home screen and
        // its tabs stay alive.
        moveTaskToBack(true);
    }

    public static void start(Context context) {
        // CLEAR_TOP removes any screens above an existing HomeActivity, and SINGLE_TOP reuses that
        // instance through onNewIntent instead of creating a new one.
        context.startActivity(new Intent(context, HomeActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * 0 推荐直播，1 消息，3 掌门号动态，4 我的；2 是发布按钮，没有页面
     */
    private static class HomeSwitcherAdapter implements FragmentSwitcher.SwitcherAdapter {

        @Override
        public Fragment getFragment(int position) {
            switch (position) {
                case HomeNavigationBar.TAB_POSITION_HOME:
                    return HomeRecommendFragment.newInstance();
                case HomeNavigationBar.TAB_POSITION_CHAT:
                    return new HomeSessionListFragment();
                case HomeNavigationBar.TAB_POSITION_ZM_ACCOUNT:
                    return new HomeAttentionFragment();
                case HomeNavigationBar.TAB_POSITION_MINE:
                    return new HomeMineFragment();
                // Position 2, the publish button, and any unknown position get no fragment.
                default:
                    return null;
            }
        }

        @Override
        public void onSelected(int position) {
        }
    }
}
