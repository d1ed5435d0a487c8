/*
 * Reads an XML file with DOM and rebuilds, as text, the markup of every element that has a given
 * tag name. getMessageFormXml parses the file, and parseElement then walks the tree depth-first
 * from the root, adding tags, attributes, text and comments to one shared StringBuilder only while
 * a flag is on. The flag turns on at each matching element. When containChild is true it also
 * stays on for all of that element's descendants. When it is false, only the matched element's own
 * tag, attributes, direct text and comments are written, and nested elements are skipped unless
 * they match too.
 */
package com.nd.smartcan.commons.util.helper;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlUtils {

    private XmlUtils(){}

    /**
     * 获取指定xml文件中指定节点下的内容
     * @param fileName
     * @param wantNodeName 指定节点
     * @param containChild true 节点及子节点的内容，false 仅节点
     * @return 节点文本
     * @throws Exception
     */
    public static String getMessageFormXml(String fileName, String wantNodeName, boolean containChild) throws Exception {

        // Null or empty arguments are rejected before the file is touched.
        if (isEmpty(fileName) || isEmpty(wantNodeName)) {
            throw new IllegalArgumentException("参数 fileName 和 wantNodeName 不能为空");
        }

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // These features stop the parser from loading external entities that the document
            // refers to.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // 解析器不支持这些特性时按默认配置解析
        }
        DocumentBuilder db = dbf.newDocumentBuilder();
        // A missing file or malformed XML makes parse throw, and that exception passes to the
        // caller through the throws clause.
        Document doc = db.parse(new File(fileName));
        if (doc == null) {
            throw new IllegalArgumentException("参数 fileName 不是xml文件或者该文件不存在");
        }

        Element root = doc.getDocumentElement();

        StringBuilder builder = new StringBuilder();
        // The root starts with parentFind false, so nothing is written before the first match; if
        // nothing matches, the result is an empty string.
        parseElement(root, builder, wantNodeName, false, containChild);
        return builder.toString().trim();
    }

    /**
     * 解析单个节点下的内容
     * @param element 节点
     * @param builder 保存当前节点文本内容
     * @param wantNodeName 要查找的节点名称
     * @param parentFind 父节点是否是指定节点
     * @param containChild true 节点及子节点的内容，false 仅节点
     */
    private static void parseElement(Element element, StringBuilder builder, String wantNodeName, boolean parentFind, boolean containChild) {

        // getNodeName returns the tag exactly as written, including any prefix, and isFind
        // compares against it exactly and with case.
        String tagName = element.getNodeName();
        NodeList children = element.getChildNodes();

        /*当前节点为指定要查找的结构名称*/
        boolean isFind = isFind(element, wantNodeName);

        /*是否将保存当前节点或子节点的文本内容*/
        boolean isShouldAdd = (isFind || (parentFind && containChild));


        addMessage(builder, "<" + tagName, isShouldAdd);

        /*获取节点属性*/
        NamedNodeMap map = element.getAttributes();
        // Attribute values are written as the parser returns them, with entities already resolved,
        // in NamedNodeMap order.
        if (map != null) {
            for (int i = 0; i < map.getLength(); i++) {
                Attr attr = (Attr) map.item(i);
                String attrName = attr.getName();
                String attrValue = attr.getValue();
                addMessage(builder, " " + attrName + "=\"" + attrValue + "\"", isShouldAdd);
            }
        }

        addMessage(builder, ">", isShouldAdd);

        /*获取子节点*/
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            short nodeType = node.getNodeType();
            if (nodeType == Node.ELEMENT_NODE) {
                Element sibling = (Element) node;
                // isShouldAdd is passed down, so containChild reaches every level below a match.
                parseElement((Element)node, builder, wantNodeName, isShouldAdd, containChild);
            } else if (nodeType == Node.TEXT_NODE){
                // Whitespace between elements is also a text node, so indentation inside a matched
                // element is kept.
                addMessage(builder, node.getNodeValue(), isShouldAdd);
            } else if (nodeType == Node.COMMENT_NODE) {
                addMessage(builder, "<!--", isShouldAdd);
                Comment comment = (Comment) node;
                String data = comment.getData();
                addMessage(builder, data, isShouldAdd);
                addMessage(builder, "-->", isShouldAdd);
            }
        }

        // A newline is added only after a matched element with no child nodes; for example, <a
        // x="1"/> becomes <a x="1"></a> followed by a newline, because empty elements are always
        // written with a separate closing tag.
        addMessage(builder, "</" + tagName + ">" + (((isFind) && (children.getLength() <= 0)) ? "\n" : ""), isShouldAdd);
    }

    /**
     *  查找节点是否为指定节点
     * @param element 节点
     * @param wantNodeName 指定节点
     * @return
     */

    private static boolean isFind(Element element, String wantNodeName) {
        if (wantNodeName.equals(element.getNodeName())) {
            return true;
        }
        return false;
    }

    /**
     * 将值保存到builder， 数据源为currentMessage
     * @param builder 保存结果
     * @param currentMessage 读取的值
     * @param add 是否将currentMessage存入到builder中
     */
    private static void addMessage(StringBuilder builder, String currentMessage, boolean add) {
        if (add) {
            builder.append(currentMessage);
        }
    }

    private static boolean isEmpty(String mes) {
        if (mes == null || mes.length() == 0) {
            return true;
        }
        return false;
    }
}
