/*
 * Serialises and parses the audiovolume XML body, which carries only the volume field of an
 * AudioConfig.
 */
package org.brabevio.smartcamera.onsense.xml;

import org.brabevio.smartcamera.config.AudioConfig;
import org.brabevio.util.XmlNode;
import org.brabevio.util.XmlReader;

public class AudioVolumeXml {

    public static String buildXml(AudioConfig acfg) {
    	StringBuffer xmlsb = new StringBuffer();
        xmlsb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xmlsb.append( "<request><audiovolume>" );
        // The volume is written as an integer with no range check.
        xmlsb.append( String.format("<input>%d</input>", acfg.volume) );
        xmlsb.append( "</audiovolume></request>" );

        return xmlsb.toString();
    }

    /**
     * Parse audio's info from the response.
     * 
     * @param response
     * @return properties, null if failed
     */
	public static AudioConfig parseResponse(HttpResponse response) {

        XmlReader xml = new XmlReader();
        
        // Returns null unless the code is 200 and the body loads as UTF-8 XML.
        boolean ok = (response.getCode() == 200) && xml.loadUtf8String(response.getBody());
    	if (!ok) return null;

        XmlNode audiovolume = xml.selectNode("audiovolume");
        int vol = audiovolume.getIntChild("input");

        // Only volume is filled, and every other field keeps the AudioConfig default.
        AudioConfig acfg = new AudioConfig();
        acfg.volume = vol;

        return acfg;
    }

}
