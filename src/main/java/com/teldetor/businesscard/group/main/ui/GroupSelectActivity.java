/*
 * Shows a list of groups and returns the one the user taps to the calling fragment as RESULT_OK
 * with "extra_id" and "extra_name". The "extra_type" launch extra sets the mode: PUBLISH sets both
 * load flags false, any other value sets both true. The flags go to the presenter on the first
 * load and on every pull-to-refresh. The presenter answers through the inner GroupSelectView,
 * which fills the adapter and stops the refresh indicator. bindTitle and loadGroups read mFrom and
 * the flags, so they depend on parseIntent having set them first.
 */
package com.teldetor.businesscard.group.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.contract.GroupSelectContract;
import com.teldetor.businesscard.group.main.contract.presenter.GroupSelectPresenter;
import com.teldetor.businesscard.group.main.ui.adapter.GroupSelectAdapter;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.component.BaseActivity;
import com.teldetor.contract.view.DialogView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.library.recycler.widget.RefreshRecyclerView;
import com.teldetor.mobilecard.R;
import com.teldetor.zm.widget.CommonActionBar;

import java.util.List;

public class GroupSelectActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Values for the "extra_type" extra; SELECT is also the fallback when the extra is absent.
     */
    public static final int SELECT=0;
    public static final int PUBLISH=1;

    private CommonActionBar mActionBar;
    private RefreshRecyclerView mLayoutRefresh;
    private GroupSelectAdapter mAdapter;

    private int mFrom;
    private boolean mHasCreate;
    private boolean mLoadManaged;

    private GroupSelectContract.Presenter mPresenter;

    /**
     * Launching through the fragment delivers the picked group to that fragment's onActivityResult
     * under requestCode.
     */
    public static void start(final Fragment fragment, int from, int requestCode)
    {
        fragment.startActivityForResult(new Intent(fragment.getContext(), GroupSelectActivity.class).putExtra("extra_type", from), requestCode);
    }

    @Override protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.group_activity_select);

        initViews();

        // Created after initViews so the adapter and refresh layout already exist when the view
        // callbacks write into them.
        mPresenter=new GroupSelectPresenter(this);
        mPresenter.bindView(new GroupSelectView(this));
        mPresenter.loadGroups(mHasCreate, mLoadManaged);
    }

    @Override protected void parseIntent()
    {
        super.parseIntent();

        // Only an exact PUBLISH value picks the reduced mode; a missing or unknown value behaves
        // like SELECT.
        mFrom=getIntent().getIntExtra("extra_type", SELECT);

        if(mFrom == PUBLISH)
        {
            mHasCreate=false;
            mLoadManaged=false;
        }
        else
        {
            mHasCreate=true;
            mLoadManaged=true;
        }
    }

    private void initViews()
    {
        mActionBar=(CommonActionBar)findViewById(com.teldetor.base.R.id.action_bar);
        mActionBar.getNavigation().setOnClickListener(this);
        bindTitle();

        mLayoutRefresh=(RefreshRecyclerView)findViewById(com.teldetor.library.zm.R.id.layout_refresh_recycler);
        // Pull-to-refresh repeats the request with the same flags; onLoadMore is empty, so the
        // list never pages.
        mLayoutRefresh.setRefreshListener(new RefreshLayout.RefreshListener()
        {
            @Override public void onRefresh(final RefreshLayout layout)
            {
                requestData();
            }

            @Override public void onLoadMore(final RefreshLayout layout)
            {
            }
        });

        // Starts with no data; rows arrive only through GroupSelectView.onSuccess.
        mLayoutRefresh.setAdapter(mAdapter=new GroupSelectAdapter(null));
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<GroupBean>()
        {
            @Override public void onItemClick(final View view, @NonNull final GroupBean data, final int position)
            {
                // The CREATE sentinel row opens group creation and keeps this screen open without
                // setting a result.
                if(GroupSelectAdapter.CREATE.equals(data.id))
                {
                    //创建
                    GroupTypeActivity.startAccountType(view.getContext());
                    return;
                }

                // A normal row ends the screen, handing back the row's id and name to the caller.
                final Intent intent=new Intent().putExtra("extra_id", data.id).putExtra("extra_name", data.name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void bindTitle()
    {
        if(mFrom==PUBLISH)
        {
            mActionBar.setTitle(R.string.group_select_title_publish);
        }
        else
        {
            mActionBar.setTitle(R.string.group_select_title_select);
        }
    }

    private void requestData()
    {
        mPresenter.requestData(mHasCreate, mLoadManaged);
    }

    @Override public void onClick(final View v)
    {
        int id=v.getId();

        // Only the action bar's navigation button is wired to this listener, so other ids are
        // ignored.
        if(id==CommonActionBar.NAVIGATION_ID)
        {
            finish();
        }
    }

    /**
     * Both outcomes call finishLoading, so the refresh spinner stops on failure as well as
     * success.
     */
    private class GroupSelectView extends DialogView implements GroupSelectContract.View
    {
        GroupSelectView(final Activity activity)
        {
            super(activity);
        }

        @Override public void onSuccess(final List<GroupBean> list)
        {
            // replaceData swaps the whole list, so a refresh shows exactly the latest result.
            mAdapter.replaceData(list);
            mLayoutRefresh.finishLoading();
        }

        @Override public void onFailure(final int code, final String message)
        {
            toast(message);
            mLayoutRefresh.finishLoading();
        }
    }
}
