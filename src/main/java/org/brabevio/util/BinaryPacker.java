/*
 * Packs values into a byte array, and unpacks a byte array into a list, both driven by a format
 * string of one-character codes. The codes are b (a byte or byte[]), s (a string), i (2 bytes,
 * unsigned) and l (4 bytes, unsigned); decimal counts may come before b or s, and < or > switch to
 * little- or big-endian, with big-endian the default. pack walks the format with an argument index
 * and writes into a ByteBuffer. unpack walks it with a data index and appends Byte, byte[],
 * String, Integer or Long objects. pack checks each argument's class against typeNames, and both
 * methods report bad codes and shortages with PackException.
 */
package org.brabevio.util;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模仿python的struct对象，按format将数据组装成二进制数据或将二进制数据解析成对象
 */
public class BinaryPacker {

	/**
	 * Maps each value code to the simple class names pack accepts for it; "byte[]" is listed
	 * because Class.getSimpleName gives that for a byte array.
	 */
	private static Map<Byte, List<String>> typeNames = new HashMap<Byte, List<String>>();

	/**
	 * 静态初始化，构建支持的格式字符串与Java类型的映射
	 */
	static {
		typeNames.put((byte) 'b', new ArrayList<String>(Arrays.asList("Byte", "byte[]")));
		typeNames.put((byte) 's', new ArrayList<String>(Arrays.asList("String")));
		typeNames.put((byte) 'i', new ArrayList<String>(Arrays.asList("Integer")));
		typeNames.put((byte) 'l', new ArrayList<String>(Arrays.asList("Long")));
	}

	/**
	 * 根据指定的格式自动从数据缓冲区解析出数据
	 * 
	 * @param format
	 *            表示解析数据的格式字符串
	 * @param data
	 *            表示要解析的数据缓冲区
	 * @return List对象，解析得到的数据列表
	 */
	public static List<?> unpack(String format, byte[] data) throws PackException {
		List<Object> result = new ArrayList<Object>();

		byte[] formatBuf = format.getBytes();

		int dataLen = data.length;
		// 标记是否是小端对齐
		boolean littleEndian = false;
		// 索引
		int index = 0;
		// 临时缓冲区,断续读取数字字符串
		StringBuffer lenStr = new StringBuffer();

		for (byte formatChar : formatBuf) {

			// This check runs before every format character, markers and digits included, so once
			// all bytes are consumed any further format character throws.
			if (index >= dataLen) {
				throw new PackException("Not enough datas.");
			}

			switch (formatChar) {
			case '>': // 大端对齐格式(高位在前)
				littleEndian = false;
				break;
			case '<': // 小端对齐格式(高位在后)
				littleEndian = true;
				break;
			case 'b': // 1个字节(当行加有数字时为byte[])

				// A pending count turns b into a byte[] of that many bytes, e.g. "3b" copies the
				// next three; without a count a single Byte is added. The count is cleared so it
				// applies to one field only.
				if (lenStr.length() > 0) {
					int len = ConvertUtils.toInt(lenStr.toString());
					lenStr.setLength(0);
					byte[] buf = new byte[len];
					System.arraycopy(data, index, buf, 0, len);
					result.add(buf);
					index += len;
				} else {
					result.add(data[index++]);
				}

				break;
			case 's': { // 字符串类型，有结束符\0或指定字节数后结束

				// With a count, exactly that many bytes are read, and trim strips the zero padding
				// pack adds, e.g. "4s" over 'a','b',0,0 gives "ab"; both sides use the platform
				// default charset.
				if (lenStr.length() > 0) {
					int len = ConvertUtils.toInt(lenStr.toString());
					lenStr.setLength(0);
					byte[] buf = new byte[len];
					System.arraycopy(data, index, buf, 0, len);
					result.add(new String(buf).trim());
					index += len;
				} else {

					// Without a count the string runs up to the first zero byte, and index stops
					// on that zero byte rather than past it.
					int len = 0;

					while (true) {
						if (data[index + len] == 0) {
							break;
						}

						len++;
					}

					byte[] buf = new byte[len];
					System.arraycopy(data, index, buf, 0, len);
					result.add(new String(buf).trim());
					index += len;
				}

				break;
			}
			case 'i': { // 表示无符号整数类型，2个字节
				int value;

				if (littleEndian) {
					// Java evaluates operands left to right, so the first index++ reads the
					// earlier byte; e.g. bytes 0x34,0x12 give 0x1234 (4660) little-endian and
					// 0x3412 big-endian.
					value = (data[index++] & 0xff) | ((data[index++] & 0xff) << 8);
				} else {
					value = ((data[index++] & 0xff) << 8) | (data[index++] & 0xff);
				}

				result.add(0xffff & value);
				break;
			}
			case 'l': { // 表示无符号长整型，4个字节
				long value = 0;

				if (littleEndian) {
					// The shifts run in int arithmetic, so a top byte of 0x80 or more makes a
					// negative int that widens to a negative long; the 0xffffffffL mask below
					// restores the unsigned value, e.g. big-endian ff 00 00 00 gives 4278190080.
					value = (data[index++] & 0xff) | ((data[index++] & 0xff) << 8) | ((data[index++] & 0xff) << 16)
							| ((data[index++] & 0xff) << 24);
				} else {
					value = ((data[index++] & 0xff) << 24) | ((data[index++] & 0xff) << 16) | ((data[index++] & 0xff) << 8)
							| (data[index++] & 0xff);
				}

				result.add(0xffffffffL & value);
				break;
			}
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				// Digits build a decimal count for the next b or s, e.g. "12s" reads a 12-byte
				// string.
				lenStr.append(String.format("%c", formatChar));
				break;
			default:
				throw new PackException(String.format("Invalid argument type: %c.", formatChar));
			}
		}

		return result;
	}

