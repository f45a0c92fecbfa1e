/*
 * Converts an AudioConfig to and from the device's audio-encoder XML, mapping the app's codec and
 * kilobit values onto the device's numbering. buildXml writes a fixed request/audioenc document,
 * and parseResponse reads the audioenc element back and reverses the same mappings.
 */
package org.brabevio.smartcamera.onsense.xml;

import org.brabevio.smartcamera.config.AudioConfig;
import org.brabevio.util.XmlNode;
import org.brabevio.util.XmlReader;

public class AudioEncXml {

    public static String buildXml(AudioConfig acfg) {
    	// Config codec 1 becomes device codec 2 and any other value becomes 0, so only 0 and 1
    	// come back unchanged through parseResponse.
    	int codec = (acfg.codec==1?2:0);
    	// The config holds kbit/s and the device expects bit/s, e.g. 64 becomes 64000.
    	int bitrate = acfg.bitrate * 1000;
    	int samplerate = acfg.samplerate;
    	
        StringBuffer xmlsb = new StringBuffer();
        xmlsb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xmlsb.append( "<request><audioenc>" );
        xmlsb.append( String.format("<active>%d</active>", acfg.enabled?1:0) );
        xmlsb.append( String.format("<codec>%d</codec>", codec) );
        xmlsb.append( String.format("<sample>%d</sample>", samplerate) );
        xmlsb.append( String.format("<bitrate>%d</bitrate>", bitrate) );
        xmlsb.append( "</audioenc></request>" );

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
        
        // A non-200 code short-circuits, so the body is only loaded for successful responses.
        boolean ok = (response.getCode() == 200) && xml.loadUtf8String(response.getBody());
    	if (!ok) return null;

        XmlNode audioenc = xml.selectNode("audioenc");
        boolean enabled = audioenc.getBoolChild("active");
        int codec = audioenc.getIntChild("codec");
        int samplerate = audioenc.getIntChild("sample");
        int bitrate = audioenc.getIntChild("bitrate");
        
        // Integer division truncates, e.g. 64500 becomes 64.
        int kbitrate = bitrate / 1000;
        
        AudioConfig camc = new AudioConfig();
        camc.enabled = enabled;
        camc.codec = (codec==2?1:0);
        camc.samplerate = samplerate;
        camc.bitrate = kbitrate;

        return camc;
    }

}
