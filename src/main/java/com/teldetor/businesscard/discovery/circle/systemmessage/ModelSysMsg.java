package com.teldetor.businesscard.discovery.circle.systemmessage;

import com.teldetor.businesscard.group.systemmessage.bean.SysMsgBean;

/**
 * 圈子系统消息 (SysMsgBean) as the old circle screens name it: ReqSystemMsg fills it from the
 * message list.
 */
public class ModelSysMsg extends SysMsgBean {
}
