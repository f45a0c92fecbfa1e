/*
 * Binds @-mention candidates in a list, where each row shows either one team member's display name
 * and avatar or a single entry that mentions the whole team. The CommonAdapter base calls convert
 * once per row with that row's view holder and bean, and the bean's item type picks the branch.
 */
package com.teldetor.businesscard.im.ait.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.teldetor.businesscard.im.ait.bean.AitContactsBean;
import com.teldetor.businesscard.im.ait.bean.TeamMemberAitAll;
import com.teldetor.businesscard.im.ait.utils.ItemType;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

public class AitContactAdapter extends CommonAdapter<AitContactsBean> {

    public AitContactAdapter(@Nullable List<AitContactsBean> data) {
        super(R.layout.ait_contact_item,data);
    }
    @Override
    protected void convert(ViewHolder helper, AitContactsBean item) {
        // Type 2 (TEAM_MEMBER, which ItemType inherits from AitContactType) takes this branch and
        // type 3 takes the whole-team branch. Any other type leaves the row's views untouched.
        if (item.getItemType()== ItemType.TEAM_MEMBER) {
            TextView textView=helper.getView(R.id.tv_name);
            GYImageView mImg=helper.getView(R.id.mImg);
            TeamMember teamMember=item.getModel();
            String name = TeamDataCache.getInstance().getTeamMemberDisplayName(teamMember.getTid(), teamMember.getAccount());
            String url = "";
            UserInfo userInfo=NimUIKit.getUserInfoProvider().getUserInfo(teamMember.getAccount());
            // With no user info the avatar URL stays empty rather than null.
            if(userInfo!=null){
                url=userInfo.getAvatar();
            }
            textView.setText(name);
            mImg.setImage(url,mContext);
        } else if (item.getItemType() == ItemType.TEAM_All) {
            TextView textView=helper.getView(R.id.tv_name);
            GYImageView mImg=helper.getView(R.id.mImg);
            // Sets a default drawable first, since no avatar URL is passed for the whole-team
            // entry.
            mImg.setPlaceholderImage(R.drawable.def_touxiang);
            mImg.setImage("",mContext);
            // The model must be a TeamMemberAitAll here, or the cast throws.
            String teamName = ((TeamMemberAitAll) item.getModel()).getTeamNick();
            textView.setText("@"+teamName);
        }
    }
}
