/*
 * Wraps one DOM Element and reads text, attributes and child elements through dot-separated paths.
 * findElement resolves a path like "a.b" by taking the first descendant named "a", then recursing
 * with "b" beneath it; an empty path or "." means the wrapped element. The typed getters feed
 * strings from getNodeText or getAttrValue to ConvertUtils, which gives -1 or false when text is
 * blank or unparsable. The wrapped element may be null, and the value getters then return "", -1,
 * false or empty collections. This lets selectNode hand back a placeholder node instead of null.
 */
package org.brabevio.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 提供以下功能：
 * 1.根据路径取属性 
 * 2.根据路径取子节点
 * 3.根据路径取文本
 * 
 * 路径：.表示当前节点，LeagueInfo.Version路径表示对应节点下的子节点LeagueInfo的子节点Version
 * 
 * 支持的类型有int,bool,long,string
 */
public class XmlNode
{
	/**
	 * 用于存放正在处理的元素的当前节点
	 */
	protected Element element = null;

	/**
	 * XmlNode的构造函数，需要指定一个element作为当前节点
	 * 
	 * @param element
	 *            element表示子节点的元素对象
	 */
	public XmlNode(Element element)
	{
		// The element may be null: XmlReader starts that way, and selectNode wraps null for a
		// missing path.
		this.element = element;
	}

	/**
	 * 根据当前元素的文本获取对应的整数值
	 */
	public int getIntValue()
	{
		// Blank or non-numeric text gives -1, as with the other int and long getters here, so a
		// stored -1 cannot be told apart from a missing value.
		return ConvertUtils.toIntOrDefault(getText(), -1);
	}

	/**
	 * 根据路径获取对应的整型属性
	 * 
	 * @param path
	 *            表示相对于当前结点的路径
	 * @param attribute
	 *            表示属性名
	 */
	public int getIntAttr(String path, String attribute)
	{
		return ConvertUtils.toIntOrDefault(getAttr(path, attribute), -1);
	}

	/**
	 * 根据节点获取其第一个子节点的text，如果其子节点不是text则返回空串(基本类型提供抽象方法，封装计算)
	 * 
	 * @param node
	 *            表示要取结点文本的节点
	 * @return 表示返回的节点第一个子节点的text值，无子节点时返回空字符串
	 */
	protected String getNodeText(Node node)
	{
		// Only the first child counts: <a>x<b/>y</a> gives "x", while <a><b/>x</a> gives ""
		// because that first child is an element. A CDATA first child is read like text.
		if (node == null)
		{
			return "";
		}

		// 获得该节点下的子节点
		NodeList nodeList = node.getChildNodes();

		if (nodeList != null)
		{
			Node first = nodeList.item(0);

			if (first == null)
			{
				return "";
			}

			// 获得该节点的首个孩子的类型
			short nodeType = first.getNodeType();

			// 只有为text或cdata才取真正要的值
			if (nodeType == Node.TEXT_NODE || nodeType == Node.CDATA_SECTION_NODE)
			{
				return first.getNodeValue().trim();
			}
			else
			{
				// 其他类型节点均返回空字符串
				return "";
			}
		}

		// 子节点为空返回空串
		return "";
	}

	/**
	 * 根据节点的名得到属性值(基本类型提供抽象方法，封装计算)
	 * 
	 * @param node
	 *            表示要取属性的节点
	 * @param name
	 *            表示要取属性的属性名
	 * @return 表示返回的节点属性的值，属性不存在时返回空字符串
	 */
	protected String getAttrValue(Node node, String name)
	{
		if (node == null)
			return "";

		NamedNodeMap attrs = node.getAttributes();

		if (attrs == null)
			return "";

		// The node variable is reused to hold the attribute node itself.
		node = attrs.getNamedItem(name);

		if (node == null)
			return "";

		String text = node.getNodeValue();

		if (text == null)
			return "";

		return text.trim();
	}

	/**
	 * 根据路径得到指定节点下的孩子节点列表(基本类型提供抽象方法，封装计算)
	 * 
	 * @param path
	 *            表示要查找的节点路径
	 * @return List表示得到的节点列表，当前节点不存在时返回空列表
	 */
	public List<XmlNode> getChildrenByTag(String path)
	{
		List<XmlNode> nodes = new ArrayList<XmlNode>();
		// The path only picks the parent; all of its direct element children are then returned
		// whatever their tag, and text and comment nodes are skipped.
		Element current = findElement(element, path);
		NodeList nodeList;

		if (current != null)
		{
			nodeList = current.getChildNodes();

			if ((nodeList != null) && (nodeList.getLength() > 0))
			{
				int count = nodeList.getLength();
				Node node;

				for (int i = 0; i < count; i++)
				{
					node = nodeList.item(i);
					if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
						nodes.add(new XmlNode((Element)node));
				}
			}
		}

		return nodes;
	}

