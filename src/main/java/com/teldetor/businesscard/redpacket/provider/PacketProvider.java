/*
 * Declares how a packet is grabbed by id, returning an observable result whose body is a
 * PacketDetailBean.
 */
package com.teldetor.businesscard.redpacket.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.redpacket.bean.PacketDetailBean;

public interface PacketProvider {
    ObservableWrapper<Result<PacketDetailBean>> getRedPacket(String packetId);
}
