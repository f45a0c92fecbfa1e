/*
 * Adds a chat-panel action that opens SignInActivity with the user's role and the team id when the
 * team's stored auth record grants sign-in rights. Otherwise it shows a toast chosen by whether
 * the user is the team's creator. It follows the same team lookup and auth check as the red-packet
 * action but has no streaming guard.
 */
package com.teldetor.businesscard.im.actions;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupAuthBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.im.service.GroupService;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.teldetor.businesscard.signin.ui.SignInActivity;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.team.model.Team;

public class SignInAction extends BaseAction {

    public SignInAction() {
        super(R.drawable.icon_chat_sign_in, R.string.im_action_sign_in);
    }

    @Override
    public void onClick() {
        if (getAuthority()) {
            GroupBean team = ExtensionParser.toTeam(TeamDataCache.getInstance().getTeamById(getAccount()));
            Team team1 = TeamDataCache.getInstance().getTeamById(getAccount());
            // The role is looked up from the session team and the current user id. It is passed to
            // SignInActivity along with the team id.
            int role = GroupService.getUserType(team1.getId(), UserUtil.getId());
            if (team != null)
                SignInActivity.goSignInAct(getActivity(), role, team.id);
        } else {
            Team team = TeamDataCache.getInstance().getTeamById(getAccount());
            // A team missing from the cache ends the click without a toast.
            if (team == null)
                return;
            int role = GroupService.getUserType(team.getId(), UserUtil.getId());
            // Creators see group_action_auth_creator; any other role sees group_action_auth.
            if (GroupManager.isCreator(role)) {
                ToastUtil.showMessage(getActivity().getString(R.string.group_action_auth_creator));
            } else {
                ToastUtil.showMessage(getActivity().getString(R.string.group_action_auth));
            }
        }
    }

    /**
     * Returns false when the team cannot be converted or no auth record exists for team.id.
     * Otherwise GroupManager judges signInAuth.
     */
    private boolean getAuthority() {
        GroupBean team = ExtensionParser.toTeam(TeamDataCache.getInstance().getTeamById(getAccount()));
        if (team == null)
            return false;
        GroupAuthBean authBean = new GroupDaoImpl().findAuthById(team.id);
        if (authBean == null)
            return false;
        return GroupManager.hasSignInAuth(authBean.signInAuth);
    }
}