	/**
	 * 根据指定的元素得到其相关联的属性(基本类型提供抽象方法，封装计算)
	 * 
	 * @param element
	 *            表示要取属性的元素
	 * @return Map表示映射元素属性名与值的一个Map对象
	 */
	protected Map<String, String> getAttrMap(Element element)
	{
		// Values go in untrimmed, unlike getAttrValue, and the map is built fresh on each call, so
		// changing it does not touch the DOM.
		Map<String, String> attrMap = new HashMap<String, String>();

		if (element != null)
		{
			NamedNodeMap namedNodeMap = element.getAttributes();

			if (namedNodeMap != null)
			{
				Node node;

				for (int i = 0; i < namedNodeMap.getLength(); i++)
				{
					node = namedNodeMap.item(i);
					attrMap.put(node.getNodeName(), node.getNodeValue());
				}
			}
		}

		return attrMap;
	}

	/**
	 * 根据父元素和节点路径得到指定的子元素(基本类型提供抽象方法，封装计算)
	 * 
	 * @param root
	 *            表示要查找的根元素
	 * @param path
	 *            表示要查找的元素相对于根元素的路径
	 * @return 表示找到的元素对象,路径为空时返回root,root不存在或找不到元素时返回null
	 */
	protected Element findElement(Element root, String path)
	{
		if ((path == null) || ("".equals(path)))
			return root;

		if (".".equals(path))
			return root;

		Element current = root;
		NodeList nodeList;
		String tag;
		// Only the first dot splits the path: "LeagueInfo.Version" looks up "LeagueInfo" now and
		// passes "Version" to the recursive call.
		int nodePosition = path.indexOf(".");
		boolean nestedFind = nodePosition != -1;

		if (nestedFind)
			tag = path.substring(0, nodePosition);
		else
			tag = path;

		if (current != null)
		{
			// getElementsByTagName searches all descendants in document order, so the first match
			// may lie deeper than a direct child.
			nodeList = current.getElementsByTagName(tag);

			if ((nodeList != null) && (nodeList.getLength() > 0))
			{
				if (nestedFind)
				{
					current = findElement((Element)nodeList.item(0),
							path.substring(nodePosition + 1));
				}
				else
				{
					current = (Element)nodeList.item(0);
				}
			}
			else
			{
				// A missing tag at any step makes the whole lookup null; a null root also gives
				// null unless the path is empty or ".".
				current = null;
			}
		}

		return current;
	}

	/**
	 * 根据路径获取对应的文本整型值
	 * 
	 * @param path
	 *            表示相对于当前节点的路径
	 */
	public int getIntChild(String path)
	{
		return ConvertUtils.toIntOrDefault(getChildText(path), -1);
	}

	/**
	 * 根据路径获取对应的长整型属性
	 * 
	 * @param path
	 *            表示相对于当前结点的路径
	 * @param attribute
	 *            表示属性名
	 */
	public long getLongAttr(String path, String attribute)
	{
		return ConvertUtils.toLongOrDefault(getAttr(path, attribute), -1);
	}

	/**
	 * 根据当前元素获文本值
	 */
	public String getText()
	{
		return getNodeText(element);
	}

	/**
 	 * 根据指定结点的名字获取该结点的整数属性值
 	 * @param name 属性名
 	 * @return 返回该节点指定属性值，返回的int型属性值
 	 */
	public int getIntAttribute(String name)
	{
		return ConvertUtils.toIntOrDefault(getAttribute(name), -1);
	}

	/**
	 * 根据当前元素的文本获取对应的长整数值
	 */
	public long getLongValue()
	{
		return ConvertUtils.toLongOrDefault(getText(), -1);
	}

	/**
	 * 根据路径获取对应的布尔属性
	 * 
	 * @param path
	 *            表示相对于当前结点的路径
	 * @param attribute
	 *            表示属性名
	 */
	public boolean getBoolAttr(String path, String attribute)
	{
		// Gives true only for checked, enabled, enable, true, yes, on or 1, ignoring case after
		// trimming; any other text, blank included, gives false.
		return ConvertUtils.toBooleanOrDefault(getAttr(path, attribute), false);
	}

	/**
	 * 根据指定的路径名及属性名返回对应的属性值
	 * 
	 * @param path
	 *            表示相对于当前结点的路径
	 * @param name
	 *            表示属性名
	 * @return 表示在对应路径下指定属性名的属性值，路径和属性不存在时返回空字符串
	 */
	public String getAttr(String path, String name)
	{
		// A missing element and a missing attribute both come back as "".
		return getAttrValue(findElement(element, path), name);
	}

