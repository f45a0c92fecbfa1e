/*
 * Shows a management screen for one group. It reads the group id from the launching Intent and
 * fills its content area with a TemplateFragment for that id, styled with divider height and color
 * taken from library resources. It titles the action bar from cached profile data when that cache
 * has data. The back navigation button finishes the activity.
 */
package com.teldetor.businesscard.group.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.cache.Cache;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.utils.GroupCache;
import com.teldetor.businesscard.templates.ui.TemplateFragment;
import com.teldetor.businesscard.templates.ui.config.Style;
import com.teldetor.mobilecard.R;
import com.teldetor.zm.widget.CommonActionBar;

public class GroupManagerActivity extends BaseActivity {
    @BindView(com.zhihu.matisse.R.id.title)
    CommonActionBar mCommonActionBar;
    @BindView(R.id.action_bar_navigation)
    View mBtnBack;

    private String mGroupId;

    /**
     * Callers should launch through start so the id is stored under the same "extra_id" key that
     * parseArgument reads.
     */
    public static void start(Context context,String groupId){
        Intent intent=new Intent(context,GroupManagerActivity.class);
        intent.putExtra("extra_id",groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager_module);
        // parseArgument must run before onCreateFragment and the cache lookup, because both read
        // mGroupId.
        parseArgument();
        onCreateFragment();
        Cache<GroupProfileBean> profileCache=GroupCache.getInstance().getProfile(mGroupId);
        // With no cached data the title keeps the value the layout gives it, and nothing here
        // updates it once data arrives later.
        if(profileCache!=null && profileCache.hasData()){
            mCommonActionBar.setTitle(profileCache.getData().basic.name);
        }
    }

    private void parseArgument() {
        mGroupId=getIntent().getStringExtra("extra_id");
    }

    private void onCreateFragment() {
        Style style=new Style();
        style.dividerHeight=getResources().getDimensionPixelOffset(com.teldetor.library.zm.R.dimen.module_spacing);
        style.dividerColor= ContextCompat.getColor(this,com.teldetor.library.zm.R.color.module_divider);

        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost that the transaction may be missing after a restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_content,TemplateFragment.newInstance(mGroupId,"MANAGE",style))
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.action_bar_navigation)
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.action_bar_navigation:
                finish();
                break;
        }
    }
}
