package com.teldetor.businesscard.im.session;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldetor.businesscard.common.bean.DraftBean;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.im.recent.AitHelper;
import com.teldetor.businesscard.im.recent.RecentContactAdapter;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The list of chat sessions (recent contacts): newest first, with drafts, @-marks and unread
 * counts; a tap opens the chat, a long press removes the session. Subclasses give the layout,
 * the title bar and which system contacts are listed.
 */
public class SessionListFragment extends Fragment implements View.OnClickListener {

    /** The unsent drafts of all chats, by session id (DraftManager keeps them here). */
    private static final Map<String, Object> DRAFTS = new ConcurrentHashMap<>();

    private static final String SYSTEM_CONTACT_PREFIX = "system_contact";
    private static final String DRAFT_TYPE = "chat";

    private final List<RecentContact> items = new ArrayList<>();
    private ListView mListView;
    private View mEmptyView;
    private RecentContactAdapter mAdapter;
    private boolean mSyncCompleted;

    public static Map<String, Object> getDraftMapBean() {
        return DRAFTS;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContactsLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.session_list);
        mEmptyView = view.findViewById(R.id.session_empty);
        mAdapter = new RecentContactAdapter(getContext(), items);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int index = position - mListView.getHeaderViewsCount();
                if (index >= 0 && index < items.size()) {
                    openSession(items.get(index));
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                int index = position - mListView.getHeaderViewsCount();
                if (index < 0 || index >= items.size()) {
                    return false;
                }
                showLongClickMenu(items.get(index));
                return true;
            }
        });
        registerObservers(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldetor.session.refresh");
        filter.addAction("com.teldetor.user.info_updated");
        getContext().registerReceiver(mRefreshReceiver, filter);
        loadRecentContacts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // drafts and names may have changed in a chat
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        registerObservers(false);
        getContext().unregisterReceiver(mRefreshReceiver);
    }

    /** The layout: it holds a ListView session_list and a view session_empty. */
    protected int getContactsLayoutId() {
        return R.layout.fragment_session_list;
    }

    /** Shows the title (with the unread count). */
    protected void setTitle(String title) {
    }

    /** Whether the system contact (an id starting with "system_contact") is listed. */
    protected boolean isSystemContactShow(String contactId) {
        return false;
    }

    /** Subclasses handle their title bar's buttons. */
    @Override
    public void onClick(View v) {
    }

    /** True once the sessions have been loaded. */
    protected boolean isSyncCompleted() {
        return mSyncCompleted;
    }

    /** The sessions listed, newest first. */
    protected List<RecentContact> getSessions() {
        return new ArrayList<>(items);
    }

    /** Asks, then marks every session read. */
    protected void showClearUnread() {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.session_clear_unread_confirm)
                .setNegativeButton(R.string.session_cancel, null)
                .setPositiveButton(R.string.session_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearAllUnread();
                    }
                })
                .show();
    }

    private void clearAllUnread() {
        MsgService service = NIMClient.getService(MsgService.class);
        for (RecentContact recent : items) {
            if (recent.getUnreadCount() > 0) {
                service.clearUnreadCount(recent.getContactId(), recent.getSessionType());
                AitHelper.clearRecentContactAited(recent);
            }
        }
        loadRecentContacts();
    }

    private void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || recents == null) {
                            return;
                        }
                        items.clear();
                        for (RecentContact recent : recents) {
                            if (isListed(recent)) {
                                items.add(recent);
                                loadDraft(recent.getContactId());
                            }
                        }
                        mSyncCompleted = true;
                        refresh();
                    }
                });
    }

    private boolean isListed(RecentContact recent) {
        if (recent == null || recent.getContactId() == null) {
            return false;
        }
        if (recent.getContactId().startsWith(SYSTEM_CONTACT_PREFIX)) {
            return isSystemContactShow(recent.getContactId());
        }
        return recent.getSessionType() == SessionTypeEnum.P2P || recent.getSessionType() == SessionTypeEnum.Team
                || recent.getSessionType() == SessionTypeEnum.System;
    }

    /** A draft saved by a chat of an earlier run is shown too. */
    private void loadDraft(String contactId) {
        if (DRAFTS.containsKey(contactId)) {
            return;
        }
        DraftBean draft = DBUtil.getDraft(DRAFT_TYPE, contactId);
        if (draft != null) {
            DRAFTS.put(contactId, draft);
        }
    }

    private void refresh() {
        Collections.sort(items, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        int unread = 0;
        for (RecentContact recent : items) {
            unread += recent.getUnreadCount();
        }
        if (getActivity() != null) {
            String title = getString(R.string.session_list_title);
            setTitle(unread > 0 ? title + "(" + (unread > 99 ? "99+" : String.valueOf(unread)) + ")" : title);
        }
    }

    private void openSession(RecentContact recent) {
        NIMClient.getService(MsgService.class).clearUnreadCount(recent.getContactId(), recent.getSessionType());
        AitHelper.clearRecentContactAited(recent);
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            SessionHelper.startTeamSession(getActivity(), recent.getContactId());
        } else {
            SessionHelper.startP2PSession(getActivity(), recent.getContactId());
        }
    }

    private void showLongClickMenu(final RecentContact recent) {
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.addItem(getString(R.string.session_delete), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                NIMClient.getService(MsgService.class).deleteRecentContact(recent);
                items.remove(recent);
                refresh();
            }
        });
        dialog.show();
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentObserver, register);
        service.observeRecentContactDeleted(deleteObserver, register);
        service.observeReceiveMessage(aitObserver, register);
    }

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            if (recents == null) {
                return;
            }
            for (RecentContact recent : recents) {
                if (!isListed(recent)) {
                    continue;
                }
                int index = indexOf(recent.getContactId(), recent.getSessionType());
                if (index >= 0) {
                    Map<String, Object> extension = items.get(index).getExtension();
                    if (extension != null && recent.getExtension() == null) {
                        recent.setExtension(extension);
                    }
                    items.set(index, recent);
                } else {
                    items.add(recent);
                }
            }
            refresh();
        }
    };

    private final Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recent) {
            if (recent == null) {
                return;
            }
            int index = indexOf(recent.getContactId(), recent.getSessionType());
            if (index >= 0) {
                items.remove(index);
                refresh();
            }
        }
    };

    /** A team message pushed to me marks its session. */
    private final Observer<List<IMMessage>> aitObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null) {
                return;
            }
            for (IMMessage message : messages) {
                if (message.getSessionType() != SessionTypeEnum.Team) {
                    continue;
                }
                int index = indexOf(message.getSessionId(), SessionTypeEnum.Team);
                if (index >= 0) {
                    AitHelper.markAited(items.get(index), message);
                }
            }
            refresh();
        }
    };

    private int indexOf(String contactId, SessionTypeEnum type) {
        for (int i = 0; i < items.size(); i++) {
            RecentContact item = items.get(i);
            if (item.getSessionType() == type && item.getContactId().equals(contactId)) {
                return i;
            }
        }
        return -1;
    }

    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.teldetor.session.refresh".equals(intent.getAction())) {
                loadRecentContacts();
            } else {
                refresh();
            }
        }
    };
}
