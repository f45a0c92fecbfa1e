/*
 * Shows the review status of a circle's certification. When opened with isFirst after a submit, it
 * shows a submitted screen with a locally stored description and records state 1 without any
 * network call. Otherwise it queries the server for the circle, takes the first result's accState,
 * picks the matching message, records the state and renders it. Recording a state writes it to
 * MyGroupDao and posts an RxBus event. A refused state shows a button that opens the web
 * re-certification page and closes this one.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.provider.req.ReqAuthQuery;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

/***
 * 社群认证状态页面
 */

public class CircleAuthStateActivity extends SimpleActivity {
    private ImageView ivStatePic;
    private TextView tvAuthTitle, tvAuthDesc;
    private TextView btnReAuth;
    /**
     * setView handles the values 0, 1, 2 and 4; any other value leaves the views as the layout
     * defines them.
     */
    private int accState;
    private String accMemo;
    private String circleId;
    private ReqAuthQuery reqAuth;
    private MyGroupDao mGroupDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_auth_state);
        circleId=getIntent().getStringExtra("circleId");
        mGroupDao=new MyGroupDaoImpl();
        // After a fresh submit the screen shows state 0 ("submitted, awaiting review"), while the
        // stored and broadcast state is 1.
        if (getIntent().getBooleanExtra("isFirst",false)){
            accMemo=PreferencesUtils.getString(App.app,"accConfigDesc");
            accState=1;
            initView();
            setView(0);
            updateAccState();
        }else {
            circleId=getIntent().getStringExtra("circleId");
            initView();
            getAuthData();
        }

    }

    /**
     * Saves the state for this circle in the local group store first, then posts AccStateChanged
     * so listeners on the bus see the new value.
     */
    private void updateAccState() {
        mGroupDao.updateAccState(circleId, accState);
        RxBus.getDefault().post(new GroupEvent.AccStateChanged(circleId, accState));
    }

    private void getAuthData() {
        final LoadingDialog dialog = new LoadingDialog(this)
                .setMessage("正在加载，请稍后")
                .show();
        Map<String, String> map = new HashMap<>();
        NetHelper.parseParam(map);
        map.put("circleIds", circleId);
        // Queries by circleIds with type 2; the parsed list ends up in reqAuth.modelAuthQueries.
        map.put("type", "2");
        reqAuth = new ReqAuthQuery();
        NetAsynTask.connectByGet("https://m.example/api/zm/accreditation/", map, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                // An empty result changes nothing: no state is stored and the views stay as laid
                // out.
                if (ListUtil.isNotEmpty(reqAuth.modelAuthQueries)){
                    accState=reqAuth.modelAuthQueries.get(0).accState;
                    // State 1 takes its message from the "accConfigDesc" preference, state 2 uses
                    // a fixed text, and state 4 shows the memo returned by the server. Other
                    // states leave accMemo unchanged but are still stored and passed to setView.
                    switch (accState){
                        case 1:
                            accMemo= PreferencesUtils.getString(App.app,"accConfigDesc");
                            break;
                        case 2:
                            accMemo="您的社群已通过认证，可以正常使用掌门号";
                            break;
                        case 4:
                            accMemo=reqAuth.modelAuthQueries.get(0).accMemo;
                            break;
                    }
                    updateAccState();
                    setView(accState);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dialog.dismiss();
            }
        }, reqAuth);
    }

    private void initView() {
        ivStatePic= (ImageView) $(R.id.iv_state_pic);
        tvAuthTitle= (TextView) $(R.id.tv_auth_title);
        tvAuthDesc= (TextView) $(R.id.tv_auth_desc);
        btnReAuth= (TextView) $r(R.id.tv_reauth);
        CommonActionBar actionBar= (CommonActionBar) $(com.teldetor.base.R.id.action_bar);
        actionBar.setOnClickListener(R.id.left_button,this);


    }
    /**
     * The parameter shadows the field; state 0 is only reached from the isFirst path, and only
     * state 4 shows the re-certify button.
     */
    public void setView(int accState){
        switch (accState){
            case 0:
                ivStatePic.setImageResource(R.drawable.icon_auth_committed);
                tvAuthTitle.setText("提交成功，等待审核");
                tvAuthDesc.setText(accMemo);
                btnReAuth.setVisibility(View.GONE);
                break;
            case 1:
                ivStatePic.setImageResource(R.drawable.icon_auth_waitting);
                tvAuthTitle.setText("等待认证审核");
                tvAuthDesc.setText(accMemo);
                btnReAuth.setVisibility(View.GONE);
                break;
            case 2:
                ivStatePic.setImageResource(R.drawable.icon_auth_passed);
                tvAuthTitle.setText("已认证");
                tvAuthDesc.setText(accMemo);
                btnReAuth.setVisibility(View.GONE);
                break;
            case 4:
                ivStatePic.setImageResource(R.drawable.icon_auth_refused);
                tvAuthTitle.setText("未通过认证审核");
                tvAuthDesc.setText(accMemo);
                btnReAuth.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Re-certify opens OutWeb on the certificate page with this circleId and sharing hidden, then
     * finishes so Back does not return to the stale status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_reauth:  //重新认证
                CircleAuthStateActivity.this.startActivity(new Intent(CircleAuthStateActivity.this,OutWeb.class)
                        .putExtra ("extra_url", Constant.url_base + "html/certificate/renzhengSM.html?circleId="+circleId)
                        .putExtra ("isshowshare", false));
                finish ();
                break;
            case R.id.left_button:
                finish();
                break;

        }
    }

    /**
     * Launches without isFirst, so the page queries the server for the current state.
     */
    public static void start(Context context, String circleId) {
        Intent intent = new Intent(context, CircleAuthStateActivity.class);
        intent.putExtra("circleId",circleId);
        context.startActivity(intent);
    }

}
