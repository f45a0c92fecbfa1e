/*
 * Renders a red-packet chat message and lets the user claim it. Binding copies the packet's type,
 * id, title, sender and session into fields and shows "received" or "receiving" from a status
 * cached on the message. A tap sends one server request, guarded by isLoading. The answer is
 * stored as the message's local status, then either opens the detail page (status 4) or shows a
 * claim dialog. For claimable statuses it also sends custom notices to the claimer, to the sender,
 * and for type 38 with a best-luck user, an end notice 300 ms later.
 */
package com.teldetor.businesscard.im.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.attach.RedPacketAttachment;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.businesscard.redpacket.bean.PacketDetailBean;
import com.teldetor.businesscard.redpacket.provider.impl.PacketProviderImpl;
import com.teldetor.businesscard.redpacket.ui.PacketDetailActivity;
import com.teldetor.businesscard.widget.DrawableTextView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包
 *
 */
public class MsgViewHolderRedPacket extends MsgViewHolderBase {
    /**
     * Created on the first tap and reused for every later request from this holder.
     */
    private PacketProviderImpl mPacketProvider;

    private View mLayoutRedPacket;//红包布局
    private TextView mRedPacketTitle; //消息标题
    private TextView mRedPacketStatus; //红包状态

    /**
     * Overwritten in bindContentView before the type check, so it holds the last bound type even
     * when that type is not a red packet.
     */
    private int mType;//红包类型 【37、38、39】
    private String mAccount; //所发消息的用户account
    private String mRedId;//红包id
    private String mTid; // 会话id
    private String mTitle; //红包消息的标题

    /**
     * Set to true just before the request subscribes and cleared in onFinish, so taps made while a
     * request is pending are ignored.
     */
    private boolean isLoading;//是否正在加载
    private LoadingDialog loadingDialog;

    /**
     * Kept so showDialog can refuse to open a second dialog while one is showing; both click
     * listeners dismiss through this field.
     */
    private AlertDialog dialog = null;//红包领取的dialog


    @Override
    protected int getContentResId() {
        return R.layout.im_attach_red_packet;
    }

    @Override
    protected void inflateContentView() {
        initRedPacket();
    }

    @Override
    protected void bindContentView() {
        // The cast assumes every message routed to this holder carries a RedPacketAttachment.
        RedPacketAttachment attachmentRed = (RedPacketAttachment) message.getAttachment();
        mType = attachmentRed.getContentType();
        // Only types 37, 38 and 39 are bound; any other type leaves the views and the remaining
        // fields unchanged.
        if (isRedPacketMsg(mType))
            bindRedPacket(attachmentRed);
    }
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
    private void initRedPacket() {
        mLayoutRedPacket = findViewById(R.id.layout_red_packet);
        mRedPacketTitle = (TextView) findViewById(R.id.tv_title);
        mRedPacketStatus = (TextView) findViewById(R.id.tv_state);
    }

    /**
     * The stored fields are read later by the tap request and its callbacks, which run after
     * binding has returned.
     */
    private void bindRedPacket(final RedPacketAttachment attachment) {
        mType = attachment.getContentType();
        mAccount = message.getFromAccount();
        mRedId = attachment.getId();
        mTid = message.getSessionId();
        mTitle = attachment.getTitle();

        mRedPacketTitle.setText(mTitle);
        setRedPacketStatus();
    }

    /**
     * The status comes from the message's local extension, not the attachment, so it shows the
     * last server answer saved by setLocalExtension; with nothing saved the default 1 selects the
     * "receiving" text.
     */
    private void setRedPacketStatus() {
        // 判断是否已经领取
        if (getLocalExtension() == 4) {
            String str = context.getString(R.string.red_packet_received);
            mRedPacketStatus.setText(str);
        } else {
            String str = context.getString(R.string.red_packet_receiving);
            mRedPacketStatus.setText(str);
        }
    }

    @Override
    protected void onItemClick() {
        if (message.getAttachment() == null)
            return;

        getRedPacket();
    }

