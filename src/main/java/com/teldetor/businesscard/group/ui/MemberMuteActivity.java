/*
 * Hosts the member mute list for one group: the activity reads its intent extras into a
 * MemberMuteFragment, toggles the fragment's edit mode from the right title button, and forwards
 * RxBus DELETE events to the fragment. The fragment pages muted members from the server, opens a
 * card on tap, and on long press or DELETE event runs doOnDel. doOnDel either refuses admins or
 * shows a menu leading to a confirm dialog and then cancelMute. A successful unmute removes the
 * row locally and broadcasts the user id so other lists can update.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.provider.req.ReqMemberBasic;
import com.teldetor.businesscard.group.ui.adapter.MemberBasicAdapter;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberMuteActivity extends BaseActivity {

    public static final String TAG = MemberMuteActivity.class.getSimpleName();

    /**
     * Event code that, when received on the RxBus, makes the fragment open the unmute flow for the
     * event's UserCircleRelBean.
     */
    public static final String DELETE = "delete";

    CommonActionBar commonActionBar;

    MemberMuteFragment fragment;

    /**
     * Starts false, so the first right-button press enters edit mode; each press flips it and
     * pushes the new value into the fragment.
     */
    private boolean isEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_mute);
        commonActionBar = (CommonActionBar) findViewById(R.id.title);
        initViews();
        // initFragment must run before dealEvent and before any click, because both of those
        // dereference the fragment field it sets.
        initFragment();
        dealEvent();
    }

    private void dealEvent() {
        RxBus.getDefault().toEvent()//
                .bindLifecycle(this)//
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // Any other event code is ignored; event.data is cast to UserCircleRelBean
                        // only for DELETE.
                        if (event != null) {
                            if (event.code.equals(DELETE)) {
                                fragment.doOnDel((UserCircleRelBean) event.data);
                            }
                        }
                    }
                });
    }

    private void initViews() {
        $c(R.id.left_button);
        $c(R.id.right_button);
    }

    private void initFragment() {
        // Looking the fragment up by TAG first reuses the instance the fragment manager restored
        // after recreation, so a second copy is not added to the container.
        fragment = (MemberMuteFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            // The activity's intent extras become the fragment arguments unchanged, which is how
            // the group id, user type and admin id list reach the fragment's onCreate.
            fragment = MemberMuteFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager()//
                    .beginTransaction()//
                    .add(R.id.container, fragment, TAG)//
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button:
                isEditMode = !isEditMode;
                fragment.changeMode(isEditMode);
                // The title button caption tracks the mode: one caption while editing, the other
                // after leaving edit mode.
                commonActionBar.setButton(R.id.right_button, isEditMode ? "完成" : "编辑");
                break;
        }
    }

    /**
     * List screen of muted members of one group; rows come from a paged request and are shown
     * through MemberBasicAdapter.
     */
    public static class MemberMuteFragment extends ListFragment<UserCircleRelBean> {

        private String mGroupId;
        private int mUserType;
        /**
         * Ids of the group's admins; may be null when the extra is absent, which doOnDel tolerates
         * through its isNotEmpty check.
         */
        private List<String> mAdminIds;

        private MemberBasicAdapter memberBasicAdapter;

        /**
         * Relies on getAdapter having already stored memberBasicAdapter; calling it before the
         * list is built would dereference null.
         */
        public void changeMode(boolean isEditMode) {
            memberBasicAdapter.setEditMode(isEditMode);
            if (isEditMode) {
                //编辑模式下禁止下拉
                getListView().setPullLoadEnable(false, true);
                getListView().setPullRefreshEnable(false);
            } else {
                getListView().setPullRefreshEnable(true);
                getListView().setPullLoadEnable(true, true);
            }
        }

        public static MemberMuteFragment newInstance(Bundle args) {
            MemberMuteFragment fragment = new MemberMuteFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mGroupId = getArguments().getString("extra_id");
            // Bundle.getInt gives 0 when the extra is missing, so a missing user type is passed to
            // GroupManager.isCreator as 0.
            mUserType = getArguments().getInt("extra_user_type");
            mAdminIds = getArguments().getStringArrayList("extra_list");
        }

        @Override
        protected BaseAdapter getAdapter(List<UserCircleRelBean> datas) {
            // The adapter is kept in a field so changeMode can switch its edit mode later.
            return memberBasicAdapter = new MemberBasicAdapter(getContext(), datas);
        }

        @Override
        protected DataFactory<List<UserCircleRelBean>> getDataFactory() {
            PageDataFactory<List<UserCircleRelBean>> dataFactory = new PageDataFactory<>();
            Map<String, String> params = new HashMap<>();
            // The only request parameter is the group id; paging is left to PageDataFactory and
            // parsing to ReqMemberBasic.
            params.put("circleId", mGroupId);
            dataFactory.setRequest("https://m.example/api/circle/member/gags/", params, new ReqMemberBasic());
            return dataFactory;
        }

        @Override
        protected void initListView(@NonNull final ListView listView) {
            super.initListView(listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // List positions include header rows, so the header count is subtracted before
                    // indexing the data; with one header, tapping position 3 opens data index 2.
                    UserCircleRelBean rel = ListUtil.get(getData(), position - listView.getHeaderViewsCount());
                    if (rel != null) {
                        CardDetailsActivity.intoCardDetail(getContext(), rel.userId, mGroupId);
                    }
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    UserCircleRelBean rel = ListUtil.get(getData(), position - listView.getHeaderViewsCount());
                    // The long press is consumed whenever doOnDel accepted a row, including when
                    // it only showed the admin toast.
                    if (doOnDel(rel)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        /**
         * Returns true for any non-null row and false for null. A non-creator cannot unmute
         * someone in mAdminIds and only gets a toast; creators, and everyone when the admin list
         * is empty, get the menu.
         */
        public boolean doOnDel(final UserCircleRelBean rel) {
            if (rel != null) {
                if (!GroupManager.isCreator(mUserType) && ListUtil.isNotEmpty(mAdminIds) && mAdminIds.contains(rel.userId)) {
                    ToastUtil.showMessage(R.string.member_auth_cannot_cancel_mute_admin);
                } else {
                    showMenu(rel);
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Single-item menu titled with the member's name; choosing the item closes the menu before
         * the confirmation dialog opens.
         */
        private void showMenu(final UserCircleRelBean rel) {
            final SelectDialog dialog = new SelectDialog(getActivity());
            dialog.setTitle(rel.name);
            dialog.addItem(R.string.member_auth_cancel_mute, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showCancelMuteDialog(rel);
                }
            });
            dialog.show();
        }

        private void showCancelMuteDialog(final UserCircleRelBean rel) {
            new ConfirmDialog(getActivity())//
                    .setTitle(R.string.member_auth_cancel_mute_title)//
                    .setMessage(R.string.member_auth_cancel_mute_message)//
                    .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog confirmDialog, View view) {
                            confirmDialog.dismiss();
                            cancelMute(rel.userId);
                        }
                    })//
                    .show();
        }

        private void cancelMute(final String userId) {
            // The false flag requests unmuting; the callback receives an error code where 0 means
            // success.
            GroupManager.mute(getActivity(), mGroupId, userId, false, new Callback<Integer>() {
                @Override
                public void execute(Integer errorCode) {
                    if (errorCode != 0) {
                        return;
                    }

                    // The data is rechecked for null on every pass; only the first row whose
                    // userId matches is removed, and the break stops the loop right after the
                    // removal shifts later rows down.
                    for (int i = 0; getData() != null && i < getData().size(); i++) {
                        if (getData().get(i).userId.equals(userId)) {
                            getData().remove(i);
                            notifyDataSetChanged();

                            //通知提示的通知列表
                            Intent intent = new Intent();
                            intent.setAction("intent_filter_updatesilence_member");
                            // The broadcast carries the unmuted id as a one-element ArrayList
                            // under "ids" so listeners of intent_filter_updatesilence_member can
                            // drop it too.
                            intent.putExtra("ids", (ArrayList<String>) ListUtil.valueOf(userId));
                            getContext().sendBroadcast(intent);

                            break;
                        }
                    }
                }
            });
        }

    }

}
