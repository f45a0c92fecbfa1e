/*
 * Hosts the group discovery screen: a tabbed action bar over a ViewPager, plus a drop-down menu
 * for creating a group or joining a private one by code. onCreate reads the start page from the
 * intent, then builds one tab and one matching MyGroupFragment page, and the tab and page
 * listeners keep the two in step. Joining runs through showMenu, then showAddGroup, then
 * codeJoinCircle: the entered code goes out through NetHelper, the request object fills groupId
 * from the response, and on a zero result code the group detail screen opens and the code dialog
 * closes. isLoading is shared between the send and the completion callback, so only one join
 * request runs at a time.
 */
package com.teldetor.businesscard.group.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.R;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.businesscard.widget.tabs.CommonTabs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发现社群页面
 */
public class GroupFind extends BaseActivity implements CommonTabs.OnTabClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.action_bar)
    TabsActionBar actionBar;
    @BindView(com.teldetor.mobilecard.R.id.pager)
    ViewPager pager;

    /**
     * Built on the first menu tap and reused afterwards, so its two items are added only once.
     */
    private MenuDialog mMenu;
    /**
     * Set just before a join request is sent and cleared only in onComplete; while it is true,
     * further join attempts are ignored.
     */
    private boolean isLoading = false;
    /**
     * Filled by the join request's parseResult from the response's circleId, and read by onGetSucc
     * to choose the group to open.
     */
    private String groupId;

    /**
     * Holds the most recently created code dialog so a successful join can dismiss it;
     * showAddGroup replaces it on every call.
     */
    private Dialog mCodeDialog;
    private int mDefaultPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.group_find);
        // Page to show first; a missing extra means page 0, which is the only page built below.
        mDefaultPosition = getIntent().getIntExtra("extra_position", 0);
        initTabs();
        initViewPager();
    }

    private void initTabs() {
        String tab0 = getString(com.teldetor.mobilecard.R.string.my_groups);
        List<CommonTabs.Tab> tabs = new ArrayList<>(2);
        // Tab id 0 pairs with the fragment at index 0 in initViewPager; the tab and fragment lists
        // must keep the same length and order, because onTabClick and onPageSelected pass
        // positions straight between them.
        tabs.add(new CommonTabs.Tab(0, tab0));
        actionBar.setTabs(tabs);
        actionBar.setOnTabClickListener(this);
    }

    private void initViewPager() {
        List<BaseFragment> fragments = new ArrayList<>(2);
        fragments.add(MyGroupFragment.newInstance()); //我的群
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(mDefaultPosition);
    }

    @Override
    @OnClick({com.teldetor.mobilecard.R.id.left_button, com.teldetor.mobilecard.R.id.right_button})
    public void onClick(View v) {
        // Both bound buttons share this handler; any other id falls through with no action.
        switch (v.getId()) {
            case com.teldetor.mobilecard.R.id.left_button:
                finish();
                break;
            case com.teldetor.mobilecard.R.id.right_button:
                showMenu(v);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors swipes onto the tab bar, while onTabClick does the reverse, so both sides rely
        // on the same position index.
        actionBar.setTabChecked(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabClick(int position, View view) {
        pager.setCurrentItem(position);
    }

    /**
     * 展示三个点 点击的菜单
     * @param v 锚点view
     */
    private void showMenu(View v) {
        // Lazy creation means the items below are added only the first time, and later taps just
        // reshow the existing menu anchored under the tapped button.
        if (mMenu == null) {
            mMenu = new MenuDialog(GroupFind.this);
            mMenu.addItem(getResources().getString(com.teldetor.mobilecard.R.string.group_create_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupTypeActivity.startAccountType(mContext);
                    mMenu.dismiss();
                }
            });
            mMenu.addItem(getString(com.teldetor.mobilecard.R.string.jion_private_group), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddGroup();
                    mMenu.dismiss();
                }
            });
        }
        mMenu.showAsDropDown(v);
    }

    private void showAddGroup() {
        // A fresh dialog and layout are built on each call, so text typed into an earlier dialog
        // is not kept.
        mCodeDialog = new Dialog(GroupFind.this);
        mCodeDialog.setBackgroud2(0);
        View view = getLayoutInflater().inflate(com.teldetor.mobilecard.R.layout.dialog_contact_add_group, null);
        TextView txt1 = view.findViewById(com.teldetor.mobilecard.R.id.txt1);
        txt1.setText("加入社群");
        final EditText mEdit = view.findViewById(com.teldetor.mobilecard.R.id.mEdit);
        mEdit.setHint("输入暗号加入社群");
        view.findViewById(com.teldetor.mobilecard.R.id.btnQD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strEdit = mEdit.getText().toString();
                // Input that StringUtil treats as blank never reaches the network; the user gets a
                // prompt instead.
                if (StringUtil.isNotBlank(strEdit)) {
                    codeJoinCircle(strEdit);

                } else {
                    ToastUtil.showMessage("请先输入暗号");
                }
            }
        });
        view.findViewById(com.teldetor.mobilecard.R.id.btnQX).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCodeDialog.dismiss();
            }
        });
        mCodeDialog.setView(view);
        mCodeDialog.setViewMargin(0, 0, 0, 0);
        mCodeDialog.show();
    }

    //暗号加入社群
    private void codeJoinCircle(final String strEdit) {

        // Drops another confirm tap while a request is still pending, because the flag is reset
        // only in onComplete.
        if (isLoading) return;
        isLoading = true;
        // Kept final so the callbacks below can read its code and message once the response has
        // been parsed.
        final ReqCommon req = new ReqCommon<Object>() {
            @Override
            protected void parseResult(@NonNull JSONObject obj) throws Exception {
                groupId = obj.optString("circleId");
            }
        };
        NetHelper.codeJionCircle(strEdit, new NetCallbackAdapter() {
            @Override
            public void onComplete() {
                isLoading = false;
            }

            @Override
            public void onGetSucc() {
                // Navigation needs both a zero code and a non-blank circleId; otherwise the dialog
                // stays open so the user can correct the code and try again.
                if (req.code == 0 && StringUtil.isNotBlank(groupId)) {
                    //加入群成功->跳转群主页详情群主页
                    GroupDetailActivity.start(GroupFind.this, groupId);
                    mCodeDialog.dismiss();
                }
                // Runs on success and failure alike, so the server's message is shown either way.
                ToastUtil.showMessage(req.message);
            }
        }, req);
    }
}
