/*
 * Works out which user a chat message should be attributed to, and gathers the distinct users near
 * a given message. Plain text, image, video and audio messages map to their sender. Custom
 * messages map to the user a supported tip attachment names, or to the sender for content, sticker
 * and sign-in attachments. getAroundIds builds on getMessageUserId to scan outward from a position
 * in a message list.
 */
package com.teldetor.businesscard.im.utils;

import android.support.v4.util.Pair;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.attach.SignInAttachment;
import com.teldetor.businesscard.im.attach.StickerAttachment;
import com.teldetor.businesscard.im.attach.TipsAttachment;
import com.teldetor.businesscard.im.service.IMUserService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class IMMessageUtil {

    /**
     * Upper limit on how many distinct user ids getAroundIds returns, counting the starting
     * message's id.
     */
    private static final int THRESHOLD = 5;

    /**
     * Starts with the given message's user id, then alternately checks index i-1 and i+1, moving
     * one step further each round, until THRESHOLD ids are collected or both ends are passed. For
     * example, with i=3 and size 10 the order is 2, 4, 1, 5, 0, 6, and so on.
     */
    public static List<String> getAroundIds(List<IMMessage> messages, int i, IMMessage message) {
        List<String> userIds = new ArrayList<>(THRESHOLD);
        // Added without a null or duplicate check, so the first entry can be null when the message
        // has no attributable user.
        userIds.add(getMessageUserId(message));

        int max = i + 1;
        int min = i - 1;
        int size = messages.size();
        // The loop runs while either side is still in range, so the index on the side already past
        // its end keeps being passed to addAndCheck.
        while (min >= 0 || max < size) {
            if (addAndCheck(messages, userIds, min)) break;
            if (addAndCheck(messages, userIds, max)) break;

            min--;
            max++;
        }
        return userIds;
    }

    /**
     * Adds the id only when it is non-null and not already present, and reports whether the list
     * has reached THRESHOLD. The caller stops as soon as this returns true.
     */
    private static boolean addAndCheck(List<IMMessage> messages, List<String> userIds, int min) {
        String userId = getMessageUserId(ListUtil.get(messages, min));
        if (userId != null && !userIds.contains(userId)) {
            userIds.add(userId);
        }
        return userIds.size() >= THRESHOLD;
    }

    /**
     * Returns only the id half of getMessageUserBrief, or null when no user can be attributed.
     */
    public static String getMessageUserId(IMMessage message) {
        Pair<String, String> brief = getMessageUserBrief(message);
        return brief != null ? brief.first : null;
    }

    /**
     * Returns an (id, display name) pair, or null for a null message, for unlisted message types
     * and for unmatched custom attachments.
     */
    public static Pair<String, String> getMessageUserBrief(IMMessage message) {
        if (message != null) {
            switch (message.getMsgType()) {
                case text:
                case image:
                case video:
                case audio:
                    return new Pair<>(message.getFromAccount(), message.getFromNick());
                case custom:
                    MsgAttachment attachment = message.getAttachment();
                    // Only a TipsAttachment whose isSupport() is true takes this branch. Its name
                    // is looked up through IMUserService, and the name may be null when that
                    // lookup finds nothing.
                    if (canCustomAttachmentAuth(attachment)) {
                        if (attachment instanceof TipsAttachment) {
                            String id = ((TipsAttachment) attachment).getId();
                            NimUserInfo userInfo = IMUserService.fetchUserInfo(id);
                            String name = userInfo != null ? userInfo.getName() : null;
                            return new Pair<>(id, name);
                        }
                    } else if (attachment instanceof ContentAttachment
                            || attachment instanceof StickerAttachment
                            || attachment instanceof SignInAttachment) {
                        // A TipsAttachment that is not supported matches none of these types and
                        // falls through to null.
                        return new Pair<>(message.getFromAccount(), message.getFromNick());
                    }
            }
        }
        return null;
    }

    /**
     * True only for a TipsAttachment whose isSupport() is true; every other attachment, including
     * null, gives false.
     */
    public static boolean canCustomAttachmentAuth(MsgAttachment attachment) {
        if (attachment instanceof TipsAttachment) {
            TipsAttachment msg = (TipsAttachment) attachment;
            return msg.isSupport();
        }
        return false;
    }
}
