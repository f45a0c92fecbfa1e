/*
 * Settings page item for choosing one of four privacy codes. Tapping an option row calls
 * changeStatu, which stores the code in statu and selects only the matching image. The right
 * button compares statu with ms.privacy and either closes the page or posts the code to the
 * card/privacy endpoint. On a successful reply the new value is written to ms, MyCenter.model, the
 * app database and shared preferences, and the page closes by clearing ms.mContent.
 */
package com.teldetor.businesscard.pcenter;

import android.content.SharedPreferences;
import android.view.View;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterSettingYS extends PageItem implements View.OnClickListener {

    MyCenterSetting ms;

    public MyCenterSettingYS(MyCenterSetting mcs) {
        super(mcs, R.layout.my_center_setting_ys);
        // ms must be set before initView, which reads ms.privacy for the starting state.
        ms = mcs;
        initView();
    }

    /**
     * One image per option; changeStatu selects exactly one of them for a known code.
     */
    View mImgXHGZ;
    View mImgWGZD;
    View mImgGZWD;
    View mImgQBGK;

    private void initView() {
        findViewById(R.id.mBtnLeft).setOnClickListener(this);
        findViewById(R.id.mBtnRight).setOnClickListener(this);
        findViewById(R.id.mLayoutXHGZ).setOnClickListener(this);
        findViewById(R.id.mLayoutWGZD).setOnClickListener(this);
        findViewById(R.id.mLayoutGZWD).setOnClickListener(this);
        findViewById(R.id.mLayoutQBGK).setOnClickListener(this);
        mImgQBGK = findViewById(R.id.mImgQBGK);
        mImgGZWD = findViewById(R.id.mImgGZWD);
        mImgWGZD = findViewById(R.id.mImgWGZD);
        mImgXHGZ = findViewById(R.id.mImgXHGZ);
        // A blank stored value leaves all four images unselected and statu empty.
        if (StringUtil.isNotBlank(ms.privacy)) {
            changeStatu(ms.privacy);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.mBtnLeft:
                // Clearing ms.mContent is how this page closes, here without saving.
                ms.mContent.removeAllViews();
                break;
            case R.id.mBtnRight:
                // No change means no request; e.g. ms.privacy ALL with ALL still chosen just
                // closes. This early return must call onClickEventExit itself because it skips the
                // one at the end.
                if (statu.equals(ms.privacy)) {
                    ms.mContent.removeAllViews();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                save();
                break;
            case R.id.mLayoutXHGZ:
                changeStatu("ATTEN_EACH");
                break;
            case R.id.mLayoutWGZD:
                changeStatu("ATTEN");
                break;
            case R.id.mLayoutGZWD:
                changeStatu("ATTEN_ME");
                break;
            case R.id.mLayoutQBGK:
                changeStatu("ALL");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The code picked on this page, empty at first; save sends it as type.
     */
    String statu = "";

    private void changeStatu(String type) {
        // Blank codes are ignored. Any other code is stored in statu, but only the four known ones
        // change the images.
        if (StringUtil.isBlank(type)) {
            return;
        }
        statu = type;
        if (type.equals("ATTEN_EACH")) {//小互关注
            mImgQBGK.setSelected(false);
            mImgGZWD.setSelected(false);
            mImgWGZD.setSelected(false);
            mImgXHGZ.setSelected(true);
        } else if (type.equals("ATTEN_ME")) {//关注我的
            mImgQBGK.setSelected(false);
            mImgGZWD.setSelected(true);
            mImgWGZD.setSelected(false);
            mImgXHGZ.setSelected(false);
        } else if (type.equals("ATTEN")) {//未关注单
            mImgQBGK.setSelected(false);
            mImgGZWD.setSelected(false);
            mImgWGZD.setSelected(true);
            mImgXHGZ.setSelected(false);
        } else if (type.equals("ALL")) {//全部公开
            mImgQBGK.setSelected(true);
            mImgGZWD.setSelected(false);
            mImgWGZD.setSelected(false);
            mImgXHGZ.setSelected(false);
        }
    }

    private void save() {
        // The wait dialog opened here is closed in onComplete, whatever the outcome.
        showWaitDialog();
        Map<String, String> param = new HashMap<String, String>();
        // parseParam is given the map before userId and type are added.
        NetHelper.parseParam(param);
        param.put("userId", Constant.getUid());
        param.put("type", statu);
        final BaseRequest<Boolean> mReq = new BaseRequest<Boolean>() {
            @Override
            public int parseJson(String jsonStr) throws JSONException {
                // Parsing stops here for a blank body, so setT is never called for it.
                if (StringUtil.isBlank(jsonStr)) {
                    // result code for an empty response
                    return 16720459;
                }
                JSONObject jb = NBSJSONObjectInstrumentation.init(jsonStr);
                Log.e("------------------------>",jb.optString("message"));
                // code defaults to 1 when missing, so only an explicit 0 counts as success; e.g.
                // {"code":0} sets true and {} sets false.
                if(jb.optInt("code",1)==0){
                    setT(true);
                }else{
                    setT(false);
                }
                // The base parser still runs after the flag is set, and its result is passed on.
                return super.parseJson(jsonStr);
            }
        };
        NetAsynTask.connectByPost(Constant.url_base_api_w + "card/privacy", param,
                new NetCallback() {
                    @Override
                    public void onGetSucc() {
                        // A completed request is not enough; getData holds the flag that parseJson
                        // set from code.
                        if (mReq.getData()) {
                            //修改
                            ms.privacy = statu;
                            // ms.privacy is set first, then initStatu is called, then the page is
                            // closed.
                            ms.initStatu();
                            ms.mContent.removeAllViews();
                            //更新本地
                            MyCenter.model.privacy = ms.privacy;
                            // The same value goes to MyCenter.model and the database, then to the
                            // BusinessCard preferences under privacy, so the three stores match.
                            App
                                    .app
                                    .getDB()
                                    .update(MyCenter.model);
                            SharedPreferences sp = App
                                    .app
                                    .getSharedPreferences(
                                            "BusinessCard",
                                            32768);
                            SharedPreferences.Editor editor = sp
                                    .edit();
                            editor.putString(
                                    "privacy",
                                    statu);
                            // commit writes at once, and its boolean result is ignored.
                            editor.commit();
                        }else{
                            ToastUtil.showMessage("保存失败..");
                        }
                    }

                    @Override
                    public void onGetFaild() {
                        // Failure and error both show the same save-failed toast as a rejected
                        // reply.
                        ToastUtil.showMessage("保存失败..");
                    }

                    @Override
                    public void onGetError() {
                        ToastUtil.showMessage("保存失败..");
                    }

                    @Override
                    public void onComplete() {
                        // Runs after every outcome, so the wait dialog never stays open.
                        disWaitDialog();
                    }
                }, mReq);
    }
}
