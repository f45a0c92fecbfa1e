// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.team.model.Team): a team (group chat).
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    String getAnnouncement();

    String getIntroduce();

    String getCreator();

    int getMemberCount();

    int getMemberLimit();

    long getCreateTime();

    boolean isMyTeam();

    String getExtension();

    String getExtServer();

    /** True when the team's messages are not notified (TeamMessageNotifyTypeEnum.Mute). */
    boolean mute();

    TeamMessageNotifyTypeEnum getMessageNotifyType();

    /** True when every normal member is muted by the team's managers. */
    boolean isAllMute();
}
