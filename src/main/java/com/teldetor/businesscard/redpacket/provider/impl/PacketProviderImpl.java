/*
 * Implements the packet provider on a Retrofit service built by Requester. Each raw JSON response
 * is converted into a detail bean before the stream is wrapped.
 */
package com.teldetor.businesscard.redpacket.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.redpacket.bean.PacketDetailBean;
import com.teldetor.businesscard.redpacket.converter.PacketReceiveConverter;
import com.teldetor.businesscard.redpacket.provider.PacketProvider;
import com.teldetor.businesscard.redpacket.provider.service.PacketService;

public class PacketProviderImpl implements PacketProvider {
    /**
     * The service is created once, when the provider is constructed.
     */
    private final PacketService mPacketService=Requester.get().create(PacketService.class);
    @Override
    public ObservableWrapper<Result<PacketDetailBean>> getRedPacket(String packetId) {
        // The form POST emits a JsonResult, which PacketReceiveConverter maps to a Result holding
        // a PacketDetailBean.
        return new ObservableWrapper<>(mPacketService.getRedPacket(packetId)
        .map(new PacketReceiveConverter()));
    }
}