	/**
	 * 将一个字节填充到缓冲区中的指定位置，数量不够自动补\0填充
	 * 
	 * @param buf
	 *            表示要填充的目标缓冲区
	 * @param content
	 *            表示要填充的字节
	 * @param length
	 *            表示要填充的缓冲区占字节数
	 */
	protected static void putFixedByte(ByteBuffer buf, byte content, int length) {
		// Wraps the byte in a one-element array so the same pad-or-cut rule applies, e.g. length 3
		// writes the byte then two zeros.
		byte[] values = new byte[1];
		values[0] = content;
		putFixedBytes(buf, values, length);
	}

	/**
	 * 将字节串填充到缓冲区中的当前位置，数量不够自动补\0填充
	 * 
	 * @param buf
	 *            表示要填充的目标缓冲区
	 * @param content
	 *            表示要填充的字节串
	 * @param length
	 *            表示要填充的缓冲区占字节数
	 */
	protected static void putFixedBytes(ByteBuffer buf, byte[] content, int length) {
		// Writes at most length bytes of content and zero-fills the rest, e.g. {1,2,3} gives
		// 1,2,3,0,0 with length 5 and 1,2 with length 2.
		final int size = content.length;

		buf.put(content, 0, Math.min(length, size));

		if (length > size) {
			buf.put(new byte[length - size]);
		}
	}

	/**
	 * 检测指定的格式字符与给定的类型名对应的类型是否相匹配
	 * 
	 * @param formatChar
	 *            表示所给定的格式字符
	 * @param typeName
	 *            表示所给定的类型名
	 * @return boolean表示参数的检查结果，true表示参数检查成功，否则失败
	 */
	protected static boolean matchesType(byte formatChar, String typeName) {
		// A code with no entry matches no type.
		List<String> list = typeNames.get(formatChar);

		if (list != null) {
			return list.contains(typeName);
		}

		return false;
	}

