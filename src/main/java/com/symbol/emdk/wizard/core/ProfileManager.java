package com.symbol.emdk.wizard.core;

import com.symbol.emdk.wizard.core.util.VersionComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Main Profile Management & navigator
 *
 */
public class ProfileManager extends JDialog {

	private static final long serialVersionUID = 1L;

	// Installation path of the EMDK
	public static String EMDKInstallPath = "";
	// Path to DSD XML files
	private static String DSD_ROOT = "";


	XPath xPath = XPathFactory.newInstance().newXPath();
	// List model holding the displayed profile names
	DefaultListModel<String> listModel = new DefaultListModel<String>();
	// Profiles XML
	Document profilesXMLDocument = null;

	JList<String> profileNameList;

	Frame currentFrame;

	ConfigurationHandler configHandler;
	
	// Default MX Version
	private static final String defaultMXVersion = "4.2";

	// DSD directory
	private static final String DSD_DIR = "/Wizard/DSD/";
	
	// Proville XML schema elements
	private static final String XML_CHARACTERISTIC = "characteristic";
	private static final String XML_PARM = "parm";
	private static final String XML_ROOT = "wap-provisioningdoc";

	// Proville XML schema attributes
	private static final String ATTR_TYPE = "type";
	private static final String ATTR_VALUE = "value";

	// Proville XML schema values
	private static final String ATTR_NAME = "name";
	private static final String ATTR_PROFILE = "Profile";
	private static final String ATTR_PROFILE_NAME = "ProfileName";
	private static final String ATTR_MODIFIED_DATE = "ModifiedDate";
	private static final String ATTR_TARGET_SYSTEM_VERSION = "TargetSystemVersion";
	private static final String ATTR_PROFILE_INFO = "ProfileInfo";
	private static final String ATTR_CREATED_EMDK_VERSION = "created_wizard_version";

	// Format of the modified date
	private static final String DATE_FORMAT_SIMPLE = "yyyy-MM-dd HH:mm:ss";

	private static final String INDEX_DSD_PATH = "DSD/index.dsd";

	private static final String XPATH_GET_ALL_NAME_NODES = "/wap-provisioningdoc/characteristic/parm[@name='ProfileName']";
	private static final String XPATH_GET_NAME_NODE_FROM_CURRENT_PROFILE = "./parm[@name='ProfileName']";
	private static final String XPATH_GET_ALL_MX_NODES = "/wap-semanticsdoc/characteristic[starts-with(@type, 'MX')]/@doc";

	private static final String XPATH_EMDK_VERSION = "/wap-provisioningdoc/characteristic/parm[@name='created_wizard_version']";

	private static final String XPATH_GET_VERSION_NODE_FROM_CURRENT_PROFILE = "./parm[@name='TargetSystemVersion']";
	private static final String XPATH_GET_VERSION_TEXT_FROM_CURRENT_PROFILE = XPATH_GET_VERSION_NODE_FROM_CURRENT_PROFILE + "/@value";

	private static final String XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE = "./parm[@name='ModifiedDate']";

	private static final String XML_WARNING_MSG = "This is an auto generated document. Changes to this document may cause incorrect behavior.";

	private static final String SELECT_PROFILE = "Please select a profile!";

	private static final String WINDOW_TITLE = "EMDK Profile Manager";
	private static final String PAGE_TITLE_MANAGER = "Profile Manager";

	private static final String BUTTON_CREATE = "Create";
	private static final String BUTTON_EDIT = "Edit";
	private static final String BUTTON_RENAME = "Rename";
	private static final String BUTTON_COPY = "Copy";
	private static final String BUTTON_UPGRADE = "Upgrade";
	private static final String BUTTON_DELETE = "Delete";
	private static final String BUTTON_CLOSE = "Close";

	private static final String POPUP_CREATE_TITLE = "Create a new Profile";
	private static final String POPUP_CREATE_DESC = "Enter the name of the new profile";
	private static final String POPUP_RENAME_TITLE = "Rename a Profile";
	private static final String POPUP_RENAME_DESC = "Enter the new name";
	private static final String POPUP_COPY_TITLE = "Copy a profile";
	private static final String POPUP_COPY_DESC = "Copy '%s' to";
	private static final String POPUP_UPGRADE_TITLE = "Upgrade a Profile";
	private static final String POPUP_UPGRADE_DESC = "Select the version";
	private static final String POPUP_DELETE_TITLE = "Delete a Profile";
	private static final String POPUP_DELETE_DESC = "Are you sure you want to delete this profile?";
	private static final String POPUP_COPY_VALUE = "Copy of %s";

