/*
 * Renders group sign-in messages as one of two layouts and routes taps to the matching screen.
 * Binding picks the create or finish layout from the attachment's content type and hides the
 * other. A tap resolves the group id from the cached team and the user's role in that team. Create
 * and finish messages open the sign-in or detail screen; any other content type opens the
 * attachment's link.
 */
package com.teldetor.businesscard.im.viewholder;

import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.im.attach.SignInAttachment;
import com.teldetor.businesscard.im.service.GroupService;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.teldetor.businesscard.signin.ui.SignInActivity;
import com.teldetor.businesscard.signin.ui.SignInDetailActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 群签到
 *
 */
public class MsgViewHolderSignIn extends MsgViewHolderBase {
    private View mLayoutCreate;//创建签到
    private GYImageView mImgCreate;
    private TextView mTvCreateTitle;    //签到标题

    private View mLayoutFinish; //签到完成
    private GYImageView mImgFinish;
    private TextView mTvFinishTitle; //签到标题
    private TextView mTvFinishDesc; //签到描述

    @Override
    protected int getContentResId() {
        return R.layout.im_attach_sign_in;
    }

    @Override
    protected void inflateContentView() {

        mLayoutCreate = findView(R.id.layout_create);
        mImgCreate = findView(R.id.img_create);
        mTvCreateTitle = findView(R.id.tv_create_title);

        mLayoutFinish = findView(R.id.layout_sign_in_finish);
        mImgFinish = findView(R.id.img_finish);
        mTvFinishTitle = findView(R.id.tv_finish_title);
        mTvFinishDesc = findView(R.id.tv_finish_desc);
    }

    @Override
    protected void bindContentView() {
        // A message with no attachment leaves both layouts as they were.
        if (message.getAttachment() == null)
            return;

        SignInAttachment attachment = (SignInAttachment) message.getAttachment();
        // Only the create and finish types are bound; other types change no view.
        if (attachment.getContentType() == BizTypes.SignIn.SIGN_IN_CREATE) //创建群签到
            bindSignInCreate(attachment);
        else if (attachment.getContentType() == BizTypes.SignIn.SIGN_IN_FINISH)//签到完成
            bindSignInFinish(attachment);
    }
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
    @Override
    protected void onItemClick() {
        if (message.getAttachment() == null)
            return;

        // Blank when the attachment is missing, the team is not cached, or the team's extension
        // yields no group; the tap is then ignored.
        String gid = getGroupId();
        SignInAttachment attachment = (SignInAttachment) message.getAttachment();
        String id = attachment.getId();
        if (StringUtil.isBlank(gid) || StringUtil.isBlank(id))
            return;

        String tid = message.getSessionId();
        // The user's role is looked up by the cached team's id and the current user id, and passed
        // on to both sign-in screens.
        int userType = GroupService.getUserType(TeamDataCache.getInstance().getTeamById(tid).getId(),
                UserUtil.getId());

        if (attachment.getContentType() == BizTypes.SignIn.SIGN_IN_CREATE) {//创建群签到
            SignInActivity.goSignInAct(context, userType, gid);
        } else if (attachment.getContentType() == BizTypes.SignIn.SIGN_IN_FINISH) {//签到完成
            SignInDetailActivity.goSignInDetail(context, id, gid, userType);
        } else {
            // Reached for content types other than create and finish; nothing opens when the link
            // is blank.
            startOutWeb(attachment);
        }
    }

    /**
     * 绑定签到创建
     *
     * @param attachment
     */
    private void bindSignInCreate(SignInAttachment attachment) {
        mImgCreate.setImage(attachment.getPic(), context);
        mTvCreateTitle.setText(attachment.getTitle());
        showLayout(mLayoutCreate);
    }

    /**
     * 绑定签到完成
     *
     * @param attachment
     */
    private void bindSignInFinish(SignInAttachment attachment) {
        mImgFinish.setImage(attachment.getPic(), context);
        mTvFinishTitle.setText(attachment.getTitle());
        mTvFinishDesc.setText(attachment.getDesc());

        showLayout(mLayoutFinish);
    }

    /**
     * 显示自定义签到消息布局
     *
     * @param view
     */
    private void showLayout(View view) {
        // Both layouts are hidden first, so exactly the requested one stays visible when the
        // holder is reused.
        mLayoutCreate.setVisibility(View.GONE);
        mLayoutFinish.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    /**
     * 跳到外部链接
     *
     * @param attachment
     */
    private void startOutWeb(SignInAttachment attachment) {
        if (StringUtil.isNotBlank(attachment.getLink()))
            OutWeb.start(context, attachment.getLink());
    }

    /**
     * 获取签到所在的群组id
     *
     * @return
     */
    private String getGroupId() {
        // The empty string here makes onItemClick return early, since it checks the result with
        // isBlank.
        if (message.getAttachment() == null) return "";

        String gid = "";

        String tid = message.getSessionId();
        Team team = TeamDataCache.getInstance().getTeamById(tid);
        if (team != null) {
            // The group id comes from the team data parsed by ExtensionParser, not from the
            // session id.
            GroupBean group = ExtensionParser.toTeam(team);
            if (group != null) {
                gid = group.getId();
            }
        }
        return gid;
    }
}