    private void getRedPacket() {
        // A second tap while a request is pending returns here with no new dialog or request.
        if (isLoading) return;

        // The dialogs need an Activity context; with any other context the tap does nothing.
        final Activity activity = (context != null && context instanceof Activity) ? (Activity) context : null;
        if(activity == null) return;

        // This dialog is dismissed only in onFinish, after either success or failure.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        // The sender's profile is read from the local UI-kit provider before the request. If it is
        // null, the sender's logo and name below are not filled into the result.
        final UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(mAccount);

        if (mPacketProvider == null) {
            mPacketProvider = new PacketProviderImpl();
        }

        isLoading = true;
        mPacketProvider.getRedPacket(mRedId).bindThread().subscribe(new ToastObserver<Result<PacketDetailBean>>() {

            @Override
            public void onSuccess(Result<PacketDetailBean> result) {
                super.onSuccess(result);
                // When the result carries no data, nothing is stored or shown; onFinish still
                // clears the loading state.
                if (result.data != null) {
                    PacketDetailBean data = result.data;
                    if(userInfo != null) {
                        data.sendUserLogo = userInfo.getAvatar();
                        data.sendUserName = userInfo.getName();
                    }
                    data.redPacketTitle = mTitle;
                    data.redType = mType;
                    data.redPacketId = mRedId;

                    // The status is saved and persisted before the isFinishing check, so it is
                    // kept even when the screen is closing and no UI follows.
                    setLocalExtension(result.data.status);
                    if (activity.isFinishing()) {
                        return;
                    }

                    // Status 4 opens the detail page; any other status opens the claim dialog,
                    // which shows the amount or the expired or spent text.
                    if(result.data.status == 4){//已领取 则跳到红包详情
                        PacketDetailActivity.start(context, data.redPacketId);
                    } else {
                        showDialog(result.data);
                    }
                    // Re-reads the status just stored, so the bubble switches to "received" when
                    // the server answered 4.
                    setRedPacketStatus();

                    // Notices go out only for statuses other than 2, 3 and 4; for example status 1
                    // sends them, status 4 does not.
                    if (isSendCustomNotifyMsg(result.data.status))
                        sendCustomMsg(data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the next tap can start a new request.
                isLoading = false;
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Builds the claim dialog from the merged bean, so its sender logo and name are empty when the
     * sender's profile was not cached.
     */
    private void showDialog(final PacketDetailBean bean) {
        if (dialog != null && dialog.isShowing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.im_attach_red_packet_receive, null);
        ImageView btnX = (ImageView) view.findViewById(R.id.img_close);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_content);
        TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);

        RelativeLayout layoutMoney = (RelativeLayout) view.findViewById(R.id.layout_money);
        TextView tvInvalid = (TextView) view.findViewById(R.id.tv_invalid);//已过期状态 显示

        GYImageView gyLogo = (GYImageView) view.findViewById(R.id.img);
        TextView tvDes = (TextView) view.findViewById(R.id.tv_red_packet_owner);
        TextView tvType = (TextView) view.findViewById(R.id.tv_red_packet_type);
        DrawableTextView tvDetail = (DrawableTextView)view.findViewById(R.id.tv_red_packet_detail);

        tvTitle.setText(bean.redPacketTitle);
        tvMoney.setText(String.valueOf(bean.price));
        gyLogo.setImage(bean.sendUserLogo, context);
        tvDes.setText(String.format(context.getString(R.string.red_packet_owner),bean.sendUserName));

        // Types 37 and 39 hide the type row; type 38 shows the random-packet label; other types
        // leave the row as the layout defines it.
        if(bean.redType == 37){ //类型隐藏
            tvType.setVisibility(View.GONE);
        }else if (bean.redType == 39){ //类型隐藏
            tvType.setVisibility(View.GONE);
        }else if (bean.redType == 38) {//手气群红包,则显示类型
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(context.getString(R.string.red_packet_random));
        }

        //已过期 和花光显示相同的
        if(bean.status == 3){ //已过期
            // Statuses 3 and 2 hide the amount the same way and differ only in the text shown;
            // other statuses keep the amount visible.
            layoutMoney.setVisibility(View.INVISIBLE);
            tvInvalid.setVisibility(View.VISIBLE);
            tvInvalid.setText(context.getString(R.string.red_packet_out_time));
        }else if(bean.status == 2){ //被领完了
            layoutMoney.setVisibility(View.INVISIBLE);
            tvInvalid.setVisibility(View.VISIBLE);
            tvInvalid.setText(context.getString(R.string.red_packet_spend));
        }

        btnX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned at create() before show(), so it is set by the time
                // any click arrives.
                dialog.dismiss();
            }
        });

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PacketDetailActivity.start(context, bean.redPacketId);
                dialog.dismiss();
            }
        });

        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends up to three notices: always one to the claimer, one to the sender when the packet is
     * not the current user's own, and the end notice for type 38.
     */
    private void sendCustomMsg(final PacketDetailBean bean) {
        final RedPacketAttachment attachment = (RedPacketAttachment) message.getAttachment();

        //发给自己的动态通知
        sendToRedPacketSelf(attachment, bean.redType);
        //是否是抢自己的红包,如果不是发红包的人,就发动态通知给发红包的人
        if (!message.getFromAccount().equals(UserUtil.getId())) { //不是自己的红包
            sendToRedPacketSender(attachment, bean.redType);
        }

        // 手气群红包且已有最佳手气者时,提示发红包的人
        if(bean.redType == 38) {
            if (StringUtil.isNotBlank(bean.bestUserName)) {
                // The handler posts to the current thread's looper; the runnable reads the message
                // attachment only when it runs, 300 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with endTime "10s" and bestUserName "Li", the sender
                        // receives "你的红包10s被领完，Li手气最佳".
                        String content = "你的红包" + bean.endTime + "被领完，" + bean.bestUserName + "手气最佳";
                        sendRedPacketEndToSender(((RedPacketAttachment) message.getAttachment()), bean.redType, content);
                    }
                }, 300);
            }
        }
    }

    /**
     * 领取红包者，将此动态通知发给自己
     *
     * @param attachment
     */
    private void sendToRedPacketSelf(RedPacketAttachment attachment, int redType) {
        String sid = message.getSessionId(); //会话id
        String redId = attachment.getId(); //红包id

        // The sender's nickname is taken from the message, so the text names whoever sent the
        // red-packet message.
        String name = message.getFromNick(); //发红包的人名字
        //             你领取了xx的红包
        String who = "你领取了" + name + "的红包";
        String hightTxt = "红包";

        // 拼消息
        Map<String, Object> data = new HashMap<>();
        // All three notice builders use the same payload keys: from, tid, content, highlightedText
        // and id.
        data.put("from", UserUtil.getId());
        data.put("tid", sid);
        data.put("content", who);
        data.put("highlightedText", hightTxt);
        data.put("id", redId);

        // The message type comes from redTypeToCustomMsgType and is -1 for any red-packet type it
        // does not map.
        int msgType = redTypeToCustomMsgType(redType);

        // 发消息
        MessageHelper.sendCustomMsg(UserUtil.getId(), msgType, data, false); //发给自己
    }

    /**
     * 给红包发送者，自己已抢了他发的红包
     *
     * @param attachment
     */
    private void sendToRedPacketSender(RedPacketAttachment attachment, int redType) {
        String sender = message.getFromAccount(); //红包发送者
        String sid = message.getSessionId(); //会话id
        String redId = attachment.getId(); //红包id

        // 拼消息
        Map<String, Object> data = new HashMap<>();

        // The claimer's name is read from the locally stored current user.
        String name = UserUtil.getUser().name; //领取人名字
        String who = name + "领取了你的红包";
        String hightTxt = "红包";

        data.put("from", UserUtil.getId());
        data.put("tid", sid);
        data.put("content", who);
        data.put("highlightedText", hightTxt);
        data.put("id", redId);

        int msgType = redTypeToCustomMsgType(redType);
        // 发消息
        MessageHelper.sendCustomMsg(sender, msgType, data, false); //发给发送者
    }

    /**
     * 红包被领完，提示发红包的人最佳手气
     *
     * @param attachment
     * @param redType
     * @param contentTxt 提示文本
     */
    private void sendRedPacketEndToSender(RedPacketAttachment attachment, int redType, String contentTxt) {

        String sender = message.getFromAccount(); //红包发送者
        String sid = message.getSessionId(); // 会话id
        String redId = attachment.getId();

        // The caller supplies the whole text; this method only wraps it in the common payload.
        String who = contentTxt;
        String hightTxt = "红包";

        // 拼消息
        Map<String, Object> data = new HashMap<>();
        data.put("from", UserUtil.getId());
        data.put("tid", sid);
        data.put("content", who);
        data.put("highlightedText", hightTxt);
        data.put("id", redId);

        // 通过红包类型，给自定义消息归类
        int msgType = redTypeToCustomMsgType(redType);

        // 发消息
        MessageHelper.sendCustomMsg(sender, msgType, data, false); // 发给 发红包的人
    }

    /**
     * 获取消息扩展字段
     *
     * @return
     */
    private int getLocalExtension() {
        // Returns 1 when there is no extension map or no status key; a stored value is cast to
        // Integer, so it must have been saved as an int.
        if (message.getLocalExtension() != null) {
            Object object = message.getLocalExtension().get(RedPacketAttachment.KEY_RED_PACKET_STATUS);
            return object != null ? (Integer) object : 1;
        }
        return 1;
    }

    /**
     * 设置消息扩展字段
     */
    private void setLocalExtension(int categorys) {
        // Replaces the whole local extension with a one-key map, so any other keys stored there
        // are dropped.
        Map<String, Object> map = new HashMap<>();
        map.put(RedPacketAttachment.KEY_RED_PACKET_STATUS, categorys);

        // The change is made on the in-memory message first; updateIMMessage then writes it to the
        // local store so the status survives reloads.
        message.setLocalExtension(map);
        //更新对应IMMessage在数据库中的localExtension字段
        NIMClient.getService(MsgService.class).updateIMMessage(message);
    }

    /**
     * 是否是红包消息
     *
     * @return
     */
    private boolean isRedPacketMsg(int redType) {
        // The same three types are handled in showDialog.
        if (redType == 37 ||
                redType == 39 ||
                redType == 38)
            return true;

        return false;
    }

    /**
     * 该状态才发自定义消息
     * 已花光，已过期，已领取的，不发
     *
     * @param state
     * @return
     */
    private boolean isSendCustomNotifyMsg(int state) {
        // True only for statuses outside {2, 3, 4}; for example 1 returns true and 3 returns
        // false.
        return state != 2
                && state != 3
                && state != 4;
    }

    /**
     * 红包类型转 自定义消息类
     */
    private int redTypeToCustomMsgType(int redType) {
        // Maps each packet type constant to its matching RewardRain message type; any other value
        // yields -1.
        if (redType == BizTypes.RED_PACKET_NORMAL) return BizTypes.RewardRain.RED_PACKET_NORMAL;
        if (redType == BizTypes.RED_PACKET_RANDOM) return BizTypes.RewardRain.RED_PACKET_RANDOM;
        if (redType == BizTypes.RED_PACKET_ASK) return BizTypes.RewardRain.RED_PACKET_ASK;

        return -1;
    }
}
