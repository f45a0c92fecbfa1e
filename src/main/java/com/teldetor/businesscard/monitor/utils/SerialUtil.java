/*
 * Splits multi-line device text into its lines. The first line only has to end in a separator. The
 * method returns the second line, the third line and whatever follows the third line's separator.
 * It returns null when there is no usable first separator, or when either of those two lines is
 * blank.
 */
package com.teldetor.businesscard.monitor.utils;

import com.teldetor.base.util.StringUtil;

public class SerialUtil {

	public static String[] parseSerialNo(String info) {
		String devSerial = info;
		String devCheckCode = "";
		String licence = "";
		// 消息的分割符有
		// a&#92;n (换行)
		// a&#92;r(回车)
		// a&#92;r&#92;n
		// a&#92;n&#92;r
		String[] splitStrs = new String[] { "\n\r", "\r\n", "\r", "\n" };
		int msgEndIndex = -1;
		int len = 1;
		// The separator kind found first in this order wins, even if another kind appears earlier
		// in the text. The two-character kinds are tried first so that "\r\n" is not cut at "\r".
		for (String str : splitStrs) {
			if (msgEndIndex == -1) {
				msgEndIndex = info.indexOf(str);
				// 当出现类似a2\n这样的情况时会认为\n是新消息的开头，这样会导致字符串长度记录错误
				if (msgEndIndex > info.length() - 3) {
					msgEndIndex = -1;
				}
				if (msgEndIndex != -1) {
					len = str.length();
				}
			}
		}
		// 第一段消息
		if (msgEndIndex != -1) {
			// Example: "SER\nCODE\nLIC\nREST" splits at index 3, leaving "CODE\nLIC\nREST", and
			// the method returns {"CODE", "LIC", "REST"}.
			String firMsg = info.substring(msgEndIndex + len);
			// 从第二段消息中，以\n\r切割
			// a&#92;n (换行)
			// a&#92;r(回车)
			// a&#92;r&#92;n
			String devCheckCodeLine = "";
			int checkCodeEndIndex = -1;
			for (String str : splitStrs) {
				if (checkCodeEndIndex == -1) {
					checkCodeEndIndex = firMsg.indexOf(str);
					if(checkCodeEndIndex!=-1){
						devCheckCodeLine = firMsg.substring(0, checkCodeEndIndex);
						len = str.length();
					}
				}
			}
			if (devCheckCodeLine != null && checkCodeEndIndex != -1
					&& (checkCodeEndIndex + len <= firMsg.length())) {
				firMsg = firMsg.substring(checkCodeEndIndex + len);
			}
			// 第二段消息
			// 从第二段消息中，以\n\r切割
			// a&#92;n (换行)
			// a&#92;r(回车)
			// a&#92;r&#92;n
			String licenceLine = "";
			msgEndIndex = -1;
			for (String str : splitStrs) {
				if (msgEndIndex == -1) {
					msgEndIndex = firMsg.indexOf(str);
					if (msgEndIndex != -1)
						licenceLine = firMsg.substring(0, msgEndIndex);
				}
			}
			if (devCheckCodeLine != null && msgEndIndex != -1
					&& (msgEndIndex + len <= firMsg.length())) {
				firMsg = firMsg.substring(msgEndIndex + len);
			}
			if (firMsg != null && firMsg.length() > 0) {
				licence = firMsg;
			}

			if (checkCodeEndIndex == -1) {
				devCheckCodeLine = firMsg;
			}

			// 设备识别码
			if (devCheckCodeLine == null)
				devCheckCodeLine = devSerial;
			if (StringUtil.areAllNotBlank(devCheckCodeLine, licenceLine)) {
				// 返回序列号
				return new String[] { devCheckCodeLine, licenceLine, licence };
			}
		} else {
			return null;
		}
		return null;
	}
}
