/*
 * A two-tab screen for finding circles and listing the user's own, plus a drop-down menu for
 * filtering, creating and joining a circle by code. getPageItems builds the CircleListTJ and
 * ContactsQZ pages in the same order as the titles from getPagerTitle. The right button opens the
 * menu and resets the saved filter choices. A join by code goes from the dialog in showAddGroup to
 * codeJionCircle, whose request parser copies the server's code, message and circleId into
 * activity fields. The success callback reads those fields to pick a toast, update the local
 * record and open the group.
 */
package com.teldetor.businesscard.discovery.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.account.ui.BindPhoneNumberActivity;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.contacts.ContactsQZ;
import com.teldetor.businesscard.discovery.TabsActivity;
import com.teldetor.businesscard.group.GroupDetail;
import com.teldetor.businesscard.group.ui.CircleScreening;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CircleCollection extends TabsActivity implements  TraceFieldInterface{

    /**
     * code, groupId and message are written by the join request's parser and read afterwards in
     * onGetSucc, so they hold the result of the latest join attempt.
     */
    int code ;
    /**
     * True from the moment a join request is sent until its onComplete callback. While it is set,
     * further join attempts are ignored.
     */
    private boolean isloading = false;
    private String  groupId;
    private String  message;
    private Dialog  mCodeDialog;
    /**
     * Built on the first right-button tap and reused after that.
     */
    private MenuDialog mMenu;
    
    @Override
    protected Class<?>[] getPagerClass() {
        return null;
    }

    @Override
    protected PageItem[] getPageItems() {
        // The array order must match getPagerTitle: index 0 is the find tab and index 1 is the
        // user's own circles. The cast below relies on ContactsQZ being at index 1.
        PageItem[] pageItem = {
                new CircleListTJ(mCon),
        		new ContactsQZ(mCon)};
        
        ((ContactsQZ)pageItem[1]).setOnSearchGroupCallback(new ContactsQZ.OnSearchGroupCallback() {
            @Override
            public void onSwitcherItem() {
                // Lets the ContactsQZ page switch the pager back to the find tab.
                mPager.setCurrentItem(0);
            }
        });
		
		// An "extra_type" extra selects the starting tab; for example, 1 opens the second tab,
		// while -1 or no extra keeps the default. mPager is used here, so it must already exist
		// when the page items are requested.
		int current = getIntent().getIntExtra("extra_type", -1);
		if(current != -1) {
			mPager.setCurrentItem(current);
		}
        return pageItem; 
    }
    
    @Override
	protected Boolean rightButtonIsText() {
		return false;
	}
    
    @Override
    protected String[] getPagerTitle() {
        return new String[] { "找社群", "我的社群"};
    }
    
    public void setCurrentItem(int position) {
        mPager.setCurrentItem(position);
    }
    
    @Override
    protected void onRightButtonClick(View v) {
        // The filter state saved in preferences is reset to its defaults: parent "全部" (all) at
        // index 1, no child (index -1) and empty ids.
        showMenu(v);
		PreferencesUtils.putString(mCon, "mParentName", "全部");
        PreferencesUtils.putString(mCon, "mChildName", "");
        PreferencesUtils.putString(mCon, "mParentId", "");
        PreferencesUtils.putString(mCon, "mChildId", "");
		PreferencesUtils.putInt(mCon, "mParentIndex", 1);
        PreferencesUtils.putInt(mCon, "mChildIndex", -1);
    }
    
    private void showMenu(View v) {
        if (mMenu == null) {
            mMenu = new MenuDialog(this);
            mMenu.addItem("筛选社群", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    startActivity(new Intent(mCon, CircleScreening.class)
                            .putExtra("cityname", ""));
                    mMenu.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // 创建社群
            mMenu.addItem("创建社群", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Creating a circle needs a bound phone number. Without one, the bind screen
                    // opens with extra_type 1 and the menu stays shown.
                    if (User.checkPhone()) {
                        if (!NetworkUtil.isNetworkValidate(CircleCollection.this)) {
                            ToastUtil.showMessage("请检查您的网络连接后重试..");
                            // The early return skips the exit call at the end, so the exit is made
                            // here to keep the enter and exit calls paired. The menu stays open so
                            // the user can retry.
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        startActivity(new Intent(mCon, GroupTypeActivity.class));
                        mMenu.dismiss();
                    } else {
                        Intent intent = new  Intent(mCon, BindPhoneNumberActivity.class);
                        intent.putExtra("extra_type", 1);
                        mCon.startActivity(intent);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mMenu.addItem("暗号加入社群", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    showAddGroup();
                    mMenu.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        mMenu.showAsDropDown(v);
    }
    
    private void  showAddGroup(){

        // A new dialog is built on each call and stored in mCodeDialog, which the join callback
        // later dismisses.
        mCodeDialog = new com.teldetor.base.widget.dialog.Dialog(CircleCollection.this);
        mCodeDialog.setBackgroud2(0);
        View  mView = getLayoutInflater().inflate(R.layout.dialog_contact_add_group, null);
        ((TextView)mView.findViewById(R.id.txt1)).setText("加入社群");
        final EditText mEdit = (EditText) mView.findViewById(R.id.mEdit);
        mEdit.setHint("输入暗号加入社群");
        mView.findViewById(R.id.btnQD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String title = mEdit.getText().toString();
                // Blank input only shows a toast. A non-blank code is sent exactly as typed,
                // without trimming, and the dialog stays open until the join result arrives.
                if (StringUtil.isNotBlank(title)) {
                    codeJionCircle(title);
                } else {
                    ToastUtil.showMessage("请先输入暗号");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mView.findViewById(R.id.btnQX).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mCodeDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        
        mCodeDialog.setView(mView);
        mCodeDialog.setViewMargin(0, 0, 0, 0);
        mCodeDialog.show();
    
    }
    
    private void  codeJionCircle(String password){
        
        // A tap while a request is pending does nothing, so a double tap sends only one request.
        if(!isloading){
            isloading = true;
            BaseRequest<Object>  req = new  BaseRequest<Object>(){
                @Override
                public int parseJson(String json) throws JSONException {
                    // groupId is cleared before parsing, so a value from an earlier attempt is not
                    // kept if parsing stops early.
                    CircleCollection.this.groupId = null;
                    JSONObject jb = NBSJSONObjectInstrumentation.init(json);
                    message = jb.optString("message");
                    groupId = jb.optString("circleId");
                    code    = jb.optInt("code");
                    return super.parseJson(json);
                }
            };
            NetHelper.codeJionCircle(password, new NetCallbackAdapter() {
                @Override
                public void onGetSucc() {
                    // The local circle is marked as userType 2 only when the join succeeded
                    // and it is in the database.
                    ModelCircle model = App.app.getDB().findById(groupId, ModelCircle.class);
                    if (model != null && code != 16051 && !"-1".equals(groupId)) {
                        model.userType = 2;
                        App.app.getDB().update(model);
                    }
                    // 16051: the server refused the join and sent its own message
                    if(code == 16051){
                        ToastUtil.showMessage(message);
                    }
                    else if(groupId.equals("-1")){
                        ToastUtil.showMessage("暗号错误");
                    }else{
                        // Example: code 0 with circleId "123" marks any local record for that id
                        // as userType 2, shows the success toast, opens GroupDetail with id "123"
                        // and then closes the dialog below.
                        ToastUtil.showMessage("加入成功");
                        Intent intent = new Intent(CircleCollection.this, GroupDetail.class);
                        intent.putExtra("id", groupId);
                        CircleCollection.this.startActivity(intent);
                    }
                    // The dialog closes only on success. After a refusal or a wrong code it stays
                    // open with the typed code still in place.
                    if(!groupId.equals("-1") && code != 16051){
                        mCodeDialog.dismiss();
                    }
                }

                @Override
                public void onGetFaild() {
                }

                @Override
                public void onGetError() {
                }

                @Override
                public void onComplete() {
                    // Clearing the flag here allows the confirm button to start a new join
                    // attempt.
                    isloading = false;
                }
            }, req);
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The trace hooks in these four lifecycle methods each report the event before the base
        // class handles it.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
