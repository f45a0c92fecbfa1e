/*
 * Maps VideoConfig to and from the videoenc XML body. buildXml always sends codec 0 with fixed
 * keygop, quality and profile, and translates the resolution and rate-control values.
 * parseResponse reverses these mappings and marks the result enabled.
 */
package org.brabevio.smartcamera.onsense.xml;

import org.brabevio.smartcamera.config.VideoConfig;
import org.brabevio.util.XmlNode;
import org.brabevio.util.XmlReader;

public class VideoXml {

	public static String buildXml(VideoConfig vcfg) {
		//prepare valid values
		int codec = 0;	//264
		// reso 1080 maps to width 1920, and any other value, such as 720 or 0, falls back to 1280.
		// The request therefore always names 1920x1080 or 1280x720.
		int reso = (vcfg.reso == 1080?1920:1280);
		int frate = vcfg.framerate;
		long bkrate = vcfg.bitrate;
		// brctrl 2 becomes rc 0, and every other value becomes rc 1.
		int rctype = (vcfg.brctrl==2?0:1);
		
		
		StringBuffer xmlsb = new StringBuffer();
		
		xmlsb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xmlsb.append( "<request><videoenc>" );
		xmlsb.append( String.format("<codec>%d</codec>", codec) );
		xmlsb.append( String.format("<resolution>%s</resolution>", 
				(reso==1920?"1920x1080":"1280x720")) );
		xmlsb.append( String.format("<framerate>%d</framerate>", frate) );
		xmlsb.append( String.format("<rc>%d</rc>", rctype) );
		// The bitrate is passed through with no unit conversion.
		xmlsb.append( String.format("<bitrate>%d</bitrate>", bkrate) );
		xmlsb.append( "<keygop>50</keygop>" );
		xmlsb.append( "<quality>4</quality>" );
		xmlsb.append( "<profile>0</profile>" );
		
		xmlsb.append( "</videoenc></request>" );

		return xmlsb.toString();
	}

	/**
	 * Parse video's info from the response.
	 * 
	 * @param response
	 * @return properties, null if failed
	 */
	public static VideoConfig parseResponse(HttpResponse response) {

		XmlReader xml = new XmlReader();
		
		boolean ok = (response.getCode() == 200) && xml.loadUtf8String(response.getBody());
		if (!ok) return null;
		
		XmlNode videoenc = xml.selectNode("videoenc");
		int codec = videoenc.getIntChild("codec");
		String resolution = videoenc.getChildText("resolution");
		int rctype = videoenc.getIntChild("rc");
		int framerate = videoenc.getIntChild("framerate");
		int bitrate = videoenc.getIntChild("bitrate");
		
		VideoConfig camc = new VideoConfig();
		camc.enabled = true;
		// Device codec 0 is reported as 264, and anything else becomes 0.
		camc.codec = (codec==0?264:0);
		// The resolution is judged by its height suffix: "1920x1080" gives 1080, and an
		// unrecognised string gives 0.
		camc.reso = resolution.endsWith("x1080") ? 1080 : 
			resolution.endsWith("x720") ? 720 : 0;
		// rc 0 gives brctrl 2, rc 1 gives 1, and any other rc gives 0.
		camc.brctrl = (rctype==0?2:(rctype==1?1:0));
		camc.bitrate = bitrate;
		camc.framerate = framerate;

		return camc;
	}

}
