/*
 * Maps WiFiConfig to and from the wifi XML body. buildXml sends the credentials only when both
 * SSID and password are non-blank, and parseResponse derives enabled from the same test.
 */
package org.brabevio.smartcamera.onsense.xml;

import org.brabevio.smartcamera.config.WiFiConfig;
import org.brabevio.util.ConvertUtils;
import org.brabevio.util.XmlNode;
import org.brabevio.util.XmlReader;

public class WifiXml {

	public static String buildXml(WiFiConfig wifi) {
		StringBuffer xmlsb = new StringBuffer();
		
		//prepare the fields
		boolean allValid = ConvertUtils.isNotBlank(wifi.ssid) &&
			ConvertUtils.isNotBlank(wifi.password);
		
		// If either field is blank, both are sent empty; for example, an SSID with a blank
		// password yields empty essid and password elements.
		String snssid = allValid ? wifi.ssid : "";
		String spassword = allValid ? wifi.password : "";
		// auth and alg are fixed at 3, and the config's enabled flag is not sent.
		int auth = 3;

		xmlsb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xmlsb.append( "<request><wifi>" );
		// Both values are XML-escaped before being inserted.
		xmlsb.append( String.format("<essid>%s</essid>", ConvertUtils.escapeXml(snssid)) );
		xmlsb.append( String.format("<password>%s</password>", ConvertUtils.escapeXml(spassword)) );
		xmlsb.append( String.format("<auth>%d</auth>", auth) );
		xmlsb.append( String.format("<alg>%d</alg>", 3) );
		xmlsb.append( "</wifi></request>" );

		return xmlsb.toString();
	}
	
	/**
	 * Parse Wifi's info from the response.
	 * 
	 * @param response
	 * @return properties, null if failed
	 */
	public static WiFiConfig parseResponse(HttpResponse response) {
		XmlReader xml = new XmlReader();

		boolean ok = (response.getCode() == 200) && xml.loadUtf8String(response.getBody());
		if (!ok) return null;
		
		XmlNode wifi = xml.selectNode("wifi");
		
		String essid = wifi.getChildText("essid");
		String password = wifi.getChildText("password");
		
		WiFiConfig wificfg = new WiFiConfig();
		// enabled is true only when both essid and password come back non-blank.
		wificfg.enabled = ConvertUtils.isNotBlank(essid) 
				&& ConvertUtils.isNotBlank(password);
		wificfg.ssid = essid;
		wificfg.password = password;
		
		return wificfg;
	}

}
