/*
 * Hosts three tab pages in one FrameLayout, creating each PageItem the first time its tab is
 * selected and afterwards only hiding and showing it. setCurrentTab is the single way to switch:
 * it calls onGetOut on the page being left, onGetIn on the new page, and marks the selected tab
 * view. Activity results and key presses go only to the current page, and onDestroy clears every
 * page that was created. setPlayerBarShown informs pages that implement OnPlayerStateChanged, and
 * notifyPlayerStateChanged lets a view reserve the bar's height.
 */
package com.teldetor.businesscard.manyviews;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.discovery.Discovery;
import com.teldetor.businesscard.group.ui.GroupFind;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.home.ui.QR;
import com.teldetor.businesscard.live.Live;
import com.teldetor.businesscard.pcenter.MyCenter;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.mobilecard.R;

/**
 * 首页（旧版）：底部三个标签（直播、发现、我），页面是 PageItem，按需创建后保留。
 * 页面通过 {@link OnPlayerStateChanged} 得知底部播放条是否显示，以便给内容留出位置。
 */
public class HomePage extends SimpleActivity implements View.OnClickListener {

    /**
     * These indexes match the positions in mPages and mTabIds and the cases in createPage.
     */
    public static final int TAB_LIVE = 0;
    public static final int TAB_DISCOVERY = 1;
    public static final int TAB_MINE = 2;

    /**
     * 底部播放条显示或隐藏时通知页面。
     */
    public interface OnPlayerStateChanged {
        void onStateChanged(boolean isShow);
    }

