/*
 * Shows a group's members to a manager, who can search them, tick rows and then remove or mute
 * them, or open the mute and blacklist screens. The activity reads the group profile from the
 * local group store, then hands list loading to a nested list fragment through a callback
 * interface. Through that interface the fragment asks the activity for its data factory, adapter,
 * post-load filter and row-click handling. The field mode (0 or one of the MODE_ constants)
 * decides which rows survive each page load, what the bottom action does and whether check boxes
 * show. A confirmed action goes to the server through GroupManager, then updates the in-memory
 * list, the local database and other screens through broadcasts, while an RxBus subscription and a
 * broadcast receiver keep the list in step with changes made elsewhere.
 */
package com.teldetor.businesscard.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.member.utils.MemberEventReceiver;
import com.teldetor.businesscard.group.provider.req.ReqGroupMemberManage;
import com.teldetor.businesscard.group.ui.adapter.GroupMemberCheckAdapter;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.MemberAuth;
import com.teldetor.businesscard.search.widget.SearchView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LabelTextView;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.businesscard.widget.adapter.CommonCheckAdapter;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberManagerActivity extends SimpleActivity {

    /**
     * Values for mode; mode 0 is plain browsing with the search bar, and the others show check
     * boxes and the bottom bar, whose right button opens the confirm dialog for that mode.
     */
    public static final int MODE_ADD_SILENCE = 4;
    public static final int MODE_BACK_LIST = 6;
    public static final int MODE_DELETE_MEMBER = 5;
    public static final String UPDATE = "GroupMemberManagerActivity_update";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_manager);
        mGroupDao = new GroupDaoImpl();
        // The group id arrives in the "extra_id" extra that start() sets; findGroupById must
        // return a profile, because its auth and basic fields are read right after.
        mGroupId = getIntent().getStringExtra("extra_id");
        mCircleBean = mGroupDao.findGroupById(mGroupId);
        mAuthMember = mCircleBean.auth.authMemberLive;
        mLiveAuthority = mCircleBean.auth.liveAuth;
        // Gives 1 only when the role is 0 and isBill is 1: role 0 with isBill 1 gives 1, while
        // role 1 gives 0 whatever isBill is.
        mAuthWallet = mCircleBean.basic.role == 0 && mCircleBean.auth.isBill == 1 ? 1 : 0;
        mUserType = mCircleBean.basic.role;
        initView();
        // Runs after initView, so the list fragment already exists when bus events start arriving.
        onUpdate();
    }

    private void onUpdate() {
        // The subscription is bound to this activity's lifecycle, and every bus event is offered
        // to the member event receiver.
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event o) throws Exception {
                // Events that arrive before the fragment is set up are dropped.
                if (mListFragment == null) return;
                if (mMemberEventReceiver == null) {
                    // Built lazily on the first event, with the fragment's data list and adapter
                    // as they are at that moment.
                    mMemberEventReceiver = new MemberEventReceiver(mGroupId, mListFragment.getData(), mListFragment.getAdapter());
                }
                // When the receiver reports that it handled the event, the list is reloaded from
                // the plain member-list request.
                if (mMemberEventReceiver.onReceive(o)) resetData();
            }
        });
    }

    private void initView() {
        // These four ids are the ones onClick switches on.
        $c(new int[]{R.id.right_button, R.id.left_button, R.id.bottom_right, R.id.bottom_left});
        mLabeText = (LabelTextView) $r(R.id.label_text);
        mLayoutBottom = $r(R.id.layout_bottom);
        mSearchView = (SearchView) $(R.id.lay_searchView);
        // The fragment and its callback are set up before the mode checks below.
        initListFragment();
        TextView bottom_righet_text = (TextView) $(R.id.bottom_righet_text);
        // onCreate never assigns mode, so on first creation it holds its default 0 and the search
        // bar is shown.
        if (mode == 0) {
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.setOnSearchListener(onSearchListener);
            mSearchView.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchView.reset();
                    resetData();
                }
            });
        } else {
            mSearchView.setVisibility(View.GONE);
        }
        // Sets the bottom right button's label to match the current mode.
        if (mode == MODE_DELETE_MEMBER) {
            bottom_righet_text.setText("删除");
        } else if (mode == MODE_ADD_SILENCE) {
            bottom_righet_text.setText("禁言");
        } else if (mode == MODE_BACK_LIST) {
            bottom_righet_text.setText("加入黑名单");
        }
        // Listens for the mute broadcast, which sendBroadcast(int, ArrayList) sends after a mute;
        // it is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent_filter_updatesilence_member");
        registerReceiver(mReceiver, filter);
    }

    SearchView.OnSearchListener onSearchListener = new SearchView.OnSearchListener() {
        @Override
        public void onSearch(String keyword) {
            // mAllData is the adapter's own list, so clearing it empties the visible rows before
            // the search results arrive.
            mAllData.clear();
            rgm.setSearch(true);
            // The keyword goes into the factory's shared parameter map, so circleId and type stay
            // in the request, and resetData later removes the keyword again.
            mDataFactory.getParams().put("keyword", keyword);
            mDataFactory.setRequest("https://m.app.example/api/zm/circle/member/solr-list", mDataFactory.getParams(), rgm);
            mListFragment.requestData();
        }

        @Override
        public void onClear() {
            resetData();
        }
    };
    private MemberManageFragment mListFragment;
    private DataFactory<List<UserCircleRelBean>> mDataFactory;
    private String mGroupId;
    private LabelTextView mLabeText;
    private GroupProfileBean mCircleBean;
    private CommonCheckAdapter<UserCircleRelBean> mAdapter;
    /**
     * The current action mode; hideEdit sets it back to 0, and the menu items set it to delete or
     * blacklist.
     */
    private int mode;
    private SearchView mSearchView;

    private void resetData() {
        // rgm stays null until the fragment asks for its data factory, so a reset before the first
        // load does nothing.
        if (rgm == null) return;
        rgm.setSearch(false);
        Map<String, String> params = mDataFactory.getParams();
        // The same map is reused, so only the keyword goes and the circleId and type parameters
        // remain.
        params.remove("keyword");
        mDataFactory.setRequest("https://m.app.example/api/zm/v2/circle/member-list/", mDataFactory.getParams(), rgm);
        mListFragment.requestData();
    }

    private void initListFragment() {
        // The fragment is added only once, but the callback is set again on every call.
        if (mListFragment == null) {
            mListFragment = new MemberManageFragment();
            TaskUtil.addFragment(getSupportFragmentManager(), mListFragment, R.id.list_fragment);
        }
        mListFragment.setCallback(new FragmentCallback() {
            @Override
            public BaseAdapter getAdapter(List<UserCircleRelBean> data) {
                // mAllData is the same list object the adapter shows, so later removals from
                // mAllData change the visible rows directly.
                mAllData = data;
                return initCommonAdapter(data);
            }

            @Override
            public DataFactory<List<UserCircleRelBean>> getDataFactory() {
                // Each call builds a fresh rgm and page factory with circleId and type "1"; search
                // and reset later reuse this factory and its parameter map.
                rgm = new ReqGroupMemberManage(mGroupId);
                mDataFactory = new PageDataFactory<>();
                Map<String, String> params = new HashMap<>();
                params.put("circleId", mGroupId);
                params.put("type", "1");
                mDataFactory.setRequest("https://m.app.example/api/zm/v2/circle/member-list/", params, rgm);
                return mDataFactory;
            }

            @Nullable
            @Override
            public List<UserCircleRelBean> onLoadComplete(@Nullable List<UserCircleRelBean> data) {
                // In mute or delete mode the page is replaced by filteringData, which reads the
                // parser's raw data rather than the argument.
                if (mode == MODE_ADD_SILENCE || mode == MODE_DELETE_MEMBER) {
                    return filteringData();
                }
                return data;
            }

            @Override
            public void initListView(final ListView listView) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // getBean maps the clicked position past any header rows.
                        UserCircleRelBean bean = getBean(listView, position);
                        if (bean == null) return;
                        // Tapping your own row opens your card details; tapping any other member
                        // opens the member permission screen for this group.
                        if (bean.getUserId().equals(UserUtil.getId())) {
                            CardDetailsActivity.intoCardDetail(GroupMemberManagerActivity.this, bean.getUserId(), bean.getCircleId());
                        } else {
                            MemberAuthSetActivity.goMemberAuthActivity(GroupMemberManagerActivity.this, bean, mCircleBean.id);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null while the fragment or its adapter is missing; with one header, position 3 reads
     * index 2, and ListUtil.get is given the index as computed.
     */
    private UserCircleRelBean getBean(ListView listView, int position) {
        if (mListFragment != null && mListFragment.getAdapter() != null) {
            return ListUtil.get(mListFragment.getData(), position - listView.getHeaderViewsCount());
        }
        return null;
    }

    /**
     * Finds the first row whose userId matches the response's bean and stops there. Remove and
     * blacklist responses drop that row, broadcast its id and reload if the list becomes empty,
     * while other responses broadcast an update and replace the row in place.
     */
    private void dealData(MemberAuth.AuthResponse response) {
        UserCircleRelBean extraBean = (UserCircleRelBean) response.obj;
        ArrayList<String> nIds = new ArrayList<>();
        for (int i = 0; i < mAllData.size(); i++) {
            UserCircleRelBean bean = mAllData.get(i);
            if (bean.userId.equals(extraBean.userId)) {
                nIds.add(extraBean.userId);
                if (response.type == MemberAuth.REMOVE_MEMBER || response.type == MemberAuth.ADD_BACK_LIST) {
                    mAllData.remove(i);
                    sendBroadcast(new Intent("intent_filter_delete_member").putExtra("ids", nIds));
                    mAdapter.notifyDataSetChanged();
                    if (mAllData.isEmpty()) mListFragment.requestData();
                } else {
                    sendBroadcast(new Intent("com.teldetor.group.member.update").putExtra("extra_type", response.type).putExtra("extra_bean", (UserCircleRelBean) response.obj));
                    mAllData.set(i, extraBean);
                }
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private CommonCheckAdapter initCommonAdapter(List<UserCircleRelBean> data) {
        // The adapter is built only on the first call, with check boxes hidden at first; later
        // calls reuse it and only reapply the edit state for the current mode.
        if (mAdapter == null) {
            mAdapter = new GroupMemberCheckAdapter(this, data, mCircleBean.basic);
            mAdapter.setOnCheckedChangedListener(new CommonCheckAdapter.OnCheckedChangedListener<UserCircleRelBean>() {
                @Override
                public boolean onChanged(int position, UserCircleRelBean userCircleRelBean) {
                    // Toggles the row's checked state and passes the new checked count to the
                    // counter label.
                    mAdapter.setChecked(position);
                    setLabeTextVisibility(mAdapter.getCheckedKeys().size());
                    return true;
                }
            });
            mAdapter.setMarginRight(0);
            mAdapter.hideCheckBox();
        }
        // Mute and blacklist modes start in edit mode right away and hide the menu button; other
        // modes leave edit mode and show it.
        if (mode == MODE_ADD_SILENCE || mode == MODE_BACK_LIST) {
            showEdit();
            $(R.id.right_button).setVisibility(View.INVISIBLE);
        } else {
            hideEdit();
            $(R.id.right_button).setVisibility(View.VISIBLE);
        }
        return mAdapter;
    }

    private List<UserCircleRelBean> filteringData() {
        List<UserCircleRelBean> filterDatas = new ArrayList<>();
        List<UserCircleRelBean> netDatas = mDataFactory.getDataParser().getData();
        if (mode == MODE_ADD_SILENCE) {
            for (int i = 0; i < netDatas.size(); i++) {
                UserCircleRelBean bean = netDatas.get(i);
                // Mute mode keeps only rows whose state is neither 1 nor 2 and that getUserType
                // rejects; for a viewer with mUserType 1, this excludes every userType 0 and 1
                // row.
                if (bean.state != 2 && bean.state != 1 && !getUserType(bean)) {
                    filterDatas.add(bean);
                }
            }
        } else if (mode == MODE_DELETE_MEMBER) {
            // Delete mode sorts rows only while check boxes show; when they are hidden, nothing is
            // added and the returned page is empty.
            if (mAdapter.isShowing()) {
                // Page 1 starts a fresh set of held-back rows, and later pages add to it.
                if (mDataFactory.getPageNo() == 1) {
                    managerData.clear();
                }
                for (int i = 0; i < netDatas.size(); i++) {
                    UserCircleRelBean bean = netDatas.get(i);
                    // A viewer with mUserType 0 holds back userType 0 rows; a viewer with 1 holds
                    // back the rows getUserType accepts (userType 0 or 1); all other rows stay
                    // selectable.
                    if(mUserType == 0 && bean.userType == 0){
                        managerData.add(bean);
                    } else if (mUserType == 1 && getUserType(bean)) {
                        managerData.add(bean);
                    } else {
                        filterDatas.add(bean);
                    }
                }
            }
        } else {

        }
        return filterDatas;
    }

    /**
     * Rows kept out of delete selection; leaving delete mode with the bottom left button puts them
     * back at the top of the list.
     */
    private List<UserCircleRelBean> managerData = new ArrayList<>();

    /**
     * Applies the same hold-back split as filteringData to the rows already loaded when delete
     * mode is picked from the menu, then removes them from the visible list.
     */
    private void filteringDelData() {
        managerData.clear();
        for (int i = 0; i < mAllData.size(); i++) {
            UserCircleRelBean bean = mAllData.get(i);
            if (mUserType == 0 && bean.userType == 0) {
                managerData.add(bean);
            } else if (mUserType == 1 && getUserType(bean)) {
                managerData.add(bean);
            }
        }
        mAllData.removeAll(managerData);
        // Too few rows left triggers another page so the screen fills: 20 loaded with 8 held back
        // leaves 12, which is under 15, so more are loaded.
        if (mAllData.size() < 15) {
            mListFragment.getListView().setPullLoadEnable(true, false);
            mListFragment.getListView().startLoadMore();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * True for userType 0 whatever the viewer's role, and true for userType 1 only when the
     * viewer's mUserType is also 1; a viewer with 0 and a row with 1 gives false.
     */
    private boolean getUserType(UserCircleRelBean bean) {
        if (bean.userType == 0) {
            return true;
        } else if (mUserType == 1 && bean.userType == 1) {
            return true;
        }
        return false;
    }

    private View mLayoutBottom;
    /**
     * The viewer's role in the group, copied from the profile's basic.role in onCreate.
     */
    private int mUserType;
    private GroupDao mGroupDao;
    private List<UserCircleRelBean> mAllData;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_button:
                showMenu(v);
                break;
            case R.id.left_button:
                finish();
                break;
            case R.id.bottom_right:
                // Opens the confirm dialog for whatever mode is current.
                initDialogInfo(mode);
                break;
            case R.id.bottom_left:
                // In mute mode the screen closes; otherwise the held-back rows return at index 0
                // when deleting, and hideEdit resets mode to 0.
                if (mode == MODE_ADD_SILENCE) {
                    finish();
                } else {
                    if (ListUtil.isNotEmpty(managerData) && mode == MODE_DELETE_MEMBER) {
                        mAllData.addAll(0, managerData);
                        mAdapter.notifyDataSetChanged();
                    }
                    hideEdit();
                }
                // Picking delete from the menu hides the search bar, so it is shown again here;
                // this call also runs in mute mode after finish().
                showSearchView();
                break;
        }
    }

    private void showSearchView() {
        if (mSearchView.getVisibility() != View.VISIBLE){
            mSearchView.setVisibility(View.VISIBLE);
        }
    }

    private void showMenu(View v) {
        final MenuDialog menu = new MenuDialog(this);
        menu.addItem("设置群内禁言", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin list from rgm is cast to ArrayList so that it goes through the
                // Serializable extra.
                startActivity(new Intent(GroupMemberManagerActivity.this, MemberMuteActivity.class)
                        .putExtra("extra_id", mGroupId)
                        .putExtra("extra_user_type", mUserType)
                        .putExtra("extra_list", (ArrayList) rgm.getAdmins()));
                menu.dismiss();
            }
        });
        menu.addItem("删除成员", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                mSearchView.setVisibility(View.GONE);
                // mode changes before the check, so if check boxes already show, delete mode takes
                // effect without the rows being split again.
                mode = MODE_DELETE_MEMBER;
                // Edit mode is already showing, so the rows are not split again.
                if (mAdapter.isShowing()) return;
                filteringDelData();
                showEdit();
            }
        });
        menu.addItem("设置黑名单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = MODE_BACK_LIST;
                // The blacklist editor gets the group id, the viewer's role, the admin list and a
                // mode extra of 3.
                startActivity(new Intent(GroupMemberManagerActivity.this, MemberEdit.class)
                        .putExtra("id", mGroupId)
                        .putExtra("userType", mUserType)
                        .putExtra("extra_list", (ArrayList) rgm.getAdmins())
                        .putExtra("mode", 3));
                menu.dismiss();
            }
        });
        menu.showAsDropDown(v);
    }

    private void showConfirmDialog(final int type, String title, String msg) {
        // The checked rows are captured before the dialog shows and acted on only when the second
        // button is pressed; with nothing checked, no dialog appears.
        final List<UserCircleRelBean> checkedList = mAdapter.getCheckedData();
        if (ListUtil.isEmpty(checkedList)) return;
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
                doChangeMember(type, checkedList);
            }
        });
        dialog.show();
    }

    private void initDialogInfo(int mode) {
        // The defaults are the delete texts, so a mode with no matching branch shows the delete
        // wording.
        String title = "删除成员";
        String msg = "确定要将该用户从本社群中移除？";
        if (mode == MODE_ADD_SILENCE) {
            title = "添加禁言成员";
            msg = "设置的禁言成员将不能在群内发动态、发活动、评论，即时聊天。";
        } else if (mode == MODE_DELETE_MEMBER) {
            title = "删除成员";
            msg = "确定要将该用户从本社群中移除？";
        } else if (mode == MODE_BACK_LIST) {
            title = "加入黑名单";
            msg = "确定要将该用户加入黑名单？";
        }
        showConfirmDialog(mode, title, msg);
    }

    private void doChangeMember(final int type, final List<UserCircleRelBean> checkedList) {
        // Joins the user ids with commas and then drops the leading one: users a and b give
        // ",a,b", which becomes "a,b"; an empty list leaves an empty string.
        StringBuilder str = new StringBuilder();
        for (UserCircleRelBean bean : checkedList) {
            str.append("," + bean.userId);
        }
        if (str.length() > 0) str.deleteCharAt(0);
        final StringBuilder ids = str;
        if (type == MODE_DELETE_MEMBER) {
            GroupManager.removeMember(this, mGroupId, ids.toString(), new Callback<Integer>() {
                @Override
                public void execute(Integer result) {
                    // A result of 0 counts as success; a delete also reloads the list, while a
                    // mute only updates local state.
                    if (result == 0) {
                        localChangeMembers(type, ids.toString(), checkedList);
                        mListFragment.requestData();
                    }
                }
            });
        } else if (type == MODE_ADD_SILENCE) {
            GroupManager.mute(this, mGroupId, ids.toString(), true, new Callback<Integer>() {
                @Override
                public void execute(Integer result) {
                    if (result == 0) {
                        localChangeMembers(type, ids.toString(), checkedList);
                    }
                }
            });
        }
    }

    /**
     * Removes the checked rows from the visible list and clears the checks and counter. It then
     * loads this group's stored rows for the given ids and deletes them or marks them state 2
     * according to type, and finally broadcasts the ids.
     */
    private void localChangeMembers(final int type, String adminIds, List<UserCircleRelBean> checkedList) {
        mAllData.removeAll(checkedList);
        mAdapter.clearCheckedData();
        setLabeTextVisibility(0);
        final ArrayList<String> nIds = new ArrayList<>();
        String[] ids = adminIds.split(",");
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            // quotes are doubled so the value stays inside the SQL literal
            str.append(",'" + ids[i].replace("'", "''") + "'");
            nIds.add(ids[i]);
        }
        if (str.length() > 0) str.deleteCharAt(0);
        // The ids "a,b" become the in-list "'a','b'", limited to rows whose circleId is this
        // group.
        final List<UserCircleRelBean> list = App.getAppLike().getDB().findAllByWhere(UserCircleRelBean.class, "circleId='" + mGroupId.replace("'", "''") + "' and userId in(" + str.toString() + ")");
        if (type == MODE_DELETE_MEMBER) {
            DBUtil.batch(new Callback<Object>() {
                @Override
                public void execute(Object obj) {
                    for (UserCircleRelBean item : list) {
                        App.getAppLike().getDB().delete(item);
                    }
                }
            });
        } else if (type == MODE_ADD_SILENCE) {
            DBUtil.batch(new Callback<Object>() {
                @Override
                public void execute(Object obj) {
                    for (UserCircleRelBean item : list) {
                        // State 2 is the muted value that mReceiver toggles.
                        item.state = 2;
                        DBUtil.saveOrUpdate(item.id + "", item);
                    }
                }
            });
        } else if (type == MODE_BACK_LIST) {
            DBUtil.batch(new Callback<Object>() {
                @Override
                public void execute(Object obj) {
                    for (UserCircleRelBean item : list) {
                        item.state = 2;
                        DBUtil.saveOrUpdate(item.id + "", item);
                    }
                }
            });
        }
        // Other screens learn about the change through a broadcast chosen by type.
        sendBroadcast(type, nIds);
    }

    private void sendBroadcast(int type, ArrayList<String> nIds) {
        // Each action carries the affected ids under "ids"; this activity's own mReceiver also
        // receives the mute broadcast.
        if (type == MODE_ADD_SILENCE) {
            Intent intentDelete = new Intent();
            intentDelete.setAction("intent_filter_updatesilence_member");
            intentDelete.putExtra("ids", nIds);
            sendBroadcast(intentDelete);
        } else if (type == MODE_DELETE_MEMBER) {
            Intent intentDelete = new Intent();
            intentDelete.setAction("intent_filter_delete_member");
            intentDelete.putExtra("ids", nIds);
            sendBroadcast(intentDelete);
        } else if (type == MODE_BACK_LIST) {
            Intent intentDelete = new Intent();
            intentDelete.setAction("intent_filter_black_list_member");
            intentDelete.putExtra("ids", nIds);
            sendBroadcast(intentDelete);
        }
    }

    private void setLabeTextVisibility(int number) {
        ViewUtil.setNumberOrHide(mLabeText, number);
    }

    private void showEdit() {
        // Returns at once when check boxes already show, so repeated calls do nothing.
        if (mAdapter.isShowing()) return;
        mAdapter.showCheckBox();
        mLayoutBottom.setVisibility(View.VISIBLE);
    }

    private void hideEdit() {
        mAdapter.hideCheckBox();
        mLayoutBottom.setVisibility(View.GONE);
        mLabeText.setText("");
        mLabeText.setVisibility(View.GONE);
        // With mode back at 0, onLoadComplete stops filtering pages.
        mode = 0;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("intent_filter_updatesilence_member".equals(action)) {
                List<String> ids = intent.getStringArrayListExtra("ids");
                // A broadcast with no ids, or an empty list, leaves the list unchanged.
                if (ids != null && !ids.isEmpty()) {
                    for (int i = 0; i < mAllData.size(); i++) {
                        UserCircleRelBean bean = mAllData.get(i);
                        // toggle between normal (0) and muted (2)
                        if (ids.contains(mAllData.get(i).userId)) {
                            // Rows in any state other than 0 or 2 are left untouched.
                            if (bean.state == 0) {
                                bean.state = 2;
                            } else if (bean.state == 2) {
                                bean.state = 0;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    private int mAuthMember;
    private int mLiveAuthority;
    private int mAuthWallet;
    /**
     * Created in getDataFactory and null until then; resetData checks for that, and the menu reads
     * the admin list from it.
     */
    private ReqGroupMemberManage rgm;
    private MemberEventReceiver mMemberEventReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call made in initView.
        if (mReceiver != null) unregisterReceiver(mReceiver);
    }

    /**
     * Opens this screen for the group with id cId, passed as "extra_id", which onCreate reads
     * back.
     */
    public static void start(Context context, String cId) {
        context.startActivity(new Intent(context, GroupMemberManagerActivity.class).putExtra("extra_id", cId));
    }

    /**
     * Hooks through which the list fragment asks the activity for its data, adapter, post-load
     * filtering and list setup.
     */
    interface FragmentCallback {
        BaseAdapter getAdapter(List<UserCircleRelBean> data);

        DataFactory<List<UserCircleRelBean>> getDataFactory();

        @Nullable
        List<UserCircleRelBean> onLoadComplete(@Nullable List<UserCircleRelBean> data);

        void initListView(ListView listView);
    }

    /**
     * Forwards each hook to the callback when one is set; without a callback the adapter and
     * factory are null and loaded data passes through unchanged.
     */
    public static class MemberManageFragment extends ListFragment<UserCircleRelBean> {

        private FragmentCallback mCallback;

        public void setCallback(FragmentCallback callback) {
            mCallback = callback;
        }

        @Override
        protected BaseAdapter getAdapter(List<UserCircleRelBean> data) {
            if (mCallback != null) return mCallback.getAdapter(data);
            return null;
        }

        @Override
        protected List<UserCircleRelBean> onLoadComplete(@Nullable List<UserCircleRelBean> data) {
            if (mCallback != null) return mCallback.onLoadComplete(data);
            return data;
        }

        @Override
        protected DataFactory<List<UserCircleRelBean>> getDataFactory() {
            if (mCallback != null) return mCallback.getDataFactory();
            return null;
        }

        @Override
        protected void initListView(@NonNull ListView listView) {
            // The base list setup runs first, and then the activity adds its row-click handling.
            super.initListView(listView);
            if (mCallback != null) mCallback.initListView(listView);
        }
    }
}
