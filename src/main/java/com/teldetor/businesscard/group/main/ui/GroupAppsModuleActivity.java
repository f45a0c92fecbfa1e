/*
 * Opens a screen that lists a group's application modules inside a template fragment. start packs
 * the group id and follower id into the intent, and onCreate reads them back through
 * parseArgument. It then builds a Style for the module dividers and puts
 * TemplateFragment.newApplication into the layout container. The generated binding class wires the
 * action-bar navigation button to onViewClicked, which closes the screen.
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
import com.teldetor.businesscard.templates.ui.TemplateFragment;
import com.teldetor.businesscard.templates.ui.config.Style;
import com.teldetor.zm.widget.CommonActionBar;
import com.zhihu.matisse.R;

public class GroupAppsModuleActivity extends BaseActivity {
    @BindView(R.id.title)
    CommonActionBar mTitle;
    private String mGroupId;
    private String mFollowerId;
    private Style mStyle;

    /**
     * The extra keys here must match the ones parseArgument reads; a null id is passed through
     * unchanged.
     */
    public static void start(Context context, String id, String followerId) {
        Intent intent = new Intent(context, GroupAppsModuleActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_follower", followerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.activity_group_apps);
        // This must run before the fragment is created, because newApplication receives mGroupId.
        parseArgument();
        mStyle = new Style();
        // getDimensionPixelOffset truncates the module_spacing dimension to whole pixels, and the
        // colour is resolved through this activity's context.
        mStyle.dividerHeight = getResources().getDimensionPixelOffset(com.teldetor.library.zm.R.dimen.module_spacing);
        mStyle.dividerColor = ContextCompat.getColor(this, com.teldetor.library.zm.R.color.module_divider);
        // The fragment replaces whatever is in layout_container. commitAllowingStateLoss avoids
        // the exception a plain commit throws after the state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(com.teldetor.mobilecard.R.id.layout_container, TemplateFragment.newApplication(mGroupId, mStyle))
                .commitAllowingStateLoss();
    }

    private void parseArgument() {
        mGroupId = getIntent().getStringExtra("extra_id");
        mFollowerId = getIntent().getStringExtra("extra_follower");
    }

    @OnClick(com.teldetor.mobilecard.R.id.action_bar_navigation)
    public void onViewClicked(View v) {
        // Only the navigation id is bound to this method, but the id check keeps any other view
        // from closing the screen.
        int i = v.getId();
        if (i == com.teldetor.mobilecard.R.id.action_bar_navigation) {
            finishNoAnim();
        }
    }
}
