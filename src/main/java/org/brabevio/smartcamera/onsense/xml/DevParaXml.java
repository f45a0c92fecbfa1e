/*
 * Builds and parses the devpara XML body, which carries only the device name as a string.
 */
package org.brabevio.smartcamera.onsense.xml;

import org.brabevio.util.ConvertUtils;
import org.brabevio.util.XmlNode;
import org.brabevio.util.XmlReader;

public class DevParaXml {

    public static String buildXml(String name) {
        StringBuffer xmlsb = new StringBuffer();
        xmlsb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xmlsb.append( "<request><devpara>" );
        // The name goes through escapeXml so that characters such as < or & do not break the
        // element.
        xmlsb.append( String.format("<name>%s</name>", ConvertUtils.escapeXml(name)) );
        xmlsb.append( "</devpara></request>" );

        return xmlsb.toString();
    }

    /**
     * Parse device's info from the response.
     * 
     * @param response
     * @return properties, null if failed
     */
	public static String parseResponse(HttpResponse response) {

        XmlReader xml = new XmlReader();
        
        // Returns null unless the code is 200 and the body loads as UTF-8 XML.
        boolean ok = (response.getCode() == 200) && xml.loadUtf8String(response.getBody());
    	if (!ok) return null;

        XmlNode devpara = xml.selectNode("devpara");
        // The name text is returned as read, without trimming.
        String name = devpara.getChildText("name");
        
        return name;
    }

}
