/*
 * Wires the app's chat screens into the NIM SDK and UIKit. init registers the custom attachment
 * parser and maps each attachment class to the view holder that draws it. The start methods ignore
 * null input and open ChatStation, ChatP2P or ChatGroup, passing a SessionCustomization that is
 * built on first use and then shared. setChattingAccount and setChatFinish tell MsgService which
 * session, if any, is on screen.
 */
package com.teldetor.businesscard.im.utils;

import android.content.Context;

import com.teldetor.businesscard.im.actions.ActivityAction;
import com.teldetor.businesscard.im.actions.CardAction;
import com.teldetor.businesscard.im.actions.EnergyAction;
import com.teldetor.businesscard.im.actions.RedPacketAction;
import com.teldetor.businesscard.im.actions.RewardAction;
import com.teldetor.businesscard.im.actions.SignInAction;
import com.teldetor.businesscard.im.actions.TopicAction;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.attach.CustomAttachParser;
import com.teldetor.businesscard.im.attach.NotifyAttachment;
import com.teldetor.businesscard.im.attach.RedPacketAttachment;
import com.teldetor.businesscard.im.attach.SignInAttachment;
import com.teldetor.businesscard.im.attach.StickerAttachment;
import com.teldetor.businesscard.im.attach.SystemAttachment;
import com.teldetor.businesscard.im.attach.TaskAttachment;
import com.teldetor.businesscard.im.attach.TipsAttachment;
import com.teldetor.businesscard.im.ui.ChatGroup;
import com.teldetor.businesscard.im.ui.ChatP2P;
import com.teldetor.businesscard.im.ui.ChatStation;
import com.teldetor.businesscard.im.viewholder.MsgViewHolderContent;
import com.teldetor.businesscard.im.viewholder.MsgViewHolderNotify;
import com.teldetor.businesscard.im.viewholder.MsgViewHolderPicture;
import com.teldetor.businesscard.im.viewholder.MsgViewHolderRedPacket;
import com.teldetor.businesscard.im.viewholder.MsgViewHolderSignIn;
import com.teldetor.businesscard.im.viewholder.MsgViewHolderSticker;
import com.teldetor.businesscard.im.viewholder.MsgViewHolderSystem;
import com.teldetor.businesscard.im.viewholder.MsgViewHolderTask;
import com.teldetor.businesscard.im.viewholder.MsgViewHolderTips;
import com.teldetor.businesscard.im.viewholder.MsgViewHolderVideo;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;

/**
 * Opens the chat screens and sets them up: the custom message parser and view holders, the "+"
 * actions of one-to-one and team chats, and the session being chatted in (which gets no
 * notifications).
 */
public class SessionHelper {

    /** setChattingAccount: a team session */
    public static final int TYPE_TEAM = 1;
    /** setChattingAccount: a one-to-one session */
    public static final int TYPE_P2P = 2;

    /** The session of forwarded messages (ChatStation). */
    private static final String STATION_ACCOUNT = "system_contact_station";

    /**
     * Both are built lazily by their getters and kept in static fields, so every chat of the same
     * kind gets the same object, and a change to its actions shows in every later chat of that
     * kind.
     */
    private static SessionCustomization p2pCustomization;
    private static SessionCustomization teamCustomization;

    /** Registers the custom attachments' parser and view holders; once, after UIKit's init. */
    public static void init() {
        // The parser turns custom message payloads into the app's attachment classes, and the
        // holders registered next are looked up by those same classes.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        registerViewHolders();
    }

    private static void registerViewHolders() {
        // Each line maps one attachment class to the holder that draws it in UIKit's message list;
        // ten classes are mapped, including the SDK's own image and video attachments.
        NimUIKit.registerMsgItemViewHolder(ImageAttachment.class, MsgViewHolderPicture.class);
        NimUIKit.registerMsgItemViewHolder(VideoAttachment.class, MsgViewHolderVideo.class);
        NimUIKit.registerMsgItemViewHolder(ContentAttachment.class, MsgViewHolderContent.class);
        NimUIKit.registerMsgItemViewHolder(TipsAttachment.class, MsgViewHolderTips.class);
        NimUIKit.registerMsgItemViewHolder(SystemAttachment.class, MsgViewHolderSystem.class);
        NimUIKit.registerMsgItemViewHolder(StickerAttachment.class, MsgViewHolderSticker.class);
        NimUIKit.registerMsgItemViewHolder(NotifyAttachment.class, MsgViewHolderNotify.class);
        NimUIKit.registerMsgItemViewHolder(RedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(TaskAttachment.class, MsgViewHolderTask.class);
        NimUIKit.registerMsgItemViewHolder(SignInAttachment.class, MsgViewHolderSignIn.class);
    }

    /** Opens the one-to-one chat with the account (the forwarding station's own screen for it). */
    public static void startP2PSession(Context context, String account) {
        // A null context or account opens nothing and reports nothing, so the caller gets no sign
        // that the chat did not start.
        if (context == null || account == null) {
            return;
        }
        // The station account is compared by value; any other account opens a plain ChatP2P.
        if (STATION_ACCOUNT.equals(account)) {
            ChatStation.start(context, account, getP2pCustomization());
        } else {
            ChatP2P.start(context, account, getP2pCustomization(), 0, null);
        }
    }

    /** Opens the chat of the team (tid). */
    public static void startTeamSession(Context context, String tid) {
        if (context == null || tid == null) {
            return;
        }
        // This uses the same null guard as the one-to-one case; beyond that the tid is passed on
        // unchecked, so ChatGroup gets whatever id the caller holds.
        ChatGroup.start(context, tid, getTeamCustomization(), null);
    }

    /** One-to-one chats offer cards and energy cards besides pictures and videos. */
    public static SessionCustomization getP2pCustomization() {
        // The customization is built on the first call only; later calls return the same object,
        // so the action list is made once.
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization();
            ArrayList<BaseAction> actions = new ArrayList<>();
            actions.add(new CardAction());
            actions.add(new EnergyAction());
            p2pCustomization.actions = actions;
            p2pCustomization.withSticker = true;
        }
        return p2pCustomization;
    }

    /**
     * Team chats offer cards, posts, events, energy cards, red packets, check-ins and tips besides
     * pictures and videos.
     */
    public static SessionCustomization getTeamCustomization() {
        // This uses the same lazy build as the one-to-one customization; the actions are handed to
        // UIKit in the order they are added here.
        if (teamCustomization == null) {
            teamCustomization = new SessionCustomization();
            ArrayList<BaseAction> actions = new ArrayList<>();
            actions.add(new CardAction());
            actions.add(new TopicAction());
            actions.add(new ActivityAction());
            actions.add(new EnergyAction());
            actions.add(new RedPacketAction());
            actions.add(new SignInAction());
            actions.add(new RewardAction());
            teamCustomization.actions = actions;
            teamCustomization.withSticker = true;
        }
        return teamCustomization;
    }

    /** The session now on screen: TYPE_TEAM or TYPE_P2P. */
    public static void setChattingAccount(String sessionId, int type) {
        // Any type other than TYPE_TEAM is treated as one-to-one: passing 0 or 3 sets a P2P
        // session, so a wrong constant does not fail.
        SessionTypeEnum sessionType = type == TYPE_TEAM ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    /** No session is on screen any more. */
    public static void setChatFinish() {
        // Sets the SDK's no-session marker with session type None, replacing whatever the last
        // setChattingAccount set.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None);
    }
}
