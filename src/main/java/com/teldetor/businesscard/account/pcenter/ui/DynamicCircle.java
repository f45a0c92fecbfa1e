/*
 * Shows the groups of the user whose id arrives as "extra_id". The title reads as the viewer's own
 * groups when that id matches the signed-in user, and otherwise as someone else's. The count from
 * "extra_number" is appended to the title only when it is positive. The list itself belongs to the
 * nested OthersGroupFragment. That fragment receives the target id through its arguments and
 * builds a cachable paged request to the user circle list endpoint.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.teldetor.base.util.NumberUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.provider.req.ReqGroupList;
import com.teldetor.businesscard.group.ui.adapter.GroupListAdapter;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicCircle extends SimpleActivity implements View.OnClickListener {

    /**
     * Tag used to find an already attached list fragment, so it is not added twice.
     */
    private static final String TAG = OthersGroupFragment.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcenter_dynamic_circle_list);

        final String targetUid = getIntent().getStringExtra("extra_id");
        final String number = getIntent().getStringExtra("extra_number");

        CommonActionBar actionBar = (CommonActionBar) findViewById(com.teldetor.base.R.id.action_bar);
        actionBar.setOnClickListener(R.id.left_button, this);

        StringBuilder sb = new StringBuilder();
        if (UserUtil.getId().equals(targetUid)) {
            sb.append(getString(R.string.my_groups));
        } else {
            sb.append("他的社群");
        }
        // For example, number "3" gives a title ending in "(3)", while "0" adds nothing.
        if (NumberUtil.parseInt(number) > 0) {
            sb.append("(" + number + ")");
        }
        actionBar.setTitle(sb.toString());

        // After the activity is recreated, the restored fragment is found by TAG and reused
        // instead of a second one being added on top.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            OthersGroupFragment fragment = OthersGroupFragment.newInstance(targetUid);
            // commitAllowingStateLoss commits even after the activity's state has been saved,
            // instead of throwing.
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, TAG)
                .commitAllowingStateLoss();
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            default:
                break;
        }
    }

    public static class OthersGroupFragment extends ListFragment<GroupBean> {

        /**
         * The target id is stored in the fragment's arguments, which the fragment manager restores
         * when it recreates the fragment. getDataFactory reads it back from there.
         */
        public static OthersGroupFragment newInstance(String targetUid) {
            Bundle args = new Bundle();
            args.putString("extra_id", targetUid);

            OthersGroupFragment fragment = new OthersGroupFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected BaseAdapter getAdapter(List<GroupBean> data) {
            return new GroupListAdapter(getContext(), data);
        }

        @Override
        protected DataFactory<List<GroupBean>> getDataFactory() {
            PageDataFactory<List<GroupBean>> factory = new PageDataFactory<List<GroupBean>>();
            Map<String, String> params = new HashMap<String, String>();
            params.put("targetUserId", getArguments().getString("extra_id"));
            // Fixed list type sent with every request, whichever user is the target.
            params.put("listType", "my");
            factory.setRequest("https://m.cardapp.example/api/zm/circle/user-circle-list/", params, new ReqGroupList());
            factory.setCachable(true);
            return factory;
        }
    }
}
