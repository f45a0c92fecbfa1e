/*
 * Lists the members of one team, sorted by letter, and returns the picked member to the caller as
 * an activity result. start launches the screen for a result from a Fragment or an Activity.
 * onCreate reads the team id, looks up the user's role, sets up an adapter over mItems and loads
 * members through the team cache, fetching the team first if it is not cached. Members become
 * entries, are sorted by pinyin index and are copied into mItems, which the side bar searches to
 * scroll to a letter.
 */
package com.teldetor.businesscard.im.ait.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.widget.SideBar;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.im.ait.bean.AitContactItem;
import com.teldetor.businesscard.im.ait.bean.AitContactsBean;
import com.teldetor.businesscard.im.ait.bean.AitContactsBeanHelper;
import com.teldetor.businesscard.im.ait.bean.TeamMemberAitAll;
import com.teldetor.businesscard.im.ait.ui.adapter.AitContactAdapter;
import com.teldetor.businesscard.im.service.GroupService;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

public class AitContactsListActivity extends BaseActivity {

    @BindView(R.id.title)
    CommonActionBar mTitle;
    @BindView(R.id.tv_top_show)
    TextView mTvTopShow;
    @BindView(R.id.recycler_view)
    RecyclerView mListView;
    @BindView(R.id.sidebar)
    SideBar mSidebar;
    @BindView(R.id.tv_float)
    TextView mTvFloat;

    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_ROBOT = "EXTRA_ROBOT";
    /**
     * Both launch paths pass this request code to startActivityForResult, so the caller's result
     * callback receives it.
     */
    public static final int REQUEST_CODE = 16;

    private String mTid;
    private int mUserType;
    private AitContactAdapter mAdapter;
    /**
     * Set true in onCreate and false in onDestroy; because it is static, all instances of this
     * activity share it.
     */
    public static boolean isRunning = false;
    /**
     * The adapter holds this one list instance, so it is cleared and refilled rather than
     * replaced, and the side-bar search sees the same rows the adapter shows.
     */
    private List<AitContactsBean> mItems;
    public static final String RESULT_DATA = "data";
    public static final String RESULT_TYPE = "type";