	private static final String POPUP_PROFILE_ALREADY_LATEST_VERSION = "Profile already in the latest version";

	private static final Integer WINDOW_WIDTH = 500;
	private static final Integer WINDOW_HEIGHT = 400;

	// The ratio whose value will be multiplied with the current device size and is used to set in the editor window
	private static final Double EDITOR_WINDOW_SIZE_RATIO = 0.9;

	// The EMDK Icon
	private static final String EMDK_ICON_PATH = "/icons/EMDK.png";

	// The EMDK Version
	private static final String EMDK_Wizard_Core_Version = "7.0.0";

	public ProfileManager(Frame frame, ConfigurationHandler handler, Document xmlDocument, String emdkInstallationPath) {
		super(frame, true);

		setIconImage(getToolkit().getImage(getClass().getResource(EMDK_ICON_PATH)));

		currentFrame = frame;
		configHandler = handler;
		EMDKInstallPath = emdkInstallationPath;
		DSD_ROOT = EMDKInstallPath + DSD_DIR;

		// If document exists, retain in buffer to avoid re-parsing
		if (xmlDocument == null)
			loadProfileXML();
		else
			profilesXMLDocument = xmlDocument;
		// Defined the size, location and text with window builder
		setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
		setLocationRelativeTo(null);
		setTitle(WINDOW_TITLE);
		setModal(true);
		setAutoRequestFocus(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		// Define the header layout variables
		JPanel headerPanel = new JPanel();
		headerPanel.setBorder(new EmptyBorder(10, 10, 10, 0)); // Added by window builder
		headerPanel.setBackground(Color.WHITE);
		getContentPane().add(headerPanel, BorderLayout.NORTH);
		headerPanel.setLayout(new GridLayout(0, 1, 0, 10));

		JLabel titleLabel = new JLabel(PAGE_TITLE_MANAGER);
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		titleLabel.setFont(new Font("Tahoma", Font.BOLD, 16));
		headerPanel.add(titleLabel);

		// Define the JScroll Pane and set its properties like background, and font
		JScrollPane profilesScrollPane = new JScrollPane();
		profilesScrollPane.setBackground(UIManager.getColor("Panel.background"));
		profilesScrollPane.setBorder(new EmptyBorder(10, 10, 0, 0)); // Added by window builder
		getContentPane().add(profilesScrollPane, BorderLayout.CENTER);

		// Assign the Profile name list instance
		profileNameList = new JList<String>();
		profileNameList.setBorder(new LineBorder(new Color(0, 0, 0)));
		profileNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		profilesScrollPane.setViewportView(profileNameList);
		profileNameList.setModel(listModel);

		// Define the panel of the Buttons
		JPanel buttons = new JPanel();
		buttons.setBorder(new EmptyBorder(10, 20, 0, 10));
		getContentPane().add(buttons, BorderLayout.EAST);
		buttons.setLayout(new GridLayout(7, 1, 0, 7)); // Added by window builder

		// Define the buttons
		final JButton create = new JButton(BUTTON_CREATE);

		buttons.add(create);

		final JButton edit = new JButton(BUTTON_EDIT);
		// Set the defaults and initially disable the button
		edit.setEnabled(false);
		buttons.add(edit);

		final JButton rename = new JButton(BUTTON_RENAME);
		rename.setEnabled(false);

		buttons.add(rename);

		final JButton copy = new JButton(BUTTON_COPY);
		copy.setEnabled(false);
		buttons.add(copy);

		final JButton upgrade = new JButton(BUTTON_UPGRADE);
		upgrade.setEnabled(false);
		buttons.add(upgrade);

		final JButton delete = new JButton(BUTTON_DELETE);
		delete.setEnabled(false);
		buttons.add(delete);

		final JPanel footer = new JPanel();
		footer.setBorder(new EmptyBorder(10, 0, 10, 10));
		getContentPane().add(footer, BorderLayout.SOUTH); // Added by window builder

		GridBagLayout gbl_footer = new GridBagLayout(); // Added by window builder
		gbl_footer.rowHeights = new int[] { 30 };
		gbl_footer.columnWeights = new double[] { 1.0 };

		footer.setLayout(gbl_footer);

		final JButton bClose = new JButton(BUTTON_CLOSE);
		bClose.setPreferredSize(new Dimension(74, 20));

		// Close button
		GridBagConstraints gbc_bClose = new GridBagConstraints();
		gbc_bClose.fill = GridBagConstraints.VERTICAL;
		gbc_bClose.anchor = GridBagConstraints.EAST;
		gbc_bClose.gridx = 0;
		gbc_bClose.gridy = 0;
		gbc_bClose.ipadx = 8;
		footer.add(bClose, gbc_bClose);

		// Enable/Disable the buttons when selecting the list item 
		profileNameList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (profileNameList.getSelectedIndex() >= 0) {
					edit.setEnabled(true);
					rename.setEnabled(true);
					copy.setEnabled(true);
					upgrade.setEnabled(true);
					delete.setEnabled(true);
				} else {
					edit.setEnabled(false);
					rename.setEnabled(false);
					copy.setEnabled(false);
					upgrade.setEnabled(false);
					delete.setEnabled(false);
				}
			}

		});

		// Double clicking the item opens the profile editor
		profileNameList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getSource() instanceof JList) {
					if (evt.getClickCount() == 2)
						editProfile(ProfileEditor.ProfileAction.EDIT);
				}
			}
		});

		// Load the available list of profile names
		loadProfileNameContents();

		create.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					ArrayList<String> versionList = getTargetSystemVersions();

					//Pop up user entry window
					ConfirmationDialog popup = new ConfirmationDialog(ProfileManager.this, POPUP_CREATE_TITLE, POPUP_CREATE_DESC, "", true,
							BUTTON_CREATE, listModel, versionList, versionList);
					if (popup.getUserConfirmed()) {
						String newProfileName = popup.getUserText();
						String selectedVersion = popup.getVersion();

						// XML Components composition
						// Get the root node
						Node rootNode = profilesXMLDocument.getDocumentElement();

						// Create the new profile characteristic
						Element charac = profilesXMLDocument.createElement(XML_CHARACTERISTIC);
						charac.setAttribute(ATTR_TYPE, ATTR_PROFILE);
						rootNode.appendChild(charac);

						// Create parameter member with name attribute
						Element parm = profilesXMLDocument.createElement(XML_PARM);
						parm.setAttribute(ATTR_NAME, ATTR_PROFILE_NAME);
						parm.setAttribute(ATTR_VALUE, newProfileName);
						charac.appendChild(parm);

						// Create parameter member with date attribute
						parm = profilesXMLDocument.createElement(XML_PARM);
						parm.setAttribute(ATTR_NAME, ATTR_MODIFIED_DATE);
						SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_SIMPLE);
						Calendar cal = Calendar.getInstance();
						parm.setAttribute(ATTR_VALUE, dateFormat.format(cal.getTime()));
						charac.appendChild(parm);

						// Create parameter member with version attribute
						parm = profilesXMLDocument.createElement(XML_PARM);
						parm.setAttribute(ATTR_NAME, ATTR_TARGET_SYSTEM_VERSION);
						parm.setAttribute(ATTR_VALUE, selectedVersion);
						charac.appendChild(parm);

						// Save the XML
						saveProfileXML();

						// Add the new name to the list
						listModel.add(0, newProfileName + " " + "(" + "MX "  + selectedVersion + ")");

						// Set the selected item as the newly added profile
						profileNameList.setSelectedIndex(0);

						// Open the new profile in editor mode
						editProfile(ProfileEditor.ProfileAction.EDIT);
					}

					// Remove window resources
					popup.dispose();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		// Edit button event
		edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editProfile(ProfileEditor.ProfileAction.EDIT);
			}
		});

		rename.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Pop up the user entry window
					ConfirmationDialog popup = new ConfirmationDialog(ProfileManager.this, POPUP_RENAME_TITLE, POPUP_RENAME_DESC, getSelectedProfileName(), true,
							BUTTON_RENAME, listModel, null, null);
					if (popup.getUserConfirmed()) {
						String newProfileName = popup.getUserText();

						if (profilesXMLDocument != null) {
							// Get the current profile node
							Node node = getProfileNodebyName(getSelectedProfileName());

							if (node != null) {
								// Update the profile name node
								Node nameNode = (Node) xPath.compile(XPATH_GET_NAME_NODE_FROM_CURRENT_PROFILE).evaluate(node, XPathConstants.NODE);
								Node value = nameNode.getAttributes().getNamedItem(ATTR_VALUE);
								value.setNodeValue(newProfileName);

								// Update the modified date
								Node dateNode = (Node) xPath.compile(XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE).evaluate(node, XPathConstants.NODE);
								value = dateNode.getAttributes().getNamedItem(ATTR_VALUE);
								SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_SIMPLE);
								Calendar cal = Calendar.getInstance();
								value.setNodeValue(dateFormat.format(cal.getTime()));

								// Update XML
								saveProfileXML();

								// Update the renamed name on the list
								listModel.removeElement(profileNameList.getSelectedValue());
								listModel.add(0, newProfileName + " " + "(" + "MX " + getTargetSysVersion(node) + ")");
								profileNameList.setSelectedIndex(0);
							}
						}
					}
					// Remove window resources
					popup.dispose();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// Upgrade Profile only if a newer version exists in the list
		upgrade.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					if (profilesXMLDocument != null) {
						// Get the current profile node
						Node node = getProfileNodebyName(getSelectedProfileName());

						if (node != null) {
							String profileName = getSelectedProfileName();
							ArrayList<String> versionList = getTargetSystemVersions();

							String strCurrentVersion = getTargetSysVersion(node);

							if (strCurrentVersion == null)
								return;

							// Find all the versions that are greater than the current version
							ArrayList<String> versionListGreater = VersionComparator.compareVersionArray(versionList, strCurrentVersion, true );

							if (versionListGreater != null && !versionListGreater.isEmpty()) {
								// Pop up version selection window
								ConfirmationDialog popup = new ConfirmationDialog(ProfileManager.this, POPUP_UPGRADE_TITLE, POPUP_UPGRADE_DESC, profileName, false,
										BUTTON_UPGRADE, listModel, versionListGreater, versionList);
								if (popup.getUserConfirmed()) {
									String targetVersion = popup.getVersion();

									Node xmlNode  = (Node) xPath.compile(XPATH_GET_VERSION_NODE_FROM_CURRENT_PROFILE).evaluate(node, XPathConstants.NODE);

									if (xmlNode != null)
										xmlNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(targetVersion);
									else {

										Element parm = profilesXMLDocument.createElement(XML_PARM);
										parm.setAttribute(ATTR_NAME, ATTR_TARGET_SYSTEM_VERSION);
										parm.setAttribute(ATTR_VALUE, targetVersion);
										node.appendChild(parm);
									}


									// Open the new profile in upgrade mode
									editProfile(ProfileEditor.ProfileAction.UPGRADE);

									// Refresh the Profile name list
									node = getProfileNodebyName(getSelectedProfileName());
									// Remove an item and get the selected list value
									listModel.removeElement(profileNameList.getSelectedValue());
									if (node != null) {
										listModel.add(0, profileName + " " + "(" + "MX " + getTargetSysVersion(node) + ")");
										profileNameList.setSelectedIndex(0);
									}

								}

								// Remove window resources
								popup.dispose();

							} else {
								// No versions newer than current version available
								JOptionPane.showMessageDialog(ProfileManager.this, POPUP_PROFILE_ALREADY_LATEST_VERSION, WINDOW_TITLE, JOptionPane.INFORMATION_MESSAGE);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		// Copy button event
		copy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					String copyDesc = String.format(POPUP_COPY_DESC, getSelectedProfileName());
					String copyDefValue = String.format(POPUP_COPY_VALUE, getSelectedProfileName());

					ConfirmationDialog popup = new ConfirmationDialog(ProfileManager.this, POPUP_COPY_TITLE, copyDesc, copyDefValue, true,
							BUTTON_COPY, listModel, null, null);
					if (popup.getUserConfirmed()) {
						String newProfileName = popup.getUserText();

						if (profilesXMLDocument != null) {
							// Get the current profile node
							Node node = getProfileNodebyName(getSelectedProfileName());

							if (node != null) {
								// Cloned profile
								Node profNode = node.cloneNode(true);
								// Update the name
								Node nameNode = (Node) xPath.compile(XPATH_GET_NAME_NODE_FROM_CURRENT_PROFILE).evaluate(profNode, XPathConstants.NODE);
								// Get the value attribute of the profile name
								Node value = nameNode.getAttributes().getNamedItem(ATTR_VALUE);
								value.setNodeValue(newProfileName);
								// Update date
								Node dateNode = (Node) xPath.compile(XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE).evaluate(profNode, XPathConstants.NODE);
								value = dateNode.getAttributes().getNamedItem(ATTR_VALUE);
								SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_SIMPLE);
								Calendar cal = Calendar.getInstance();
								value.setNodeValue(dateFormat.format(cal.getTime()));

								// Append node to root
								node.getParentNode().appendChild(profNode);

								// Save the XML
								saveProfileXML();

								// Update the list
								listModel.add(0, newProfileName + " " + "(" + "MX " + getTargetSysVersion(node) + ")");
								profileNameList.setSelectedIndex(0);
							}
						}
					}
					// Remove window resources
					popup.dispose();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		// Delete Button
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {

					ConfirmationDialog popup = new ConfirmationDialog(ProfileManager.this, POPUP_DELETE_TITLE, POPUP_DELETE_DESC, getSelectedProfileName(),
							false, BUTTON_DELETE, listModel, null, null);
					if (popup.getUserConfirmed()) {

						if (profilesXMLDocument != null) {
							// Get the current profile node
							Node node = getProfileNodebyName(getSelectedProfileName());

							if (node != null) {
								// Remove node
								node.getParentNode().removeChild(node);

								// Update XML
								saveProfileXML();

								// Update list
								listModel.removeElement(profileNameList.getSelectedValue());
								if (listModel.getSize() > 0)
									profileNameList.setSelectedIndex(0);
							}
						}
					}
					popup.dispose();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		bClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

	}

	/**
	 * Invokes the ProfileEditor for the selected profile
	 *
	 */
	private void editProfile(ProfileEditor.ProfileAction action) {
		try {

			if (getSelectedProfileName() != null) {
				if (profilesXMLDocument != null) {
					Node node = getProfileNodebyName(getSelectedProfileName());

					if (node != null) {
						ProfileEditor frame = null;
						switch (action) {
						case EDIT:
							frame = new ProfileEditor(currentFrame, profilesXMLDocument, node, getSelectedProfileName(), configHandler, EMDKInstallPath);
							break;
						case UPGRADE:
							frame = new ProfileEditor(currentFrame, profilesXMLDocument, node, getSelectedProfileName(), configHandler, EMDKInstallPath, action);
							break;
						}

						if(frame != null) {
							// Ration was taken here in order to resize the profile editor window based on the screen. 
							// Values of ratio greater than 0(less than 1) will work properly on all the systems 
							Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
							Integer editorWindowWidth = (int) (screenSize.width * EDITOR_WINDOW_SIZE_RATIO);
							Integer editorWindowHeight = (int) (screenSize.height * EDITOR_WINDOW_SIZE_RATIO); 
							frame.setSize(editorWindowWidth, editorWindowHeight);

							// Centralized the window on the dialog page
							frame.setLocationRelativeTo(null);
							
							setDefaultCloseOperation(DISPOSE_ON_CLOSE);
							frame.setModal(true);
							frame.setVisible(true);
							loadProfileXML();
						}
					}
				}
			} else {
				JOptionPane.showMessageDialog(null, SELECT_PROFILE);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Loads profile names to the List Box
	 *
	 */
	private void loadProfileNameContents() {
		try {
			// Clear the existing list items
			listModel.removeAllElements();
			if (profilesXMLDocument != null) {
				// Get all profile names
				NodeList nodes = (NodeList) xPath.compile(XPATH_GET_ALL_NAME_NODES).evaluate(profilesXMLDocument, XPathConstants.NODESET);
				if (nodes != null) {
					// Add them into the list box
					for (int i = 0; i < nodes.getLength(); ++i) {
						Node nameNode = nodes.item(i);
						listModel.addElement(nameNode.getAttributes().getNamedItem(ATTR_VALUE).getNodeValue() + " " + "(" + "MX " + getTargetSysVersion(nameNode.getParentNode()) + ")");
					}
					// Set the first item in the list as selected item
					profileNameList.setSelectedIndex(0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This method fetch the profile nodes using the profile name & returns the
	 * first node encountered
	 *
	 * @param name
	 *            - Profile name
	 * @return
	 */
	private Node getProfileNodebyName(String name) {
		Node profileNode = null;
		try {

			NodeList nodes = (NodeList) xPath.compile(XPATH_GET_ALL_NAME_NODES).evaluate(profilesXMLDocument, XPathConstants.NODESET);

			// Iterate for every profile name found
			for (int i = 0; i < nodes.getLength(); ++i) {

				// Get the attribute name node
				Node nameNode = nodes.item(i);
				// Get the value attribute of the profile name
				Node value = nameNode.getAttributes().getNamedItem(ATTR_VALUE);

				// If values are matching then this is the node
				if (value.getNodeValue().equals(name)) {
					// Get the parent node of the name node (also the profile
					// node)
					profileNode = nameNode.getParentNode();
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return profileNode;
	}

	/**
	 * Gets the profile name selected from the List Box
	 *
	 * @return
	 */
	private String getSelectedProfileName() {
		String profileName = profileNameList.getSelectedValue();

		if (profileName != null && profileName.length() > 0 && profileName.lastIndexOf("(") >= 0)
			profileName = profileName.substring(0, (profileName.lastIndexOf("(")) - 1);

		return profileName;
	}

	/**
	 * Gets the target system version from the XML node.
	 * 
	 * @param node
	 * @return
	 */
	private String getTargetSysVersion(Node node) {
		String result = null;
		try {
			XPath xpathTmp = XPathFactory.newInstance().newXPath();
			result = (String) xpathTmp.compile(XPATH_GET_VERSION_TEXT_FROM_CURRENT_PROFILE).evaluate(node, XPathConstants.STRING);

			if (result == null || result.length() == 0) {
				result = defaultMXVersion;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Loads the profiles XML
	 *
	 */
	private void loadProfileXML() {
		try {
			profilesXMLDocument = configHandler.loadProfileXML();
			if(profilesXMLDocument != null) profilesXMLDocument.normalizeDocument();

			// If loading fails or no document exists, then construct XML document
			if (profilesXMLDocument == null) {

				// Construct New Document
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db;
				db = dbf.newDocumentBuilder();
				profilesXMLDocument = db.newDocument();

				Comment comment = profilesXMLDocument.createComment(XML_WARNING_MSG);
				profilesXMLDocument.appendChild(comment);

				Element rootElem = profilesXMLDocument.createElement(XML_ROOT);
				profilesXMLDocument.appendChild(rootElem);

				// Create the profile info element
				Element profInfoChar = profilesXMLDocument.createElement(XML_CHARACTERISTIC);
				profInfoChar.setAttribute(ATTR_TYPE, ATTR_PROFILE_INFO);
				Element parm = profilesXMLDocument.createElement(XML_PARM);
				parm.setAttribute(ATTR_NAME, ATTR_CREATED_EMDK_VERSION);
				parm.setAttribute(ATTR_VALUE, EMDK_Wizard_Core_Version);
				profInfoChar.appendChild(parm);
				rootElem.appendChild(profInfoChar);

			} else {
				final Element wizardVerNode = (Element) xPath.compile(XPATH_EMDK_VERSION).evaluate(profilesXMLDocument, XPathConstants.NODE);
				if (wizardVerNode != null) {
					wizardVerNode.setAttribute(ATTR_VALUE, EMDK_Wizard_Core_Version);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Persists the profile XML
	 *
	 */
	private void saveProfileXML() {
		try {
			profilesXMLDocument.setXmlStandalone(true);
			profilesXMLDocument.normalize();
			configHandler.saveProfileXML(profilesXMLDocument);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the DSD from the resources folder
	 *
	 */
	private ArrayList<String> getTargetSystemVersions() {
		ArrayList<String> result = new ArrayList<String>();
		try {
			InputStream is = ProfileManager.class.getClassLoader().getResourceAsStream("/" + INDEX_DSD_PATH);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document xmlDocument = db.parse(is);
			XPath xPath = XPathFactory.newInstance().newXPath();

			NodeList nodes = (NodeList) xPath.compile(XPATH_GET_ALL_MX_NODES).evaluate(xmlDocument, XPathConstants.NODESET);
			if (nodes != null) {
				for (int i = 0; i < nodes.getLength(); ++i) {
					Node dsd = nodes.item(i);
					result.add(dsd.getNodeValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	public static String getVersion() {
		return EMDK_Wizard_Core_Version;
	}
}
