/*
 * Hosts two tabs, MyContactsFragment and PeopleContactsListFragment, through TabsActivity. It also
 * adds a menu whose single item opens a dialog for adding a contact by entering a code. The
 * right-hand button shows that menu, and the dialog's confirm button sends a non-blank code to
 * savePeople. savePeople issues a PUT whose parsed response fills mCode and mTargetUserId, and the
 * callback then either opens the target's card or shows an error toast.
 */
package com.teldetor.businesscard.contacts.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.ui.TabsActivity;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//人脉
public class PeopleCollection extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected BaseFragment[] getFragments() {
        // The order matches the titles in getPagerTitle; new instances are created on every call
        // and kept in fragments.
        fragments = new BaseFragment[2];
        fragments[0] = new MyContactsFragment();
        fragments[1] = PeopleContactsListFragment.newInstance();
        return fragments;
    }

    @Override
    protected Boolean rightButtonIsText() {
        return false;
    }

    @Override
    protected String[] getPagerTitle() {
        return new String[]{getString(R.string.my_contacts), "找人脉"};
    }

    @Override
    protected void onRightButtonClick(View anchor) {
        showMenu(anchor);
    }

    private MenuDialog mMenu;

    private void showMenu(View anchor) {
        // The menu is built only once and its single item is reused on later clicks.
        if (mMenu == null) {
            mMenu = new MenuDialog(this);
            mMenu.addItem(getString(R.string.invite_contacts), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showAddPeople();
                    mMenu.dismiss();
                }
            });
        }
        mMenu.showAsDropDown(anchor);
    }

    private Dialog mCodeDialog;

    private void showAddPeople() {
        // A new dialog is built on each call and replaces the previous one in mCodeDialog.
        mCodeDialog = new Dialog(this);
        mCodeDialog.setBackgroud2(Color.TRANSPARENT);
        View content = getLayoutInflater().inflate(R.layout.dialog_contact_add_group, null);
        final TextView tv = (TextView) content.findViewById(R.id.txt1);
        tv.setText(getString(R.string.invite_contacts));
        final EditText mEdit = (EditText) content.findViewById(R.id.mEdit);
        mEdit.setHint("输入暗号添加人脉");
        content.findViewById(R.id.btnQD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String s = mEdit.getText().toString();
                // Blank input only shows a toast; in both branches the dialog stays open, even
                // after a save is sent.
                if (StringUtil.isNotBlank(s)) {
                    savePeople(s);
                } else {
                    ToastUtil.showMessage("请先输入暗号");
                }
            }
        });
        content.findViewById(R.id.btnQX).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides the keyboard, passing the dialog's title view, before dismissing the
                // dialog.
                Utils.hideSoftInputAlways(PeopleCollection.this, tv);
                mCodeDialog.dismiss();
            }
        });
        mCodeDialog.setView(content);
        mCodeDialog.setViewMargin(0, 0, 0, 0);
        mCodeDialog.show();
    }

    /**
     * Written by parseJson and read by the NetCallback, so they hold the result of the latest
     * parsed response for this activity.
     */
    int mCode;
    String mTargetUserId;

    private void savePeople(String code) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("privacyCode", code);
        showLoading();
        BaseRequest<Object> req = new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {
                // A blank body, or a body missing either "code" or "targetUserId", returns ERROR;
                // both keys are required for SUCCESS.
                if (StringUtil.isNotBlank(json)) {
                    Log.e(json);
                    try {
                        JSONObject j = new JSONObject(json);
                        mCode = j.getInt("code");
                        mTargetUserId = j.getString("targetUserId");
                        return ARequest.SUCCESS;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ARequest.ERROR;
                    }
                } else {
                    return ARequest.ERROR;
                }
            }
        };
        // The body carries only privacyCode; loading was shown above and is hidden in onComplete.
        NetAsynTask.connectByPut(Constant.url_base_api_w + "account/privacy-code-atten", map, new NetCallback() {
            @Override
            public void onGetSucc() {
                // When code is 0, opens the card of mTargetUserId, set in parseJson.
                if (mCode == 0) {
                    CardDetailsActivity.intoCardDetail(mCon, mTargetUserId, null);
                } else {
                    ToastUtil.showMessage("暗号错误");
                }
            }

            @Override
            public void onGetFaild() {
                // Request failure and error show the same toast as a wrong code.
                ToastUtil.showMessage("暗号错误");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage("暗号错误");
            }

            @Override
            public void onComplete() {
                showLoadingDone();
            }
        }, req);
    }

    /**
     * Filled by getFragments.
     */
    BaseFragment[] fragments;
}