    /**
     * Does nothing when object is neither a support Fragment nor an Activity. The team id is added
     * only when it is non-null and the robot flag only when it is true, so a missing extra reads
     * as null or false.
     */
    public static void start(Object object, String teamId, boolean robot) {
        Intent intent = new Intent();
        if (teamId != null) {
            intent.putExtra(EXTRA_ID, teamId);
        }
        if (robot) {
            intent.putExtra(EXTRA_ROBOT, robot);
        }
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            intent.setClass(fragment.getContext(), AitContactsListActivity.class);
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else if (object instanceof Activity) {
            Activity activity = (Activity) object;
            intent.setClass(activity, AitContactsListActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ait_contact);
        // The team id must be read first, because the user type is looked up by that id.
        getArguments();
        getUserType();
        isRunning = true;

        mListView.setLayoutManager(new LinearLayoutManager(this));
        // mItems must exist before the adapter is built on it and before the asynchronous load
        // fills it.
        mItems = new ArrayList<>();
        mAdapter = new AitContactAdapter(mItems);
        mListView.setAdapter(mAdapter);
        initTeamMemberAsync();
        addSideBarListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AitContactItem item = (AitContactItem) adapter.getItem(position);
                Intent intent = new Intent();
                // RESULT_TYPE is always set, but RESULT_DATA is set only for types 2 and 3, so the
                // caller must handle it being absent.
                intent.putExtra(RESULT_TYPE, item.getItemType());
                // 2: a team member, 3: the "all members" entry
                if (item.getItemType() == 2) {
                    intent.putExtra(RESULT_DATA, (TeamMember) item.getModel());
                } else if (item.getItemType() == 3) {
                    intent.putExtra(RESULT_DATA, (TeamMember) item.getModel());
                }
                setResult(RESULT_OK, intent);
                AitContactsListActivity.this.finish();
            }
        });
    }

    private void getArguments() {
        mTid = getIntent().getStringExtra(EXTRA_ID);
    }

    private void getUserType() {
        // This role decides, in addTeamMemberNick, whether the all-members entry is offered.
        mUserType = GroupService.getUserType(mTid, UserUtil.getId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    /**
     * A cached team is used at once. Otherwise the team is fetched, and on failure or a null team
     * the adapter is reset with the still-empty mItems.
     */
    private void initTeamMemberAsync() {
        Team t = TeamDataCache.getInstance().getTeamById(mTid);
        if (t != null) {
            updateTeamMember(t);
        } else {
            TeamDataCache.getInstance().fetchTeamById(mTid, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team team) {
                    if (success && team != null) {
                        updateTeamMember(team);
                    } else {
                        mAdapter.setNewData(mItems);
                    }
                }
            });
        }
    }


    private void updateTeamMember(final Team t) {
        TeamDataCache.getInstance().fetchTeamMemberList(t.getId(), new SimpleCallback<List<TeamMember>>() {
            public void onResult(boolean success, final List<TeamMember> members) {
                // On failure or an empty member list, nothing is updated and the list stays as it
                // was.
                if (!success || members == null || members.isEmpty()) {
                    return;
                }
                // drop the current user from the list
                for (TeamMember member : members) {
                    if (member.getAccount().equals(NimUIKit.getAccount())) {
                        // Only the first match is removed. The break straight after the removal
                        // matters, because going on with a for-each over a standard list it just
                        // changed would throw ConcurrentModificationException.
                        members.remove(member);
                        break;
                    }

                }
                addTeamMemberNick(t.getId(), members);


            }
        });
    }

    /**
     * Managers also get a type-3 entry whose nick is "@" plus the fixed all-members name. Each
     * member becomes a type-2 entry named with the display name from the team cache. Entries are
     * built in a local list and sorted, then copied into mItems.
     */
    private void addTeamMemberNick(String tid, List<TeamMember> teamMembers) {
        List<AitContactsBean> items = new ArrayList<>();
        if (GroupManager.isManager(mUserType)) {
            TeamMemberAitAll teamMemberAitAll = new TeamMemberAitAll();
            teamMemberAitAll.setTid(tid);
            AitContactsBean item = new AitContactsBean(3, teamMemberAitAll);
            item.setNick("@" + teamMemberAitAll.getTeamNick());
            items.add(item);
        }
        for (TeamMember member : teamMembers) {
            AitContactsBean item = new AitContactsBean(2, member);
            String name = TeamDataCache.getInstance().getTeamMemberDisplayName(tid, member.getAccount());
            item.setNick(name);
            items.add(item);
        }
        // The return value is not needed, because the sort works in place on items.
        AitContactsBeanHelper.sort(items);
        mItems.clear();
        mItems.addAll(items);
        mAdapter.setNewData(mItems);
    }

    /**
     * Only the back button does anything, by finishing the screen; clicks on the other bound views
     * are received and ignored.
     */
    @OnClick({R.id.left_button, R.id.title, R.id.tv_top_show, R.id.recycler_view, R.id.tv_float, R.id.sidebar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.title:
                break;
            case R.id.tv_top_show:
                break;
            case R.id.recycler_view:
                break;
            case R.id.tv_float:
                break;
            case R.id.sidebar:
                break;
        }
    }

    private void addSideBarListener() {
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int position) {
                mTvFloat.setText(s);
                if (mTvFloat.getVisibility() == View.GONE) {
                    mTvFloat.setVisibility(View.VISIBLE);
                }
                // Scrolls to the first row whose pinyin index equals the touched letter. When a
                // row matches, the search stops there.
                for (int i = 0; i < mItems.size(); i++) {
                    String py = mItems.get(i).getPinyinIndex();
                    // The match is exact and case-sensitive, so "A" does not reach an index "a",
                    // and a letter with no entry leaves the scroll position unchanged. Index i is
                    // also the adapter position, because the adapter holds this same list.
                    if (s.equals(py)) {
                        mListView.scrollToPosition(i);
                        break;
                    }
                }
                // The floating letter is hidden after 2000
                // ms.
                mTvFloat.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvFloat.setVisibility(View.GONE);
                    }
                }, 2000);
            }

        });
    }
}
