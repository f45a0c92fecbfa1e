/*
 * Adds a chat-panel action that opens a RewardDialog for the current team. The dialog gets a
 * RedPacketBean holding the team's id, name and logo, the current user's id and the TO_GROUPDETAIL
 * target.
 */
package com.teldetor.businesscard.im.actions;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.bean.RedPacketBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.utils.RewardDialog;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.team.model.Team;

public class RewardAction extends BaseAction {

    public RewardAction() {
        super(R.drawable.icon_chat_reward, R.string.im_action_reward);
    }

    @Override
    public void onClick() {
        Team team = TeamDataCache.getInstance().getTeamById(getAccount());
        GroupBean team1 = ExtensionParser.toTeam(team);

        // The dialog is shown only when the cached team converts to a GroupBean; otherwise the
        // click does nothing. The name comes from the raw Team, while the id and logo come from
        // the converted GroupBean.
        if (team1 != null) {
            RedPacketBean bean = new RedPacketBean();
            bean.toActivity = RewardDialog.TO_GROUPDETAIL;
            bean.circleId = team1.id;
            bean.userId = UserUtil.getId();
            bean.groupName = team.getName();
            bean.groupLogo = team1.logo;
            RewardDialog dialog = new RewardDialog(getActivity(), bean);
            dialog.show();
        }
    }
}