	/**
	 * 根据当前结点返回关联的属性映射关系
	 */
	public Map<String, String> getAttributes()
	{
		return getAttrMap(element);
	}

	/**
	 * 根据指定的路径得到指定节点的属性映射关系
	 * 
	 * @param path
	 *            表示相对于当前结点的路径
	 * @return 该路径的属性映射
	 */
	public Map<String, String> getChildAttributes(String path)
	{
		return getAttrMap(findElement(element, path));
	}

	/**
 	 * 根据指定结点的名字获取该结点的长整数属性值
 	 * @param name 属性名
 	 * @return 返回该节点指定属性值，返回的long型属性值
 	 */
	public long getLongAttribute(String name)
	{
		return ConvertUtils.toLongOrDefault(getAttribute(name), -1);
	}

	/**
	 * 取当前节点下的所有子节点
	 * 
	 * @return List表示得到的节点列表，当前节点不存在时返回空列表
	 */
	public List<XmlNode> getChildren()
	{
		// Same result as getChildrenByTag with an empty path: direct element children only.
		List<XmlNode> nodes = new ArrayList<XmlNode>();
		NodeList nodeList;

		if (element != null)
		{
			nodeList = element.getChildNodes();

			if ((nodeList != null) && (nodeList.getLength() > 0))
			{
				int count = nodeList.getLength();
				Node node;

				for (int i = 0; i < count; i++)
				{
					node = nodeList.item(i);

					if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
						nodes.add(new XmlNode((Element)node));
				}
			}
		}

		return nodes;
	}

	/**
	 * 根据当前元素获取对应的布尔值
	 */
	public boolean getBoolValue()
	{
		return ConvertUtils.toBooleanOrDefault(getText(), false);
	}

	/**
 	 * 获取该结点属性为objName的布尔类型值，即checked,enabled,enable,true,yes,on,1作为布尔值
 	 * @param objName 属性名
 	 * @return 返回该节点指定属性值，返回的boolean型属性值
 	 */
	public boolean getBoolAttribute(String objName)
	{
		return ConvertUtils.toBooleanOrDefault(getAttribute(objName), false);
	}

	/**
	 * 根据路径获取对应的文本布尔值
	 * 
	 * @param path
	 *            表示相对于当前结点的路径
	 */
	public boolean getBoolChild(String path)
	{
		return ConvertUtils.toBooleanOrDefault(getChildText(path), false);
	}

	/**
 	 * 获取该节点的标签名
 	 * @return 返回该节点的标签名，若没有该节点，返回的是空串“”
 	 */
	public String getTagName()
	{
		if (element != null)
			return element.getTagName();
		else
			return "";
	}

	/**
	 * 根据指定的路径获取子节点，返回对应的XML节点对象
	 * 
	 * @param path
	 *            表示相对于当前结点的路径
	 * @return 表示在对应的路径下得到的XmlNode，路径无效时返回null
	 */
	public XmlNode getChild(String path)
	{
		// The local variable hides the field; this method returns null for a missing path, while
		// selectNode never does.
		Element element = findElement(this.element, path);

		if (element != null)
		{
			return new XmlNode(element);
		}

		return null;
	}

	/**
	 * 根据指定的路径选取子节点，路径无效时返回空节点(其取值方法均返回空值或默认值)
	 * 
	 * @param path
	 *            表示相对于当前结点的路径
	 */
	public XmlNode selectNode(String path)
	{
		// For a missing path the wrapped element is null, so e.g. selectNode("x").getIntChild("y")
		// gives -1 instead of throwing.
		return new XmlNode(findElement(this.element, path));
	}

	/**
 	 * 得到该节点指定的属性name对应的节点信息
 	 * @param name 属性名
 	 * @return 返回指定名字的属性值，若没有该属性，则返回空串“”
 	 */
	public String getAttribute(String name)
	{
		return getAttrValue(element, name);
	}

	/**
	 * 根据路径获取对应的文本长整型值
	 * 
	 * @param path
	 *            表示相对于当前节点的路径
	 */
	public long getLongChild(String path)
	{
		return ConvertUtils.toLongOrDefault(getChildText(path), -1);
	}

	/**
	 * 根据路径得到子节点的文本
	 * 
	 * @param path
	 *            表示相对于当前结点的路径
	 * @return 表示在指定结点的文本，结点不存在或没有子节点文本时返回空字符串
	 */
	public String getChildText(String path)
	{
		// Combines findElement and getNodeText, so a missing path and an element without leading
		// text both give "".
		return getNodeText(findElement(element, path));
	}
}
