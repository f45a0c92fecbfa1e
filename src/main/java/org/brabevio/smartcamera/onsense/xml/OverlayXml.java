/*
 * Builds and parses the OSD overlay XML, where the datetime item carries the time flag and the
 * system item carries the name flag.
 */
package org.brabevio.smartcamera.onsense.xml;

import org.brabevio.smartcamera.config.OverlayConfig;
import org.brabevio.util.XmlNode;
import org.brabevio.util.XmlReader;

public class OverlayXml {

	public static String buildXml(OverlayConfig ovcfg) {
		
		StringBuffer xmlsb = new StringBuffer();
		
		xmlsb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xmlsb.append("<request>");
		xmlsb.append("<datetime><osditem>");
		xmlsb.append(String.format("<active>%d</active>", ovcfg.time?1:0));
		// Positions are fixed, with datetime at 12,12 and system at 640,12; parseResponse does not
		// read them.
		xmlsb.append("<xpos>12</xpos>");
		xmlsb.append("<ypos>12</ypos>");
		xmlsb.append("</osditem></datetime>");
		xmlsb.append("<system><osditem>");
		xmlsb.append(String.format("<active>%d</active>", ovcfg.name?1:0));
		xmlsb.append("<xpos>640</xpos>");
		xmlsb.append("<ypos>12</ypos>");
		xmlsb.append("</osditem></system>");
		xmlsb.append("</request>");

		return xmlsb.toString();
	}

	/**
	 * Parse overlay's info from the response.
	 * 
	 * @param response
	 * @return properties, null if failed
	 */
	public static OverlayConfig parseResponse(HttpResponse response) {

		XmlReader xml = new XmlReader();
		
		// Returns null unless the code is 200 and the body loads as UTF-8 XML.
		boolean ok = (response.getCode() == 200) && xml.loadUtf8String(response.getBody());
		if (!ok) return null;

		// The dotted path selects the osditem inside datetime, and later the one inside system.
		XmlNode datetime_osditem = xml.selectNode("datetime.osditem");
		boolean time = datetime_osditem.getBoolChild("active");
		
		XmlNode system_osditem = xml.selectNode("system.osditem");
		boolean name = system_osditem.getBoolChild("active");

		OverlayConfig ocfg = new OverlayConfig();
		ocfg.time = time;
		ocfg.name = name;

		return ocfg;
	}

}
