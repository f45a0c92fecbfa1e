/*
 * Hosts a template pager fragment for a group's home page. start passes the group id as
 * "extra_id". onCreate builds a full-size FrameLayout in code, reads the id, and puts a
 * TemplatePagerFragment for "HOME_PAGE" into that frame.
 */
package com.teldetor.businesscard.group.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.templates.ui.TemplatePagerFragment;
import com.zhihu.matisse.R;

public class GroupHomeActivity extends BaseActivity {
    /** 群ID **/
    private String mId;

    public static void start(Context context, String id) {
        context.startActivity(new Intent(context, com.teldetor.businesscard.group.main.ui.GroupHomeActivity.class)
                .putExtra("extra_id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The transaction below finds its container by this id, so the frame must have it before
        // replace is called.
        root.setId(R.id.root);
        setContentView(root);
        // The id has to be read before newInstance is called, because the pager fragment receives
        // mId.
        parseIntent();
        TemplatePagerFragment pagerFragment = TemplatePagerFragment.newInstance(mId, "HOME_PAGE");
        // commitNowAllowingStateLoss runs the transaction synchronously, so the fragment is
        // attached before onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.root, pagerFragment)
                .commitNowAllowingStateLoss();
    }

    private void parseIntent() {
        mId = getIntent().getStringExtra("extra_id");
    }
}
