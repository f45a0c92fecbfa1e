/*
 * Hosts a pager of up to two pages, a group list and a contacts list, picked by a bit mask read
 * from the launching intent, plus a drop-down menu for joining a group or adding a contact by
 * entering a code. start puts the mode into the intent, and onCreate reads it back before
 * initViewPager builds matching tab and fragment lists. The action bar and the pager keep each
 * other in step through onTabClick and onPageSelected. Both code dialogs share the mCodeDialog
 * field, which the network success callbacks close. codeJoinCircle blocks overlapping requests
 * with isLoading, while savePeople's parser stores the reply in fields that its success callback
 * then reads.
 */
package com.teldetor.businesscard.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.R;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.ui.MyContactsFragment;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.group.ui.MyGroupFragment;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.businesscard.widget.tabs.CommonTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的脉友
 * 按模式显示社群和人脉列表
 */
public class MyContactsActivity extends BaseActivity implements CommonTabs.OnTabClickListener, ViewPager.OnPageChangeListener {
    /**
     * 仅群脉友模式
     */
    public static final int MODE_GROUP              =   0x01;
    /**
     * 仅私人脉友模式
     */
    public static final int MODE_CONTACTS           =   0x02;
    /**
     * 即可群脉友模式，也可私人脉友模式
     */
    public static final int MODE_DEFAULT            =   MODE_CONTACTS | MODE_GROUP;
    /**
     * 普通功能Bar
     */
    @BindView(R.id.action_bar)
    TabsActionBar actionBar;
    /**
     * viewPager
     */
    @BindView(com.teldetor.mobilecard.R.id.pager)
    ViewPager pager;
    /**
     * Set to true by codeJoinCircle before its request and cleared only in onComplete, so taps
     * made while a join is in flight are dropped.
     */
    private boolean isLoading =false;
    /**
     * Bit mask of the pages to show; the default has both bits set (value 3).
     */
    private int mMode = MODE_DEFAULT;
    /**
     * Written by savePeople's parser and read by its success callback to open that user's card.
     */
    String mTargetUserId;
    /**
     * Holds whichever code dialog was shown last; each show replaces it, and the success callbacks
     * dismiss the one held at that moment.
     */
    private Dialog mCodeDialog;
    /**
     * Built on the first showMenu call and reused afterwards, so its items reflect the mode at
     * that first opening.
     */
    private MenuDialog mMenu;
    /**
     * Filled by parseResult in codeJoinCircle and checked by its success callback.
     */
    private String groupId;
    /**
     * The reply's "code" read by savePeople's parser; 0 is treated as success in onGetSucc.
     */
    private int mCode;
    /**
     * 进入这个Activity
     */
    public static void start(Context context){
        // Uses MODE_DEFAULT, so both the group page and the contacts page are shown.
        start(context, MODE_DEFAULT);
    }
    /**
     * 进入这个Activity
     */
    public static void start(Context context, int mode){
        // The mode travels under "extra_number", the same key onCreate reads; for example
        // MODE_GROUP (1) shows only the group page.
        context.startActivity(new Intent(context, MyContactsActivity.class).putExtra("extra_number", mode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.activity_my_contacts);
        // Without the extra, this falls back to MODE_DEFAULT (3) and shows both pages.
        mMode = getIntent().getIntExtra("extra_number", MODE_DEFAULT);
        initViewPager();
    }

    /**
     * 初始化ViewPager和TabBar
     */
    private void initViewPager(){
        // The tab list and the fragment list are filled together so that the same index names a
        // tab and its page.
        List<CommonTabs.Tab> tabs = new ArrayList<>(2);
        List<BaseFragment> fragments = new ArrayList<>(2);
        // Each bit is tested on its own, group first: with mode 3, position 0 is groups and
        // position 1 is contacts; with mode 2, contacts is at position 0 but its Tab keeps id 1.
        if((mMode & MODE_GROUP) == MODE_GROUP){
            tabs.add(new CommonTabs.Tab(0, getString(com.teldetor.mobilecard.R.string.my_groups)));
            fragments.add(MyGroupFragment.newInstance());
        }
        if((mMode & MODE_CONTACTS) == MODE_CONTACTS){
            tabs.add(new CommonTabs.Tab(1, getString(com.teldetor.mobilecard.R.string.my_contacts)));
            fragments.add(new MyContactsFragment());
        }
        // The listener set here lets tab clicks move the pager through onTabClick.
        actionBar.setTabs(tabs);
        actionBar.setOnTabClickListener(this);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(this);
        // Opens on the first page in the list, which is groups whenever the group bit is set.
        pager.setCurrentItem(0);
    }
    @Override
    @OnClick({com.teldetor.mobilecard.R.id.left_button,com.teldetor.mobilecard.R.id.right_button})
    public void onClick(View v){
        // The left button closes the screen and the right button opens the add menu under itself.
        switch (v.getId()){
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
        // Marks the matching tab when the user swipes between pages.
        actionBar.setTabChecked(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabClick(int index, View v) {
        // A tab click moves the pager, and the pager then calls onPageSelected to mark the tab.
        pager.setCurrentItem(index);
    }


    protected void showMenu(View view) {
        // The first two items are always added; the add-contact item only when the contacts bit is
        // set.
        if (mMenu == null) {
            mMenu = new MenuDialog(mCon);
            mMenu.addItem(getString(com.teldetor.mobilecard.R.string.group_menu_account), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupTypeActivity.startAccountType(mCon);
                    mMenu.dismiss();
                }
            });
            mMenu.addItem(getString(com.teldetor.mobilecard.R.string.group_menu_account_code), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddGroup();
                    mMenu.dismiss();
                }
            });
            if ((mMode & MODE_CONTACTS) == MODE_CONTACTS){
                mMenu.addItem(getString(com.teldetor.mobilecard.R.string.group_menu_account_contact), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddPeople();
                        mMenu.dismiss();
                    }
                });
            }
        }

        // Shown as a drop-down anchored under the tapped button.
        mMenu.showAsDropDown(view);
    }

    /**
     * 输入暗号加入社群
     */
    private void showAddGroup() {
        // A new dialog is built on every call and replaces the one held in mCodeDialog.
        mCodeDialog = new Dialog(mCon);
        mCodeDialog.setBackgroud2(0);
        View view = getLayoutInflater().inflate(com.teldetor.mobilecard.R.layout.dialog_contact_add_group, null);
        TextView textView = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.txt1);
        textView.setText("加入社群");
        EditText mEdit = (EditText) view.findViewById(com.teldetor.mobilecard.R.id.mEdit);
        mEdit.setHint("输入暗号加入社群");
        view.findViewById(com.teldetor.mobilecard.R.id.btnQD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = mEdit.getText().toString();
                // A blank entry is never sent; the user only gets a prompt.
                if (StringUtil.isNotBlank(s)) {
                    codeJoinCircle(s);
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

    private void codeJoinCircle(String code) {
        // Returns at once while a previous join request has not completed.
        if(isLoading) return;
        isLoading = true;
        // parseResult saves "circleId" into groupId; the success callback reads this req's code
        // and message as well.
        ReqCommon req = new ReqCommon<Object>() {
            @Override
            protected void parseResult(@NonNull JSONObject result) throws Exception {
                groupId = result.optString("circleId");
            }
        };

        NetHelper.codeJionCircle(code, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                // The group page opens and the dialog closes only when code is 0 and a circle id
                // came back; otherwise the dialog stays open for another try.
                if (req.code == 0 && StringUtil.isNotBlank(groupId)) {
                    GroupDetailActivity.start(MyContactsActivity.this,groupId);
                    mCodeDialog.dismiss();
                }
                // The server message is shown whether or not the join succeeded.
                ToastUtil.showMessage(req.message);
            }

            @Override
            public void onComplete() {
                // Runs after success or failure, so a new join can be sent.
                isLoading=false;
            }
        }, req);
    }

    /**
     * 输入暗号加入人脉
     */
    private void showAddPeople() {
        // Reuses the join-group layout, changing only the title and the hint.
        mCodeDialog = new Dialog(mCon);
        mCodeDialog.setBackgroud2(0);
        View view = getLayoutInflater().inflate(com.teldetor.mobilecard.R.layout.dialog_contact_add_group, null);
        final TextView textView = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.txt1);
        textView.setText(getString(com.teldetor.mobilecard.R.string.invite_contacts));
        final EditText mEdit = (EditText) view.findViewById(com.teldetor.mobilecard.R.id.mEdit);
        mEdit.setHint("输入暗号添加人脉");
        view.findViewById(com.teldetor.mobilecard.R.id.btnQD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = mEdit.getText().toString();
                if (StringUtil.isNotBlank(s)) {
                    savePeople(s);

                } else {
                    ToastUtil.showMessage("请先输入暗号");
                }
            }
        });
        view.findViewById(com.teldetor.mobilecard.R.id.btnQX).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before closing; the join-group dialog's cancel button
                // does not.
                Utils.hideSoftInputAlways(mCon,textView);
                mCodeDialog.dismiss();
            }
        });
        mCodeDialog.setView(view);
        mCodeDialog.setViewMargin(0, 0, 0, 0);
        mCodeDialog.show();

    }

    /**
     * 提交暗号添加人脉，成功后进入对方名片
     *
     * @param s 暗号
     */
    private void savePeople(String s) {
        // The entered code is sent under the key "privacyCode".
        Map<String, String> map = new HashMap<>();
        map.put("privacyCode", s);
        // The loading indicator is cleared in onComplete.
        showLoading();
        BaseRequest req = new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {
                // Returns SUCCESS only when both "code" and "targetUserId" can be read; getInt and
                // getString throw on a missing key, which is caught and falls through to ERROR.
                if(StringUtil.isNotBlank(json)){
                    Log.e(json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        mCode = jsonObject.getInt("code");
                        mTargetUserId = jsonObject.getString("targetUserId");
                        return SUCCESS;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return ERROR;
            }
        };
        // The request is sent as a PUT to the write API base URL plus this path.
        NetAsynTask.connectByPut(Constant.url_base_api_w + "account/privacy-code-atten",map, new NetCallback() {
            @Override
            public void onGetSucc() {
                // When code is 0, opens the card of the user read by parseJson.
                if (mCode == 0) {
                    CardDetailsActivity.intoCardDetail(mCon,mTargetUserId,null);
                    mCodeDialog.dismiss();
                } else {
                    // A non-zero code keeps the dialog open and shows the wrong-code message.
                    ToastUtil.showMessage("暗号错误");
                }
            }

            @Override
            public void onGetFaild() {
                // Failure and error show the same message as a non-zero code.
                ToastUtil.showMessage("暗号错误");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage("暗号错误");
            }

            @Override
            public void onComplete() {
                showLoadingDone();
            }
        },req);


    }
}
