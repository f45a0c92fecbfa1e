// Stand-in for the NetEase NIM SDK: the internal team object. Teams exist only as NimServer is given them.
package com.netease.nimlib;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class TeamImpl implements Team {
    private final String id;
    private String name;
    private String icon;
    private String announcement;
    private String introduce;
    private String creator;
    private int memberCount;
    private int memberLimit;
    private long createTime;
    private boolean myTeam = true;
    private String extension;
    private String extServer;
    private TeamMessageNotifyTypeEnum messageNotifyType = TeamMessageNotifyTypeEnum.All;
    private boolean allMute;

    public TeamImpl(String id, String name, String creator, String extServer) {
        this.id = id;
        this.name = name;
        this.creator = creator;
        this.extServer = extServer;
        // The creation time is the moment this object is built, whereas the SDK reports when the
        // team was created on the server.
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    @Override
    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public int getMemberCount() {
        return memberCount;
    }

    void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    @Override
    public int getMemberLimit() {
        return memberLimit;
    }

    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public boolean isMyTeam() {
        // the signed-in account is one of the team's members
        TeamMember me = new TeamServiceImpl().queryTeamMemberBlock(id, NimCore.getAccount());
        return myTeam && me != null && me.isInTeam();
    }

    void setMyTeam(boolean myTeam) {
        this.myTeam = myTeam;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String getExtServer() {
        return extServer;
    }

    public void setExtServer(String extServer) {
        this.extServer = extServer;
    }

    @Override
    public boolean mute() {
        return messageNotifyType == TeamMessageNotifyTypeEnum.Mute;
    }

    @Override
    public TeamMessageNotifyTypeEnum getMessageNotifyType() {
        return messageNotifyType;
    }

    void setMessageNotifyType(TeamMessageNotifyTypeEnum messageNotifyType) {
        this.messageNotifyType = messageNotifyType;
    }

    @Override
    public boolean isAllMute() {
        return allMute;
    }

    public void setAllMute(boolean allMute) {
        this.allMute = allMute;
    }
}
