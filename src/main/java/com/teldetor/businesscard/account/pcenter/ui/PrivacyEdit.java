/*
 * Shows and edits an account's privacy settings. A GET fills the fields from the server's
 * accountPrivacy object, and only when it completes are the views looked up, the listeners
 * attached and the loaded values drawn, after which the privacy code is fetched. The mobile,
 * detail and chat choices are kept in mNum, mInfo and mMessage and are sent together by saveMore,
 * either on back press or once by a five-minute timer, but only if the load parsed. The find and
 * share switches post each change at once through saveMessage. The code switch creates or deletes
 * a privacy code on the server.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PrivacyEdit extends SimpleActivity implements View.OnClickListener{

    View mLayoutTogether,mLayoutMeCollection,mLayoutAll,mLayout1Together,mLayout1MeCollection,mLayout1All,mLayout2Together,mLayout2All;
    ImageView mImaTogether,mImaMeCollection,mImaAll,mIma1All,mIma1Together,mIma1MeCollection,mIma2Together,mIma2All;
    /**
     * mNum (mobile) and mInfo (detail) start at 0, which matches no case in their switchPower
     * methods, so no mark shows until a value is loaded or picked; mMessage starts at 2.
     */
    int mNum,mInfo,mMessage = 2;
    TextView anhaoContent,shareContent;
    ToggleButton mAnhaoSwitch;
    ToggleButton mFindSwitch;
    ToggleButton mShareSwitch;
    /**
     * Kept as a field so onDestroy can cancel a save that is still pending.
     */
    private Timer timer;
    View mLayoutShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_edit);
        getPrivacy();
    }

    private void getPrivacy() {
        // Dismissed in onComplete once the request finishes.
        final LoadingDialog dialog = new LoadingDialog(this);

        ReqCommon req = new ReqCommon() {
          @Override
            protected void parseResult(@NonNull JSONObject jobj) throws Exception {
              JSONObject accountPrivacy = jobj.optJSONObject("accountPrivacy");
              // optInt yields 0 for a missing field, and 0 leaves that setting's marks untouched.
              mNum = accountPrivacy.optInt("mobile");
              mMessage = accountPrivacy.optInt("chat");
              find = accountPrivacy.optInt("find");
              share = accountPrivacy.optInt("share");
              mInfo = accountPrivacy.optInt("detail");
              // Set only after every field has been read, so if parsing throws earlier, neither
              // the back press nor the timer sends the unloaded defaults.
              mLoaded = true;
            }
          };

        NetAsynTask.connectByGet("https://m.service.example/api/zm/account/privacy", null, new NetCallbackWrapper(req) {
            @Override
            public void onComplete() {
                dialog.dismiss();
                // initView runs here rather than in onCreate because it draws the loaded values
                // and starts the save timer; getPrivacyCode must follow it, since its callback
                // uses mAnhaoSwitch and anhaoContent, which initView looks up.
                initView();
                getPrivacyCode();
            }
        }, req);
    }

    private void getPrivacyCode() {
        ReqPrivacyCode req = new ReqPrivacyCode();
        NetAsynTask.connectByGet("https://m.service.example/api/zm/account/privacy-code", null, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                // Only a zero result code is handled; otherwise the code switch keeps the state
                // initView left it in.
                if (req.code == 0) {
                  //取得返回数据的封装对象中的数据data部分
                  String mCode = req.getData();
                    // Only a non-blank code turns the switch on. Checking it fires the listener
                    // set in initView, which sets the placeholder text but skips savePrivacyCode
                    // while mSettingCode is set. The next line then replaces that text with the code.
                    if(StringUtil.isNotBlank(mCode)){
                        mSettingCode = true;
                        mAnhaoSwitch.setChecked(true);
                        mSettingCode = false;
                        anhaoContent.setText("暗号: "+mCode);
                    }

                }
            }
        }, req);
    }

     private void initView() {
         timeVoid();
         mLayoutTogether = findViewById(R.id.mLayoutTogether);
         mLayoutMeCollection = findViewById(R.id.mLayoutMeCollection);
         mLayoutAll = findViewById(R.id.mLayoutAll);
         mLayout1Together = findViewById(R.id.mLayout1Together);
         mLayout1MeCollection = findViewById(R.id.mLayout1MeCollection);
         mLayout1All = findViewById(R.id.mLayout1All);
         mLayout2Together = findViewById(R.id.mLayout2Together);
         mLayout2All = findViewById(R.id.mLayout2All);
         mAnhaoSwitch =(ToggleButton)findViewById(R.id.mAnhaoSwitch);
         mFindSwitch =(ToggleButton)findViewById(R.id.mFindSwitch);
         mShareSwitch =(ToggleButton)findViewById(R.id.mShareSwitch);
         mLayoutShare = findViewById(R.id.mLayoutShare);
         shareContent =(TextView) findViewById(R.id.shareContent);

         mImaTogether = (ImageView) findViewById(R.id.mImaTogether);
         mImaMeCollection = (ImageView) findViewById(R.id.mImaMeCollection);
         mImaAll = (ImageView) findViewById(R.id.mImaAll);
         mIma1Together = (ImageView) findViewById(R.id.mIma1Together);
         mIma1MeCollection = (ImageView) findViewById(R.id.mIma1MeCollection);
         mIma1All = (ImageView) findViewById(R.id.mIma1All);
         mIma2Together = (ImageView) findViewById(R.id.mIma2Together);
         mIma2All = (ImageView) findViewById(R.id.mIma2All);
         anhaoContent =(TextView) findViewById(R.id.anhaoContent);

         findViewById(R.id.mBtnLeft).setOnClickListener(this);
         mLayoutTogether.setOnClickListener(this);
         mLayoutMeCollection.setOnClickListener(this);
         mLayoutAll.setOnClickListener(this);
         mLayout1Together.setOnClickListener(this);
         mLayout1MeCollection.setOnClickListener(this);
         mLayout1All.setOnClickListener(this);
         mLayout2Together.setOnClickListener(this);
         mLayout2All.setOnClickListener(this);

         // Checking creates a code by PUT and shows a placeholder that savePrivacyCode's callback
         // replaces with the new code. Unchecking deletes the code by DELETE and shows the
         // explanatory text.
         mAnhaoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if (isChecked){
                     if (!mSettingCode) {
                         savePrivacyCode();
                     }
                     anhaoContent.setText("暗号");
                 }else {
                     deletePrivacyCode();
                     anhaoContent.setText("开启后，系统将会随机给你一个暗号，别人可通过暗号快速收藏你");
                 }
             }
         });

         // Value 2 means on and 1 means off. Turning find on hides the share row and its text, and
         // turning it off shows them again, so the share switch is visible only while find is off.
         mFindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if (isChecked){
                     saveMessage("find",2);
                     mLayoutShare.setVisibility(View.GONE);
                     shareContent.setVisibility(View.GONE);
                 }else {
                     saveMessage("find",1);
                     mLayoutShare.setVisibility(View.VISIBLE);
                     shareContent.setVisibility(View.VISIBLE);
                 }
             }
         });

         mShareSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if (isChecked){
                     saveMessage("share",2);
                 }else {
                     saveMessage("share",1);
                 }
             }
         });

         // The listeners are attached above, before these calls, so a setChecked that changes a
         // switch fires its listener; with find or share equal to 2, the loaded value is posted
         // straight back. setChecked(false) on a switch that is already unchecked fires nothing.
         switchPowerForNum(mNum);
         switchPowerForInfo(mInfo);
         switchPowerForMessage(mMessage);
         if(find ==2){
             mFindSwitch.setChecked(true);
             mLayoutShare.setVisibility(View.GONE);
             shareContent.setVisibility(View.GONE);
         }
         else{
             mFindSwitch.setChecked(false);
         }
         if(share ==2){
             mShareSwitch.setChecked(true);
         }
         else{
             mShareSwitch.setChecked(false);
         }

    }

  // 1: all, 2: interacted only, 3: my collection only
  private void switchPowerForNum(int num) {
        // Stores the choice first so saveMore sends it, then shows the mark for that one option;
        // values outside 1 to 3 leave the marks as they were.
        mNum = num;
        switch (num) {
          case 1:
                mImaTogether.setVisibility(View.GONE);
                mImaMeCollection.setVisibility(View.GONE);
                mImaAll.setVisibility(View.VISIBLE);
                break;

          case 2:
                mImaTogether.setVisibility(View.VISIBLE);
                mImaMeCollection.setVisibility(View.GONE);
                mImaAll.setVisibility(View.GONE);

                break;
          case 3:
                mImaTogether.setVisibility(View.GONE);
                mImaMeCollection.setVisibility(View.VISIBLE);
                mImaAll.setVisibility(View.GONE);
                break;

        }

    }


    private void switchPowerForInfo(int num) {
        // Same pattern as switchPowerForNum for the detail setting, with the same meaning of 1, 2
        // and 3 as its onClick cases.
        mInfo = num;
        switch (num) {
          case 1:
                mIma1Together.setVisibility(View.GONE);
                mIma1MeCollection.setVisibility(View.GONE);
                mIma1All.setVisibility(View.VISIBLE);
                break;
          case 2:
                mIma1Together.setVisibility(View.VISIBLE);
                mIma1MeCollection.setVisibility(View.GONE);
                mIma1All.setVisibility(View.GONE);

                break;
          case 3:
                mIma1Together.setVisibility(View.GONE);
                mIma1MeCollection.setVisibility(View.VISIBLE);
                mIma1All.setVisibility(View.GONE);
                break;
        }

    }

    private void switchPowerForMessage(int num) {
        // Only two options here: 1 marks all and 2 marks interacted only; any other value leaves
        // both marks unchanged.
        mMessage = num;
        switch (num) {
          case 1:
                mIma2Together.setVisibility(View.GONE);
                mIma2All.setVisibility(View.VISIBLE);
                break;

          case 2:
                mIma2Together.setVisibility(View.VISIBLE);
                mIma2All.setVisibility(View.GONE);

                break;

        }

    }

    /**
     * find and share hold 2 for on, and initView treats any other value as off.
     */
    private int find;
    private int share;
    /**
     * True only while getPrivacyCode checks the code switch, so the listener shows the code
     * without creating a new one.
     */
    private boolean mSettingCode;
    private boolean mLoaded;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Row clicks only change local state and marks; nothing is sent until saveMore runs.
        switch (v.getId()) {
          case R.id.mLayoutTogether:  // 仅互动可见
                switchPowerForNum(2);
                break;

          case R.id.mLayoutMeCollection: // 我收藏的可见
                switchPowerForNum(3);
                break;

          case R.id.mLayoutAll: // 所有人可见
                switchPowerForNum(1);
                break;
            case R.id.mBtnLeft:  // 返回
                onBackPressed();
                break;
            case R.id.mLayout1Together:  // 仅互动可见
                switchPowerForInfo(2);
                break;

            case R.id.mLayout1MeCollection: // 我收藏的可见
                switchPowerForInfo(3);
                break;

            case R.id.mLayout1All: // 所有人可见
                switchPowerForInfo(1);
                break;
            case R.id.mLayout2Together: // 仅互动可见
                switchPowerForMessage(2);
                break;

            case R.id.mLayout2All: // 所有人可见
                switchPowerForMessage(1);
                break;
        }
    }

    private class ReqPrivacyCode extends ReqCommon<String>{
        @Override
        protected void parseResult(@NonNull JSONObject jobj) throws Exception {
            // A missing privacyCode key yields a blank string, which the isNotBlank check in
            // getPrivacyCode rejects.
            t = jobj.optString("privacyCode");
        }
    }

    private void savePrivacyCode() {
        ReqPrivacyCode req = new ReqPrivacyCode();
        // PUT asks the server for a new code; on a zero result code the returned privacyCode
        // replaces the placeholder set by the switch listener.
        NetAsynTask.connectByPut("https://m.service.example/api/zm/w/account/privacy-code", null, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (req.code == 0) {
                    String mCode = req.getData();
                    anhaoContent.setText("暗号："+"  "+mCode);

                }
            }
        }, req);
    }

    private void deletePrivacyCode() {
        ReqResult req = new ReqResult();
        // The wrapper gets no override, so nothing here acts on the response.
        NetAsynTask.connectByDelete("https://m.service.example/api/zm/w/account/privacy-code", null, new NetCallbackWrapper(req), req);
    }


    private void saveMore() {
        // All three values go as strings in one POST with no callback, so nothing here reacts to
        // the response.
        Map map=new HashMap();
        map.put("mobile",""+mNum);
        map.put("detail",""+mInfo);
        map.put("chat",""+mMessage);
        NetAsynTask.connectByPost("https://m.service.example/api/zm/w/account/privacy-batch", map, null, null);
    }

    private void saveMessage(String name,int power) {

        // Sends one setting as a name/value pair; for example, saveMessage("share",2) posts
        // privacyName=share and privacyValue=2.
        Map ma=new HashMap();
        ma.put("privacyName",name);
        ma.put("privacyValue",""+power);
        NetAsynTask.connectByPost("https://m.service.example/api/zm/w/account/privacy", ma,null , null);

    }



    @Override
    public void onBackPressed() {
        // Skipped when the load never parsed, so defaults are not posted over the stored settings.
        if (mLoaded) {
            saveMore();
        }
        finish();
    }


    // Saves the settings once after five minutes on the page
    private void timeVoid() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so the save is posted to the UI
                // thread, where the fields are written.
                PrivacyEdit.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoaded) {
                            saveMore();
                        }
                    }
                });
                // Cancelling after the single run ends the timer thread; 60000 * 5 is 300000 ms.
                timer.cancel();
            }
        };
        timer.schedule(task, (60000 * 5));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer stays null until initView has run, for example when the page closes before the
        // load completes; cancelling stops a save that has not fired yet.
        if (timer != null) {
            timer.cancel();
        }
    }


}
