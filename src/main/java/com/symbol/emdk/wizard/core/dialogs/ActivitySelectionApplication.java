package com.symbol.emdk.wizard.core.dialogs;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivitySelectionApplication {
	private final static String XML_ELE_CHARACTERISTIC = "characteristic";
	private final static String XML_ELE_PARM = "parm";
	private final static String XML_ATTR_TYPE = "type";
	private final static String XML_ATTR_NAME = "name";
	private final static String XML_ATTR_VALUE = "value";
	
	private final static String XML_ATTR_APPLICATION = "Application";
	private final static String XML_ATTR_ACTIVITIES = "Activities";
	private final static String XML_ATTR_PREFIX_APP_NAME = "PrefixAppName";
	private final static String XML_ATTR_PACKAGE = "package";
	private final static String XML_ATTR_ACTIVITY = "activity";
	private String prefixAppName;


	/**
	 * Returns the raw string, not a boolean, and it is null after the String constructor until
	 * setPrefixAppName is called.
	 */
	public String isPrefixAppName() {
		return prefixAppName;
	}

	private String m_appName;
	private ArrayList<String> m_activityList;
	
	/**
	 * 
	 * Method Name - setPrefixAppName
	 * Description - For internal use
	 * 
	 * @param prefix
	 */
	public void setPrefixAppName(String prefix) {
		this.prefixAppName = prefix;
	}
	/**
	 * 
	 * Method Name - ActivitySelectionApplication
	 * Description - This method is used to create an entity
	 * representing an application that can be configured for
	 * activity selection.
	 * 
	 * @param appName String which represents application name
	 */
	public ActivitySelectionApplication(String appName) {
		m_appName = appName;
		m_activityList = new ArrayList<String>();
	}
	
	/**
	 * 
	 * Method Name - ActivitySelectionApplication
	 * Description - This method is used to parse the XML node which represents
	 * an application that has activity selection
	 * 
	 * The XML to represent the app must exist in the following format:
	 * <pre>
	 * {@code
	 * <characteristic type="Application">
	 * <parm name="PrefixAppName" value="true"/>    <-- OPTIONAL ELEMENT
	 * <parm name="package" value="com.yourcompany.yourapp"/> <- APPLICATION NAME
	 * <characteristic type="Activities"> <-- TAGS NECESSARY TO IDENTIFY ACTIVITIES
	 * <parm name="activity" value="mainactivity" /> <- ACTIVITY NAME
	 * <parm name="activity" value="mainactivity" /> <- ACTIVITY NAME
	 * <parm name="activity" value="mainactivity" /> <- ACTIVITY NAME
	 * </characteristic>
	 * </characteristic>
	 * }
	 * </pre>
	 * 
	 */
	public ActivitySelectionApplication(Node node) {
		m_appName = "";
		// This default holds only when the XML has no PrefixAppName parm; the String constructor
		// leaves it null.
		prefixAppName = "true";
		m_activityList = new ArrayList<String>();
	
		if (node != null) {
			NodeList appNodes = node.getChildNodes();
			for (int i = 0; i < appNodes.getLength(); i++) {
				NamedNodeMap attr = appNodes.item(i).getAttributes();
				// Text and comment children have no attributes and are skipped here.
				if(attr!=null) {
				    // Any child carrying a type attribute is read as the Activities block,
				    // whatever its type value is; only its activity parms are kept.
				    if(attr.getNamedItem(XML_ATTR_TYPE)!=null) {
				    	NodeList characteristicList = appNodes.item(i).getChildNodes();
				    	for (int j = 0; j < characteristicList.getLength(); j++) {
				    		 NamedNodeMap attrtn = characteristicList.item(j).getAttributes();
							
							 if(attrtn!=null)
							 {
								Node parmNode=attrtn.getNamedItem(XML_ATTR_NAME);
							    Node selectionNode=attrtn.getNamedItem(XML_ATTR_VALUE);
							    // A missing name or value reads as an empty string, so an activity
							    // parm without a value adds "" to the list.
							    String tagName=parmNode!=null? parmNode.getNodeValue() : "";
							    String selectionXml=selectionNode!=null? selectionNode.getNodeValue() : "";
								
								if(tagName.equalsIgnoreCase(XML_ATTR_ACTIVITY)){
									// Duplicates are kept, in document order.
									m_activityList.add(selectionXml);
								}								
							 }		
						}
				    } else {
				    	Node parmNode=attr.getNamedItem(XML_ATTR_NAME);
					    Node selectionNode=attr.getNamedItem(XML_ATTR_VALUE);
					    
					    String tagName=parmNode!=null? parmNode.getNodeValue() : "";
					    String selectionXml=selectionNode!=null? selectionNode.getNodeValue() : "";
						
						// Names match case-insensitively, and a later package parm overwrites an
						// earlier one.
						if(tagName.equalsIgnoreCase(XML_ATTR_PACKAGE)){
							m_appName=selectionXml;
						} else if(tagName.equalsIgnoreCase(XML_ATTR_PREFIX_APP_NAME)){
							prefixAppName=selectionXml;
						} else if(tagName.equalsIgnoreCase(XML_ATTR_ACTIVITY)){
							// Activity parms placed directly under Application are accepted as
							// well.
							m_activityList.add(selectionXml);
						}
				    }
								
				}		
			}
		}
	}
	
	/**
	 * 
	 * Method Name - addActivity
	 * Description - This method is used to add an activity on this
	 * application token for activity selection.
	 * 
	 * @param activity name for the activity to be configurable
	 */
	public void addActivity(String activity) {
		m_activityList.add(activity);
	}
	
	/**
	 * 
	 * Method Name - getAppName
	 * Description - This method is used to return back the package name or
	 * application name which this entity represents
	 * 
	 * @return name of the application or package name
	 */
	public String getAppName() {
		return m_appName;
	}
	
	/**
	 * 
	 * Method Name - getActivityList
	 * Description - This method is used to return back all the activities
	 * which have been added through the addActivity method
	 * 
	 * @return each activity is added as a string into the array
	 */
	public String[] getActivityList() {
		// Returns a new array, so changing it does not change the stored activities.
		return m_activityList.toArray( new String[m_activityList.size()] );
	}
	
	/**
	 * 
	 * Method Name - getApplicationNode
	 * Description - This method is used to return back a node, which
	 * represents the xml which can be appended to the root xml node
	 * 
	 * @return generated xml node that represents the application and activity
	 * selection
	 */
	public Node getApplicationNode() {
		Node retNode = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document docHolder = builder.newDocument();
			
			// The output order (PrefixAppName, package, Activities) matches the layout the Node
			// constructor reads back.
			Element mainCharacteristic = docHolder.createElement(XML_ELE_CHARACTERISTIC);
			mainCharacteristic.setAttribute(XML_ATTR_TYPE, XML_ATTR_APPLICATION);
			Element prefixParm = docHolder.createElement(XML_ELE_PARM);
			prefixParm.setAttribute(XML_ATTR_NAME, XML_ATTR_PREFIX_APP_NAME);
			prefixParm.setAttribute(XML_ATTR_VALUE, prefixAppName);
			
			mainCharacteristic.appendChild(prefixParm);
			
			Element mainAppName = docHolder.createElement(XML_ELE_PARM);
			mainAppName.setAttribute(XML_ATTR_NAME, XML_ATTR_PACKAGE);
			mainAppName.setAttribute(XML_ATTR_VALUE, m_appName);
			mainCharacteristic.appendChild(mainAppName);
			
			// The Activities block is always written, even when the list is empty.
			Element appActivityCharacteristic = docHolder.createElement(XML_ELE_CHARACTERISTIC);
			appActivityCharacteristic.setAttribute(XML_ATTR_TYPE, XML_ATTR_ACTIVITIES);
			for (String activity: m_activityList) {
				Element activityParm = docHolder.createElement(XML_ELE_PARM);
				activityParm.setAttribute(XML_ATTR_NAME, XML_ATTR_ACTIVITY);
				activityParm.setAttribute(XML_ATTR_VALUE, activity);
				appActivityCharacteristic.appendChild(activityParm);
			}
			mainCharacteristic.appendChild(appActivityCharacteristic);
			
			docHolder.appendChild(mainCharacteristic);
			// The node belongs to this new document, so callers must import or adopt it before
			// appending it under another document's root.
			retNode = docHolder.getFirstChild();
		} catch (Exception e) {
			// On failure the error is only printed and null is returned.
			e.printStackTrace();
		}
		return retNode;
	}
	
	/**
	 * 
	 * Method Name - setAppName
	 * Description - This method is used to set the app name to a particular name.
	 * However its not advised to set it afterwards. 
	 * 
	 * Special care needs to be taken as existing activities are not guarded against 
	 * the application change
	 * 
	 * @param appName sets the new app name
	 */
	public void setAppName(String appName) {
		m_appName=appName;
	}
	
	/**
	 * 
	 * Method Name - setActivityName
	 * Description - This method is used to set the name for an activity at a given
	 * index
	 * 
	 * @param index of the activity to be modified
	 * @param name new name to use for this activity
	 * 
	 */
	public void setActivityName(int index, String name) {
		// Throws IndexOutOfBoundsException unless the index is from 0 to size minus 1.
		m_activityList.set(index, name);
	}
	
	/**
	 * 
	 * Method Name - removeActivity
	 * Description - This method is used to remove an activity at a given
	 * index
	 * 
	 * @param index of the activity to be removed
	 * 
	 */	
	public void removeActivity(int index) {
		// Later activities shift down one index, for example removing index 0 of three moves index
		// 2 to 1.
		m_activityList.remove(index);
	}
}
