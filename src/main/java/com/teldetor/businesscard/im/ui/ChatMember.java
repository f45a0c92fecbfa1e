/*
 * Lists the user's recent IM conversations so one can be picked as the target for forwarding a
 * message (type 0) or sharing a card model (type 1). Recent contacts load asynchronously from the
 * NIM message service into mData, a list the adapter shares by reference. Tapping a one-to-one
 * contact first asks the server for messaging permission before the confirm dialog opens, while a
 * team opens the dialog directly. Confirming either shares through MessageHelper or returns the
 * chosen id and session type as the activity result. The new-chat button opens ChatMemberNew for
 * result, and its pick is routed into the same share-or-return logic.
 */
package com.teldetor.businesscard.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.utils.MemberMuteHelper;
import com.netease.nim.uikit.recent.model.ModelRecentContact;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.ModelShare;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.helper.MsgHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 转发消息选择好友
public class ChatMember extends SimpleActivity implements AdapterView.OnItemClickListener {
    /**
     * Passed to NetHelper.getCard as the tag for the permission request.
     */
    private static final String HTTP_TAG = ChatMember.class.getSimpleName();
    private Adapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so getData only has to append and notify.
     */
    private List<ModelRecentContact> mData;

    /**
     * Read from the intent in getExtras; showDialog and onActivityResult check it to choose
     * between sharing and returning a result.
     */
    private int mType = 0; // 0转发。
    // 1码友分享
    private String mTipMsg;
    /**
     * Read only by shareMessage; null when the activity was started without "extra_model".
     */
    private ModelShare mShareModel;

    /**
     * Written by the parser in getDataFromServer from the first result's "sendMsgAuth"; a nonzero
     * value permits messaging.
     */
    private int mCanSendP2P;
    /**
     * Overwritten every time the permission request succeeds.
     */
    private boolean allowSendMessage = true;

    private class Adapter extends BaseAdapter {
        /**
         * Holds the activity's own list, not a copy, so rows added there appear after
         * notifyDataSetChanged.
         */
        private List<ModelRecentContact> mData;

        public Adapter(List<ModelRecentContact> data) {
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; onItemClick fetches the contact from mData instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            View v = null;
            // A new row is inflated and its holder cached in the tag only when no recycled view is
            // given; otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new Holder();
                v = getLayoutInflater().inflate(R.layout.recent_contacts_item,
                        parent, false);
                holder.image = (GYImageView) v.findViewById(R.id.image);
                holder.text = (TextView) v.findViewById(R.id.text);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (Holder) v.getTag();
            }
            ModelRecentContact item = mData.get(position);
            holder.image.setImage(30, item.avatar);
            holder.text.setText(item.name);
            return v;
        }

