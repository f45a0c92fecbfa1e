/*
 * Lets the user choose whether a group's content is public (0) or visible only to members (1), and
 * saves that choice on the server. Both start methods pass the group id and current value as
 * extras, which onCreate reads and initView shows as a check mark. Tapping a row switches
 * mContentViewAuth. The right button, or confirming the inherited dialog, posts the value. A
 * response code of 0 posts an edit event and returns the choice to the caller through onSave.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.group.utils.GroupEventUtil;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

/**群组内容可见权限设置
 */
public class CentreAuthorityActivity extends SimpleActivity implements View.OnClickListener{

    private ImageView imageview4,imageview5;
    private String mGroupId;
    /**
     * Only 0 and 1 are handled. Any other value shows no check mark, and onSave puts no
     * extra_string for it.
     */
    private int mContentViewAuth;//0-全部公开  1-加入社群可见

    /**
     * The caller receives the chosen value in onActivityResult under the given requestCode.
     */
    public static void start(Activity activity, String groupId, int contentViewAuth, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CentreAuthorityActivity.class)
        .putExtra("extra_circle_id",groupId)
        .putExtra("contentViewAuth",contentViewAuth), requestCode);
    }

    /**
     * 获取到的结果是extra_string和extra_type
     */
    public static void start(Fragment fragment, String groupId, int contentViewAuth, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), CentreAuthorityActivity.class)
                .putExtra("extra_circle_id",groupId)
                .putExtra("contentViewAuth",contentViewAuth), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_content);
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        // A missing extra defaults to 0, the public option.
        mContentViewAuth = getIntent().getIntExtra("contentViewAuth" , 0);
        initView();
    }

    private void initView() {
        Button back = (Button) findViewById(com.teldetor.library.zm.R.id.back);
        Button mBtnRight = (Button) findViewById(R.id.mBtnRight);
        RelativeLayout gognkai = (RelativeLayout) findViewById(R.id.gongkai);
        RelativeLayout jiaruSuoyou = (RelativeLayout) findViewById(R.id.jiarukejian);
        imageview4 = (ImageView) findViewById(R.id.imageview4);
        imageview5 = (ImageView) findViewById(R.id.imageview5);
        // Only the mark for the incoming value is made visible here; the other keeps whatever
        // visibility the layout gives it.
        if (mContentViewAuth == 0){
            imageview4.setVisibility(View.VISIBLE);
        } else if (mContentViewAuth == 1){
            imageview5.setVisibility(View.VISIBLE);
        }
        back.setOnClickListener(this);
        gognkai.setOnClickListener(this);
        jiaruSuoyou.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case com.teldetor.library.zm.R.id.back:
                // Back does not finish directly; it opens the inherited warning dialog, whose sure
                // and cancel callbacks are overridden below.
                showWarnDialog();
                break;
            case R.id.gongkai:
                // Selecting a row only changes the local value and the check marks; nothing is
                // sent until the right button or the dialog confirms.
                mContentViewAuth = 0;
                imageview4.setVisibility(View.VISIBLE);
                imageview5.setVisibility(View.GONE);
                break;
            case R.id.jiarukejian:
                mContentViewAuth = 1;
                imageview5.setVisibility(View.VISIBLE);
                imageview4.setVisibility(View.GONE);
                break;
            case R.id.mBtnRight://发送保存到服务端
               getDataFromServer();
                break;
        }
    }

    private void onSave(){
        Intent intent = new Intent();
        if (mContentViewAuth == 0){
            intent.putExtra("extra_string", "全部公开"); // 当选择全部公开的时候,返回全部公开
        } else if (mContentViewAuth == 1){
            intent.putExtra("extra_string", "加入社群可见"); // 当选择加入社群可见的时候,返回加入社群可见
        }
        // extra_type is sent as the string "0" or "1", not as an int.
        intent.putExtra("extra_type", mContentViewAuth + ""); // 返回数字0或者1
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 发送服务器
     */
    private void getDataFromServer() {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", mGroupId);
        params.put("permissionView", mContentViewAuth + "");
        // req is filled in by the network call, and its code is read in onGetSucc.
        ReqCommon req = new ReqResult();
        //网络请求
        LoadingDialog loadingDialog = new LoadingDialog(this).show();
        // Posts circleId and permissionView; the loading dialog is handed to the wrapper along
        // with req.
        NetAsynTask.connectByPost(Constant.url_base_api_w + "circle/", params,
                new NetCallbackWrapper(loadingDialog, req){
                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        // Only code 0 saves and closes; any other code leaves the activity open
                        // with the current selection.
                        if (req.code == 0) {
                            //保存成功后发送编辑通知
                            GroupEventUtil.postEdit(6, mGroupId, mContentViewAuth);
                            onSave();
                        }
                    }
                }, req);
    }

    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        finish();
    }

    @Override
    public void onSureClicked() {
        super.onSureClicked();
        getDataFromServer();
    }
}
