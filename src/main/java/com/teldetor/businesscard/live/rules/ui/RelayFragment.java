/*
 * Shows a circle's relay rules as a checkable list and reports which rules the user ticked.
 * newInstance stores the circle id and the ids to pre-check in the arguments, and onCreate copies
 * them into fields. getAdapter and getDataFactory both rely on those fields being set. getAdapter
 * builds a check adapter keyed by rule id, pre-checks the passed ids and makes each row open that
 * rule's detail page in the in-app browser. getCheckData reads the checked keys back from that
 * adapter so the host can return them.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.provider.req.RuleListReq;
import com.teldetor.businesscard.widget.adapter.CommonCheckAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelayFragment extends ListFragment<RelayRuleBean> {

    private String mCircleId;
    public CommonCheckAdapter mCheckAdapter;
    private List<String> mCheckRules;
    private List<String> mListRelayIds;


    public static RelayFragment newInstance(String circleId, List<String> ids) {
        RelayFragment fragment = new RelayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", circleId);
        // ids is cast here, so callers must pass an ArrayList or null.
        bundle.putStringArrayList("extra_list", (ArrayList<String>) ids);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
        setEmptyView(R.drawable.bg_nothing,"暂无转播规则");
    }

    @Override
    protected BaseAdapter getAdapter(List<RelayRuleBean> list) {
         // The adapter is stored in the field as well as returned, so getCheckData can read its
         // checked keys later; building a new adapter replaces the earlier one.
         mCheckAdapter = new CommonCheckAdapter<RelayRuleBean>(getActivity(), list, R.layout.relay_rule_item, true) {
            @Override
            public String getKey(RelayRuleBean bean) {
                // The rule id is the check key, so both the pre-checked list and the returned list
                // hold rule ids.
                return bean.getId();
            }
            @Override
            protected void convert(int position, ViewHolder vh, final RelayRuleBean model) {
                vh.get(R.id.layout).setBackgroundResource(com.teldetor.base.R.color.white);
                View view = vh.get(R.id.relay_item);
                TextView ruleName = vh.get(R.id.tv_rule_name);
                ruleName.setText(model.getName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The page gets the current user, the source circle and the tapped rule's
                        // id. The time parameter makes each opened address distinct.
                        String url = "https://m.relayapp.example/html/relay/relayRuledetail.html?"
                                .concat("userId=").concat(UserUtil.getId())
                                .concat("&sourceCircleId=").concat(mCircleId)
                                .concat("&ruleId=").concat(model.getId())
                                .concat("&t=").concat(System.currentTimeMillis()+"")
                                .concat("&app=1");
                        startActivity(new Intent(getActivity(), OutWeb.class)
                                .putExtra("extra_url", url)
                                .putExtra("isshowshare", false));
                    }
                });
            }
        };
        mCheckAdapter.setMarginRight(10);
        // Pre-checks the ids passed to newInstance, matching them against the keys from getKey.
        mCheckAdapter.setChecked(mListRelayIds);
        return mCheckAdapter;
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        params.refreshable = false;
        return params;
    }

    @Override
    protected DataFactory<List<RelayRuleBean>> getDataFactory() {
        PageDataFactory<List<RelayRuleBean>> factory = new PageDataFactory<List<RelayRuleBean>>();
        Map<String, String> param = new HashMap<>();
        param.put("circleId", mCircleId);
        // The circle id goes into both the parameter map and the request object.
        factory.setRequest("https://m.relayapp.example/api/relay/list", param, new RuleListReq(mCircleId));
        return factory;
    }


    private void initArguments() {
        Bundle arguments = getArguments();
        mCircleId = arguments.getString("extra_id");
        // This stays null when no list was passed, and the adapter receives it as it is.
        mListRelayIds = arguments.getStringArrayList("extra_list");
    }

    public List<String> getCheckData(){
        // Before any adapter exists, this returns the last stored value, which starts as null.
        if(mCheckAdapter!=null){
            mCheckRules = mCheckAdapter.getCheckedKeys();
        }
        return mCheckRules;
    }


}
