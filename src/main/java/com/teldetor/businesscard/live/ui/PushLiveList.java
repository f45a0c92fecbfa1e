/*
 * Hosts the live-stream list for one group. onCreate reads the group, follower, type and "from
 * more" extras from the launching intent and passes them to a PushLiveListFragment it adds to the
 * container. It also loads the group profile for sharing and turns the search bar into a button
 * that opens LiveSerarchActivity. onActivityResult routes results to mLiveList or livef, and
 * finish returns livef's type list to the caller. The static starters put the same extra keys that
 * onCreate reads, and they refuse blank group IDs.
 */
package com.teldetor.businesscard.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.live.type.ui.LiveTypeSelectFragment;
import com.teldetor.businesscard.search.widget.SearchView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;

public class PushLiveList extends BaseActivity {
    private static final String TAG = "PushLiveList";
    LiveList mLiveList;

    @BindView(R.id.view_search)
    SearchView mViewSearch;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    GroupProfileBean mGroupBean;


    String groupId;
    String followerId;
    private long mTypeId;
    private boolean mFromMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_live_list);
        // These keys must match the starter methods below. The two-argument starter omits
        // "mTypeId" and "extra_boolean", so in that case they fall back to 0 and false.
        groupId = getIntent().getStringExtra("circleId");
        mTypeId = getIntent().getLongExtra("mTypeId", 0);
        followerId = getIntent().getStringExtra("extra_follower");
        mFromMore = getIntent().getBooleanExtra("extra_boolean", false);
        // The search view is not editable here. The click listener set at the end of onCreate
        // opens the dedicated search screen instead.
        mViewSearch.setEditEnabled(false);
        mViewSearch.setHint("请输入直播名称搜索");
        mViewSearch.setButtonType(0);
        mViewSearch.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                Utils.hideSoftInput(mCon);
                finish();
            }
        });
        View searchBar = mViewSearch.getSearchBar();
        searchBar.setBackgroundColor(0xFFF0F0F0);
        // The margins are zeroed on the existing layout params and the params are set back, so the
        // search bar spans the full width.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchBar.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        searchBar.setLayoutParams(params);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The profile comes from local storage by group ID and may be null. onViewClicked checks
        // for that before sharing.
        mGroupBean = new GroupDaoImpl().findGroupById(groupId);
        PushLiveListFragment fragment = PushLiveListFragment.newInstance(groupId, followerId, mTypeId, mFromMore);
        // commitAllowingStateLoss does not throw if the state is already saved, but the add may
        // then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_container, fragment).commitAllowingStateLoss();
        mViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveSerarchActivity.goLiveSearch(PushLiveList.this, groupId);

            }
        });
    }

    /**
     * onActivityResult and finish read this field, and both check it for null first.
     */
    public LiveList livef;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When mLiveList is set, it receives every result. Otherwise only the add-type request
        // code, or the two LiveList type codes, are forwarded to livef or its type-select
        // fragment. super is called in every case.
        if (mLiveList != null) {
            mLiveList.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == LiveTypeSelectFragment.REQUEST_CODE_ADD_TYPE && livef != null) {
            livef.typeSelectFragment.onActivityResult(requestCode, resultCode, data);
        } else if ((requestCode == LiveList.ADD_TYPE_DATA || requestCode == LiveList.GROUP_TYPE_DATA) && livef != null) {
            livef.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // The result is set only when livef and its type list exist. Otherwise the caller gets
        // Android's default RESULT_CANCELED with no data.
        if (livef != null && livef.mTypes != null) {
            Intent intent = new Intent();
            // putParcelableArrayListExtra accepts only an ArrayList of Parcelable, hence the cast
            // of mTypes.
            intent.putParcelableArrayListExtra("mTypes", (ArrayList<? extends Parcelable>) livef.mTypes);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    public static void startPushLiveList(Context context, String groupId, String followerId) {
        // A blank group ID only logs an error and returns, so nothing is launched and no exception
        // reaches the caller.
        if (StringUtil.isBlank(groupId)) {
            Log.e("startPushLiveList groupId is null");
            return;
        }
        context.startActivity(new Intent(context, PushLiveList.class)
                .putExtra("circleId", groupId)
                .putExtra("extra_follower", followerId));
    }

    public static void startPushLiveList(Context context, String groupId, String followerId, long typeId, boolean fromMore) {
        if (StringUtil.isBlank(groupId)) {
            Log.e("startPushLiveList groupId is null");
            return;
        }
        context.startActivity(new Intent(context, PushLiveList.class)
                .putExtra("circleId", groupId).putExtra("mTypeId", typeId)
                .putExtra("extra_boolean", fromMore)
                .putExtra("extra_follower", followerId));
    }

    /**
     * This starter sets no type ID, so onCreate uses 0. The caller receives the type list through
     * finish above.
     */
    public static void startPushLiveListForResult(Activity activity, String groupId, String followerId, int requestCode, boolean fromMore) {
        if (StringUtil.isBlank(groupId)) {
            Log.e("startPushLiveListForResult groupId is null");
            return;
        }
        activity.startActivityForResult(new Intent(activity, PushLiveList.class)
                .putExtra("circleId", groupId)
                .putExtra("extra_follower", followerId)
                .putExtra("extra_boolean", fromMore), requestCode);
    }

    @OnClick(R.id.iv_share)
    public void onViewClicked() {
        // Sharing does nothing when the group profile was not found locally.
        if (mGroupBean != null)
            ShareUtil.shareLiveList(mCon, mGroupBean.id, mGroupBean.basic.name, mGroupBean.basic.logo);
    }
}
