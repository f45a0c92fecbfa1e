/*
 * Runs a one-to-one chat screen on top of P2PMessageActivity, with a title from cached user info,
 * a message-forwarding long-press item and, for customer-service chats, extra contact panels.
 * onCreate reads the launch extras, then fetches the peer's send permission and customer-service
 * data from the server. It also listens for user-info broadcasts. The fetched data lands in fields
 * that later steps read: allowSendMessage gates sending, and mCustomerBean drives the contact
 * views and the dialog. mForwardMessage carries the chosen message across the picker activity
 * started for forwarding.
 */
package com.teldetor.businesscard.im.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.R;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.net.HttpClient;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.RequestCode;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.bean.CustomerServiceBean;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.im.IMNotification;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.attach.TipsAttachment;
import com.teldetor.businesscard.im.service.IMUserService;
import com.teldetor.businesscard.im.session.module.list.MessageListPanel;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.VerticalCenterImageSpan;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.list.IncomingMsgPrompt;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatP2P extends P2PMessageActivity implements View.OnClickListener {
    private static final String HTTP_TAG = ChatP2P.class.getSimpleName();

    private CustomerServiceBean mCustomerBean;
    private GroupProviderImpl mProvider;
    private String mGroupId;
    private int mChatType;

    private View mLayoutPhone;
    private View mWeiChatLayout;
    private ImageView mImgWeiCustomer;
    private TextView mTvPhone;

    private AlertDialog mDialog = null;
    private View mLayoutWeiInfo;
    private View mLayoutWeiCode;
    private TextView mTvWeiCode;
    private IMMessage mForwardMessage;
    private ChatReceiver mReceiver;

    protected CommonActionBar mActionBar;

    /**
     * 启动聊天界面
     *
     * @param context
     * @param id        聊天帐号
     * @param customization 定制化信息
     * @param type        1是客服
     * @param groupId     群ID
     */
    public static void start(Context context, String id, SessionCustomization customization, int type, String groupId) {
        Intent intent = new Intent();
        intent.putExtra("account", id);
        intent.putExtra("customization", customization);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_id", groupId);
        intent.setClass(context, ChatP2P.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return com.teldetor.mobilecard.R.layout.chat_p2p;
    }

    @Override
    protected int getContainerId() {
        return com.teldetor.mobilecard.R.id.content;
    }

    /**
     * Adds a verification icon after the title by padding it with four spaces and placing an image
     * span over one of them. For "Ann", the padded text is "Ann    " with length 7, so the span
     * covers index 5 to 6. That leaves two spaces before the icon and one after it. Returns null
     * for a null title.
     */
    private CharSequence wrapTitle(String title) {
        if (title == null)
            return null;

        title += "    ";
        SpannableString spanSize = new SpannableString(title);
        Drawable drawable = getResources().getDrawable(com.teldetor.mobilecard.R.drawable.activity_verify_max);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());//设置图片显示尺寸
        VerticalCenterImageSpan imgSpan = new VerticalCenterImageSpan(drawable);
        //开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
        spanSize.setSpan(imgSpan, title.length()-2, title.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because the action bar view and sessionId used below come
        // from the base setup.
        super.onCreate(savedInstanceState);
        mActionBar = (CommonActionBar) findViewById(R.id.action_bar);
        mActionBar.setOnClickListener(com.teldetor.mobilecard.R.id.left_button, this);
        mActionBar.setOnClickListener(com.teldetor.mobilecard.R.id.right_button, this);
        mProvider = new GroupProviderImpl();

        setActionBarTitle();
        getIntents();
        // The system contact station session skips the card lookup and the receiver. mReceiver
        // then stays null, which is why onDestroy checks it before unregistering.
        if (!"system_contact_station".equals(sessionId)) {
            getDataFromServer();
            mReceiver = new ChatReceiver();
            registerReceiver(mReceiver, new IntentFilter("com.teldetor.user.info_updated"));
        }

        setNewMsgTipListener();
        IMNotification.clearNotify();
        // The customer views are looked up before the fetch below, because its asynchronous
        // success path makes them visible or hidden.
        initCustomerView();
        if (isChatCustomer()) {
            getCustomerFromServer();
            sendCustomerMsg();
        }
    }

    private void getIntents() {
        mChatType = getIntent().getIntExtra("extra_type", 0);
        mGroupId = getIntent().getStringExtra("extra_id");
    }

    protected void setActionBarTitle() {
        // Only a user with authState 3 gets the icon-decorated title. If no cached user exists,
        // the title is left unchanged.
        UserBean user = IMUserService.getChatInfo(sessionId);
        if (user != null) {
            if (user.authState == 3) {
                mActionBar.setTitle(wrapTitle(user.name));
            } else {
                mActionBar.setTitle(user.name);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks this account as the one currently being chatted with. onPause clears the mark.
        SessionHelper.setChattingAccount(sessionId, SessionHelper.TYPE_P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionHelper.setChatFinish();
    }

    @Override
    public void onClick(View v) {
        // The close, copy and save ids belong to the dialog view built in showWeiDialog, which
        // registers this same listener on them.
        switch (v.getId()) {
            case com.teldetor.mobilecard.R.id.right_button:
                CardDetailsActivity.intoCardDetail(getApplicationContext(), sessionId, null);
                break;
            case com.teldetor.mobilecard.R.id.left_button:
                Utils.hideSoftInput(this, v);
                finish();
                break;
            case com.teldetor.mobilecard.R.id.wei_chat_layout:
                showWeiDialog();
                break;
            case com.teldetor.mobilecard.R.id.img_close:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case com.teldetor.mobilecard.R.id.tv_copy_code:
                copyWeiCode();
                break;
            case com.teldetor.mobilecard.R.id.tv_save_img_code:
                saveQRCode();
                break;
            case com.teldetor.mobilecard.R.id.layout_phone:
                // Dials whatever text the phone view shows, which showCustomerView fills from
                // mCustomerBean.phone.
                call(mTvPhone.getText().toString());
                break;
        }
    }

    @Override
    protected List<MessageListPanel.LongClickItemEvent> getLongClickItemEvents() {
        return getMessageLongClickItemEvents();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChatP2P.onMessageForwardActivityResult(requestCode, resultCode, data, mForwardMessage);
    }

    /**
     * Builds a single long-press item that offers forwarding. It applies to text and image
     * messages, and to custom messages only when their attachment is a ContentAttachment. Tips and
     * other attachments get no item. Choosing the item remembers the message and opens ChatMember
     * for a target. The result comes back through onActivityResult.
     */
    private List<MessageListPanel.LongClickItemEvent> getMessageLongClickItemEvents() {
        MessageListPanel.LongClickItemEvent forwardEvent = new MessageListPanel.LongClickItemEvent() {
            @Override
            public void onEvent(Container container, final IMMessage selectedItem, CustomAlertDialog dialog, MsgTypeEnum msgType) {
                if (msgType != MsgTypeEnum.text && msgType != MsgTypeEnum.custom && msgType != MsgTypeEnum.image) {
                    return;
                }
                if (msgType == MsgTypeEnum.custom) {
                    MsgAttachment attachment = selectedItem.getAttachment();
                    if (attachment instanceof TipsAttachment) {
                        return;
                    } else if (!(attachment instanceof ContentAttachment)) {
                        return;
                    }
                }
                dialog.addItem("\u8f6c \u53d1", new CustomAlertDialog.onSeparateItemClickListener() {
                    @Override
                    public void onClick() {
                        mForwardMessage = selectedItem;
                        Intent intent = new Intent(getApplicationContext(), ChatMember.class);
                        startActivityForResult(intent, RequestCode.IM.MESSAGE_FORWARD);
                    }
                });
            }
        };
        List<MessageListPanel.LongClickItemEvent> list = new ArrayList<MessageListPanel.LongClickItemEvent>(1);
        list.add(forwardEvent);
        return list;
    }

    /**
     * Static so other screens can reuse it with their own stored message. It acts only on the
     * forward request code with RESULT_OK. The picker's "type" extra of 2 selects a team session,
     * and any other value, including a missing one (0), selects P2P. The "id" extra is the target.
     * Text, image and custom messages are all passed to the same forward call, and other types are
     * ignored.
     */
    public static void onMessageForwardActivityResult(int requestCode, int resultCode, Intent data, IMMessage forwardMessage) {
        if (requestCode == RequestCode.IM.MESSAGE_FORWARD && resultCode == Activity.RESULT_OK) {
            if (forwardMessage == null) {
                return;
            }

            int chatType = data.getIntExtra("type", 0);
            String groupId = data.getStringExtra("id");
            SessionTypeEnum type;
            if (chatType == 2) {
                type = SessionTypeEnum.Team;
            } else {
                type = SessionTypeEnum.P2P;
            }
            if (forwardMessage.getMsgType() == MsgTypeEnum.text) {
                MessageHelper.forwardMessage(forwardMessage, groupId, type);
            } else if (forwardMessage.getMsgType() == MsgTypeEnum.image) {
                MessageHelper.forwardMessage(forwardMessage, groupId, type);
            } else if (forwardMessage.getMsgType() == MsgTypeEnum.custom) {
                MessageHelper.forwardMessage(forwardMessage, groupId, type);
            }
        }
    }

    @Override
    protected MessageFragment.AllowSendMessageListener getAllowSendMessageListener() {
        return allowSendMessageListener;
    }

    /**
     * Holds the sendMsgAuth value parsed from the card response, where 0 means sending is not
     * allowed.
     */
    private int mCanSend;
    private void getDataFromServer() {
        // mCanSend is written here while parsing and read in onGetSucc. The return value SUCCESS
        // is only reached after sendMsgAuth has been read. A blank body, a non-zero code, or a
        // parse error all return ERROR.
        BaseRequest request = new BaseRequest<Object>() {
            @Override
            public int parseJson(String result) throws JSONException {
                if (StringUtil.isBlank(result))
                    return ERROR;

                Log.e(result);
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code", 1);
                    if (code != 0)
                        return ERROR;

                    JSONArray data = json.optJSONArray("results");
                    json = data.optJSONObject(0);
                    mCanSend = json.getInt("sendMsgAuth");
                    return SUCCESS;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ERROR;
            }
        };
        // Runs only on a successful parse, so a failed or empty response leaves allowSendMessage
        // at its default of true.
        NetCallbackAdapter callback = new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                allowSendMessage = mCanSend != 0;
            }
        };
        // Requests the peer's card under HTTP_TAG, so onDestroy can cancel it before the activity
        // goes away.
        NetHelper.getCard(sessionId, 1, callback, request, HTTP_TAG);
    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's pending card request, so its callback does not touch a destroyed
        // activity.
        HttpClient.cancelByTag(HTTP_TAG);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    private void setNewMsgTipListener() {
        // The fragment may not exist yet, in which case no custom new-message tip is installed.
        MessageFragment fragment = getMessageFragment();
        if (fragment != null) {
            fragment.setNewMessageTip(new IncomingMsgPrompt.NewMessageTipListener() {
                @Override
                public String getNewMssageTip(IMMessage message) {
                    return MessageHelper.getNewMsgTip(message);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled. A denied permission shows a tips prompt, and a granted
        // one needs nothing further here.
        if (requestCode == 1 && !PermissionUtil.verifyPermissions(grantResults)) {
            PermissionUtil.showTips(this, permissions);
        }
    }

    private void getCustomerFromServer() {
        // A customer chat without a group id makes no request. A response with null data also
        // leaves mCustomerBean null, so the contact views keep their layout defaults.
        if (isChatCustomer() && StringUtil.isNotBlank(mGroupId)) {
            mProvider.getCustomerServiceData(mGroupId)
                    .bindThread()
                    .subscribe(new ResponseObserver<Result<CustomerServiceBean>>() {
                        @Override
                        public void onSuccess(Result<CustomerServiceBean> response) {
                            super.onSuccess(response);
                            if (response.data == null) {
                                return;
                            }
                            mCustomerBean = response.data;
                            showCustomerView();
                        }
                    });
        }
    }

    private void initCustomerView() {
        mLayoutPhone = findViewById(com.teldetor.mobilecard.R.id.layout_phone);
        mTvPhone = (TextView) findViewById(com.teldetor.mobilecard.R.id.tv_phone);
        mWeiChatLayout = findViewById(com.teldetor.mobilecard.R.id.wei_chat_layout);
        mWeiChatLayout.setOnClickListener(this);
        mLayoutPhone.setOnClickListener(this);
        // The image view with id red_packet is reused to show the customer-service icon.
        mImgWeiCustomer = (ImageView) findViewById(com.teldetor.mobilecard.R.id.red_packet);
        mImgWeiCustomer.setImageResource(com.teldetor.mobilecard.R.drawable.icon_wei_customer);
    }

    private void showWeiDialog() {
        // This also guarantees mCustomerBean is non-null for the dialog building below.
        if (!isSupportCustomer()) {
            return;
        }
        // The dialog is built once and cached. Later clicks toggle it: one that is showing is
        // dismissed, and one that is hidden is shown again.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            } else {
                mDialog.show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.teldetor.mobilecard.R.style.dialog_transparent);
            View view = LayoutInflater.from(this).inflate(com.teldetor.mobilecard.R.layout.im_wei_chat_info_dialog, null);
            ImageView img_close = (ImageView) view.findViewById(com.teldetor.mobilecard.R.id.img_close);
            // mLayoutWeiInfo and mTvWeiCode are assigned only here, so copyWeiCode and saveQRCode
            // depend on the dialog having been built first. Their buttons live inside it.
            mLayoutWeiInfo = view.findViewById(com.teldetor.mobilecard.R.id.layout_wei_info);
            GYImageView img_code = (GYImageView) view.findViewById(com.teldetor.mobilecard.R.id.img_code);
            mLayoutWeiCode = view.findViewById(com.teldetor.mobilecard.R.id.layout_text_code);
            mTvWeiCode = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.tv_wei_code);
            TextView tv_copy_code = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.tv_copy_code);
            TextView tv_save_img_code = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.tv_save_img_code);
            img_close.setOnClickListener(this);
            tv_copy_code.setOnClickListener(this);
            tv_save_img_code.setOnClickListener(this);

            img_code.setImage(mCustomerBean.qrCodeImg, this);
            mTvWeiCode.setText(mCustomerBean.weChart);
            builder.setView(view);
            mDialog = builder.create();
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    private void copyWeiCode() {
        Utils.setClipBoard(mTvWeiCode.getText());
        ToastUtil.showMessage(getString(com.teldetor.mobilecard.R.string.copy_success));
    }

    /**
     * Saves a screenshot of the dialog's info panel, not the raw QR image. It does this by
     * enabling the view's drawing cache, saving that bitmap, and then releasing and disabling the
     * cache again. The filename is the current time in milliseconds plus ".jpg", for example
     * "1234567890123.jpg".
     */
    private void saveQRCode() {
        String filename = System.currentTimeMillis() + ".jpg";
        mLayoutWeiInfo.setDrawingCacheEnabled(true);
        Bitmap bitmap = mLayoutWeiInfo.getDrawingCache();
        String path = ImageUtil.PATH_IMAGE;
        boolean result = ImageUtil.saveImageToSDCard(bitmap, path, filename);
        mLayoutWeiInfo.destroyDrawingCache();
        mLayoutWeiInfo.setDrawingCacheEnabled(false);
        // Asks the media scanner to index the saved image so it appears in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path, filename)));
        sendBroadcast(intent);
        if (result) {
            ToastUtil.showMessage(getString(com.teldetor.mobilecard.R.string.update_success));
        } else {
            ToastUtil.showMessage(getString(com.teldetor.mobilecard.R.string.update_failed));
        }
    }

    private void call(String mobile) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call.
        Uri uri = Uri.parse("tel:" + mobile);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    /**
     * Sends a custom P2P_CUSTOMER message to the session account. The message carries the current
     * user's id, the group id and a fixed string resource as its content. onCreate calls it each
     * time a customer chat is opened.
     */
    private void sendCustomerMsg() {
        String account = sessionId;
        Map<String, Object> params = new HashMap<>();
        params.put("from", UserUtil.getId());
        params.put("group_id", mGroupId);
        params.put("content", getString(com.teldetor.mobilecard.R.string.chat_p2p_customer));
        MessageHelper.sendCustomMsg(account, BizTypes.Customer.P2P_CUSTOMER, params, false);
    }

    private void showCustomerView() {
        // The WeChat panel needs only the customer data. The phone panel also needs a non-blank
        // phone number.
        if (isSupportCustomer() && mCustomerBean != null) {
            mWeiChatLayout.setVisibility(View.VISIBLE);
        } else {
            mWeiChatLayout.setVisibility(View.GONE);
        }
        if (isSupportCustomer() && mCustomerBean != null && StringUtil.isNotBlank(mCustomerBean.phone)) {
            mLayoutPhone.setVisibility(View.VISIBLE);
            mTvPhone.setText(mCustomerBean.phone);
        } else {
            mLayoutPhone.setVisibility(View.GONE);
        }
    }

    private boolean isSupportCustomer() {
        return isChatCustomer() && mCustomerBean != null;
    }

    private boolean isChatCustomer() {
        return mChatType == 1;
    }

    /**
     * Reads allowSendMessage at call time, so a later server result changes the answer without
     * swapping the listener.
     */
    MessageFragment.AllowSendMessageListener allowSendMessageListener = new MessageFragment.AllowSendMessageListener() {
        @Override
        public boolean allowSendMessage() {
            return allowSendMessage;
        }
    };
    /**
     * Defaults to true, so sending is allowed until getDataFromServer reports a sendMsgAuth of 0.
     */
    boolean allowSendMessage = true;

    private class ChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the title and the message list so they reflect the updated user info.
            if ("com.teldetor.user.info_updated".equals(intent.getAction())) {
                setActionBarTitle();
                refreshMessageList();
            }
        }
    }
}
