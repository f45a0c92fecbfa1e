/*
 * Parses XML from a stream, a string or a file into a DOM tree and sets the inherited element to
 * the document root, so the XmlNode getters read the loaded tree. One DocumentBuilder is created
 * lazily and reused by later loads. Each load clears document and element first, so a failed parse
 * returns false and leaves a node whose getters give defaults.
 */
package org.brabevio.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * 该类提供加载XML字符串或XML文件到内存的功能。然后使用XmlNode的属性得到对应的数据
 */
public class XmlReader extends XmlNode {

	/**
	 * 用于XML文件处理的处理工厂
	 */
	private DocumentBuilderFactory factory = null;
	/**
	 * 用于XML文件解析生成Document对象
	 */
	private DocumentBuilder builder = null;
	/**
	 * XML文件DOM树对象
	 */
	private Document document = null;

	/**
	 * XmlReader构造函数，其实就是父类XmlNode的构造函数传递null构造一个
	 */
	public XmlReader() {
		// Until a load succeeds the wrapped element is null.
		super(null);
	}

	/**
	 * 初始化DOM树的构造器，仅构造一次。以后调用load函数，均不需调用此函数
	 */
	private void initBuilder() {
		// 该方法要确保builder只初始化一次
		if (builder == null) {
			factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(true);
			factory.setIgnoringComments(true);
			factory.setIgnoringElementContentWhitespace(true);

			// 禁止解析外部实体，解析器不支持这些设置时忽略
			try {
				// These features turn off external entity expansion; a parser that rejects them
				// throws, which is ignored so that loading goes on with its defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}

			try {
				// If this fails, builder stays null, the next load tries again, and parse then
				// throws a NullPointerException, which the catch turns into a false result.
				builder = factory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将指定的流中的内存读成utf-8编码的字符加载成XmlReader对象
	 * 
	 * @param stm
	 *            表示要读取的输入流
	 * @return boolean表示读取成功
	 */
	public boolean load(InputStream stm) {
		return loadStream(stm, "utf-8");
	}

	/**
	 * 将指定的流中的字符加载生成XMLReader对象
	 * 
	 * @param stm
	 *            表示要读取的输入流
	 * @param encode
	 *            表示流中的内容编码
	 * @return boolean表示读取成功
	 */
	public boolean loadStream(InputStream stm, String encode) {
		initBuilder();
		document = null;
		element = null;
		try {
			// On any exception, document and element stay null; the error is printed.
			InputSource src = new InputSource(stm);
			// The given encoding tells the parser how to decode the bytes of the stream.
			src.setEncoding(encode);
			document = builder.parse(src);
			element = document.getDocumentElement();
		} catch (SAXParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return document != null;
	}

	/**
	 * 将指定的字符串加载生成XMLReader对象
	 * 
	 * @param xmlstr
	 *            表示要读取的XML字符串
	 * @param encode
	 *            表示要加载的字节串的编码
	 * @return boolean表示加载是否成功
	 */
	public boolean loadString(String xmlstr, String encode) {
		try {
			// The string is encoded and decoded with the same charset; an unsupported name returns
			// false before loadStream runs, so the tree loaded earlier stays in place.
			return loadStream(new ByteArrayInputStream(xmlstr.getBytes(encode)), encode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 加载指定的XML字符串(utf-8编码)生成解析对象，使用后面的属性get方法即可得到对应的数据
	 * 
	 * @param def
	 *            表示要加载的字符串
	 * @return boolean表示加载是否成功
	 */
	public boolean loadUtf8String(String def) {
		return loadString(def, "utf-8");
	}

	/**
	 * 专载XML文件的方法
	 * 
	 * @param filepath
	 *            表示要加载的XML文件的路径
	 * @return boolean表示加载是否成
	 */
	public boolean loadFile(String filepath) {
		initBuilder();
		document = null;
		element = null;
		try {
			// The parser reads the file itself and takes the encoding from the XML declaration or
			// the parser default.
			document = builder.parse(new File(filepath));
			element = document.getDocumentElement();
		} catch (SAXParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return document != null;
	}
}
