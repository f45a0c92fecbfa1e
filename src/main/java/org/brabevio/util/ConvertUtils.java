package org.brabevio.util;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 类型或数据转换工具类
 */
public class ConvertUtils {

	/**
	 * 转换在文本为double类型
	 * 
	 * @param doubleStr
	 *            表示输入的文本，如"3.456"
	 * @return double表示该文本对应的double类型数据
	 */
	public static double toDouble(String doubleStr) {
		return toDoubleOrDefault(doubleStr, 0);
	}

	/**
	 * 转换在文本为double类型，但如果给定的文本为空返回图指定的缺省double值
	 * 
	 * @param value
	 *            表示输入的文本，如"3.456"
	 * @param defaultValue
	 *            表示缺省值
	 * @return double表示该文本对应的double类型数据
	 */
	public static double toDoubleOrDefault(String value, double defaultValue) {
		double v;

		try {
			if (isNotBlank(value)) {
				// BigDecimal accepts forms like "1e3" and "+2" but rejects "NaN" and "Infinity",
				// which then give the default.
				v = new BigDecimal(value.trim()).doubleValue();

				return v;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return defaultValue;
	}

	/**
	 * 将文本转换为float类型数据，输入文本为空或格式不合法时返回默认值
	 * 
	 * @param value
	 *            表示输入要转换的文本，如"3.456"
	 * @param defaultValue
	 *            表示默认值
	 * @return float表示转换后的float值，否则返回defaultValue
	 */
	public static float toFloatOrDefault(String value, float defaultValue) {
		float v;

		try {
			if (isNotBlank(value)) {
				v = new BigDecimal(value.trim()).floatValue();

				return v;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return defaultValue;
	}

	/**
	 * 将文本转换为int型数据,文本为空或格式不合法时返回默认值
	 * 
	 * @param value
	 *            表示输入要转换的文本
	 * @param defaultValue
	 *            表示默认值
	 * @return int表示转换得到的值，否则返回defaultValue
	 */
	public static int toIntOrDefault(String value, int defaultValue) {
		int v;

		try {
			if (isNotBlank(value)) {
				// Decimals and out-of-range text, e.g. "3.0" or "2147483648", give the default.
				v = Integer.valueOf(value.trim());
				return v;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return defaultValue;
	}

	/**
	 * 将文本转换为long型数据,文本为空或格式不合法时返回默认值
	 * 
	 * @param value
	 *            表示输入要转换的文本
	 * @param defaultValue
	 *            表示默认值
	 * @return long表示转换得到的值，否则返回defaultValue
	 */
	public static long toLongOrDefault(String value, long defaultValue) {
		long v;

		try {
			if (isNotBlank(value)) {
				// Same rules as toIntOrDefault over the long range; decimals still give the
				// default.
				v = Long.valueOf(value.trim());

				return v;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return defaultValue;
	}

	/**
	 * 产生一个指定长度的随机字符串
	 * 
	 * @param length
	 *            表示要产生的随机字符串的长度
	 * @return String 表示产生好的随机字符串对象
	 */
	public static String randomString(int length) {
		// Each character is drawn uniformly from the pool below; a length of 0 or less gives an
		// empty string.
		StringBuffer sb = new StringBuffer();
		Random r = new Random();

		String can = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890!@#$%^&*()_+{}|:\"<>?-=[]\\;',./";
		int len = can.length();

		// 生成length个
		for (int i = 0; i < length; i++) {
			sb.append(can.charAt(r.nextInt(len)));
		}

		return sb.toString();
	}

	/**
	 * 按照给定的样式格式化日期
	 * 
	 * @param date
	 *            表示要格式化的日期
	 * @param format
	 *            表示格式化的样式
	 * @return 表示格式化后得到的日期文本
	 */
	public static String formatDate(Date date, String format) {
		// A new formatter per call, since SimpleDateFormat instances are not thread-safe.
		SimpleDateFormat formatter = new SimpleDateFormat(format);

		return formatter.format(date);
	}

	/**
	 * 用于根据给字节缓冲区每次按指定的字节数转换成十六进制字符串
	 * 
	 * @param buf
	 *            表示要进行十六进制转化的缓冲区
	 * @param length
	 *            表示缓冲需要转换的长度(可以是总是小于buf.length)
	 * @return 表示转化后按照指定字节数进行对齐处理后的文本
	 */
	public static String toHexDump(byte[] buf, int length) {
		return toHexDumpRange(buf, 0, length);
	}

	/**
	 * 用于根据给字节缓冲区按指定的范围转换成十六进制字符串，每16个字节换行
	 * 
	 * @param buf
	 *            表示要进行十六进制转化的缓冲区
	 * @param start
	 *            表示缓冲区中开始转化的索引
	 * @param end
	 *            表示缓冲区中结束转化的索引(不包含)
	 * @return 表示转化后按照指定字节数进行对齐处理后的文本
	 */
	public static String toHexDumpRange(byte[] buf, int start, int end) {
		if (buf != null && buf.length > 0) {
			StringBuffer strBuf = new StringBuffer();
			int len = buf.length;

			// Stops at whichever of end and buf.length comes first; a line break precedes every
			// 16th byte from start, e.g. 20 bytes give 16 then 4, each as "xx " with a trailing
			// space.
			for (int i = start; i < len; i++) {
				if (i < end) {
					if ((i - start) > 0 && (i - start) % 16 == 0) {
						strBuf.append("\r\n");
					}

					strBuf.append(String.format("%02x ", buf[i] & 0xff));
				} else {
					break;
				}
			}

			return strBuf.toString();
		}

		// null, not "", for a null or empty buffer.
		return null;
	}

	/**
	 * 将指定的文本按照给定的格式转换成一个日期对象，若文本非法则返回当前时间
	 * 
	 * @param value
	 *            表示要转换成日期的文本
	 * @param format
	 *            表示日期文本转换的格式
	 * @return Date表示转换得到的日期对象
	 */
	public static Date parseDate(String value, String format) {
		return parseDateOrDefault(value, format, new Date());
	}

	/**
	 * 将指定的文本按照给定的格式转换成一个日期对象
	 * 
	 * @param value
	 *            表示要转换成日期的文本
	 * @param format
	 *            表示日期文本转换的格式
	 * @param defVal
	 *            表示如果转换失败用于返回的默认值
	 * @return Date表示转换得到的日期对象
	 */
	public static Date parseDateOrDefault(String value, String format, Date defVal) {
		SimpleDateFormat formatter = new SimpleDateFormat(format.trim());

		try {
			// A null value throws NullPointerException, which is not caught; parse() also accepts
			// text with extra characters after the pattern.
			return formatter.parse(value.trim());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return defVal;
	}

	/**
	 * 将文本转换为布尔类型的数据，如yes,enable等表示1表示的布尔型，简单说即值为checked,enabled,enable,true,yes,on,1表示true
	 * 
	 * @param value
	 *            表示要转换的文本
	 * @param defaultValue
	 *            表示文本为空的默认处理
	 * @return boolean表示转换得到的文本，值为空时返回defaultValue的值
	 */
	public static boolean toBooleanOrDefault(String value, boolean defaultValue) {
		boolean result = defaultValue;

		if (isNotBlank(value)) {
			String v;
			v = value.trim();

			// Any non-blank text outside this list gives false, even when defaultValue is true.
			result = "checked".equalsIgnoreCase(v) || "enabled".equalsIgnoreCase(v) || "enable".equalsIgnoreCase(v)
					|| "true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v) || "on".equalsIgnoreCase(v)
					|| "1".equalsIgnoreCase(v);
		}

		return result;
	}

	/**
	 * 将文本转换为布尔类型的数据，如yes,enable等表示1表示的布尔型，简单说即值为checked,enabled,enable,true,yes,on,1表示true
	 * 
	 * @param value
	 *            表示要转换的文本
	 * @return boolean表示转换得到的文本，值为空时返回false
	 */
	public static boolean toBoolean(String value) {
		return toBooleanOrDefault(value, false);
	}

	/**
	 * Base64编码
	 */
	public static String encodeBase64(String input) {
		String output = input;

		if (isNotBlank(output)) {
			String code = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
			byte[] charArr = input.getBytes(Charset.forName("UTF-8"));
			StringBuilder sbuilder = new StringBuilder();
			for (int i = 0; i < charArr.length; i++) {
				// Each UTF-8 byte gives 8 bits; the bit string is zero-padded to a multiple of 6,
				// e.g. "ab" has 16 bits, padded to 18, giving three chars plus one "=".
				String string = Integer.toBinaryString(charArr[i] & 0xff);
				while (string.length() < 8) {
					string = "0" + string;
				}
				sbuilder.append(string);
			}

			while (sbuilder.length() % 6 != 0) {
				sbuilder.append("0");
			}

			String binaryStr = String.valueOf(sbuilder);

			char[] base64Cteam = new char[binaryStr.length() / 6];

			for (int i = 0; i < base64Cteam.length; i++) {
				String str = binaryStr.substring(0, 6);
				int intNum = Integer.parseInt(str, 2);
				binaryStr = binaryStr.substring(6);
				base64Cteam[i] = code.charAt(intNum);
			}

			StringBuilder result = new StringBuilder(String.valueOf(base64Cteam));

			if (charArr.length % 3 == 1) {
				result.append("==");
			} else if (charArr.length % 3 == 2) {
				result.append("=");
			}

			output = String.valueOf(result);
		}

		return output;
	}

	public static boolean isNotBlank(String value) {
		// Whitespace-only text counts as blank.
		if (value == null || "".equals(value.trim())) {
			return false;
		}

		return true;
	}

	/**
	 * Escapes the five XML special characters so that text can stand inside an element; null
	 * stays null.
	 */
	public static String escapeXml(String text) {
		if (text == null) return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 将文本转换为float类型数据
	 * 
	 * @param value
	 *            表示输入要转换的文本，如"3.456"
	 * @return float表示转换后的float值，否则返回0
	 */
	public static float toFloat(String value) {
		return toFloatOrDefault(value, 0);
	}

	/**
	 * 将文本转换为long型数据
	 * 
	 * @param value
	 *            表示输入要转换的文本
	 * @return long表示转换得到的值，不合法的格式时返回0
	 */
	public static long toLong(String value) {
		return toLongOrDefault(value, 0);
	}

	/**
	 * 将文本转换为int型数据
	 * 
	 * @param value
	 *            表示输入要转换的文本
	 * @return int表示转换得到的值，不合法的格式时返回0
	 */
	public static int toInt(String value) {
		return toIntOrDefault(value, 0);
	}

}
