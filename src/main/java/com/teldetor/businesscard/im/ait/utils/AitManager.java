package com.teldetor.businesscard.im.ait.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.teldetor.businesscard.common.listener.ValidDraftListener;
import com.teldetor.businesscard.im.ait.ui.AitContactsListActivity;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches the chat input of a team: a typed "@" opens the member picker, the picked member is
 * written in as "@nick ", and deleting into such a block removes it whole. The members still
 * written in the text are the ones the message is pushed to (getAitTeamMember).
 */
public class AitManager implements TextWatcher {

    private final Object owner; // Activity, Fragment or an Activity context
    private final String tid;
    private final boolean robot;

    private AitTextChangeListener listener;
    private ValidDraftListener validDraftListener;

    /** account → the text written for it ("@nick ") */
    private final Map<String, String> aitMembers = new LinkedHashMap<>();

    /** the team's members, fetched when the whole team is picked */
    private final List<String> teamAccounts = new ArrayList<>();

    private String lastText = "";
    private int curPos;
    private boolean delete;
    private int editCount;
    private boolean ignoreTextChange;

    public AitManager(Object owner, String tid, boolean robot) {
        this.owner = owner;
        this.tid = tid;
        this.robot = robot;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    public void setValidDraftListener(ValidDraftListener validDraftListener) {
        this.validDraftListener = validDraftListener;
    }

    /**
     * The accounts to push the message to: every member still written in the text; all members
     * when the whole team was picked. Null when nobody is.
     */
    public List<String> getAitTeamMember() {
        List<String> accounts = new ArrayList<>();
        for (Map.Entry<String, String> entry : aitMembers.entrySet()) {
            if (!lastText.contains(entry.getValue().trim())) {
                continue;
            }
            if (AitContactType.TEAM_ALL_ACCOUNT.equals(entry.getKey())) {
                for (String account : teamAccounts) {
                    if (!accounts.contains(account)) {
                        accounts.add(account);
                    }
                }
            } else if (!accounts.contains(entry.getKey())) {
                accounts.add(entry.getKey());
            }
        }
        return accounts.isEmpty() ? null : accounts;
    }

    public void reset() {
        aitMembers.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != AitContactsListActivity.REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        TeamMember member = (TeamMember) data.getSerializableExtra(AitContactsListActivity.RESULT_DATA);
        if (member == null) {
            return;
        }
        // the "@" typed just before the picker opened is already in the text
        String name = getName(member);
        aitMembers.put(member.getAccount(), "@" + name + " ");
        insertText(name + " ", curPos);
    }

    /**
     * Writes "@nick " for the member at start (a member picked from outside the input, e.g. a long
     * press on an avatar).
     */
    public void insertAitMember(TeamMember member, int start) {
        if (member == null) {
            return;
        }
        String text = "@" + getName(member) + " ";
        aitMembers.put(member.getAccount(), text);
        insertText(text, start < 0 ? lastText.length() : start);
    }

    private String getName(TeamMember member) {
        if (AitContactType.TEAM_ALL_ACCOUNT.equals(member.getAccount())) {
            fetchTeamAccounts();
            return member.getTeamNick();
        }
        String name = TeamDataCache.getInstance().getTeamMemberDisplayName(member.getTid(), member.getAccount());
        return TextUtils.isEmpty(name) ? member.getAccount() : name;
    }

    private void fetchTeamAccounts() {
        TeamDataCache.getInstance().fetchTeamMemberList(tid, new SimpleCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> members) {
                if (success && members != null) {
                    teamAccounts.clear();
                    for (TeamMember member : members) {
                        teamAccounts.add(member.getAccount());
                    }
                }
            }
        });
    }

    private void insertText(String text, int start) {
        if (listener == null) {
            return;
        }
        ignoreTextChange = true;
        listener.onTextAdd(text, start, text.length());
        ignoreTextChange = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        delete = count > after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        curPos = delete ? start : start + count;
        editCount = delete ? before : count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String before = lastText;
        lastText = s.toString();
        if (ignoreTextChange) {
            return;
        }
        if (delete) {
            deleteBlock(before, curPos, editCount);
            return;
        }
        // a single "@" typed in a team chat opens the member picker
        if (editCount == 1 && tid != null && curPos > 0 && s.charAt(curPos - 1) == '@') {
            if (validDraftListener != null) {
                validDraftListener.setValidDraft(false);
            }
            AitContactsListActivity.start(owner, tid, robot);
        }
    }

    /** A deletion that reaches into an "@nick " block removes the rest of the block too. */
    private void deleteBlock(String before, int start, int count) {
        if (listener == null || count <= 0) {
            return;
        }
        for (Map.Entry<String, String> entry : aitMembers.entrySet()) {
            String block = entry.getValue();
            int from = before.indexOf(block);
            while (from >= 0) {
                int end = from + block.length();
                if (start >= from && start < end) {
                    // the part of the block still in the text: [from, end - count)
                    int rest = block.length() - count;
                    ignoreTextChange = true;
                    if (rest > 0) {
                        listener.onTextDelete(from, rest);
                    }
                    ignoreTextChange = false;
                    return;
                }
                from = before.indexOf(block, end);
            }
        }
    }
}
