package com.teldetor.businesscard.im.ui;

import android.os.Bundle;

import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * Base of the team chat screens: shows a TeamMessageFragment for the team in the extras
 * ("account" is the tid), keeps the team up to date and shows its name as the title.
 */
public abstract class TeamMessageActivity extends BaseMessageActivity {

    protected Team team;

    private final TeamDataCache.TeamDataChangedObserver teamDataChangedObserver = new TeamDataCache.TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (teams == null) {
                return;
            }
            for (Team t : teams) {
                if (t.getId().equals(sessionId)) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team t) {
            if (t != null && t.getId().equals(sessionId)) {
                updateTeamInfo(t);
            }
        }
    };

    /** The view the message fragment is shown in. */
    protected abstract int getContainerId();

    /** Decides whether the member may send (see TeamMessageFragment); null lets every message through. */
    protected TeamMessageFragment.TeamAllowSendMessageListener getTeamAllowSendMessageListener() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TeamDataCache.getInstance().registerTeamDataChangedObserver(teamDataChangedObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestTeamInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TeamDataCache.getInstance().unregisterTeamDataChangedObserver(teamDataChangedObserver);
    }

    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString("account", getIntent().getStringExtra("account"));
        arguments.putSerializable("type", SessionTypeEnum.Team);
        arguments.putSerializable("customization",
                (SessionCustomization) getIntent().getSerializableExtra("customization"));
        TeamMessageFragment fragment = new TeamMessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(getContainerId());
        fragment.setTeamAllowSendMessageListener(getTeamAllowSendMessageListener());
        return fragment;
    }

    private void requestTeamInfo() {
        Team t = TeamDataCache.getInstance().getTeamById(sessionId);
        if (t != null) {
            updateTeamInfo(t);
        } else {
            TeamDataCache.getInstance().fetchTeamById(sessionId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result) {
                    if (success && result != null) {
                        updateTeamInfo(result);
                    }
                }
            });
        }
    }

    private void updateTeamInfo(Team t) {
        if (t == null || isFinishing()) {
            return;
        }
        team = t;
        setTitle(team.getName());
        onRequestTeamInfoSuccess();
    }

    /** The team is known (or changed); the screen shows what depends on it. */
    protected void onRequestTeamInfoSuccess() {
    }

    /** Redraws the messages (names and avatars changed). */
    protected void refreshMessageList() {
        MessageFragment fragment = getMessageFragment();
        // the panels exist once the fragment has its view
        if (fragment != null && fragment.getView() != null) {
            fragment.refreshMessageList();
        }
    }

    /** Loads the messages anew from the history (messages were added outside the list). */
    protected void reloadMessage() {
        MessageFragment fragment = getMessageFragment();
        if (fragment != null && fragment.getView() != null) {
            fragment.reloadMessage();
        }
    }
}
