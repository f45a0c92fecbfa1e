/*
 * Shows the user's contact groups in a list beside a contacts pane and a search-results pane, and
 * one MyContactsPresenterImpl feeds all three. onActivityCreated creates the presenter, binds this
 * fragment to it as its view and asks it for groups. It then hands the same presenter to the two
 * child fragments it adds, and finally wires up the search box and an RxBus subscription. The
 * presenter calls back through the MyContactsView methods to fill the group list, switch between
 * the empty message and the contacts pane, and show search hits. mClickedGroupId and mKeyWord
 * remember the last group choice and search text, so refreshLvData can repeat both.
 */
package com.teldetor.businesscard.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.http.utils.LifecycleUtil;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.SideBar;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.bean.ContactGroupDetailBean;
import com.teldetor.businesscard.contacts.event.GroupContactEvent;
import com.teldetor.businesscard.contacts.presenter.impl.MyContactsPresenterImpl;
import com.teldetor.businesscard.contacts.ui.adapter.ContactsGroupAdapter;
import com.teldetor.businesscard.contacts.ui.view.MyContactsView;
import com.teldetor.businesscard.search.widget.SearchView;
import com.teldetor.mobilecard.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MyContactsFragment extends BaseFragment implements MyContactsView {

	@BindView(R.id.lay_searchView)
	SearchView laySearchView;
    @BindView(R.id.btn_all)
    Button btnAll;
    @BindView(R.id.btn_phone)
    Button btnPhone;
    @BindView(R.id.v_h_line_top)
    View vHLineTop;
    @BindView(R.id.lv_group)
    ListView lvGroup;
    @BindView(R.id.v_h_line_bottom)
    View vHLineBottom;
    @BindView(R.id.btn_group)
    Button btnGroup;
    @BindView(R.id.tv_top_show)
    TextView tvTopShow;
    @BindView(R.id.view_contact_container)
    FrameLayout viewContainer;
    @BindView(R.id.sidebar)
    SideBar sidebar;
    @BindView(R.id.iv_img_people)
    ImageView ivImgPeople;
    @BindView(R.id.tv_warn_info)
    TextView tvWarnInfo;
    @BindView(R.id.btn_import_people)
    Button btnImportPeople;
    @BindView(R.id.mLayoutPhoneTishi)
    RelativeLayout mLayoutPhoneTishi;
    @BindView(R.id.tv_mid_info)
    TextView tvMidInfo;
    @BindView(R.id.tv_float)
    TextView tvFloat;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.lv_search_container)
    FrameLayout lvSearchContainer;

    /**
     * Set on every search and never cleared, not even by onClear, so refreshLvData keeps repeating
     * the last non-blank search.
     */
    private String mKeyWord;
    private MyContactsPresenterImpl myContactsPresenterImpl;
    private List<ContactGroupDetailBean> mGroups;
    private ContactsGroupAdapter mGroupAdapter;
    private ContactsPeopleFragment mContactsFragment;
    /**
     * btn_all resets this to "-1", and a group-row click replaces it with that row's id; it starts
     * non-blank, so refreshLvData refreshes a group unless a row's id is blank.
     */
    private String mClickedGroupId = "-1";
    /**
     * Title view of the group row highlighted last; changeState unhighlights it.
     */
    TextView tvSelected;
    private SearchContactsFragment searchContactsFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_contancts;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // getContactsGroups must run before initView, because initView passes
        // myContactsPresenterImpl to both child fragments and would pass null otherwise; the RxBus
        // consumer set up in initEvent also calls the presenter.
        super.onActivityCreated(savedInstanceState);
        getContactsGroups();
        initView();
        initEvent();
    }

    private void initEvent() {
        initRefresh();
        lvGroup.setOnItemClickListener(onGroupItemClick);
        laySearchView.setButtonType(4);
        laySearchView.setOnSearchListener(new SearchView.OnSearchListener() {

            @Override
            public void onSearch(String searchKey) {
                mKeyWord = searchKey;
                search(searchKey);
            }

            @Override
            public void onClear() {
                // Clearing only hides the results pane; mKeyWord keeps its old value.
                hideSearchResult();
            }
        });
    }

    private void initRefresh() {
        // The subscription is composed with LifecycleUtil for this fragment and observed on the
        // main thread, because the consumer touches views.
        RxBus.getDefault().toObservable(GroupContactEvent.class)
                .compose(LifecycleUtil.<GroupContactEvent>create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupContactEvent>() {
                    @Override
                    public void accept(GroupContactEvent event) throws Exception {
                        // Only events flagged for refresh reload groups, and the stored last-query
                        // time for "contact_groups" is deleted before getGroups runs again; btnAll
                        // is reselected for every event, including a null one.
                        if (event != null && event.isRefreshView()) {
                            DBUtil.deleteLastQueryTime(ContactGroupDetailBean.class, "contact_groups");
                            myContactsPresenterImpl.getGroups();
                        }
                        //默认选中全部
                        btnAll.setSelected(true);

                    }
                });
    }

    private void getContactsGroups() {
        getContactsPresenter();
        myContactsPresenterImpl.bindView(this);
        myContactsPresenterImpl.getGroups();
    }

    private void getContactsPresenter() {
        // Created lazily, so later calls reuse the same presenter.
        if (myContactsPresenterImpl == null)
            myContactsPresenterImpl = new MyContactsPresenterImpl();
    }

    private void initView() {
        // btnAll is marked selected even though it is hidden right after; both hidden buttons stay
        // bound and clickable in code.
        btnAll.setSelected(true);
        btnPhone.setVisibility(View.GONE);//隐藏电话本
        btnAll.setVisibility(View.GONE); //隐藏全部
        mContactsFragment = new ContactsPeopleFragment();
        searchContactsFragment = new SearchContactsFragment();
        searchContactsFragment.setPresenter(myContactsPresenterImpl);
        mContactsFragment.setPresenter(myContactsPresenterImpl);
        mContactsFragment.setTvLableShow(tvTopShow);
        mContactsFragment.setSideBar(sidebar);
        mContactsFragment.setTvFloat(tvFloat);
        // Both children are added at startup into separate containers, and the visibility of
        // lvSearchContainer decides whether search results cover the contacts pane.
        loadFragment(R.id.view_contact_container, mContactsFragment);
        loadFragment(R.id.lv_search_container, searchContactsFragment);
    }

    protected void search(String searchKey) {
        myContactsPresenterImpl.searchUsersByKeyword(searchKey);
    }

    private void loadFragment(int frameResId, BaseFragment fragment) {
        // Uses the activity's fragment manager, not a child manager, and tags each fragment with
        // its simple class name; commitAllowingStateLoss lets the add go through even after state
        // has been saved, in which case it is not restored.
        getActivity().getSupportFragmentManager().beginTransaction().add(frameResId, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    @OnClick({R.id.btn_all, R.id.btn_phone, R.id.btn_group, R.id.btn_import_people})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_all:
                changeState(true, false);
                mClickedGroupId = "-1";
                refreshData(mClickedGroupId);
                break;
            case R.id.btn_group:
                // Group management opens only when the network check passes; otherwise a toast is
                // shown and the method returns before building the intent.
                if (!NetworkUtil.isNetworkValidate(App.app)) {
                    ToastUtil.showMessage(getString(R.string.now_error_network));
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), GroupManage.class);
                startActivity(intent);
                break;
            case R.id.btn_phone:
                changeState(false, true);
                break;
            case R.id.btn_import_people:
                break;
        }
    }

    private void refreshData(String clickedGroupId) {
        // The presenter is queried twice for the same id; when the result is null or empty nothing
        // is pushed, so the contacts pane keeps the previous group's rows.
        if (ListUtil.isNotEmpty(myContactsPresenterImpl.getContactsByGroupId(clickedGroupId))) {
            mContactsFragment.refreshDataView(myContactsPresenterImpl.getContactsByGroupId(clickedGroupId));
        }
    }

    @Override
    public void refreshGroups(List<ContactGroupDetailBean> data) {
        // Copies into a fresh list and builds a new adapter on every call; a null data argument
        // throws NullPointerException from addAll.
        mGroups = new ArrayList<ContactGroupDetailBean>();
        mGroups.addAll(data);
        mGroupAdapter = new ContactsGroupAdapter(getActivity(), mGroups);
        lvGroup.setAdapter(mGroupAdapter);
        mGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoPeoplesInfo(String content) {
        // showNoPeoplesInfo and showSideBar set the same four views to opposite states.
        tvMidInfo.setText(content);
        tvMidInfo.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the container's space in the layout.
        viewContainer.setVisibility(View.INVISIBLE);
        sidebar.setVisibility(View.GONE);
        tvTopShow.setVisibility(View.GONE);
    }

    @Override
    public void showSideBar() {
        tvMidInfo.setVisibility(View.INVISIBLE);
        viewContainer.setVisibility(View.VISIBLE);
        sidebar.setVisibility(View.VISIBLE);
        tvTopShow.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchResult(List<UserBean> data) {
        lvSearchContainer.setVisibility(View.VISIBLE);
        searchContactsFragment.refreshData(data);
    }

    @Override
    public void hideSearchResult() {
        lvSearchContainer.setVisibility(View.GONE);
    }

    @Override
    public void refreshLvData() {
        // Repeats the remembered search first, then reloads the remembered group.
        if (StringUtil.isNotBlank(mKeyWord)) {
            search(mKeyWord);
        }
        if (StringUtil.isNotBlank(mClickedGroupId)) {
            refreshData(mClickedGroupId);
        }
    }

    AdapterView.OnItemClickListener onGroupItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // changeState runs before tvSelected is reassigned, so it clears the previously
            // highlighted row, not the new one; position indexes the adapter data directly, e.g.
            // the third row, position 2, reads getData().get(2).
            changeState(false, false);
            tvSelected = (TextView) view.findViewById(R.id.tv_group_title);
            tvSelected.setSelected(true);
            mClickedGroupId = mGroupAdapter.getData().get(position).getId();
            refreshData(mClickedGroupId);
        }
    };

    /**
     * Sets the selection of the two top buttons from the flags and always drops the highlight of
     * the last group row.
     */
    protected void changeState(boolean all, boolean phoneBook) {
        btnAll.setSelected(all);
        btnPhone.setSelected(phoneBook);
        if (tvSelected != null)
            tvSelected.setSelected(false);
    }

}
