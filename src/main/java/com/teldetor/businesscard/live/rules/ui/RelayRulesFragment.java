/*
 * Wraps a ReplayRuleFragment in container_lay and passes it the circle id from this fragment's
 * arguments. An add row starts AddEditRuleActivity for that circle through the host activity. The
 * child is looked up before it is added, so a restored fragment reuses the existing child instead
 * of stacking a second one.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.mobilecard.R;

public class RelayRulesFragment extends BaseFragment {

    @BindView(R.id.container_lay)
    FrameLayout containerLay;
    @BindView(R.id.lay_add)
    LinearLayout layAdd;
    /**
     * Either found again in the child manager or created in onActivityCreated.
     */
    ReplayRuleFragment relayRuleFragment;
    String cirleId;
    private static final String TAG="RelayFragment";
    /**
     * Request code for the add-rule screen; it is sent with the host activity as the caller.
     */
    private static final int UPDATE_CODE=0x1000;

    /**
     * Only the circle id travels, under "circleId".
     */
    public static RelayRulesFragment newInstance(String cirleId) {
        RelayRulesFragment sampleFragment = new RelayRulesFragment();
        Bundle b = new Bundle();
        b.putString("circleId", cirleId);
        sampleFragment.setArguments(b);
        return sampleFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance.
        cirleId=getArguments().getString("circleId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_relay_rules_view, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A child restored by the manager is found here, so the add below runs only on first
        // creation.
        relayRuleFragment=(ReplayRuleFragment)getChildFragmentManager().findFragmentById(R.id.container_lay);
        if(relayRuleFragment==null){
            FragmentTransaction fragmentTransaction=getChildFragmentManager().beginTransaction();
            relayRuleFragment=ReplayRuleFragment.newInstance(cirleId);
            fragmentTransaction.add(R.id.container_lay,relayRuleFragment);
            fragmentTransaction.commit();
        }
    }

    @OnClick(R.id.lay_add)
    public void onAddClick(){
        // Starts the add screen through the host activity with this fragment's circle id.
        AddEditRuleActivity.startToAddRule(getActivity(),cirleId,UPDATE_CODE);
    }

}
