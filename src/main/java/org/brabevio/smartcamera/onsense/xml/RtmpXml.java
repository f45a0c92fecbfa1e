package org.brabevio.smartcamera.onsense.xml;

import org.brabevio.smartcamera.config.RtmpConfig;
import org.brabevio.util.ConvertUtils;
import org.brabevio.util.XmlNode;
import org.brabevio.util.XmlReader;

public class RtmpXml {

	public static String buildXml(RtmpConfig rtmpcfg) {
		//prepare the fields
		StringBuffer xmlsb = new StringBuffer();
		
		String rtmpUrl = rtmpcfg.rtmpUrl;
		int rtmp_active = (rtmpcfg.enabled && ConvertUtils.isNotBlank(rtmpUrl) &&
			rtmpUrl.startsWith("rtmp://")) ? 1 : 0;
		
		//xml string
		xmlsb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xmlsb.append("<request><rtmp>");
		xmlsb.append("<push>");
		xmlsb.append(String.format("<active>%d</active>", rtmp_active));
		// When push is inactive the url element is empty, so no URL is sent.
		xmlsb.append(String.format("<url>%s</url>", rtmp_active==0?"":ConvertUtils.escapeXml(rtmpUrl)));
		xmlsb.append( "<url></url>" );
		// The time sections are fixed: 0-86400 first, then three 0-0 entries.
		xmlsb.append( "<tsection>0-86400</tsection>" );
		xmlsb.append( "<tsection>0-0</tsection>" );
		xmlsb.append( "<tsection>0-0</tsection>" );
		xmlsb.append( "<tsection>0-0</tsection>" );
		xmlsb.append("</push></rtmp></request>");
		
		return xmlsb.toString();
	}

	/**
	 * Parse RTMP's info from the response.
	 * 
	 * @param response
	 * @return properties, null if failed
	 */
	public static RtmpConfig parseResponse(HttpResponse response) {
		//RTMP/push
		boolean paramsSatisfied = true;
		
		XmlReader xml = new XmlReader();
		
		paramsSatisfied = (response.getCode() == 200) && xml.loadUtf8String(response.getBody());
		if (!paramsSatisfied) return null;

		XmlNode rtmp = xml.selectNode("rtmp");
		XmlNode push = rtmp.getChild("push");
		
		// active is taken from the device as is, whether or not a usable URL is found below.
		boolean active = push.getChild("active").getBoolValue();
		String url = "";
		//we note that has multi url tags, so ...
		for (XmlNode child : push.getChildren()) {
			if ("url".equals(child.getTagName())) {
				String str = child.getText();
				// Blank and non-rtmp entries are skipped; if none qualifies, url stays "".
				if (ConvertUtils.isNotBlank(str) && str.startsWith("rtmp://"))
				{
					url = str;
					break;
				}
			}
		}

		return new RtmpConfig(active, url);
	}

}
