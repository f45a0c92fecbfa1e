/*
 * Maps NetworkConfig to and from the network XML body. buildXml first passes the config through
 * NetworkConfigDefaults, then writes one ipv4 block with mode, addresses and two dns elements.
 * parseResponse reads the MAC from network, reads the rest from ipv4, and collects dns elements by
 * position.
 */
package org.brabevio.smartcamera.onsense.xml;

import org.brabevio.smartcamera.config.NetworkConfig;
import org.brabevio.smartcamera.support.NetworkConfigDefaults;
import org.brabevio.util.XmlNode;
import org.brabevio.util.XmlReader;

public class NetworkXml {

	public static String buildXml(NetworkConfig nwcfg) {
		StringBuffer xmlsb = new StringBuffer();
		
		//prepare valid fields
		nwcfg = NetworkConfigDefaults.applyDefaults(nwcfg);
		
		xmlsb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xmlsb.append( "<request><network>" );
		xmlsb.append( "<ipv4>" );
		// Mode 1 means DHCP and 0 means static, which parseResponse reads back with getBoolValue.
		xmlsb.append( String.format("<mode>%d</mode>", nwcfg.dhcp?1:0) );
		xmlsb.append( String.format("<ip>%s</ip>", nwcfg.ip) );
		xmlsb.append( String.format("<mask>%s</mask>", nwcfg.mask) );
		xmlsb.append( String.format("<gateway>%s</gateway>", nwcfg.gateway) );
		// The order dns1 then dns2 matters because parseResponse assigns dns entries by position.
		xmlsb.append( String.format("<dns>%s</dns>", nwcfg.dns1) );
		xmlsb.append( String.format("<dns>%s</dns>", nwcfg.dns2) );
		xmlsb.append( "</ipv4>" );
		xmlsb.append( "</network></request>" );

		return xmlsb.toString();
	}

	/**
	 * Parse network's info from the response.
	 * 
	 * @param response
	 * @return NetworkConfig, null if failed
	 */
	public static NetworkConfig parseResponse(HttpResponse response) {

		XmlReader xml = new XmlReader();
		
		boolean ok = (response.getCode() == 200) && xml.loadUtf8String(response.getBody());
		if (!ok) return null;

		XmlNode network = xml.selectNode("network");
		XmlNode ipv4 = network.getChild("ipv4");
		// The MAC is only read here; buildXml never writes it.
		String mac = network.getChild("mac").getText();
		boolean dhcp = ipv4.getChild("mode").getBoolValue();
		String ip = ipv4.getChild("ip").getText();
		String mask = ipv4.getChild("mask").getText();
		String gateway = ipv4.getChild("gateway").getText();
		
		String dns1 = "";
		String dns2 = "";
		
		// k counts dns elements in document order: the first goes to dns1, the second to dns2, and
		// any later ones are ignored. If fewer appear, the missing ones stay empty strings.
		int k = 1;
		for (XmlNode child : ipv4.getChildren()) {
			if ("dns".equals(child.getTagName())) {
				switch(k++) {
				case 1:
					dns1 = child.getText();
					break;
				case 2:
					dns2 = child.getText();
					break;
				default: 	// >= 3
					//do nothing!
					break;
				}
			}
		}

		NetworkConfig nwx = new NetworkConfig();
		nwx.macAddr = mac;
		nwx.dhcp = dhcp;
		nwx.ip = ip;
		nwx.mask = mask;
		nwx.gateway = gateway;
		nwx.dns1 = dns1;
		nwx.dns2 = dns2;
		
		return nwx;
	}

}
