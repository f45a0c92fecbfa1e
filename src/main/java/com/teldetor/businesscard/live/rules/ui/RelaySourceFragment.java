/*
 * Shows where a relayed live comes from: the source group's logo, name, owner and code, and the
 * rule name. onCreate reads the group id, live id and relay value from the arguments, then starts
 * a GroupManager request. A successful response stores the model and fills the views, and
 * onComplete hides the loading layer. Clicking the group row opens the group's detail screen, and
 * clicking the rule row opens a web page built from the model. Both clicks do nothing until a
 * model has arrived. When relay is 4, the rule row, its title and both divider lines are hidden.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.rules.bean.RelaySourceBean;
import com.teldetor.businesscard.live.rules.provider.req.ReqRelaySource;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class RelaySourceFragment extends BaseFragment {
    @BindView(R.id.group_logo)
    GYImageView mGroupLogo;
    @BindView(R.id.group_name)
    TextView mGroupName;
    @BindView(R.id.group_manager)
    TextView mGroupCreater;
    @BindView(R.id.group_code)
    TextView mGroupCode;
    @BindView(R.id.layout_group)
    RelativeLayout mLayoutGroup;
    @BindView(R.id.relay_rule)
    TextView mRelayRule;
    @BindView(R.id.layout_relay_rule)
    RelativeLayout mLayoutRelayRule;
    @BindView(com.teldetor.library.zm.R.id.layout_loading)
    FrameLayout loading;
    @BindView(R.id.text_rule_tittle)
    TextView textRuleTittle;
    @BindView(R.id.view_line_bottom)
    View lineBottom;
    @BindView(R.id.view_line_top)
    View lineTop;
    private String groupId;
    /**
     * Read from "live_id"; getInt yields 0 when the key is absent.
     */
    private int liveId;

    /**
     * Null until the request succeeds; the click handlers check it before use.
     */
    private RelaySourceBean model;
    /**
     * Compared with 4 in onCreateView to decide whether the rule section shows.
     */
    private int mRelay;

    public static RelaySourceFragment newInstance(String groupId, int liveId, int relay) {
        RelaySourceFragment sampleFragment = new RelaySourceFragment();
        Bundle b = new Bundle();
        b.putString("extra_id", groupId);
        b.putInt("live_id", liveId);
        b.putInt("relay", relay);
        sampleFragment.setArguments(b);
        return sampleFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be read first, because getData sends groupId and liveId.
        getIntent();
        // The request starts before onCreateView binds the views, and its callbacks write to those
        // views.
        getData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.relay_source_fragment, container, false);
        ButterKnife.bind(this, view);
        // The check runs after binding because the hidden views are only available from that
        // point.
        if(mRelay==4){
            mLayoutRelayRule.setVisibility(View.GONE);
            textRuleTittle.setVisibility(View.GONE);
            lineBottom.setVisibility(View.GONE);
            lineTop.setVisibility(View.GONE);
        }
        return view;
    }

    private void getIntent() {
        // groupId defaults to an empty string when the key is missing.
        groupId = getArguments().getString("extra_id", "");
        liveId = getArguments().getInt("live_id");
        mRelay = getArguments().getInt("relay");
    }

    @OnClick({R.id.layout_group, R.id.layout_relay_rule})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_group:
                if (model != null)
                    GroupDetailActivity.start(getContext(), model.groupId);
                break;
            case R.id.layout_relay_rule:
                if (model != null) {
                    // The format string from resources is filled in order with the rule id, user
                    // id, group id, live id, current time in milliseconds, and 1.
                    String url = String.format("https://m.cardsite.example/" + getString(R.string.relay_rule_detail), model.ruleId,
                            UserUtil.getId(), model.groupId, liveId, System.currentTimeMillis(), 1);
                    // The web screen is opened with sharing turned off.
                    startActivity(new Intent(getContext(), OutWeb.class).putExtra("extra_url", url).putExtra("isshowshare", false));
                }
                break;
        }

    }

    private void getData() {
        ReqRelaySource req = new ReqRelaySource();
        // The live id is sent as text, so 12 becomes "12".
        GroupManager.getRelaySource(liveId + "", groupId, req, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                // A success with no model leaves the views and the stored model as they were.
                if (req.model != null) {
                    model = req.model;
                    setRelaySource();
                }
            }

            @Override
            public void onComplete() {
                // The loading layer is hidden here, separate from the success handling.
                loading.setVisibility(View.GONE);
            }
        });

    }

    private void setRelaySource() {
        mGroupLogo.setImage(model.groupLogo);
        mGroupName.setText(model.groupName);
        // The owner name and group code are shown with fixed text labels in front.
        mGroupCreater.setText("群主：" + model.accountName);
        mGroupCode.setText("掌门号：" + model.groupCode);
        mRelayRule.setText(model.ruleName);
    }
}
