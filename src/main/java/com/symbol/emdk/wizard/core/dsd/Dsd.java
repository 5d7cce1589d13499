/*
 * Loads a DSD XML definition from the class path, inserts a hidden emdk_name prompt, help, encode
 * and parm, and walks the tree in processDocument to fill lookup tables of prompts, helps, lists,
 * files, uris, idents, encodes, buttons, characteristics and parms. The CRC32 of the top
 * characteristic's type becomes m_id. That id starts hex output and lets xmlFromHex find and
 * reload the matching sibling .dsd. Parm values come from imported XML through fromXml,
 * processInChar and processInParm, or from hex through xmlFromHex. They are written out by toXml,
 * toXmlFile, toHex or toHexFile, each driven by the parm table's genOutTable. Every load goes
 * through reset, which replaces all tables, so objects fetched before a reload belong to the old
 * definitions.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.zip.CRC32;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Dsd {

	//*********************************************************************************
	// Constants
	//*********************************************************************************
	private static final String MSG_NULL_POINTER				= "Internal error - null parameter pointer";

	// processDocument
	private static final String MSG_PROMPT_NO_ATTR				= "Prompt element has no attributes";
	private static final String MSG_PROMPT_NO_NAME				= "Prompt element has no name";
	private static final String MSG_PROMPT_NO_VALUE				= "Prompt element '%s' has no value";
	private static final String MSG_HELP_NO_ATTR				= "Help element has no attributes";
	private static final String MSG_HELP_NO_NAME				= "Help element has no name";
	private static final String MSG_HELP_NO_VALUE				= "Help element '%s' has no value";
	private static final String MSG_URI_NO_ATTR					= "Uri element has no attributes";
	private static final String MSG_URI_NO_NAME					= "Uri element has no name";
	private static final String MSG_IDEN_NO_ATTR				= "Ident element has no attributes";
	private static final String MSG_IDEN_NO_NAME				= "Ident element has no name";
	private static final String MSG_FILE_NO_ATTR				= "File element has no attributes";
	private static final String MSG_FILE_NO_NAME				= "File element has no name";
	private static final String MSG_FILE_NO_EXT					= "File element '%s' has no extension";
	private static final String MSG_ENCODE_NO_ATTR				= "Encode element has no attributes";
	private static final String MSG_ENCODE_NAME_DUP				= "Encode element with name '%s' cannot be duplicated";
	private static final String MSG_ENCODE_CODE_DUP				= "Encode element with code '%s' cannot be duplicated";
	private static final String MSG_LIST_NO_ATTR				= "List element has no attributes";
	private static final String MSG_LIST_NO_NAME				= "List element has no name";
	private static final String MSG_LIST_NO_VALUE				= "List element '%s' has no value";
	private static final String MSG_ITEM_NO_ATTR				= "Item element has no attributes";
	private static final String MSG_ITEM_NO_TEXT				= "Item element has no text";
	private static final String MSG_DOC_NO_ATTR					= "wap-semanticsdoc element has no attributes";
	private static final String MSG_DOC_NO_VER					= "wap-semanticsdoc element has no version";
	private static final String MSG_DOC_EMPTY_VER				= "wap-semanticsdoc element has empty version";
	private static final String MSG_DOC_INVALID_VER				= "wap-semanticsdoc element has invalid version '%s'";
	private static final String MSG_PARM_OUTSIDE				= "Parm element cannot appear outside a Characteristic element";
	private static final String MSG_PARM_NO_ATTR				= "Parm element has no attributes";
	private static final String MSG_ELE_NO_NAME					= "Element has no name";
	private static final String MSG_ELE_NAME_EMPTY				= "Element name is empty";
	private static final String MSG_ELE_UNKNOWN					= "Unknown element '%s'";
	/**
	 * Reported when the top characteristic's type hashes to a CRC of 0, because findDsd treats an
	 * id of 0 as no match and could never find this DSD again.
	 */
	private static final String MSG_CHAR_ZERO_CRC				= "Characterstic type '%s' cannot be used since it results in a zero CRC";
	private static final String MSG_DSD_LOAD_ERROR				= "DSD load error - ";
	private static final String MSG_DSD_PROCESS_ERROR			= "DSD process error - ";
	private static final String MSG_CHAR_SECOND_LEVEL			= "DSD cannot include second top-level Characterstic type '%s'";
	private static final String MSG_DSD_NOT_FOUND				= "Cannot find matching DSD";

 
	// processInParm
	private static final String MSG_PARM_MISSING				= "Parameter expected but missing";
	private static final String MSG_NAME_MISSING				= "Parameter name is missing";
	private static final String MSG_NAME_EMPTY					= "Parameter name is empty";
	private static final String MSG_PARM_NOT_DEFINED			= "Parameter '%s' not defined in DSD";
	private static final String MSG_PARM_NOT_DEFINED_IN_SCOPE	= "Parameter '%s' not found in proper scope";

	// processButton
	private static final String MSG_BUTTON_NO_ATTR				= "Button element has no attributes";
	private static final String MSG_BUTTON_MISSING_ATTR			= "Button element missing some attributes";

	/**
	 * Hint values a list element may carry; processDocument stores a list's hint text as given
	 * without comparing it to these.
	 */
	public static final String HINT_RADIOBUTTONS				= "radiobuttons";
	public static final String HINT_COMBOBOX					= "combobox";
	public static final String HINT_DROPDOWN					= "dropdown";
	public static final String HINT_CHECKBOX					= "checkbox";

	/**
	 * Doc text and help text attached to the hidden emdk_name parm and help that reset inserts
	 * into every loaded DSD.
	 */
	private static final String MSG_NAME_NODE_PROMPT			= "Supported actions are:";
	private static final String MSG_NAME_NODE_HELP_STRING		= "Name to identify each feature. This is required when editing features programmatically.";


	public static final String TAG_DSD						= "wap-semanticsdoc";
	public static final String TAG_PROMPT					= "prompt";
	public static final String TAG_PROMPTREF				= "promptref";
	public static final String TAG_HELP						= "help";
	public static final String TAG_HELPREF					= "helpref";
	public static final String TAG_URI						= "uri";
	public static final String TAG_URIREF					= "uriref";
	public static final String TAG_IDENT					= "ident";
	public static final String TAG_IDENTREF					= "identref";
	public static final String TAG_FILE						= "file";
	public static final String TAG_FILEREF					= "fileref";
	public static final String TAG_ENCODE					= "encode";
	public static final String TAG_ENCODEREF				= "encoderef";
	public static final String TAG_BUTTON					= "button";
	public static final String TAG_BUTTONREF				= "buttonref";
	public static final String TAG_UI						= "ui";
	public static final String TAG_TEXT						= "text";
	public static final String TAG_VALUE					= "value";
	/**
	 * DOM node name of text nodes; processDocument skips them, so whitespace between elements is
	 * not reported as an unknown element.
	 */
	public static final String TAG_TEXTNODE					= "#text";
	public static final String TAG_INDENT					= "indent";
	public static final String TAG_DATA						= "data";

	public static final String TAG_DATATYPE					= "datatype";
	public static final String TAG_NAME						= "name";
	public static final String TAG_LISTREF					= "listref";
	public static final String TAG_LIST						= "list";
	public static final String TAG_HINT						= "hint";

	public static final String TAG_CODESIZE					= "codesize";
	public static final String TAG_MASK						= "mask";
	public static final String TAG_DATASIZE					= "datasize";
	public static final String TAG_METHOD					= "method";
	public static final String TAG_READSECURITY				= "readsecurity";
	public static final String TAG_WRITESECURITY			= "writesecurity";

	public static final String TAG_EXT						= "extension";
	public static final String TAG_CODE						= "code";
	public static final String TAG_LANG						= "lang";
	public static final String TAG_TYPE						= "type";
	public static final String TAG_MINSIZE					= "minsize";
	public static final String TAG_MAXSIZE					= "maxsize";
	public static final String TAG_MININTEGER				= "mininteger";
	public static final String TAG_MAXINTEGER				= "maxinteger";
	public static final String TAG_DYNAMIC					= "dynamic";
	public static final String TAG_DEFAULT					= "default";
	public static final String TAG_ENCRYPT					= "encrypt";
	public static final String TAG_SKIPIF					= "skipif";
	public static final String TAG_PRESENTIF				= "presentif";
	public static final String TAG_DOC						= "doc";
	public static final String TAG_ATTR_SET					= "set";
	public static final String CHAR_NEWLINE					= "\n";
	public static final String CHAR_DOT						= ".";
	public static final String CHAR_SPACE					= " ";
	public static final String CHAR_EQUALS					= "=";
	public static final String CHAR_EQUALS_SKIP				= "==";
	public static final String CHAR_OPENBRACKET				= "[";
	public static final String CHAR_CLOSEBRACKET			= "]";

	/**
	 * Evaluates to "[.code]"; SELF_REF_TEXT below gives "[.text]".
	 */
	public static final String SELF_REF_CODE				= CHAR_OPENBRACKET + CHAR_DOT + TAG_CODE  + CHAR_CLOSEBRACKET;
	public static final String SELF_REF_TEXT				= CHAR_OPENBRACKET + CHAR_DOT + TAG_TEXT + CHAR_CLOSEBRACKET;

	public static final String TYPE_HEX						= "Hex";
	public static final String TYPE_STRING					= "String";
	public static final String TYPE_BINARY					= "Binary";
	public static final String TYPE_BOOLEAN					= "Boolean";
	public static final String TYPE_DATE					= "Date";
	public static final String TYPE_TIME					= "Time";
	public static final String TYPE_INTEGER					= "Integer";
	public static final String TYPE_IPV4					= "IPV4";

	public static final String FORMAT_DATE					= "yyyy-MM-dd";
	public static final String FORMAT_TIME					= "HH:mm:ss";

	public static final String LANG_EN						= "en";

	/**
	 * Appended by newFile and matched case-insensitively by hadDsdExt when scanning a directory
	 * for sibling definitions.
	 */
	public static final String DSD_EXT						= ".dsd";

	//*********************************************************************************
	// Variables
	//*********************************************************************************
	public Boolean isEditing = false;

	private XmlDoc						m_doc;			// Dsd document
	private boolean						m_valid;		// Document valid
	private String						m_error;		// Error
	/**
	 * CRC32 of the top characteristic's type, cast to int; set during processDocument, written
	 * first by toHex and toHexFile, and compared by xmlFromHex to pick the right DSD.
	 */
	private int							m_id;
	/**
	 * Holds a deep clone taken in processInChar; getActivitySelection hands out further clones, so
	 * callers cannot change the node that toXml later serialises.
	 */
	private Node m_activitySelectionNode; 	/* used for "ActivitySelection" features
											   in order to keep original Node content */

	private ArrayList< DsdPrompt >		m_promptTable;	// Prompt table
	private ArrayList< DsdHelp >		m_helpTable;	// Help table
	private ArrayList< DsdEncode >		m_encodeTable;	// Encode table
	private ArrayList< DsdList >		m_listTable;	// List table
	private ArrayList< DsdFile >		m_fileTable;	// File table
	private ArrayList< DsdUri >			m_uriTable;		// Uri table
	private ArrayList< DsdIdent >		m_identTable;	// Ident table
	private ArrayList< DsdButton >		m_btnTable;		// Button table
	private ArrayList< DsdCharacteristic >	m_charTable;// Characteristic table
	private DsdParmTable				m_parmTable;	// Parm table

	private  XmlVersion					m_version;		// Current version
	/**
	 * Target of setCurrentCode and setCurrentText, which do nothing while it is null.
	 */
	private DsdParm						m_currentParm;	// Current parm
	/**
	 * First characteristic met by processDocument; its type yields m_id and, in fromXmlDoc,
	 * decides whether another DSD has to be loaded before import.
	 */
	private  DsdCharacteristic			m_topChar;
	/**
	 * Characteristic whose subtree processDocument is walking; set on entry to a characteristic
	 * and restored to its parent afterwards, so prompts, helps and parms read in between are owned
	 * by it.
	 */
	private  DsdCharacteristic			m_currentChar;
	/**
	 * Resource path given to reset; newFile and findDsd resolve sibling .dsd files from its parent
	 * directory, and getDocumentFileName derives the .rtf name from it.
	 */
	private String						m_file;

	//*********************************************************************************
	// Constructor Method
	//*********************************************************************************

	public Dsd(String name) throws DsdDocLoadException {
		// All loading and validation happen in reset, which throws on any load or process failure,
		// so a constructed object always ends with m_valid true.
		reset(name);
	}

	/**
	 * Returns a deep clone so callers can edit it without touching the stored node; null until an
	 * ActivitySelection characteristic has been imported or a node was set.
	 */
	public Node getActivitySelection() {
		if (m_activitySelectionNode != null)
			return m_activitySelectionNode.cloneNode(true);
		else
			return null;
	}

	/**
	 * Stores the node as given without cloning, so later edits by the caller show up in the XML
	 * that toXml produces.
	 */
	public void setActivitySelection(Node n) {
		m_activitySelectionNode = n;
	}

	/**
	 * Ignored when the table is null; reset always creates the table, so after construction the
	 * parm is always added.
	 */
	public void addParm (DsdParm parm) {
		if (m_parmTable != null)
			m_parmTable.add(parm);
	}

	public void addCharacteristic (DsdCharacteristic characteristic) {
		if (m_charTable != null)
			m_charTable.add(characteristic);
	}

	/**
	 * Returns the type string of the first characteristic rather than the object; null before a
	 * document or characteristic has been loaded.
	 */
	public String getTopChar() {
		if (m_doc == null)
			return null;
		if (m_topChar == null)
			return null;
		return m_topChar.getType();
	}

	/**
	 * Null unless a wap-semanticsdoc element with a valid version attribute was processed.
	 */
	public String getVersion() {
		if (m_doc == null)
			return null;
		if (m_version == null)
			return null;
		if (!m_version.isValid())
			return null;
		return m_version.toString();
	}

	/**
	 * Joins the .rtf name from getDocumentFileName and the version, e.g. a file "Clock.dsd" yields
	 * "Clock.rtf - " followed by the version text.
	 */
	public String toString() {
		if (m_doc == null)
			return null;
		if (m_version == null)
			return null;
		if (!m_version.isValid())
			return null;
		return getDocumentFileName() + " - " + m_version.toString();
	}

	/**
	 * Builds the path of a sibling definition: with m_file "dsd/Clock.dsd" and filename "Wifi" it
	 * returns "dsd" + separator + "Wifi.dsd". When m_file has no parent directory the bare
	 * filename is returned, without the .dsd extension.
	 */
	private String newFile(String filename) {

		String newName;
		String path;

		if (filename == null)
			return null;
		if (m_file  == null)
			return null;
		File file = new File(m_file);
		path = file.getParent();
		if (path == null)
			return filename;
		newName = path + File.separator + filename + DSD_EXT;

		return newName;
	}


	//*********************************************************************************
	// Reset Method
	//*********************************************************************************

	private void reset(String filename) throws DsdDocLoadException {

		// Every table, parm value, id and the stored ActivitySelection node is discarded here, so
		// a reset triggered from xmlFromHex or fromXmlDoc starts from a fresh definition.
		m_file = filename;

		m_promptTable = new ArrayList< DsdPrompt > ();
		m_helpTable   = new ArrayList< DsdHelp >   ();
		m_encodeTable = new ArrayList< DsdEncode > ();
		m_listTable   = new ArrayList< DsdList > ();
		m_fileTable   = new ArrayList< DsdFile > ();
		m_uriTable    = new ArrayList< DsdUri > ();
		m_identTable  = new ArrayList< DsdIdent > ();
		m_btnTable    = new ArrayList< DsdButton > ();
		m_charTable   = new ArrayList< DsdCharacteristic > ();
		m_parmTable   = new DsdParmTable(this);
		m_doc         = null;
		m_version     = null;
		m_currentParm = null;
		m_topChar     = null;
		m_currentChar = null;
		m_id          = 0;
		m_valid       = false;
		m_error       = null;

		m_activitySelectionNode = null; //for keeping supported actions


		try
		{
			// XmlDoc is first built from a minimal root element; the resource stream is then
			// loaded into it by getDoc.
			String xml = "<" + TAG_DSD + " />";

			m_doc = new XmlDoc(xml);

			// The name is resolved as a class-path resource, not as a file system path;
			// getResourceAsStream returns null when nothing matches, and any exception raised
			// while loading is wrapped as DsdDocLoadException below.
			InputStream is = Dsd.class.getClassLoader().getResourceAsStream(filename);
			m_doc.getDoc(is);            //load dsd file into memory 

			if (m_doc != null)  {
				Document doc = m_doc.getXmlDocument();

				//add hidden 'name' (supported actions) feature to every profile
				Element parm = doc.createElement(TAG_PROMPT);
				// The hidden prompt is inserted before the first top-level prompt element; when
				// the XPath finds none, insertBefore with a null reference appends it to the end
				// of the root.
				parm.setAttribute(TAG_NAME,   "emdk_name");
				parm.setAttribute(TAG_LANG,   LANG_EN);
				parm.setAttribute(TAG_VALUE,  "Name:");
				XPathFactory xpathFactory = XPathFactory.newInstance();
				XPath xPath = xpathFactory.newXPath();
				XPathExpression compile = xPath.compile("/" + TAG_DSD + "/" + TAG_PROMPT);
				Node insertBeforeNode = (Node) compile.evaluate(doc,XPathConstants.NODE);
				doc.getDocumentElement().insertBefore(parm, insertBeforeNode);

				// The same pattern follows for help and encode: each hidden emdk_name entry is
				// placed ahead of the first existing element of its kind, so processDocument reads
				// it before the DSD's own entries.
				Element help = doc.createElement(TAG_HELP);
				help.setAttribute(TAG_NAME, "emdk_name");
				help.setAttribute(TAG_LANG, LANG_EN);
				help.setAttribute(TAG_VALUE, MSG_NAME_NODE_HELP_STRING);			
				xpathFactory = XPathFactory.newInstance();
				xPath = xpathFactory.newXPath();
				compile = xPath.compile("/" + TAG_DSD + "/" + TAG_HELP);
				insertBeforeNode = (Node) compile.evaluate(doc,XPathConstants.NODE);		
				doc.getDocumentElement().insertBefore(help, insertBeforeNode);

				Element encode = doc.createElement(TAG_ENCODE);
				encode.setAttribute(TAG_NAME, "emdk_name");
				// processDocument rejects a later encode with the same name or the same code, so
				// no DSD may reuse either value.
				encode.setAttribute(TAG_CODE, "1013423");  //unique feature code
				encode.setAttribute(TAG_CODESIZE, "1");
				encode.setAttribute(TAG_METHOD, "string");
				xpathFactory = XPathFactory.newInstance();
				xPath = xpathFactory.newXPath();
				compile = xPath.compile("/" + TAG_DSD + "/" + TAG_ENCODE);
				insertBeforeNode = (Node) compile.evaluate(doc,XPathConstants.NODE);		
				doc.getDocumentElement().insertBefore(encode, insertBeforeNode);

				// The hidden parm becomes the first child of the first top-level characteristic,
				// making it the first parm of every profile; it refers by name to the prompt, help
				// and encode inserted above.
				Element am = doc.createElement("parm");
				am.setAttribute(TAG_NAME, "emdk_name");				
				am.setAttribute(TAG_PROMPTREF, "emdk_name");
				am.setAttribute(TAG_DATATYPE, TYPE_STRING);
				am.setAttribute(TAG_HELPREF, "emdk_name");
				am.setAttribute(TAG_ENCODEREF, "emdk_name");
				am.setAttribute(TAG_DOC,MSG_NAME_NODE_PROMPT);
				xpathFactory = XPathFactory.newInstance();
				xPath = xpathFactory.newXPath();
				compile = xPath.compile("/" + TAG_DSD + "/" + "characteristic" );
				Node insertNode  = (Node) compile.evaluate(doc,XPathConstants.NODE);
				// A document without a top-level characteristic leaves insertNode null; the
				// resulting exception is turned into a DsdDocLoadException by the catch below.
				insertNode.insertBefore(am, insertNode.getFirstChild());

			}

		}
		catch(Exception e) {
			throw new DsdDocLoadException(MSG_DSD_LOAD_ERROR + e.getMessage());
		}

		// Fallback text for the exception in case processDocument returns false without setting
		// its own message.
		m_error = "Unknown error";

		// processDocument(null) walks the whole document; a false result leaves the reason in
		// m_error, which becomes the exception text.
		m_valid = processDocument(null);
		if(m_valid != true)
			throw new DsdDocLoadException(MSG_DSD_PROCESS_ERROR + m_error);

	}


	/**
	 * Index follows load order, so index 0 is the top characteristic.
	 */
	public DsdCharacteristic getChar(int index) {
		if(index >= m_charTable.size()) return null;
		return m_charTable.get(index);
	}

	/**
	 * Case-insensitive match on type, returning the first in document order; characteristics
	 * marked set="0" never enter the table and so are never found.
	 */
	public DsdCharacteristic findChar(String type) {

		if (m_charTable == null)
			return null;

		for (DsdCharacteristic characteristic : m_charTable)
			if (characteristic.getType().equalsIgnoreCase(type))
				return characteristic;

		return null;
	}

	/**
	 * Delegates to DsdParmTable, which owns the name matching rules.
	 */
	public DsdParm findParm(String name) {

		if (m_parmTable == null)
			return null;

		return m_parmTable.findParm(name);
	}

	//*********************************************************************************
	// Process Member Method
	//*********************************************************************************

	private boolean processDocument(Node current)  {
		DsdPrompt 	prompt;
		DsdHelp	 	help;
		DsdUri 		uri;
		DsdFile 	file;
		DsdEncode	encode;
		DsdList 	list;
		DsdCharacteristic characteristic;

		NamedNodeMap attr;

		if(m_doc == null)    {
			m_error = "No DSD found";
			return false;
		}

		// getFirstChild(current) supplies the first node to examine; recursive calls pass a
		// wap-semanticsdoc or characteristic node so that its children are walked.
		Node node = m_doc.getFirstChild(current);

		if (node == null) {
			m_error = "DSD has no elements";
			return false;
		}

		// Siblings are dispatched on their element name, case-insensitively. The first failure
		// stores a message in m_error and returns false through every recursive level, so nothing
		// after it is processed.
		while(node != null)  {

			String element = node.getNodeName();


			//
			//	check for null
			//

			if(element == null) {
				m_error = MSG_ELE_NO_NAME;
				return false;
			}

			//
			//	check for empty
			//

			if(element.length() == 0) {
				m_error = MSG_ELE_NAME_EMPTY;
				return false;
			}

			// A prompt needs name and value, while lang is optional; it is owned by the
			// characteristic currently being walked, or by null at top level.
			if(element.equalsIgnoreCase(TAG_PROMPT) == true) {

				attr = node.getAttributes();
				if(attr == null) {
					m_error = MSG_PROMPT_NO_ATTR;
					return false;
				}

				Node 	nameNode = 	attr.getNamedItem(TAG_NAME);
				Node 	valueNode = attr.getNamedItem(TAG_VALUE);
				Node 	langNode = 	attr.getNamedItem(TAG_LANG);

				String 	name =  (nameNode  != null) ? nameNode.getNodeValue() : null;
				String 	value = (valueNode != null) ? valueNode.getNodeValue() : null;
				String 	lang =  (langNode  != null) ? langNode.getNodeValue() : null;

				if(name == null) {
					m_error = MSG_PROMPT_NO_NAME;
					return false;
				}


				if(value == null) {
					m_error = String.format(MSG_PROMPT_NO_VALUE, name);
					return false;
				}

				prompt = new DsdPrompt(name, value, lang, m_currentChar, this);
				m_promptTable.add(prompt);  //load prompt elements into memory

			} else if(element.equalsIgnoreCase(TAG_HELP) == true) {
				attr = node.getAttributes();
				if(attr == null) {
					m_error = MSG_HELP_NO_ATTR;
					return false;
				}

				Node	nameNode = attr.getNamedItem(TAG_NAME);
				Node 	valueNode = attr.getNamedItem(TAG_VALUE);
				Node 	langNode = attr.getNamedItem(TAG_LANG);

				String	name = (nameNode != null) ? nameNode.getNodeValue() : null;
				String	value = (valueNode != null) ? valueNode.getNodeValue() : null;
				String	lang = (langNode != null) ? langNode.getNodeValue() : null;


				if(name == null) {
					m_error = MSG_HELP_NO_NAME;
					return false;
				}


				if(value == null) {
					m_error = String.format(MSG_HELP_NO_VALUE, name);
					return false;
				}

				help = new DsdHelp(name, value, lang, m_currentChar, this);
				m_helpTable.add(help);

			} else if(element.equalsIgnoreCase(TAG_LIST) == true) {
				attr = node.getAttributes();
				if(attr == null) {
					m_error = MSG_LIST_NO_ATTR;
					return false;
				}

				Node 	hintNode = null;
				Node 	nameNode = attr.getNamedItem(TAG_NAME);
				String	name = (nameNode  != null) ? nameNode.getNodeValue() : null;

				if(name == null) {
					m_error = MSG_LIST_NO_NAME;
					return false;
				}

				hintNode = attr.getNamedItem(TAG_HINT);
				String	hint = (hintNode != null) ? hintNode.getNodeValue() : null;

				// Items are read from child item elements and other child nodes, such as
				// whitespace text, are skipped. A list with no child node at all is rejected, but
				// one holding only text nodes is stored with no items.
				list = new DsdList(name, hint, null);

				Node child = m_doc.getFirstChild(node);

				if(child == null) {
					m_error = String.format(MSG_LIST_NO_VALUE, name);
					return false;
				}

				while(child != null) {
					// Each item needs text; ui and code are optional and are passed on as null
					// when absent.
					if(child.getNodeName().equalsIgnoreCase("item") == true) {
						attr = child.getAttributes();
						if(attr == null) {
							m_error = MSG_ITEM_NO_ATTR;
							return false;
						}

						Node 	uiNode = attr.getNamedItem(TAG_UI);
						Node	textNode = attr.getNamedItem(TAG_TEXT);
						Node 	codeNode = attr.getNamedItem(TAG_CODE);

						String 	ui = (uiNode != null) ? uiNode.getNodeValue() : null;
						String	text = (textNode != null) ? textNode.getNodeValue() : null;
						String	code = (codeNode != null) ? codeNode.getNodeValue() : null;

						if(text == null) {
							m_error = MSG_ITEM_NO_TEXT;
							return false;
						}

						list.add(ui, text, code);
					}

					child = child.getNextSibling();
				}

				m_listTable.add(list);

			} else if(element.equalsIgnoreCase(TAG_FILE) == true) {
				attr = node.getAttributes();
				if(attr == null) {
					m_error = MSG_FILE_NO_ATTR;
					return false;
				}

				Node	nameNode = attr.getNamedItem(TAG_NAME);
				Node 	extNode = attr.getNamedItem(TAG_EXT);
				String 	name = (nameNode != null) ? nameNode.getNodeValue() : null;
				String 	ext = (extNode != null) ? extNode.getNodeValue() : null;

				if(name == null) {
					m_error = MSG_FILE_NO_NAME;
					return false;
				}


				if(ext == null) {
					m_error = String.format(MSG_FILE_NO_EXT, name);
					return false;
				}

				// Files, uris and idents need only a name (files also an extension) and are stored
				// in document order without duplicate checks, so the find methods return the first
				// one in scope.
				file = new DsdFile(name, ext, null, this);
				m_fileTable.add(file);
			} else if(element.equalsIgnoreCase(TAG_URI) == true) {
				attr = node.getAttributes();
				if(attr == null) {
					m_error = MSG_URI_NO_ATTR;
					return false;
				}

				Node	nameNode = attr.getNamedItem(TAG_NAME);
				Node	typeNode = attr.getNamedItem(TAG_TYPE);

				String 	name = (nameNode != null) ? nameNode.getNodeValue() : null;
				String 	type = (typeNode != null) ? typeNode.getNodeValue() : null;

				if(name == null) {
					m_error = MSG_URI_NO_NAME;
					return false;
				}


				uri = new DsdUri(name, type, null, this);
				m_uriTable.add(uri);
			} else if(element.equalsIgnoreCase(TAG_IDENT) == true) {
				attr = node.getAttributes();
				if(attr == null) {
					m_error = MSG_IDEN_NO_ATTR;
					return false;
				}

				Node	nameNode = attr.getNamedItem(TAG_NAME);
				Node	typeNode = attr.getNamedItem(TAG_TYPE);

				String 	name = (nameNode != null) ? nameNode.getNodeValue() : null;
				String 	type = (typeNode != null) ? typeNode.getNodeValue() : null;

				if(name == null) {
					m_error = MSG_IDEN_NO_NAME;
					return false;
				}


				DsdIdent ident = new DsdIdent(name, type, null, this);
				m_identTable.add(ident);
			} else if(element.equalsIgnoreCase(TAG_ENCODE) == true)  {
				attr = node.getAttributes();
				if(attr == null) {
					m_error = MSG_ENCODE_NO_ATTR;
					return false;
				}

				Node 	nameNode = attr.getNamedItem(TAG_NAME);
				String 	name = (nameNode != null) ? nameNode.getNodeValue() : null;

				// The name may be null at this point; addAll parses the remaining attributes and
				// returns an error message, or null on success.
				encode = new DsdEncode(name, this);

				String addResult = encode.addAll(attr);  //load encode elements into memory
				if (addResult != null) {
					m_error =  addResult;
					return false;
				}

				// Duplicates are checked after parsing so that both name and numeric code are
				// known; because the hidden emdk_name encode is read first, a DSD defining the
				// same name or code fails here.
				if (findEncode(name) != null)  {
					m_error = String.format(MSG_ENCODE_NAME_DUP, name);
					return false;
				}

				int code = encode.getCode();
				if (findEncode(code) != null)  {
					m_error = String.format(MSG_ENCODE_CODE_DUP, code);
					return false;
				}

				m_encodeTable.add(encode);

			} else if(m_doc.isCharacteristic(node) == true) {
				String type =  m_doc.getCharacteristicType(node);  //load characteristic elements into memory
				String doc =   m_doc.getCharacteristicDoc(node);
				String set =   m_doc.getCharacteristicSet(node);

				// set="0" drops the characteristic and its whole subtree, since processDocument
				// does not descend into it.
				if (set == null || !set.equals("0")) {

					characteristic = new DsdCharacteristic(type, doc, m_currentChar, this);
					m_charTable.add(characteristic);
					m_currentChar = characteristic;
					// The first characteristic becomes the top one and fixes m_id as the CRC32 of
					// its type's bytes in the platform charset, cast to int. A type hashing to 0
					// is rejected, because findDsd treats id 0 as no match.
					if (m_topChar == null)  {
						m_topChar = m_currentChar;
						CRC32 crc32 = new CRC32();
						crc32.reset();
						if (m_topChar.getType() != null)
							crc32.update(m_topChar.getType().getBytes());
						long crc = crc32.getValue();
						m_id = (int)crc;
						if (m_id == 0) {
							m_error = String.format(MSG_CHAR_ZERO_CRC, type);
							return false;
						}

					}
					else {
						// A later characteristic whose scope has length one and holds only itself
						// has no parent, making it a second top-level characteristic, which is
						// refused.
						DsdScope scope = m_currentChar.getScope();
						if (scope.getLength() == 1)  {
							DsdCharacteristic testChar = scope.get(0);
							if (testChar != null)
								if (testChar.equals(m_currentChar)) {
									m_error = String.format(MSG_CHAR_SECOND_LEVEL, type);
									return false;
								}
						}
					}
					attr = node.getAttributes();
					String addResult = m_currentChar.addAll(attr);
					if (addResult != null) {
						m_error = addResult;
						return false;
					}

					// Children are processed with this characteristic current; then m_currentChar
					// goes back to its parent so that siblings get the right owner.
					if (processDocument(node) != true) return false;

					m_currentChar = m_currentChar.getParent();
				}
			} else if(m_doc.isParm(node) == true) {
				// Parms are accepted only once some characteristic has been seen.
				if (m_topChar == null)  {
					m_error = MSG_PARM_OUTSIDE;
					return false;
				}
				attr = node.getAttributes();
				if(attr == null) {
					m_error = MSG_PARM_NO_ATTR;
					return false;
				}
				Node	nameNode = attr.getNamedItem(TAG_NAME);
				Node	setNode = attr.getNamedItem(TAG_ATTR_SET);
				String 	name = (nameNode != null) ?  nameNode.getNodeValue() : null;
				String  set = (setNode !=  null) ?  setNode.getNodeValue() : null;

				// As with characteristics, set="0" keeps the parm out of the table.
				if (set == null || !set.equals("0")) {

					DsdParm parm = new DsdParm(name, m_currentChar, this);

					String addResult =  parm.addAll(attr);
					if (addResult != null) {
						m_error = addResult;
						return false;
					}

					// The dynamic marker in the DSD permits runtime entry; processInParm later
					// refuses a dynamic XML value for any parm lacking this flag.
					if (m_doc.isDynamic(node))
						parm.setDynamic(true);


					m_parmTable.add(parm);
				}
			} else if(element.equalsIgnoreCase(TAG_DSD) == true) {
				attr = node.getAttributes();
				if(attr == null) {
					m_error = MSG_DOC_NO_ATTR;
					return false;
				}

				Node versionNode = attr.getNamedItem(XmlDoc.TAG_VERSION);
				String version = (versionNode != null) ? versionNode.getNodeValue() : null;

				if(version == null) {
					m_error = MSG_DOC_NO_VER;
					return false;
				}

				if(version.length() == 0) {
					m_error = MSG_DOC_EMPTY_VER;
					return false;
				}

				// The root carries the version; its children are then processed recursively, so
				// the root's content fills the tables.
				m_version = new XmlVersion(version);

				if(m_version.isValid() != true) {
					m_error = String.format(MSG_DOC_INVALID_VER, m_version.toString());
					return false;
				}

				if(processDocument(node) != true) return false;

			} else if(element.equalsIgnoreCase(TAG_TEXTNODE) == true) {
			} else if(element.equalsIgnoreCase(TAG_BUTTON) == true) {
				if(processButton(node) != true) return false;
			} else {
				// Any element not handled above ends the load, with its name in the message.
				m_error = String.format(MSG_ELE_UNKNOWN, element);
				return false;
			}
			node = node.getNextSibling();
		}
		return true;
	}

	private boolean processButton(Node current) {

		DsdButton 	button;
		NamedNodeMap attr = current.getAttributes();

		if(attr == null) {
			m_error = MSG_BUTTON_NO_ATTR;
			return false;
		}

		Node 	nameNode = attr.getNamedItem(TAG_NAME);
		Node 	langNode = attr.getNamedItem(TAG_LANG);
		Node 	valueNode = attr.getNamedItem(TAG_VALUE);

		String	name = (nameNode != null) ? nameNode.getNodeValue() : null;
		String	lang = (langNode != null) ? langNode.getNodeValue() : null;
		String	value = (valueNode != null) ? valueNode.getNodeValue() : null;

		// All three attributes are required. Buttons are stored without a scope, and findButton
		// ignores the scope it is given.
		if(name != null && lang != null && value != null) {
			button = new DsdButton(name, lang, value, this);
			m_btnTable.add(button);
			return true;
		}
		m_error = MSG_BUTTON_MISSING_ATTR;
		return false;
	}

	/**
	 * The constructor throws when loading fails, so the object returned here is already validated.
	 */
	public static Dsd openDsd(String filename) throws DsdDocLoadException{

		Dsd dsd = new Dsd (filename);
		if (dsd.m_valid)
			return dsd;
		else
			return null;
	}

	/**
	 * Forwards to the parm chosen by setCurrentParm and does nothing until one is set.
	 */
	public void setCurrentCode(int code) {
		if (m_currentParm != null)
			m_currentParm.setCodeIndex(code);
	}

	public void setCurrentText(String text) {
		if (m_currentParm != null)
			m_currentParm.setText(text);
	}

	public void setCurrentParm(DsdParm parm) {
		m_currentParm = parm;
	}

	public DsdParm getCurrentParm() {
		return m_currentParm;
	}

	/**
	 * Counts every parm loaded, including the hidden emdk_name parm when its characteristic was
	 * kept.
	 */
	public int getSize() {
		return m_parmTable.size();
	}

	public DsdParm getParm(int index) {
		if(index >= m_parmTable.size()) return null;
		return m_parmTable.get(index);
	}

	//*********************************************************************************
	// Find Member Methods
	//*********************************************************************************

	public DsdList findList(String name, DsdScope scope) {

		// A null name or scope always gives null. Among lists with this name (compared
		// case-insensitively), the first whose scope is null or lies within the given scope wins;
		// a list failing the within test is skipped and the search continues.
		if(name == null)	return null;
		if (scope == null)	return null;

		for (DsdList list : m_listTable)  {
			if (list.getName().equalsIgnoreCase(name)) {
				DsdScope listScope = list.getScope();
				if  (listScope  != null)
					if (!listScope.within(scope)) continue;

				return list;
			}
		}

		return null;
	}

	public DsdButton findButton(String name, DsdScope scope) {
		// The scope argument is not consulted here; the first case-insensitive name match wins.
		if(name == null)	return null;

		for (DsdButton button : m_btnTable)  
			if (button.getName().equalsIgnoreCase(name)) 
				return button;

		return null;
	}

	public DsdFile findFile(String name, DsdScope scope) {

		// Uses the same scope rule as findList: a null entry scope matches anywhere, otherwise it
		// must lie within the given scope.
		if(name == null)     return null;
		if (scope == null)   return null;
		for (DsdFile file : m_fileTable)  {
			if (file.getName().equalsIgnoreCase(name)) {
				DsdScope fileScope = file.getScope();
				if  (fileScope  != null)
					if (!fileScope.within(scope)) continue;
				return file;
			}
		}
		return null;
	}

	public DsdUri findUri(String name, DsdScope scope) {

		if(name == null)     return null;
		if (scope == null)   return null;
		for (DsdUri uri : m_uriTable)  {
			if (uri.getName().equalsIgnoreCase(name)) {
				DsdScope uriScope = uri.getScope();
				if  (uriScope  != null)
					if (!uriScope.within(scope)) continue;
				return uri;
			}
		}
		return null;
	}

	public DsdIdent findIdent(String name, DsdScope scope) {

		if(name == null)     return null;
		if (scope == null)   return null;
		for (DsdIdent ident : m_identTable)  {
			if (ident.getName().equalsIgnoreCase(name)) {
				DsdScope identScope = ident.getScope();
				if  (identScope  != null)
					if (!identScope.within(scope)) continue;
				return ident;
			}
		}
		return null;
	}

	public DsdPrompt findPrompt(String name) {

		// Prompts and helps are matched by name only, regardless of the characteristic they were
		// declared under, so the first declaration with that name wins.
		if(name == null)     return null;

		for (DsdPrompt p : m_promptTable) 
			if (p.getName().equalsIgnoreCase(name)) 
				return p;

		return null;
	}

	public DsdHelp findHelp(String name) {

		if(name == null)     return null;

		for (DsdHelp p : m_helpTable)  
			if (p.getName().equalsIgnoreCase(name)) 
				return p;

		return null;
	}

	public DsdEncode findEncode(String name) {

		// Also used by processDocument to detect a duplicate name before a new encode is added.
		if(name == null)     return null;

		for (DsdEncode encode : m_encodeTable) {
			if (encode.getName().equalsIgnoreCase(name)) 
				return encode;
		}

		return null;
	}

	public DsdEncode findEncode(int code) {

		// Linear scan by numeric code; processDocument uses it to refuse a second encode with the
		// same code.
		for (DsdEncode encode : m_encodeTable) {
			if (encode.getCode() == code)  {
				return encode;
			}
		}

		return null;
	}	

	//*********************************************************************************
	// toHex
	//*********************************************************************************

	public String toHex() {

		// The output is the 32-bit id followed by the hex of each parm chosen by genOutTable, all
		// joined by single spaces; parms whose hex is null or empty add nothing.
		if (m_parmTable == null) return null;

		DsdParmTable genTable = m_parmTable.genOutTable();

		if (genTable == null) return null;

		StringBuilder	out = new StringBuilder("");

		for (int i = 0; i < genTable.size(); i++) {

			DsdParm parm = genTable.get(i);
			String s;
			if (parm != null)
				s = parm.getHex();
			else
				s = null;


			if (s != null)
				if (s.length() != 0) {
					if (out.length() != 0)
						out.append(CHAR_SPACE);
					out.append(s);
				}
		}

		// When no parm produced hex, the result is null rather than the bare id.
		if(out.length() == 0)
			return null;

		// The id goes first so that xmlFromHex can tell which DSD produced the data.
		String charData = DsdHex.int32toHex(m_id);
		charData += CHAR_SPACE + out.toString();

		return charData;
	}

	private String openScope(DsdParm parm, DsdCharacteristic previousChar, boolean newLines) {

		// Returns the characteristic tags needed between the previous parm and this one: nothing
		// when both share a characteristic, the full chain of opens for the first parm, and
		// otherwise closes and opens from the first scope level where they differ.
		DsdCharacteristic currentChar = parm.getCharacteristic();

		if (currentChar == null) return "";
		if (currentChar.equals(previousChar)) return "";

		DsdScope parmScope = parm.getScope();

		if (parmScope == null) return "";

		StringBuilder openScopeString = new StringBuilder("");

		// For the first parm every level is opened, and the top characteristic's open tag also
		// carries the DSD version.
		if (previousChar == null) {
			for(int i = 0; i < parmScope.getLength(); i ++)
				if (!(parmScope.get(i) == null))
				{
					if (parmScope.get(i).equals(m_topChar))
						openScopeString.append(XmlDoc.formCharOpen(parmScope.get(i).getType(), m_version.toString()));
					else
						openScopeString.append(XmlDoc.formCharOpen(parmScope.get(i).getType()));
					if (newLines)
						openScopeString.append(CHAR_NEWLINE);
				}

			return openScopeString.toString();

		}

		DsdScope previousScope = previousChar.getScope();


		if (previousScope == null)return "";

		// Example: previous scope [A, B, C] and parm scope [A, D] match at index 0 and differ at
		// index 1, so two closes (for C and B) are written, then one open for D.
		int scopeIndex = 0;
		while (scopeIndex < parmScope.getLength() || scopeIndex < previousScope.getLength())  {


			DsdCharacteristic parmChar = parmScope.get(scopeIndex);

			if (parmChar != null) {
				if (parmScope.get(scopeIndex).equals(previousScope.get(scopeIndex)))  {
					scopeIndex ++;
					continue;
				}
			}

			for(int i = scopeIndex; i < previousScope.getLength(); i ++) {
				openScopeString.append(XmlDoc.formCharClose());
				if (newLines)
					openScopeString.append(CHAR_NEWLINE);
			}
			for(int i = scopeIndex; i < parmScope.getLength(); i ++)  
				if (!(parmScope.get(i) == null)) {
					openScopeString.append(XmlDoc.formCharOpen(parmScope.get(i).getType()));
					if (newLines) openScopeString.append(CHAR_NEWLINE);
				}

			return openScopeString.toString();
		}

		return "";
	}

	/**
	 * Writes one close tag for each scope level and is used after the last parm; a scope of length
	 * 2 gives two closes.
	 */
	private String closeScope(DsdParm parm, boolean newLines) {

		DsdScope parmScope = parm.getScope();

		if (parmScope == null) return "";

		StringBuilder closeScopeString = new StringBuilder("");

		for (int i = parmScope.getLength() - 1; i >= 0; i --) {
			closeScopeString.append(XmlDoc.formCharClose());

			if (newLines)
				closeScopeString.append(CHAR_NEWLINE);

		}

		return closeScopeString.toString();
	}

	/**
	 * Empty means genOutTable produced no table, the same condition under which toHex, toHexFile
	 * and toXml give null or false.
	 */
	public boolean isEmpty() {
		if (m_parmTable == null)
			return true;

		DsdParmTable genTable = m_parmTable.genOutTable();

		return (genTable == null);
	}

	//*********************************************************************************
	// toHexFile
	//*********************************************************************************

	public boolean toHexFile(File filename) {

		if (m_parmTable == null) return false;

		DsdParmTable genTable = m_parmTable.genOutTable();

		if (genTable == null) return false;

		FileOutputStream outStream = null;
		try {
			// Writes the id on its own line, then one line for each parm's hex. A parm backed by a
			// data file instead gets a prefix-and-size line followed by the file bytes as hex.
			outStream = new FileOutputStream(filename);
			//output id
			String idString = DsdHex.int32toHex(m_id);
			outStream.write((idString).getBytes());
			outStream.write(CHAR_NEWLINE.getBytes());

			for (int i = 0; i < genTable.size(); i++) {

				DsdParm parm = genTable.get(i);

				File msgBodyFile = null;
				if (parm != null) msgBodyFile = parm.getDataFile();

				if (msgBodyFile != null) {
					long fileLen = msgBodyFile.length();
					// Files of 2^32 bytes or more do not fit the 32-bit size field, so the whole
					// output is abandoned with false.
					if ((fileLen >> 32)  > 0) {
						try {outStream.close();} catch (IOException e) {e.printStackTrace();}
						return false;
					}
					String prefix = parm.getHexPrefix();
					// When the parm gives no prefix, nothing at all is written for its data file.
					if (prefix != null) {
						outStream.write(prefix.getBytes());
						outStream.write(CHAR_SPACE.getBytes());
						String sizeString = DsdHex.int32toHex((int)(fileLen & 0x00000000FFFFFFFF));
						outStream.write(sizeString.getBytes());
						outStream.write(CHAR_NEWLINE.getBytes()); 
						//output data
						FileInputStream inStream = null;
						try {
							inStream = new FileInputStream(msgBodyFile);
							int numBytesRead = 0;
							int maxCount = 16;
							byte[] bytesFromFile = new byte[maxCount];
							// Reads 16 bytes at a time; each byte becomes one hex pair via
							// getIntHex(b, 1), separated by spaces, with one line per read, so a
							// 40-byte file gives lines of 16, 16 and 8 pairs.
							while((numBytesRead = inStream.read(bytesFromFile))  != -1) {
								for(int j = 0; j < numBytesRead; j++) {
									String hexData = DsdHex.getIntHex(bytesFromFile[j], 1);
									outStream.write(hexData.getBytes());
									if(j < numBytesRead - 1) {
										outStream.write(CHAR_SPACE.getBytes());
									}
								}
								outStream.write(CHAR_NEWLINE.getBytes());
							}
						} catch(Exception e) {
							// A failure while reading the data file is printed, and the output
							// continues with the next parm.
							e.printStackTrace();
						}
						if (inStream != null)
							inStream.close();
					}

				} else {
					String s = null;
					if (parm != null)
						s = parm.getHex();

					if (s != null) {
						if (s.length() != 0) {
							outStream.write(s.getBytes());
							outStream.write(CHAR_NEWLINE.getBytes());
						}
					}
				}				
			}
		}
		catch(Exception e) {
			// Any write failure returns false; the finally block still closes the stream, leaving
			// whatever was written so far in the file.
			return false;
		}
		finally {
			if (outStream != null)
				try {outStream.close();} catch (IOException e) {e.printStackTrace();}
		}
		return true;
	}


	//*********************************************************************************
	// toXmlFile
	//*********************************************************************************

	public boolean toXmlFile(File filename) {
		// Writes the same structure as toXml straight to the file, but without flagging or
		// special-casing ActivitySelection. Data-file parms are Base64-encoded into a .base64 file
		// beside the original, whose content is then copied into the value attribute.
		if (m_parmTable == null) return false;
		DsdParmTable genTable = m_parmTable.genOutTable();

		if (genTable == null) return false;

		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(filename);

			outStream.write(XmlDoc.formDocOpen().getBytes());
			outStream.write(CHAR_NEWLINE.getBytes());

			//print out characteristics and parms

			DsdCharacteristic currentChar = null;

			for (int i = 0; i < genTable.size(); i++) {


				DsdParm parm = genTable.get(i);

				if (parm != null) {

					// openScope needs the characteristic of the previously written parm, which
					// currentChar tracks; it starts null, so the first parm opens the whole chain
					// including the versioned top tag.
					outStream.write(openScope(parm, currentChar, true).getBytes());


					String s = null;

					currentChar = parm.getCharacteristic();

					// A parm selected as dynamic is written through formDynamicParm instead of
					// with a value.
					if (parm.wasDyanmicSelected())
						outStream.write(XmlDoc.formDynamicParm(parm.getName()).getBytes());
					else {

						File msgBodyFile = parm.getDataFile();


						if (msgBodyFile != null) {

							// The value attribute is assembled by hand so that the Base64 text can
							// be streamed into it in 1024-byte chunks.
							String prefix = "<" + XmlDoc.TAG_PARM + " " + XmlDoc.TAG_NAME + "=" + "\"" + parm.getName() + "\"" + " value=" + "\"";

							outStream.write(prefix.getBytes());

							File newFile = new File(msgBodyFile.getPath() + ".base64");
							Base64.encodeFileToFile(msgBodyFile.getPath(), newFile.getPath());
							FileInputStream inStream = null;

							try {
								inStream = new FileInputStream( newFile );
								byte[] buffer = new byte[1024];

								int numRead = 0;
								while( ( numRead = inStream.read(buffer)) > 0 )
									outStream.write(buffer,0,numRead );

								outStream.write("\"/>".getBytes());
							} finally {
								if (inStream != null) {
									inStream.close();
								}
							}

						} else {
							s = XmlDoc.formParm(parm.getName(), parm.getValue());
							outStream.write(s.getBytes());
						}

					}

					outStream.write(CHAR_NEWLINE.getBytes());

					// All open characteristics are closed once, after the last parm of the table.
					if (i == genTable.size() - 1)
						outStream.write(closeScope(parm, true).getBytes());

				}
			}

			outStream.write(XmlDoc.formDocClose().getBytes());
			outStream.write(CHAR_NEWLINE.getBytes());
		}
		catch(Exception e) {
			return false;
		}
		finally {
			if (outStream != null)
				try {outStream.close();} catch (IOException e) {e.printStackTrace();}
		}	


		return true;
	}

	/**
	 * Inlines a data file the same way toXmlFile does, but into memory; if anything fails, value
	 * stays the empty string and the parm contributes nothing.
	 */
	private String getFileData(DsdParm parm) {
		String value = "";
		File msgBodyFile = parm.getDataFile();


		if (msgBodyFile != null) {
			FileInputStream inStream = null;

			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();

				String prefix = "<" + XmlDoc.TAG_PARM + " " + XmlDoc.TAG_NAME + "=" + "\"" + parm.getName() + "\"" + " value=" + "\"";

				buf.write(prefix.getBytes());

				File newFile = new File(msgBodyFile.getPath() + ".base64");
				Base64.encodeFileToFile(msgBodyFile.getPath(), newFile.getPath());

				inStream = new FileInputStream( newFile );
				byte[] buffer = new byte[1024];

				int numRead = 0;
				while( ( numRead = inStream.read(buffer)) > 0 )
					buf.write(buffer,0,numRead );

				inStream.close();
				inStream = null;

				buf.write("\"/>".getBytes());

				// Decodes with the platform charset; the Base64 part is ASCII, so only the parm
				// name depends on that charset.
				value = buf.toString();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inStream != null)
					try {inStream.close();} catch (IOException e) {e.printStackTrace();}
			}
		}

		return value;
	}
	//*********************************************************************************
	// toXml
	//*********************************************************************************

	public String toXml(boolean newLines) {
		DsdCharacteristic currentChar;

		if (m_parmTable == null) return null;

		// Flags the ActivitySelection parm as modified before genOutTable builds the list of parms
		// to write.
		addActivitySelection();

		DsdParmTable genTable = m_parmTable.genOutTable();

		if (genTable == null) return null;

		StringBuilder xmlDoc = new StringBuilder();
		xmlDoc.append(XmlDoc.formDocOpen());
		if (newLines)
			xmlDoc.append(CHAR_NEWLINE);

		currentChar = null;

		for(int i = 0; i < genTable.size(); i++) {

			DsdParm parm = genTable.get(i);
			if (parm != null) {
				xmlDoc.append(openScope(parm, currentChar, newLines));
				currentChar = parm.getCharacteristic();
				// Dynamic parms use formDynamicParm, ActivitySelection is replaced by the stored
				// node's child elements, data-file parms are Base64-inlined, and all others use
				// formParm with their current value.
				if (parm.wasDyanmicSelected())
					xmlDoc.append(XmlDoc.formDynamicParm(parm.getName()));
				else if (parm.getName().equalsIgnoreCase("ActivitySelection"))
					xmlDoc.append(activitySelectionToString());
				else 
					if (parm.getDataFile() != null)
						xmlDoc.append(getFileData(parm));
					else
						xmlDoc.append(XmlDoc.formParm(parm.getName(), parm.getValue()));
				if (newLines)
					xmlDoc.append(CHAR_NEWLINE);
				if (i == genTable.size() - 1)
					xmlDoc.append(closeScope(parm, newLines));
			}
		}


		xmlDoc.append(XmlDoc.formDocClose());

		if (newLines)
			xmlDoc.append(CHAR_NEWLINE);

		return xmlDoc.toString();
	}

	private DsdEncode parseEncode(StringBuilder input) {

		// Tries each encode against the front of the input in table order and returns the first
		// one whose parseEncode accepts it; DsdEncode decides what is consumed.
		for (DsdEncode encode : m_encodeTable)  {
			if (encode.parseEncode(input))
				return encode;
		}

		return null;
	}

	private DsdParm parseParm(DsdEncode encode, StringBuilder input) {
		DsdParm parse;

		int i = 0;

		// Offers the matched encode and the remaining input to each parm in table order and
		// returns what the first accepting parm yields; a null entry ends the search.
		while (i < m_parmTable.size()) {

			DsdParm parm = m_parmTable.get(i);

			if (parm == null)  {			
				return null;
			}
			if ((parse = parm.parseParm(encode, input)) != null)
				return parse;
			i++;
		}

		return null;
	}

	//*********************************************************************************
	// fromHex
	//*********************************************************************************

	public boolean fromHex(File filename) throws DsdDocLoadException {

		// Reads the file with a single read into a string in the platform charset and hands it to
		// fromHex(String); an empty file or a read error gives false.
		FileInputStream inputStream = null;
		String hexString;

		try {
			inputStream = new FileInputStream(filename);
			byte[] bytesFromFile = new byte[(int)filename.length()];
			if (inputStream.read(bytesFromFile) > 0)
				hexString = new String(bytesFromFile);
			else
				return false;
		} catch (Exception e1)
		{
			return false;
		} finally {
			if (inputStream != null)
				try {inputStream.close();} catch (IOException e) {e.printStackTrace();}
		}  

		return fromHex(hexString);
	}

	public boolean fromHex(String hexfile) throws DsdDocLoadException {
		// Decoding fills the parm values as a side effect; the resulting XML is discarded and only
		// success is reported.
		String xml = xmlFromHex(hexfile, false);

		if (xml != null)
			return true;
		else
			return false;

	}

	private String getDsdType(String dsdName) {

		String name;
		String dsdType;

		// Turns a DSD name into its type: "dsd/Clock.dsd" gives "Clock". Names that are empty, or
		// that become empty after removing .dsd or the part up to the last slash, give null.
		if (dsdName == null) return null;
		if (dsdName.length() == 0) return null;

		name = dsdName;

		if (hadDsdExt(name))
			name = name.substring(0, name.length() - DSD_EXT.length());

		if(name.length() == 0) return null;

		int slash = name.lastIndexOf('/');
		if (slash != -1)
			dsdType = name.substring(slash + 1);
		else
			dsdType = name;

		if (dsdType.length() == 0) return null;

		return dsdType;

	}

	private boolean hadDsdExt(String name) {
		// Case-insensitive, so "Clock.DSD" also counts as a definition file.
		name = name.toLowerCase();
		return name.endsWith(DSD_EXT);
	}

	private String findDsd( int id) {

		// Searches the directory of m_file for a .dsd file whose type hashes with the same CRC32
		// used for m_id, and returns that type rather than a path. Id 0 is never searched,
		// matching the zero-CRC rule in processDocument. If several names match, the first in
		// File.list order wins, and that order is not specified.
		if (id == 0) return null;

		if (m_file == null)  return null;

		File f = new File(m_file);
		File dir = f.getParentFile();
		if (dir == null) return null;

		String[] list = dir.list(new FilenameFilter() {

			public boolean accept(File dir, String name) {
				return hadDsdExt(name);
			}
		});

		if (list == null)  return null;

		for (String name : list) {
			CRC32 crc32 = new CRC32();
			crc32.reset();
			String ret = getDsdType(name);
			if (ret != null)
				crc32.update(ret.getBytes());
			long crc = crc32.getValue();
			if ((int)crc == id)
				return ret;
		}

		return null;
	}

	public String xmlFromHex(String hexFile, boolean newLines) throws DsdDocLoadException {
		// Requires non-empty input and loaded encode and parm tables; otherwise null is returned.
		if (hexFile == null) return null;
		if (hexFile.length() == 0) return null;
		if (m_encodeTable == null) return null;
		if (m_encodeTable.size() == 0) return null;
		if (m_parmTable == null) return null;
		if (m_parmTable.size() == 0) return null;
		StringBuilder hexString = new StringBuilder(hexFile);
		// The id written first by toHex is read from the front of hexString; the same builder then
		// serves as the remaining input for encode and parm parsing.
		int id = DsdHex.hextoInt32(hexString);
		// A different id means the data came from another DSD. findDsd names it, newFile turns it
		// into a sibling path, reset loads it, and the call repeats on the fresh tables. For
		// example, hex from Wifi read while holding Clock resolves to "Wifi", then to the Wifi
		// .dsd path.
		if (id != m_id) {
			String dsd = findDsd(id);
			if (dsd == null)
				throw new DsdDocLoadException(MSG_DSD_NOT_FOUND);
			else {
				String newName = newFile(dsd);

				if (newName != null)
					reset(newName);
				return xmlFromHex(hexFile, newLines);
			}
		}

		// Values are cleared first so that parms absent from this hex are not left over from an
		// earlier load.
		m_parmTable.clearValues();

		// Alternately matches an encode and lets a parm consume its data until either step fails;
		// the result counts as success only if all input was used, otherwise null is returned.
		while(true) {
			DsdEncode encode = parseEncode(hexString);
			if (encode == null)
				break;

			DsdParm parse = parseParm(encode, hexString);

			if (parse == null)
				break;

		}

		if (hexString.length() > 0 )
			return null;
		return toXml(newLines);

	}

	public String getDocumentFileName()
	{
		// Replaces a trailing .dsd, in any case, with .rtf, or appends .rtf otherwise: "Clock.dsd"
		// gives "Clock.rtf", "Clock.xml" gives "Clock.xml.rtf".
		String file = m_file;
		int EXT_OFFSET = 4; // length of ".dsd" substracting from m_file.length()
		String extension = file.substring(file.length() - EXT_OFFSET, file.length());
		if (extension.equalsIgnoreCase(".dsd"))
		{
			return file.substring(0,file.length() - EXT_OFFSET) + ".rtf";
		}
		else
			return file + ".rtf";
	}
	//*********************************************************************************
	// processInParm
	//*********************************************************************************

	private void processInParm(XmlDoc doc, DsdScope scope, Node current) throws XmlDocLoadException {
		// Applies one parm element of imported XML to its DSD definition. The name must exist,
		// except for two names that are dropped silently. The definition's scope must equal the
		// characteristic path being read. Dynamic use is checked before the text is set.
		DsdParm parm;
		String name;
		String value;

		//
		//	calling function should insure this test cannot fail
		//

		if(current == null)
			throw new XmlDocLoadException(XmlDocLoadException.CODE_FATAL_ERROR, MSG_NULL_POINTER);

		//	verify Parameter exists

		if(doc.isParm(current) != true)
			throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, MSG_PARM_MISSING);

		//	get name

		name = doc.getParmName(current);
		if(name == null)
			throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, MSG_NAME_MISSING);

		if(name.length() == 0)
			throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, MSG_NAME_EMPTY);

		//	get value

		value = doc.getParmValue(current);

		//	match name with entry in DSD

		parm = findParm(name);
		if(parm == null)  {
			//exception for parms not defined in the DSD
			if (name.equals("low_power_timeout") || name.equals("datacapture_led_id")) {
				return;
			}
			else 
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR,
									  String.format(MSG_PARM_NOT_DEFINED, name));
		}

		// scope is the exact characteristic path down to this element, so a parm found by name but
		// declared under another characteristic is rejected.
		if((parm.getScope().equals(scope)) != true)
			throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR,
									  String.format(MSG_PARM_NOT_DEFINED_IN_SCOPE, parm.getPromptText()));
		//
		//	if dynamic, no value allowed (collected at runtime)
		//

		if(doc.isDynamic(current) == true) {
			if(parm.isDynamic() != true)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR,
										"Parameter '" + parm.getPromptText() + "' is not allowed to be dynamic");
			// A dynamic parm gets its default value and the dynamic flag; the XML value, which may
			// be null here, is still passed to setText below.
			parm.setDefaultValue();
			parm.setDynamic(true);
		} else {
			if(value == null)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR,
					                    "Parameter '" + parm.getPromptText() + "' is missing a value");
			parm.setDynamic(false);
		}

		//
		//	set parm data
		//
		parm.setText(value);

		}

		/**
		 * Walks one characteristic element of imported XML. It checks the type against the DSD,
		 * adds it to myScope, recurses into child characteristics with a scope built from that
		 * one, and applies child parms through processInParm. ADF and ActivitySelection are not
		 * looked up; ActivitySelection is kept whole as a cloned node. For Keystroke it also sets
		 * keystroke_delay_multibyte_chars_only when the XML omits it.
		 */
		private void processInChar(XmlDoc doc, DsdScope myScope, Node current) throws XmlDocLoadException {
			Node child;
			DsdCharacteristic myChar;
			String type;
			// disableUseCodePage stays true until the XML names
			// keystroke_delay_multibyte_chars_only; delay holds the keystroke_delay_extended_ascii
			// value, or "0" when it is absent.
			boolean disableUseCodePage = true;
			String delay = "0";

			/*.....................................................................................*/
			//	calling function should insure this test cannot fail
			/*.....................................................................................*/

			if(current == null)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FATAL_ERROR, "Internal error - null characteristic pointer");

			/*.....................................................................................*/
			//	verify Characteristic exists
			/*.....................................................................................*/

			if(doc.isCharacteristic(current) != true)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, "Characteristic expected but missing");

			/*.....................................................................................*/
			//	get type
			/*.....................................................................................*/

			type = doc.getCharacteristicType(current);
			if(type == null)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, "Characteristic name is missing");

			if(type.length() == 0)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, "Characteristic name is empty");

			/*.....................................................................................*/
			//	match type with entry in DSD
			/*.....................................................................................*/

			if (type.equalsIgnoreCase("ADF") || type.equalsIgnoreCase("ActivitySelection")) 
				;
			else {
				myChar = findChar(type);
				if(myChar == null)
					throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR,
							"Characteristic '" + type + "' not defined in DSD");

				/*.....................................................................................*/
				//	process child characteristics (note scope updated on push)
				/*.....................................................................................*/

				myScope.add(myChar);
				child = doc.getFirstChild(current);

				while(child != null) {
					if(doc.isCharacteristic(child) == true) {
						DsdScope subScope = new DsdScope(myScope);
						processInChar(doc, subScope, child);
					}

					if(doc.isParm(child) == true) {
						// The two Keystroke parms are read straight from their name and value
						// attributes, before processInParm validates them.
						if (type.equalsIgnoreCase("Keystroke") && 
								child.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("keystroke_delay_multibyte_chars_only")) 
							disableUseCodePage = false;
						else if (type.equalsIgnoreCase("Keystroke") && 
								child.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("keystroke_delay_extended_ascii")) 
							delay = child.getAttributes().getNamedItem("value").getNodeValue();

						processInParm(doc, myScope, child);
					}

					child = doc.getNextSubNode(child);
				}

				//special case for Keystroke feature - if delay extended ascii != 0 and the use code page parm is not given, set use code page to true

				if(type.equalsIgnoreCase("Keystroke") && disableUseCodePage && !delay.equalsIgnoreCase("0")) {
					DsdParm parmToSet = findParm("keystroke_delay_multibyte_chars_only");

					if (parmToSet != null) {
						parmToSet.setText("true");	
					}
				}
			}

			if(type.equalsIgnoreCase("ADF") == true) {
			} else if(type.equalsIgnoreCase("ActivitySelection") == true) {
				// This clone is what activitySelectionToString later serialises; its emdk_name
				// value is also copied into the DSD's own emdk_name parm.
				m_activitySelectionNode = current.cloneNode(true);
				updateActivitySelectionData();
			}
			return;
		}

		private void updateActivitySelectionData() {
			try {
				// The XPath STRING result is the empty string when the stored node has no
				// emdk_name parm, so the DSD parm is then set to empty text.
				XPath xPath =  XPathFactory.newInstance().newXPath();
				String emdkName = (String) xPath.compile("./parm[@name='emdk_name']/@value").
						evaluate(m_activitySelectionNode, XPathConstants.STRING);
				DsdParm parm = findParm("emdk_name");
				if (parm != null)
					parm.setText(emdkName);

			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Serialises a node without an XML declaration; any failure yields the empty string.
		 */
		private String node2str(Node node) {
			String xml = "";
			if (node != null) {
				try {

					StringWriter writer = new StringWriter();
					Transformer serializer = 
							TransformerFactory.newInstance().newTransformer();

					serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
					serializer.transform(new DOMSource(node), new StreamResult(writer));
					xml = writer.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return xml;
		}

		//generate list of XML nodes and convert them to strings
		private String activitySelectionToString() {
			// Concatenates the serialised element children of the stored node, skipping the
			// emdk_name parm, whose value was moved into the DSD's own emdk_name parm by
			// updateActivitySelectionData.
			StringBuilder xmlString  = new StringBuilder("");
			if (m_activitySelectionNode != null) {
				NodeList nl; 
				nl = m_activitySelectionNode.getChildNodes();
				for (int i = 0; i < nl.getLength(); i++) {
					if (Node.ELEMENT_NODE == nl.item(i).getNodeType()) {
						NamedNodeMap curAttr = nl.item(i).getAttributes();
						if (curAttr != null) {
							Node name = curAttr.getNamedItem("name");
							if (name != null && name.getNodeValue().equalsIgnoreCase("emdk_name"))
								continue;
						}
						xmlString.append(node2str(nl.item(i)));
					}
				}
			}
			return xmlString.toString();
		}

		private void addActivitySelection() {
			// Marks ActivitySelection as modified when the DSD defines it, before toXml asks for
			// the output table.
			DsdParm parm = findParm("ActivitySelection");
			if (parm != null)
				parm.flagModified();
		}

		private void fromXmlDoc(XmlDoc doc) throws XmlDocLoadException, DsdDocLoadException {
			Node child;
			XmlVersion version;
			DsdScope myScope;


			/*.....................................................................................*/
			//	assert some object pointers
			/*.....................................................................................*/

			if(doc == null)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FATAL_ERROR, "Internal error - null document pointer");

			// Requires a loaded definition with at least one parm; values are cleared before
			// reading so that parms missing from the XML do not keep earlier values.
			if(m_parmTable == null)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FATAL_ERROR, "Internal error - null parm table pointer");

			if(m_parmTable.size() == 0)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FATAL_ERROR, "Internal error - empty parm table");

			m_parmTable.clearValues();
			child = doc.getFirstCharacteristic(null);

			/*.....................................................................................*/
			//	verify Characteristic child
			/*.....................................................................................*/

			if(child == null)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, "XML has no top-level characteristic");

			/*.....................................................................................*/
			//	get and validate type
			/*.....................................................................................*/

			String type = doc.getCharacteristicType(child);
			if(type == null)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, "XML top-level characteristic has no type");

			if(type.length() == 0)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, "XML top-level characteristic type is empty");

			/*.....................................................................................*/
			//	get and validate version
			/*.....................................................................................*/

			version = doc.getCharacteristicVersion(child);
			if(version == null)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, 
						"XML top-level characteristic '" + type + "' has no version");

			if(version.isValid() != true)
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, 
						"XML top-level characteristic '" + type + "' has invalid version '" + 
								version.toString() + "'");

			try {
				version.greaterThan(m_version);
			}
			catch (Exception e) {
				e.printStackTrace();
			}


			// A different top type selects another DSD: for type "Wifi" and m_file
			// "dsd/Clock.dsd", reset loads "dsd/Wifi.dsd" and the call restarts, clearing values
			// again.
			if (!type.equalsIgnoreCase(m_topChar.getType()))
			{
				String newName = newFile(type);

				if (newName != null)
					reset(newName);
				fromXmlDoc(doc);
				return;
			}

			// One scope object is shared by all top-level characteristics, and processInChar adds
			// each of them to it.
			myScope = new DsdScope();
			/*.....................................................................................*/
			//	process all top-level characteristics
			/*.....................................................................................*/

			while(child != null) {
				processInChar(doc, myScope, child);
				child = doc.getNextCharacteristic(child);
			}

			return;
		}

		public void fromXml(String xml) throws XmlDocLoadException, DsdDocLoadException {

			// Null or empty input and parse failures raise XmlDocLoadException before any parm
			// value is cleared.
			if(xml == null) 
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FATAL_ERROR, "XML string is null");         	

			if(xml.length() == 0) 
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FATAL_ERROR, "XML string is empty");        		

			XmlDoc doc = XmlDoc.getNewXmlDoc(xml);
			if(doc == null) 
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, "XML document load failure");

			fromXmlDoc(doc);
		}

		public void fromXml(File file) throws XmlDocLoadException, DsdDocLoadException {

			// Same as the string form, but the document is parsed from the given file.
			if(file == null)  
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FATAL_ERROR, "File is null");           	

			XmlDoc doc = XmlDoc.getNewXmlDoc(file);
			if(doc == null)  
				throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR,"XML document load failure");

			fromXmlDoc(doc);
		}

	}
