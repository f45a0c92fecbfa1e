package com.teldetor.businesscard.im.utils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
import java.util.Map;

/**
 * Reads the system contacts of the local session list. The card contact ("system_contact_card")
 * carries in its extension the unread counts of the card's news: exchange requests, views,
 * collections and likes.
 */
public class SystemContactHelper {

    public static final String CONTACT_CARD = "system_contact_card";

    /** The unread counts of the card contact. */
    public static class CardContact {
        public int exchange;
        public int browse;
        public int follow;
        public int laud;
    }

    private CardContact mCard;

    /** Loads the system contacts from the local session list. */
    public void init() {
        mCard = null;
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || recents == null) {
                            return;
                        }
                        for (RecentContact recent : recents) {
                            if (CONTACT_CARD.equals(recent.getContactId())) {
                                mCard = toCard(recent.getExtension());
                            }
                        }
                    }
                });
    }

    /** The card contact's counts; null when there is none on this device. */
    public CardContact getCard() {
        return mCard;
    }

    private static CardContact toCard(Map<String, Object> extension) {
        CardContact card = new CardContact();
        if (extension != null) {
            card.exchange = toInt(extension.get("exchangeNum"));
            card.browse = toInt(extension.get("viewNum"));
            card.follow = toInt(extension.get("followNum"));
            card.laud = toInt(extension.get("laudNum"));
        }
        return card;
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