    /**
     * Each slot stays null until its tab is first opened, so every loop and lookup checks for
     * null.
     */
    private final PageItem[] mPages = new PageItem[3];
    private final int[] mTabIds = {R.id.tab_live, R.id.tab_discovery, R.id.tab_mine};
    /**
     * The value -1 means no tab is shown yet, so the first setCurrentTab call, even for tab 0, is
     * not rejected as a repeat and has no page to leave.
     */
    private int mCurrentTab = -1;
    private FrameLayout mLayoutPages;
    private View mLayoutPlayerBar;
    private TextView mTxtDiscoveryBadge;
    private View mViewDiscoveryDot;
    private MenuDialog mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        mLayoutPages = (FrameLayout) findViewById(R.id.pager);
        mLayoutPlayerBar = findViewById(R.id.mLayoutAudioPlayerBar);
        mTxtDiscoveryBadge = (TextView) findViewById(R.id.tab_discovery_badge);
        mViewDiscoveryDot = findViewById(R.id.tab_discovery_dot);
        for (int id : mTabIds) {
            findViewById(id).setOnClickListener(this);
        }
        // An out-of-range extra_position is ignored by setCurrentTab, which leaves no page shown.
        setCurrentTab(getIntent().getIntExtra("extra_position", TAB_LIVE));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabIds.length; i++) {
            if (mTabIds[i] == v.getId()) {
                setCurrentTab(i);
                return;
            }
        }
    }

    /**
     * Shows the page of the tab, creating it the first time; the page left gets onGetOut.
     */
    public void setCurrentTab(int tab) {
        // Selecting the current tab again returns early, so onGetIn is not called a second time
        // for the page already in front.
        if (tab < 0 || tab >= mPages.length || tab == mCurrentTab) {
            return;
        }
        if (mCurrentTab >= 0 && mPages[mCurrentTab] != null) {
            mPages[mCurrentTab].onGetOut();
            mPages[mCurrentTab].setVisibility(View.GONE);
        }
        if (mPages[tab] == null) {
            mPages[tab] = createPage(tab);
            mLayoutPages.addView(mPages[tab], new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mPages[tab].setVisibility(View.VISIBLE);
        mCurrentTab = tab;
        for (int i = 0; i < mTabIds.length; i++) {
            findViewById(mTabIds[i]).setSelected(i == tab);
        }
        // onGetIn runs last, after the page is visible and mCurrentTab points to it.
        mPages[tab].onGetIn();
    }

    private PageItem createPage(int tab) {
        switch (tab) {
            case TAB_DISCOVERY:
                return new Discovery(this);
            case TAB_MINE:
                return new MyCenter(this);
            case TAB_LIVE:
            // Any unknown index falls back to the live page.
            default:
                return new Live(this);
        }
    }

    public boolean isPlayerBarShown() {
        return mLayoutPlayerBar != null && mLayoutPlayerBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Keeps the view clear of the player bar: with usePadding its bottom padding, otherwise its
     * bottom margin, is the bar's height while the bar shows, and 0 when it is hidden.
     */
    public void notifyPlayerStateChanged(View view, boolean usePadding) {
        if (view == null) {
            return;
        }
        // getHeight is 0 before the bar has been laid out, so a call made then reserves nothing.
        // With the bar shown at 120px the value is 120; with the bar hidden it is 0.
        int bottom = isPlayerBarShown() ? mLayoutPlayerBar.getHeight() : 0;
        // When usePadding is false and the view's layout params carry no margins, the view is left
        // unchanged.
        if (usePadding) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        } else if (view.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
            ((android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = bottom;
            view.requestLayout();
        }
    }

    /**
     * Shows or hides the player bar and tells every created page.
     */
    public void setPlayerBarShown(boolean isShow) {
        // GONE makes the bar take no space and makes isPlayerBarShown report false. Pages not yet
        // created are skipped and are not told about this later.
        mLayoutPlayerBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        for (PageItem page : mPages) {
            if (page instanceof OnPlayerStateChanged) {
                ((OnPlayerStateChanged) page).onStateChanged(isShow);
            }
        }
    }

    /**
     * 右上角菜单：我的直播、创建圈子、扫一扫。
     */
    public void showMenu(View view) {
        // The dialog and its three items are built on the first call and reused afterwards; each
        // item dismisses the menu after starting its screen.
        if (mMenu == null) {
            mMenu = new MenuDialog(this);
            mMenu.addItem("我的直播", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), GroupFind.class).putExtra("extra_position", 0));
                    mMenu.dismiss();
                }
            });
            mMenu.addItem("创建圈子", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupTypeActivity.startAccountType(HomePage.this);
                    mMenu.dismiss();
                }
            });
            mMenu.addItem("扫一扫", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomePage.this, QR.class));
                    mMenu.dismiss();
                }
            });
        }
        mMenu.showAsDropDown(view);
    }

    /**
     * BOSS圈未读消息数显示在"发现"标签上；0 隐藏数字。
     */
    public void showDiscoveryMsgBadge(int count) {
        if (count > 0) {
            // Counts above 99 show as "99+", for example 150 gives "99+" and 7 gives "7". Showing
            // a number hides the dot, but a count of 0 hides the number without bringing the dot
            // back.
            mTxtDiscoveryBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            mTxtDiscoveryBadge.setVisibility(View.VISIBLE);
            mViewDiscoveryDot.setVisibility(View.GONE);
        } else {
            mTxtDiscoveryBadge.setVisibility(View.GONE);
        }
    }

    /**
     * BOSS圈有新动态时"发现"标签上的红点；有数字时不显示红点。
     */
    public void showDiscoveryBadge(boolean isShow) {
        // This reads the number badge's current visibility, so call showDiscoveryMsgBadge first
        // when both change. For example, with a number shown and isShow true, the dot stays
        // hidden.
        boolean hasNumber = mTxtDiscoveryBadge.getVisibility() == View.VISIBLE;
        mViewDiscoveryDot.setVisibility(isShow && !hasNumber ? View.VISIBLE : View.GONE);
    }

    /**
     * BOSS圈列表已打开，新动态已看到，"发现"标签上的红点去掉。
     */
    public void showNewBoss() {
        showDiscoveryBadge(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page in front receives the result, so a page left by switching tabs does not
        // get it.
        if (mCurrentTab >= 0 && mPages[mCurrentTab] != null) {
            mPages[mCurrentTab].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A page that returns true consumes the key; otherwise the activity handles it normally.
        if (mCurrentTab >= 0 && mPages[mCurrentTab] != null && mPages[mCurrentTab].onKeyDown(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        for (PageItem page : mPages) {
            // clear is called on each created page before super.onDestroy runs.
            if (page != null) {
                page.clear();
            }
        }
        super.onDestroy();
    }
}