	/**
	 * 将多种基本类型的数据按指定的格式方法组装成二进制数据缓存
	 * 
	 * @param format
	 *            表示组装数据的格式，b表示一个字节或byte[]，s表示字符串，i表示2个字节的整数，l表示4个字节的整数，
	 *            数字表示其后b或s所占的字节数，如3b表示3个字节；<和>设置字节序
	 * @param args
	 *            表示要组装的数据列表
	 * @return 表示组装得到的二进制数据
	 */
	public static byte[] pack(String format, Object... args) throws PackException {

		// Fixed capacity: output past 1024 bytes makes ByteBuffer.put throw
		// BufferOverflowException.
		ByteBuffer outBuf = ByteBuffer.allocate(1024);
		byte[] formatBuf = format.getBytes();
		int argLen = args.length;
		boolean littleEndian = false;
		// 索引
		int index = 0;

		StringBuffer lenStr = new StringBuffer();

		for (byte formatChar : formatBuf) {
			// This runs for every format character, markers and digits included, so each one needs
			// an argument that is still unconsumed at that point.
			if (index >= argLen) {
				throw new PackException("Not enough arguments.");
			}

			Object arg = args[index];
			// Classes are compared by simple name, so the exact boxed type matters: pack("l", 5)
			// passes an Integer and fails with "Argument type not match: l <- Integer", while 5L
			// passes.
			String argType = arg.getClass().getSimpleName();

			switch (formatChar) {
			// Markers and digits use continue, skipping index++, so they consume no argument.
			case '>': // 大端对齐格式(高位在前)
				littleEndian = false;
				continue;
			case '<': // 小端对齐格式(高位在后)
				littleEndian = true;
				continue;
			case 'b': { // 1个字节即Byte类型或byte[]

				if (!checkType(formatChar, argType)) {
					continue;
				}

				int len = 0;

				if (lenStr.length() > 0) {
					len = ConvertUtils.toInt(lenStr.toString());
					lenStr.setLength(0);
				}

				if ("byte[]".equals(argType))
				{
					byte[] srcBuf = (byte[]) arg;
					// A count of zero, given or absent, writes the whole array; any other count
					// pads or cuts the array to that length.
					len = (len == 0) ? srcBuf.length : len;
					putFixedBytes(outBuf, srcBuf, len);
				}
				else
				{
					// A lone Byte with a count such as "4b" is written once and followed by three
					// zero bytes.
					len = (len == 0) ? 1 : len;
					putFixedByte(outBuf, (Byte) arg, len);
				}

				break;
			}
			case 's': { // 字符串类型，有结束符\0或指定字节数后结束

				if (!checkType(formatChar, argType)) {
					continue;
				}

				String content = arg.toString();
				int len = 0;

				if (lenStr.length() > 0) {
					len = ConvertUtils.toInt(lenStr.toString());
					lenStr.setLength(0);
				}

				byte[] srcBuf = content.getBytes();
				// Without a count exactly the string's bytes are written, with no zero after them;
				// with a count they are padded or cut, e.g. "4s" with "ab" writes 'a','b',0,0.
				len = (len == 0) ? srcBuf.length : len;

				putFixedBytes(outBuf, srcBuf, len);
				break;
			}
			case 'i': { // 表示整数类型，取低2个字节

				if (!checkType(formatChar, argType)) {
					continue;
				}

				// Only bits 0 to 15 are written and higher bits drop, e.g. 0x12345 gives 0x23,0x45
				// big-endian.
				int value = (Integer) arg;

				if (littleEndian) {
					outBuf.put((byte) (value & 0xff));
					outBuf.put((byte) ((value & 0xff00) >> 8));
				} else {
					outBuf.put((byte) ((value & 0xff00) >> 8));
					outBuf.put((byte) (value & 0xff));

				}

				break;
			}
			case 'l': { // 表示无符号长整型，4个字节

				if (!checkType(formatChar, argType)) {
					continue;
				}

				long value = (Long) arg;

				if (littleEndian) {
					outBuf.put((byte) (value & 0xff));
					outBuf.put((byte) ((value & 0xff00) >> 8));
					outBuf.put((byte) ((value & 0xff0000) >> 16));
					outBuf.put((byte) ((value & 0xff000000) >> 24));
				} else {
					outBuf.put((byte) ((value & 0xff000000) >> 24));
					outBuf.put((byte) ((value & 0xff0000) >> 16));
					outBuf.put((byte) ((value & 0xff00) >> 8));
					outBuf.put((byte) (value & 0xff));

				}

				break;
			}
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				lenStr.append(String.format("%c", formatChar));
				continue;
			default:
				throw new PackException(String.format("Invalid argument type: %c.", formatChar));
			}

			// Reached only after a b, s, i or l field; arguments left over when the format ends
			// are ignored.
			index++;
		}

		// Copies only the written part of the backing array, so the result is exactly as long as
		// the bytes produced.
		byte[] outData = new byte[outBuf.position()];
		System.arraycopy(outBuf.array(), 0, outData, 0, outBuf.position());

		return outData;
	}

	/**
	 * 使用对应的字符检测类型是否匹配
	 * 
	 * @param formatChar
	 *            表示指定的类型对应的格式字符
	 * @param typeName
	 *            表示参数的类型名
	 * @return boolean表示检测的结果，true表示类型与字符的对应关系成立
	 */
	protected static boolean checkType(byte formatChar, String typeName)
			throws PackException {
		// A mismatch throws here, so callers only ever get true.
		if (!matchesType(formatChar, typeName)) {
			throw new PackException(String.format(
					"Argument type not match: %c <- %s.",
					formatChar, typeName));
		}

		return true;
	}
}