        private final class Holder {
            GYImageView image;
            TextView text;
        }
    }

    // 码友分享
    public static void intoChatMember(Activity activity, ModelShare model) {
        // Puts type 1 and the model into the intent, so getExtras selects share mode.
        Intent intent = new Intent(activity.getApplicationContext(), ChatMember.class);
        intent.putExtra("extra_type", 1);
        intent.putExtra("extra_model", model);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_contacts_select);
        // Extras must be read first so mTipMsg is set, and initViews must run before getData
        // because the query callback writes into mData and notifies mAdapter.
        getExtras();
        initViews();
        getData();
    }

    private void getExtras() {
        mType = getIntent().getIntExtra("extra_type", 0);
        // Type 1 uses the share string resource; any other value uses the forward text.
        mTipMsg = mType == 1 ? getString(R.string.share) : "转发";
        mShareModel = getIntent().getParcelableExtra("extra_model");
    }

    private void initViews() {
        $c(new int[]{R.id.left_button, R.id.text_new_chat});

        ListView lv = (ListView) $(R.id.list_view);
        mData = new ArrayList<>();
        mAdapter = new Adapter(mData);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);
    }

    public void getData() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // On a failed query or a null list the list just stays empty.
                        if (code != ResponseCode.RES_SUCCESS || recents == null)
                            return;
                        for (RecentContact contact : recents) {
                            // Keeps a contact only when MsgHelper.isValidMessage accepts its last
                            // message type and its id is not "system_contact_station".
                            if (MsgHelper.isValidMessage(contact.getMsgType())
                                    && !"system_contact_station".equals(contact
                                    .getContactId())) {
                                mData.add(ModelRecentContact.parse(contact));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8787 is the request code onClick uses for ChatMemberNew; other codes and cancelled
        // results are ignored.
        if (requestCode == 8787 && resultCode == RESULT_OK) {
            if (mType == 1 && data != null) {
                // A type of 2 maps to Team; any other value, including the -1 default for a
                // missing extra, maps to P2P.
                int type = data.getExtras().getInt("type", -1);
                String id = data.getStringExtra("id");
                share(id, type == 2 ? SessionTypeEnum.Team : SessionTypeEnum.P2P);
            } else {
                // In forward mode, or share mode with no data, the picked result is passed to this
                // activity's caller unchanged.
                setResult(resultCode, data);
            }
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // A null result from ListUtil.get ends the click without any action.
        final ModelRecentContact item = ListUtil.get(mData, position);
        if (item == null)
            return;

        // One-to-one chats need the server permission check first; every other session type goes
        // straight to the confirm dialog.
        if (item.recent.getSessionType() == SessionTypeEnum.P2P) {
            getDataFromServer(item);
        } else {
            showDialog(item);
        }

    }

    private void showDialog(final ModelRecentContact item) {
        // With mTipMsg "转发" the title reads "确定转发给：" followed by the contact's name.
        new ConfirmDialog(this)
                .setTitle("确定" + mTipMsg + "给：" + item.name)
                .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        if (mType == 1) {
                            share(item.recent.getContactId(),
                                    item.recent.getSessionType());
                        } else {
                            // 转发
                            if (item.recent.getSessionType() == SessionTypeEnum.Team && isBanned(item.recent.getContactId())) {
                                Toast.makeText(ChatMember.this, R.string.toast_muted_by_group, Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("id", item.recent.getContactId());
                                intent.putExtra(
                                        "type",
                                        item.recent.getSessionType() == SessionTypeEnum.Team ? 2
                                                : 1);
                                // Uses the same "id" and "type" keys (2 for Team, 1 otherwise)
                                // that onActivityResult reads from ChatMemberNew.
                                setResult(RESULT_OK, intent);
                            }
                        }

                        // Every confirm path, including the muted toast, closes the dialog and the
                        // activity.
                        dialog.dismiss();
                        ChatMember.this.finish();
                    }
                }).show();

    }

    private void getDataFromServer(final ModelRecentContact item) {
        // Succeeds only when "code" is 0 and results[0] has an integer "sendMsgAuth"; a missing
        // code defaults to 1 and parse exceptions are caught, both giving ERROR. For example
        // {"code":0,"results":[{"sendMsgAuth":0}]} sets mCanSendP2P to 0.
        BaseRequest mRequest = new BaseRequest<Object>() {
            @Override
            public int parseJson(String content) throws JSONException {
                if (StringUtil.isNotBlank(content)) {
                    Log.e(content);
                    try {
                        JSONObject ors = new JSONObject(content);
                        int code = ors.optInt("code", 1);
                        if (code != 0) {
                            return ERROR;
                        }

                        JSONArray jsonArray = ors.optJSONArray("results");
                        JSONObject obj = jsonArray.optJSONObject(0);

                        mCanSendP2P = obj.getInt("sendMsgAuth");
                        return SUCCESS;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                return ERROR;
            }
        };
        // Dismissed in onComplete, which runs whether the request succeeds or not.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        NetHelper.getCard(item.recent.getContactId(), 1, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                // With sendMsgAuth 0 the privacy toast is shown and no dialog opens; any other
                // value opens the confirm dialog.
                allowSendMessage = mCanSendP2P != 0;
                if (allowSendMessage) {
                    showDialog(item);
                } else {
                    Toast.makeText(ChatMember.this, "因对方设置了隐私，暂不允许给TA发掌信", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }

        }, mRequest, HTTP_TAG);
    }

    private void share(String id, SessionTypeEnum type) {
        // Only team targets are checked against the mute state; one-to-one shares are sent
        // directly.
        if (type == SessionTypeEnum.Team) {// 群
            if (isBanned(id)) { // 在禁言列表中，不发送
                Toast.makeText(this, R.string.toast_muted_by_group, Toast.LENGTH_SHORT).show();
            } else {// 分享.
                shareMessage(id, type);
            }
        } else {// 分享
            shareMessage(id, type);
        }
    }

    private void shareMessage(String id, SessionTypeEnum type) {
        // The callback reports the send result as a toast, and the returned message is broadcast
        // under "com.teldetor.im.message_share" with key "extra_model".
        IMMessage message = MessageHelper.share(mShareModel, id, type, new SendMessageCallback());
        sendBroadcast(new Intent("com.teldetor.im.message_share").putExtra(
                "extra_model", message));
    }

    /**
     * Returns false when the team is not in TeamDataCache or cannot be converted to a GroupBean; a
     * blank group id is replaced by "" before asking MemberMuteHelper.
     */
    private boolean isBanned(String contactId) {
        boolean isBanned = false;
        Team team = TeamDataCache.getInstance().getTeamById(contactId);
        if (team != null) {
            GroupBean tGroupBean = ExtensionParser.toTeam(team);
            if (tGroupBean != null) {
                String groupId = StringUtil.isNotBlank(tGroupBean.getId()) ? tGroupBean.getId() : "";
                isBanned = MemberMuteHelper.get().isMute(groupId);
            }
        }
        return isBanned;
    }

    /**
     * Appends "成功" or "失败" to mTipMsg according to the send result code.
     */
    private class SendMessageCallback extends RequestCallbackWrapper<Void> {
        @Override
        public void onResult(int code, Void result, Throwable exception) {
            if (code == ResponseCode.RES_SUCCESS) {
                ToastUtil.showMessage(mTipMsg + "成功");
            } else {
                ToastUtil.showMessage(mTipMsg + "失败");
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.text_new_chat:
                Intent intent = new Intent(getApplicationContext(), ChatMemberNew.class);
                // The request code must stay equal to the 8787 checked in onActivityResult.
                startActivityForResult(intent, 8787);
                break;
        }
    }
}
