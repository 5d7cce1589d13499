package com.symbol.emdk.wizard.core.dsd;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A parsed DSD or provisioning document, with the node tests and attribute reads Dsd walks it
 * with, and the text pieces Dsd writes provisioning XML from.
 *
 * A provisioning document is a wap-provisioningdoc holding characteristics (which hold parms and
 * characteristics); a bare characteristic is accepted as the root as well. A parm whose value is
 * collected at run time is written without a value and marked isdynamic="1".
 */
public class XmlDoc {

	public static final String TAG_VERSION			= "version";
	public static final String TAG_PARM				= "parm";
	public static final String TAG_NAME				= "name";

	private static final String TAG_ROOT			= "wap-provisioningdoc";
	private static final String TAG_CHARACTERISTIC	= "characteristic";
	private static final String TAG_TYPE			= "type";
	private static final String TAG_DOC				= "doc";
	private static final String TAG_SET				= "set";
	private static final String TAG_VALUE			= "value";
	private static final String TAG_ISDYNAMIC		= "isdynamic";

	private Document m_doc;

	private XmlDoc() {
	}

	public XmlDoc(String xml) throws XmlDocLoadException {
		m_doc = parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Replaces this document with the one read from the stream.
	 */
	public Document getDoc(InputStream is) throws XmlDocLoadException {
		if (is == null)
			throw new XmlDocLoadException(XmlDocLoadException.CODE_FATAL_ERROR, "resource not found");
		m_doc = parse(new InputSource(is));
		return m_doc;
	}

	private static Document parse(InputSource source) throws XmlDocLoadException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Only elements and text are walked; a comment would read as an unknown element.
			factory.setIgnoringComments(true);
			return factory.newDocumentBuilder().parse(source);
		} catch (Exception e) {
			throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, e.getMessage());
		}
	}

	public static XmlDoc getNewXmlDoc(String xml) {
		try {
			return new XmlDoc(xml);
		} catch (XmlDocLoadException e) {
			return null;
		}
	}

	public static XmlDoc getNewXmlDoc(File file) {
		try {
			XmlDoc doc = new XmlDoc();
			doc.m_doc = parse(new InputSource(file.toURI().toString()));
			return doc;
		} catch (XmlDocLoadException e) {
			return null;
		}
	}

	public Document getXmlDocument() {
		return m_doc;
	}

	/**
	 * The root element for null, else the node's first child.
	 */
	public Node getFirstChild(Node node) {
		if (node == null)
			return m_doc.getDocumentElement();
		return node.getFirstChild();
	}

	public Node getNextSubNode(Node node) {
		return node.getNextSibling();
	}

	/**
	 * For null: the root when it is a characteristic, else the root's first characteristic.
	 * Otherwise the node's first characteristic child.
	 */
	public Node getFirstCharacteristic(Node node) {
		if (node == null) {
			node = m_doc.getDocumentElement();
			if (isCharacteristic(node))
				return node;
		}
		Node child = node.getFirstChild();
		while (child != null && !isCharacteristic(child))
			child = child.getNextSibling();
		return child;
	}

	public Node getNextCharacteristic(Node node) {
		Node next = node.getNextSibling();
		while (next != null && !isCharacteristic(next))
			next = next.getNextSibling();
		return next;
	}

	public boolean isCharacteristic(Node node) {
		return isElement(node, TAG_CHARACTERISTIC);
	}

	public boolean isParm(Node node) {
		return isElement(node, TAG_PARM);
	}

	public boolean isDynamic(Node node) {
		return isParm(node) && "1".equals(getAttribute(node, TAG_ISDYNAMIC));
	}

	public String getCharacteristicType(Node node) {
		return getAttribute(node, TAG_TYPE);
	}

	public String getCharacteristicDoc(Node node) {
		return getAttribute(node, TAG_DOC);
	}

	public String getCharacteristicSet(Node node) {
		return getAttribute(node, TAG_SET);
	}

	public XmlVersion getCharacteristicVersion(Node node) {
		String version = getAttribute(node, TAG_VERSION);
		return (version == null) ? null : new XmlVersion(version);
	}

	public String getParmName(Node node) {
		return getAttribute(node, TAG_NAME);
	}

	public String getParmValue(Node node) {
		return getAttribute(node, TAG_VALUE);
	}

	private static boolean isElement(Node node, String name) {
		return node != null && node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase(name);
	}

	private static String getAttribute(Node node, String name) {
		if (node == null || node.getAttributes() == null)
			return null;
		Node attr = node.getAttributes().getNamedItem(name);
		return (attr == null) ? null : attr.getNodeValue();
	}

	// Writing. Values arrive already escaped for XML (StringValues.stringEncode).

	public static String formDocOpen() {
		return "<" + TAG_ROOT + ">";
	}

	public static String formDocClose() {
		return "</" + TAG_ROOT + ">";
	}

	public static String formCharOpen(String type) {
		return "<" + TAG_CHARACTERISTIC + " " + TAG_TYPE + "=\"" + type + "\">";
	}

	public static String formCharOpen(String type, String version) {
		return "<" + TAG_CHARACTERISTIC + " " + TAG_TYPE + "=\"" + type + "\" " + TAG_VERSION + "=\"" + version + "\">";
	}

	public static String formCharClose() {
		return "</" + TAG_CHARACTERISTIC + ">";
	}

	public static String formParm(String name, String value) {
		return "<" + TAG_PARM + " " + TAG_NAME + "=\"" + name + "\" " + TAG_VALUE + "=\"" + value + "\"/>";
	}

	public static String formDynamicParm(String name) {
		return "<" + TAG_PARM + " " + TAG_NAME + "=\"" + name + "\" " + TAG_ISDYNAMIC + "=\"1\"/>";
	}
}
