/*
 * A modal Swing dialog that edits one profile node inside a shared XML document of profiles. The
 * left tree lists features read from the index DSD for the profile's target MX version, plus
 * DataCapture entries. The right tree holds the features chosen for the profile, and each one gets
 * a random UUID that is also written as an emdk_id attribute on its profile characteristic, so
 * tree nodes and XML nodes can be matched. Selecting a leaf serializes its characteristic and
 * hands it to XmlUi to build parameter controls; leaving it (by a selection change, Apply, Finish
 * or Cancel) reads the XML back and replaces that characteristic in the profile. Saving reorders
 * characteristics to match the tree, strips the ids from a clone and passes the clone to the
 * ConfigurationHandler, and the constructor must load the available tree before the selected one,
 * which copies nodes out of it.
 */
package com.symbol.emdk.wizard.core;

import com.symbol.emdk.wizard.core.dsd.XmlUi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Extends JDialog and keeps one editing session in fields: the shared profiles document and the
 * edited profile node, the two trees, the XmlUi showing one feature's controls, and that feature's
 * DsdEntry. The constructor's listeners and the private methods all read and write these fields,
 * so they rely on ui and currentDsdEntry describing the same feature.
 */
public class ProfileEditor extends JDialog{
	/**
	 * EDIT is the default, and only the seven-argument constructor sets another value. With
	 * UPGRADE, saveProfileXML refuses to write while affectedFeatures still lists any feature id.
	 */
	public enum ProfileAction{
		EDIT,
		UPGRADE		
	}
	
    private static final long serialVersionUID = 1L;

    /**
     * Feature type for which the emdk category takes part in matching: searchNode and
     * getCategoryName compare it case-insensitively, and for every other type only the type
     * attribute decides.
     */
    static final String FEATURE_INTENT = "Intent";
    
    /**
     * Parm names checked by getCategoryName: an Intent characteristic gets category "DW" only when
     * all four are present as direct parm children, and "MX" otherwise.
     */
    static final String PARAM_NAME_INTENT_ACTION = "intent_action";
    static final String PARAM_NAME_INTENT_DELIVERY = "intent_delivery";
    static final String PARAM_NAME_INTENT_OUTPUT_ENABLED = "intent_output_enabled";
    static final String PARAM_NAME_INTENT_CATEGORY = "intent_category";
	
	private static final String EMDK_ICON_PATH = "/icons/EMDK.png";
	/**
	 * Appended to the dsdBasePath constructor argument to form DSD_ROOT; a base of "root" gives
	 * "root/Wizard/DSD/".
	 */
	private static final String DSD_DIR = "/Wizard/DSD/";
	/**
	 * Value of the multiple attribute that lets a feature be selected more than once;
	 * addAvailableFeatureNode compares it as an exact string.
	 */
	private static final String ATTR_MULTIPLE_ALLOWED = "1";
	
	// Attribute names
	private static final String ATTR_TYPE = "type"; //$NON-NLS-1$
	private static final String ATTR_VALUE = "value"; //$NON-NLS-1$
    private static final String ATTR_PATH = "path"; //$NON-NLS-1$
	private static final String ATTR_EMDK_CATEGORY = "emdk_category"; //$NON-NLS-1$
	private static final String ATTR_MULTIPLE = "multiple"; //$NON-NLS-1$
	private static final String ATTR_DOC = "doc"; //$NON-NLS-1$
	private static final String ATTR_EMDK_ID = "emdk_id"; //$NON-NLS-1$
	private static final String ATTR_VERSION = "version"; //$NON-NLS-1$

	// XPath expressions
	private static final String XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE = "./characteristic[@type='%s' and @emdk_id = '%s']"; //$NON-NLS-1$
	/**
	 * Relative to a profile node; getTargetSysVersion evaluates it as a string, which is empty
	 * when the parm is missing, and then falls back to defaultMXVersion.
	 */
	private static final String XPATH_GET_VERSION_FROM_CURRENT_PROFILE = "./parm[@name='TargetSystemVersion']/@value"; //$NON-NLS-1$
	private static final String XPATH_GET_NAME_STRING_FROM_CURRENT_FEATURE = "./parm[@name='emdk_name']/@value"; //$NON-NLS-1$
	private static final String XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE = "./parm[@name='ModifiedDate']"; //$NON-NLS-1$
	/**
	 * Applied to the XML that XmlUi returns for one feature; the first characteristic under the
	 * wap-provisioningdoc root is the one imported into the profile.
	 */
	private static final String XPATH_GET_ALL_PROVISIONING_NODES = "/wap-provisioningdoc/characteristic"; //$NON-NLS-1$
	/**
	 * Top-level entries of the index DSD; loadAvailableFeatures and checkAffectedFeatures pick
	 * them by type, which is compared with DataCapture or with "MX/" followed by the target
	 * version.
	 */
	private static final String XPATH_GET_ALL_SEMANTICS_NODES = "/wap-semanticsdoc/characteristic"; //$NON-NLS-1$
    /**
     * Selects every profile's ProfileName parm; saveProfileXML compares their values with
     * currentProfileName to find the edited profile inside its cloned document.
     */
    private static final String XPATH_GET_ALL_NAME_NODES = "/wap-provisioningdoc/characteristic/parm[@name='ProfileName']"; //$NON-NLS-1$
    private static final String XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES = "./characteristic"; //$NON-NLS-1$
	/**
	 * Matches whitespace-only text nodes anywhere in the document; saveProfileXML removes them
	 * before the document is saved.
	 */
	private static final String XPATH_GET_ALL_EMPTY_NODES = "//text()[normalize-space()='']";

	// Formats
	private static final String DATE_FORMAT_SIMPLE = "yyyy-MM-dd HH:mm:ss"; //$NON-NLS-1$

	// Default values and constants
	private static final String DATA_CAPTURE_TEXT = "DataCapture";
	/**
	 * Fallback target version used when the profile has no TargetSystemVersion value; it then also
	 * selects the "MX/4.2" index entry in loadAvailableFeatures.
	 */
	private static final String defaultMXVersion = "4.2";
	/**
	 * Static but assigned by every constructor call, so for all instances it holds the base path
	 * of the most recently created editor.
	 */
	private static String DSD_ROOT = ""; //$NON-NLS-1$
	/**
	 * Classpath resource holding the feature index; each editor reads it twice, once in
	 * loadAvailableFeatures and once in checkAffectedFeatures, each time with its own parser.
	 */
	private static final String INDEX_DSD_PATH = "DSD/index.dsd";

	// Fixed strings
	private static final String CONTROL_AREA_DEFAULT_MESSAGE = "Please select a feature";
	private static final String POPUP_DISCARD_DESC = "Do you want to discard unsaved data in this profile?";
	private static final String POPUP_DISCARD_TITLE = "Discard changes";
	private static final String POPUP_REMOVE_DESC = "Are you sure you want to remove this feature?";
	private static final String POPUP_REMOVE_TITLE = "Remove a feature";
	private static final String POPUP_FEATURES_PENDING_VALIDATION = "Please review the affected features highlighted in red before saving the upgraded profile";
    private static final String POPUP_ERROR_LOADING_PROFILE = "Error loading profile";
	private static final String WINDOW_TITLE = "EMDK Profile Manager";
	/**
	 * Filled with the profile name and the target version, e.g. "Editing profile 'P1' (Target MX
	 * version: 4.2)".
	 */
	private static final String PAGE_SUB_TITLE_EDITOR = "Editing profile '%s' (Target MX version: %s)";
	private static final String PAGE_TITLE_EDITOR = "Profile Editor";
	private static final String TREE_SELECTED_ROOT = "<html><b>Selected Features</b></html>";
	private static final String TREE_AVAILABLE_ROOT = "<html><b>Available Features</b></html>";
	/**
	 * Takes the DsdEntry name and the emdk_name parm value; name "Clock" with parm "Main" gives
	 * "Clock (Main)". Used for labels in loadSelectedFeatures and saveFeatureToProfileXML.
	 */
	private static final String SELECTED_TREE_DISPLAY_NAME = "%s (%s)"; //feature_name (param_emdk_name)
	private static final String CONTROL_AREA_SELECTED_FEATURE_HEADER = "%s parameters";
	private static final String BUTTON_APPLY = "Apply";
	private static final String BUTTON_FINISH = "Finish";
	private static final String BUTTON_CANCEL = "Cancel";
	
	private static final String BUTTON_SELECT = ">";
	private static final String BUTTON_REMOVE = "<";
	private static final String BUTTON_SELECT_TOOLTIP = "Select feature";
	private static final String BUTTON_REMOVE_TOOLTIP = "Remove feature";
	
	private static final String BUTTON_MOVE_UP_TOOLTIP = "Move up";
	private static final String BUTTON_MOVE_DOWN_TOOLTIP = "Move down";
	
	// XPath instance
	static XPath xPath = XPathFactory.newInstance().newXPath();

	// Icons url for treeview
	private final URL imgURLPlusIcon = getClass().getResource("/icons/treePlus.gif"); //$NON-NLS-1$
	/**
	 * Resolved against the classpath at construction. The constructor installs both icons through
	 * UIManager, which changes the default tree icons for every tree created afterwards in the
	 * application, not only these two.
	 */
	private final URL imgURLMinusIcon = getClass().getResource("/icons/treeMinus.gif"); //$NON-NLS-1$

	// Icons url for arrows
	private final URL imgURLUpIcon = getClass().getResource("/icons/up.gif"); //$NON-NLS-1$
	private final URL imgURLDownIcon = getClass().getResource("/icons/down.gif"); //$NON-NLS-1$

	// UI component instances and related
	XmlUi ui;
	/**
	 * The left tree mirrors the index DSD and is only read once loadAvailableFeatures has filled
	 * it; the right tree holds clones of its nodes carrying per-instance ids.
	 */
	JTree availableFeaturesTree, selectedFeaturesTree;
	JPanel paramPanel;
	JScrollPane scrollPane_2;
	JLabel helpLabel, featureNameLabel;
	
	/**
	 * Entry of the leaf whose controls are shown; its type and id locate that feature's
	 * characteristic in fileProfile when saving or removing. The selection listener sets it, and
	 * removal and closing clear it.
	 */
	DsdEntry currentDsdEntry;
	/**
	 * Becomes true whenever the profile DOM or the feature order changes, and false only after
	 * saveProfileXML hands the document to configHandler; while it is true, cleanAndCloseWindow
	 * asks before discarding.
	 */
	Boolean isSavePending = false;
	
	ProfileAction profileAction = ProfileAction.EDIT;
	
	/**
	 * Ids of selected features whose stored version differs from their DSD version. Only
	 * checkAffectedFeatures fills it; an id leaves the list when its feature is saved or removed.
	 */
	ArrayList<String> affectedFeatures = new ArrayList<String>();
	
	// Profiles feature storage structure
	Document profilesXMLDocument;
	/**
	 * Profile characteristic that owns every feature characteristic edited here. It belongs to
	 * profilesXMLDocument, which is why nodes parsed from XmlUi output are imported into that
	 * document before being appended.
	 */
	Node fileProfile;
	
	// Target versions
	String currentProfileName, targetSystemVersion;
	
	// Last selected TreePath, restored when the current feature fails validation
	TreePath m_path = null;
	
	/**
	 * Receives a clone of the whole profiles document on each successful save; writing it out is
	 * left to this handler.
	 */
	ConfigurationHandler configHandler;

	/**
	 * ProfileEditor constructor.
	 * 
	 * @param owner - owner frame of the modal dialog
	 * @param fileDocument - document holding all profiles
	 * @param fileProfile - profile node being edited
	 * @param currentProfileName - name of the profile being edited
	 * @param configHandler - handler used to save the profiles document
	 * @param dsdBasePath - base path used to build the DSD root
	 */
	public ProfileEditor(Frame owner, final Document fileDocument, final Node fileProfile, final String currentProfileName, ConfigurationHandler configHandler, final String dsdBasePath) {
		// Modal dialog: once it is shown, setVisible blocks its caller until cleanAndCloseWindow
		// disposes it.
		super(owner, true);
		this.configHandler = configHandler;
		profilesXMLDocument = fileDocument;
		this.fileProfile = fileProfile;
		this.currentProfileName = currentProfileName;
		DSD_ROOT = dsdBasePath + DSD_DIR;
		
		// Inside the anonymous listeners below, this refers to the listener, so the dialog is
		// captured here to serve as owner of the remove confirmation.
		final ProfileEditor window = this;

		setIconImage(getToolkit().getImage(getClass().getResource(EMDK_ICON_PATH)));
		
		// Any exception while building the window is only printed, which leaves a partly built
		// dialog that can still be shown.
		try {
			setAutoRequestFocus(true);			
			setLocationRelativeTo(null);
			setTitle(WINDOW_TITLE);

			getContentPane().setLayout(new BorderLayout(0, 0));

			// Read before the header text and before loadAvailableFeatures, because both depend on
			// the target version.
			targetSystemVersion = getTargetSysVersion(fileProfile);

			/* HEADER Section */
			JPanel panel_2 = new JPanel();
			panel_2.setBorder(new EmptyBorder(10, 10, 5, 0));
			panel_2.setBackground(Color.WHITE);
			getContentPane().add(panel_2, BorderLayout.NORTH);
			panel_2.setLayout(new GridLayout(0, 1, 0, 10));

			JLabel lblProfileEditor = new JLabel(PAGE_TITLE_EDITOR);
			lblProfileEditor.setHorizontalAlignment(SwingConstants.LEFT);
			lblProfileEditor.setFont(new Font("Tahoma", Font.BOLD, 16));
			panel_2.add(lblProfileEditor);

			JLabel lblEditingProfileTarget = new JLabel(String.format(PAGE_SUB_TITLE_EDITOR, currentProfileName, targetSystemVersion));
			lblEditingProfileTarget.setHorizontalAlignment(SwingConstants.LEFT);
			panel_2.add(lblEditingProfileTarget);

			/* FOOTER Section */
			JPanel panel_a2 = new JPanel();
			panel_a2.setBorder(new EmptyBorder(10, 10, 10, 10));
			getContentPane().add(panel_a2, BorderLayout.SOUTH);
			panel_a2.setLayout(new GridLayout(0, 1, 0, 10));

			JPanel panel_4 = new JPanel();
			panel_a2.add(panel_4);
			panel_4.setLayout(new GridLayout(0, 1, 0, 0));

			helpLabel = new JLabel("");
			helpLabel.setVerticalAlignment(SwingConstants.TOP);
			panel_4.add(helpLabel);

			JPanel panel_2a2 = new JPanel();
			panel_a2.add(panel_2a2);
			panel_2a2.setLayout(new BorderLayout(0, 0));

			JPanel panel_5 = new JPanel();
			panel_2a2.add(panel_5, BorderLayout.EAST);
			panel_5.setLayout(new GridLayout(0, 3, 10, 10));

			JButton btnApply = new JButton(BUTTON_APPLY);
			panel_5.add(btnApply);

			JButton btnNext = new JButton(BUTTON_FINISH);
			panel_5.add(btnNext);

			JButton btnCancel = new JButton(BUTTON_CANCEL);
			panel_5.add(btnCancel);

			/* MAIN Section */

			JSplitPane splitPane = new JSplitPane();
			splitPane.setResizeWeight(0.15);
			getContentPane().add(splitPane, BorderLayout.CENTER);

			JSplitPane splitPane_RCvsRI = new JSplitPane();
			splitPane_RCvsRI.setResizeWeight(0.2);
			splitPane.setRightComponent(splitPane_RCvsRI);

			ImageIcon plusIcon = new ImageIcon(imgURLPlusIcon);
			ImageIcon minusIcon = new ImageIcon(imgURLMinusIcon);

			UIManager.put("Tree.collapsedIcon", plusIcon);
			UIManager.put("Tree.expandedIcon", minusIcon);

			JSplitPane splitPane_CvsCI = new JSplitPane();
			splitPane_CvsCI.setResizeWeight(0.6);
			getContentPane().add(splitPane_CvsCI, BorderLayout.CENTER);

			JPanel panel_CI = new JPanel();
			splitPane_CvsCI.setRightComponent(panel_CI);
			panel_CI.setBorder(new EmptyBorder(10, 10, 0, 10));
			panel_CI.setLayout(new BorderLayout(0, 10));

			featureNameLabel = new JLabel(CONTROL_AREA_DEFAULT_MESSAGE);

			panel_CI.add(featureNameLabel, BorderLayout.NORTH);

			scrollPane_2 = new JScrollPane();
			scrollPane_2.setAutoscrolls(true);
			panel_CI.add(scrollPane_2, BorderLayout.CENTER);

			JPanel panel_11 = new JPanel();
			scrollPane_2.setViewportView(panel_11);
			panel_11.setLayout(new BorderLayout(0, 0));

			paramPanel = new JPanel();
			panel_11.add(paramPanel, BorderLayout.NORTH);
			paramPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

			GridBagLayout gbl_panel_5 = new GridBagLayout();
			gbl_panel_5.columnWidths = new int[] { 0 };
			gbl_panel_5.rowHeights = new int[] { 20 };
			gbl_panel_5.columnWeights = new double[] { Double.MIN_VALUE };
			gbl_panel_5.rowWeights = new double[] { Double.MIN_VALUE };
			paramPanel.setLayout(gbl_panel_5);

			/* Controlsection: Feature Selection */
			JPanel panel = new JPanel();
			splitPane_CvsCI.setLeftComponent(panel);

			SpringLayout sl_MainPanel = new SpringLayout();
			panel.setLayout(sl_MainPanel);

			JPanel panel_1 = new JPanel();
			sl_MainPanel.putConstraint(SpringLayout.WEST, panel_1, 1, SpringLayout.WEST, panel);
			panel_1.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
			sl_MainPanel.putConstraint(SpringLayout.NORTH, panel_1, 0, SpringLayout.NORTH, panel);
			sl_MainPanel.putConstraint(SpringLayout.SOUTH, panel_1, 0, SpringLayout.SOUTH, panel);

			panel.add(panel_1);
			panel_1.setLayout(new BorderLayout(1, 1));

			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
			panel_1.add(scrollPane);
			
			JPanel panel_11a = new JPanel();
			panel_11a.setBorder(new EmptyBorder(25, 0, 0, 0));
			panel_1.add(panel_11a, BorderLayout.SOUTH);
					

			// One renderer serves both trees; clearing its folder and leaf icons leaves only the
			// plus and minus expand markers installed above.
			DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
			renderer.setClosedIcon(null);
			renderer.setOpenIcon(null);
			renderer.setLeafIcon(null);
			
			availableFeaturesTree = new JTree();
			availableFeaturesTree.setBorder(new EmptyBorder(5, 5, 0, 0));
			// The root holds an HTML string rather than a DsdEntry, which is why searchNode and
			// the preorder walks skip the first node before casting user objects.
			availableFeaturesTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(TREE_AVAILABLE_ROOT) {
				private static final long serialVersionUID = 1L;
			}));
			availableFeaturesTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			scrollPane.setViewportView(availableFeaturesTree);
			availableFeaturesTree.setCellRenderer(renderer);
			
			JPanel panel_12 = new JPanel();
			panel_12.setBorder(new EmptyBorder(0, 0,0, 0));

			sl_MainPanel.putConstraint(SpringLayout.EAST, panel_1, 0, SpringLayout.WEST, panel_12);
			sl_MainPanel.putConstraint(SpringLayout.NORTH, panel_12, 0, SpringLayout.NORTH, panel);
			sl_MainPanel.putConstraint(SpringLayout.SOUTH, panel_12, 0, SpringLayout.SOUTH, panel);
			sl_MainPanel.putConstraint(SpringLayout.EAST, panel_12, 30, SpringLayout.HORIZONTAL_CENTER, panel);
			sl_MainPanel.putConstraint(SpringLayout.WEST, panel_12, -30, SpringLayout.HORIZONTAL_CENTER, panel);
			
			GridBagLayout gbl_panel_12 = new GridBagLayout();
			gbl_panel_12.columnWidths = new int[]{50};
			gbl_panel_12.rowHeights = new int[]{20, 20};
			gbl_panel_12.columnWeights = new double[]{0.0};
			gbl_panel_12.rowWeights = new double[]{0.0, 0.0};
			panel_12.setLayout(gbl_panel_12);

			panel.add(panel_12);

			JButton button = new JButton(BUTTON_SELECT);
			button.setPreferredSize(new Dimension(50, 30));
			button.setToolTipText(BUTTON_SELECT_TOOLTIP);
			GridBagConstraints gbc_button = new GridBagConstraints();
			gbc_button.gridwidth = GridBagConstraints.REMAINDER;
			gbc_button.insets = new Insets(0, 0, 5, 0);
			gbc_button.gridx = 0;
			gbc_button.gridy = 0;
			panel_12.add(button, gbc_button);
			
			// Copies the selected available leaf into the selected tree, recreating any missing
			// ancestor groups. The copy gets a fresh id and is then selected, which loads its
			// controls through the selection listener.
			button.addActionListener(new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
		        	// If the current feature fails validation, the copy is blocked, so its
		        	// controls stay on screen for correction.
		        	if(featureValidationFailed())
		        	{
		        		return;
		        	}
		        	
		        	if (availableFeaturesTree.getSelectionCount() > 0) {
						DefaultTreeModel selectedFeaturesTreeModel = (DefaultTreeModel) selectedFeaturesTree.getModel();
						DefaultMutableTreeNode rightSelNode = (DefaultMutableTreeNode) availableFeaturesTree.getSelectionPath().getLastPathComponent();

						// Only leaves are copied; with a group node selected, the button does
						// nothing.
						if (rightSelNode.getChildCount() == 0) {
							Object selObj = rightSelNode.getUserObject();

							if (selObj != null && selObj instanceof DsdEntry) {
								DsdEntry entry = (DsdEntry) selObj;
								DefaultMutableTreeNode targetNode;
								boolean canCopy = false;								

								// Check for feature singularity (Select only once, unless addable multiple times)
								targetNode = searchNode((DefaultMutableTreeNode) selectedFeaturesTree.getModel().getRoot(), entry.type, entry.emdkCategory);
								// A multiple entry is always copied. Otherwise a copy happens only
								// if searchNode finds no node of the same type anywhere in the
								// selected tree, with the category also compared for Intent.
								if (entry.multiple) {
									canCopy = true;
								} else if (targetNode != null) {
									canCopy = false;
								} else {
									canCopy = true;
								}

								if (canCopy) {
									// Create missing parent nodes in the selected tree
									DefaultMutableTreeNode targetParent = (DefaultMutableTreeNode) selectedFeaturesTreeModel.getRoot();

									TreeNode[] pathObjects = rightSelNode.getPath();

									DefaultMutableTreeNode searchParent = targetParent;
									DefaultMutableTreeNode resultNode;

									// Index 0 is the available root and the last index is the leaf
									// itself, so only intermediate groups are visited. For a path
									// root, Group, Feature, the loop runs once with i = 1 and
									// either reuses Group or creates it under the selected root.
									for (int i = 1; i < pathObjects.length - 1; i++) {
										DsdEntry entryObj = (DsdEntry) ((DefaultMutableTreeNode) pathObjects[i]).getUserObject();
										resultNode = searchNode((DefaultMutableTreeNode) selectedFeaturesTreeModel.getRoot(), entryObj.type, entryObj.emdkCategory);
										if (resultNode == null) {
											// clone on a DefaultMutableTreeNode copies neither
											// children nor parent and keeps the same user object,
											// so the group's DsdEntry is shared between both
											// trees.
											resultNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) pathObjects[i]).clone();
											selectedFeaturesTreeModel.insertNodeInto(resultNode, searchParent, searchParent.getChildCount());
										}
										searchParent = resultNode;
									}

									// Generate mapping key (id)
									String generatedId = UUID.randomUUID().toString();

									// The new node gets a cloned DsdEntry, so the generated id is
									// not written onto the available tree's entry. The profile has
									// no characteristic for it yet; one is appended when its
									// controls are first saved.
									DefaultMutableTreeNode addedNode = (DefaultMutableTreeNode) rightSelNode.clone();
									DsdEntry entryObj1 = (DsdEntry) addedNode.getUserObject();
									entryObj1 = entryObj1.clone();
									entryObj1.id = generatedId;
									addedNode.setUserObject(entryObj1);
									selectedFeaturesTreeModel.insertNodeInto(addedNode, searchParent, searchParent.getChildCount());
		
									// Expand entire tree and select newly added feature
									selectedFeaturesTreeModel.reload();
									// reload collapses the tree, so every row is expanded again.
									// Expanding a row adds rows below it, and the loop reaches
									// them because getRowCount is re-read on each pass.
									for (int row = 0; row < selectedFeaturesTree.getRowCount(); row++) {
										selectedFeaturesTree.expandRow(row);
									}
									// Set updated selection
									TreePath tp = new TreePath(addedNode.getPath());
									selectedFeaturesTree.scrollPathToVisible(tp);
									// Changing the selection fires the selection listener, which
									// saves the previously shown feature and then loads this one.
									selectedFeaturesTree.setSelectionPath(tp);
								}
							}
						}
					}
		        }
		    });

			JButton button_2 = new JButton(BUTTON_REMOVE);
			button_2.setPreferredSize(new Dimension(50, 30));
			button_2.setToolTipText(BUTTON_REMOVE_TOOLTIP);
			GridBagConstraints gbc_button_2 = new GridBagConstraints();
			gbc_button_2.gridwidth = GridBagConstraints.REMAINDER;
			gbc_button_2.gridx = 0;
			gbc_button_2.gridy = 1;
			panel_12.add(button_2, gbc_button_2);
			button_2.addActionListener(new ActionListener() {			
				public void actionPerformed(ActionEvent e) {					
						// Removes the selected feature after confirmation, deleting its
						// characteristic from the profile along with any ancestor groups it leaves
						// empty.
						if (selectedFeaturesTree.getSelectionCount() > 0) {
							DefaultTreeModel selectedFeaturesTreeModel = (DefaultTreeModel) selectedFeaturesTree.getModel();
							DefaultMutableTreeNode removeNode = (DefaultMutableTreeNode) selectedFeaturesTree.getSelectionPath().getLastPathComponent();
							Object removeObj = removeNode.getUserObject();
	
							if (removeObj != null && removeObj instanceof DsdEntry) {
								DsdEntry entry = (DsdEntry) removeObj;
								// Only entries with a DSD path count as features, so group nodes
								// built from index entries without a path attribute cannot be
								// removed here.
								if (entry != null && entry.path != null) {
			
									// Get confirmation			
									ConfirmationDialog cd = new ConfirmationDialog(window, POPUP_REMOVE_TITLE, POPUP_REMOVE_DESC, entry.displayName, false, "Remove", null, null, null);
									Boolean proceed = cd.getUserConfirmed();
			
									// removeFeatureFromProfileXML acts on currentDsdEntry, which
									// the selection listener set when this leaf was selected.
									// cleanControlsArea then sets ui to null, so the selection
									// change caused by removing the node cannot save the removed
									// feature back into the profile.
									if (proceed) {
			
										// Remove feature from profile
										removeFeatureFromProfileXML();
			
										// Cleanup before removal
										cleanControlsArea();
										DefaultMutableTreeNode parent = (DefaultMutableTreeNode) removeNode.getParent();
										selectedFeaturesTreeModel.removeNodeFromParent(removeNode);
										// Walks up from the removed node's parent, removing each
										// ancestor left without children. It stops at the first
										// ancestor that still has children, or at the root, whose
										// parent is null. Example: for root, Group, Feature with
										// Feature removed, Group is dropped too and the walk stops
										// at root.
										while (parent.getParent() != null) {
											DefaultMutableTreeNode tmpParent = (DefaultMutableTreeNode) parent.getParent();
											if (parent.getChildCount() == 0) {
												selectedFeaturesTreeModel.removeNodeFromParent(parent);
												parent = tmpParent;
												continue;
											}
											break;
										}
			
										// Reload the treemodel
										selectedFeaturesTreeModel.reload();
			
										// Expand entire tree
										for (int row = 0; row < selectedFeaturesTree.getRowCount(); row++) {
											selectedFeaturesTree.expandRow(row);
										}
			
										// Cleared so that a later selection is neither compared
										// with the removed path nor saved under the removed entry.
										currentDsdEntry = null;
										m_path = null;
										return;
									}
			
								}
							}
						}
			
				}
			});

			JScrollPane scrollPane_1 = new JScrollPane();
			scrollPane_1.setViewportBorder(new EmptyBorder(0, 0, 0, 0));

			JPanel panel_1_1 = new JPanel();
			panel_1_1.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));


			panel_1_1.setLayout(new BorderLayout(1, 1));

			sl_MainPanel.putConstraint(SpringLayout.SOUTH, panel_1_1, 0, SpringLayout.SOUTH, panel);
			sl_MainPanel.putConstraint(SpringLayout.NORTH, panel_1_1, 0, SpringLayout.NORTH, panel);
			sl_MainPanel.putConstraint(SpringLayout.EAST, panel_1_1, 0, SpringLayout.EAST, panel);
			sl_MainPanel.putConstraint(SpringLayout.EAST, scrollPane, 0, SpringLayout.WEST, panel_12);
			sl_MainPanel.putConstraint(SpringLayout.WEST, panel_1_1, 0, SpringLayout.EAST, panel_12);

			panel_1_1.add(scrollPane_1);

			JPanel panel_move = new JPanel();
			panel_move.setBorder(new EmptyBorder(5, 5, 5, 5));
			panel_1_1.add(panel_move, BorderLayout.SOUTH);
			
			ImageIcon upIcon = new ImageIcon(imgURLUpIcon);
			
			JButton button_moveUp = new JButton("", upIcon);
			button_moveUp.setPreferredSize(new Dimension(45, 25));
			button_moveUp.setToolTipText(BUTTON_MOVE_UP_TOOLTIP);
			button_moveUp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Up and down only swap a feature with a neighbour under the same parent;
					// changeFeatureOrder checks the bounds.
					changeFeatureOrder(true);					
			}});

			panel_move.setLayout(new BorderLayout(0, 0));
			panel_move.add(button_moveUp, BorderLayout.WEST);
			
			ImageIcon downIcon1 = new ImageIcon(imgURLDownIcon);
			
			JButton button_moveDown = new JButton("", downIcon1);
			button_moveDown.setPreferredSize(new Dimension(45, 25));
			button_moveDown.setToolTipText(BUTTON_MOVE_DOWN_TOOLTIP);
			button_moveDown.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeFeatureOrder(false);					
			}});
			panel_move.add(button_moveDown, BorderLayout.EAST);	
			
			panel.add(panel_1_1);

			selectedFeaturesTree = new JTree();
			selectedFeaturesTree.setBorder(new EmptyBorder(5, 5, 0, 0));
			selectedFeaturesTree.setModel(
					new DefaultTreeModel(new DefaultMutableTreeNode(TREE_SELECTED_ROOT){
					private static final long serialVersionUID = 1L;}));
			selectedFeaturesTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			scrollPane_1.setViewportView(selectedFeaturesTree);
			selectedFeaturesTree.setCellRenderer(renderer);

			// Runs on every selection change, including changes made by code: it saves the feature
			// being left, then shows the controls of the newly selected leaf.
			selectedFeaturesTree.addTreeSelectionListener(new TreeSelectionListener() {

				public void valueChanged(TreeSelectionEvent event) {
					try {
						DefaultMutableTreeNode fileNode = (DefaultMutableTreeNode) selectedFeaturesTree.getLastSelectedPathComponent();

						// Only leaves are handled, and re-selecting the path already shown returns
						// at once. That early return also keeps the setSelectionPath(m_path) below
						// from saving and reloading a second time.
						if (fileNode != null && fileNode.getChildCount() <= 0) { // leaf
																					// node
																					// selected
							
							if (selectedFeaturesTree.getSelectionPath().equals(m_path))
								return;

							// The feature being left is saved with full validation. On failure the
							// selection is put back to it, which keeps its controls and edits on
							// screen.
							if (saveFeatureToProfileXML(true)) {
								selectedFeaturesTree.setSelectionPath(m_path);
								return;
							}

							// Recorded only after the save succeeded, so it names the feature
							// whose controls are shown next.
							m_path = selectedFeaturesTree.getSelectionPath();

							cleanControlsArea();

							Object nodeInfo = fileNode.getUserObject();
							if (nodeInfo instanceof DsdEntry) {
								DsdEntry entry = (DsdEntry) nodeInfo;
								if (entry != null && entry.path != null) {
									// Store latest selected node
									currentDsdEntry = entry;

									// Set feature name label text
									featureNameLabel.setText(String.format(CONTROL_AREA_SELECTED_FEATURE_HEADER, entry.name));

									// Load existing feature content from the profile
									String content = null;
									if (fileProfile != null) {
										// Finds this feature's characteristic by type and emdk_id.
										// A feature just copied from the available tree has none
										// yet, so content stays null and XmlUi is loaded from the
										// DSD alone.
										Node modelFeatureNodeXml = (Node) xPath.compile(String.format(XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE, currentDsdEntry.type, currentDsdEntry.id)).evaluate(fileProfile, XPathConstants.NODE);
										if (modelFeatureNodeXml != null) {
											StringWriter sw = new StringWriter();
											Transformer t = TransformerFactory.newInstance().newTransformer();
											// Without the declaration, the string is just the
											// characteristic element, which is what XmlUi.loadXml
											// receives.
											t.setOutputProperty("omit-xml-declaration", "yes");
											t.transform(new DOMSource(modelFeatureNodeXml), new StreamResult(sw));
											content = sw.toString();
										}
									}

									// Load UI components
									loadUIFromDSD(entry.path, content);
								}
							}
						}
					} catch (Exception e) {
						// Errors are only printed; the selection and m_path stay changed even if
						// the controls could not be built.
						e.printStackTrace();
					}
				}
			});

			// Read the available features
			loadAvailableFeatures();

			// Read the existing profile selections
			loadSelectedFeatures();

			// Attach callbacks
			btnApply.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Apply saves and keeps the dialog open whether or not the save succeeded,
					// since the result is ignored.
					saveAllToFile();
				}
			});

			btnNext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// saveAllToFile returns true on failure, so Finish closes the dialog only
					// after a successful save.
					if (!saveAllToFile()) {
						cleanAndCloseWindow();
					}
				}
			});

			btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel still copies the shown controls into the profile DOM, without full
					// validation. If that changes anything, isSavePending is set, so
					// cleanAndCloseWindow asks before discarding.
					if (ui != null) {
						saveFeatureToProfileXML(false);
					}
					cleanAndCloseWindow();
				}
			});

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			
			// 90% of the screen size
			Integer appWidth = (int) (screenSize.width * 0.9);
			// Example: a 1920 x 1080 screen gives 1728 x 972, and each side panel gets a minimum
			// of 576 x 324.
			Integer appHeight = (int) (screenSize.height * 0.9);

			// Set minimum size
			Dimension minimumTreeSize = new Dimension(appWidth/3, appHeight/3);
			panel_CI.setMinimumSize(minimumTreeSize);
			panel.setMinimumSize(minimumTreeSize);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Delegates to the main constructor, so both trees are already filled when the version check
	 * runs. It then shows a notice if any selected feature's stored version differs from its DSD
	 * version; because the dialog is not yet visible, the notice appears before the editor does.
	 */
	public ProfileEditor(Frame owner, final Document fileDocument, final Node fileProfile, final String currentProfileName, ConfigurationHandler configHandler, final String dsdBasePath, ProfileAction profileAction) {
		this(owner, fileDocument, fileProfile, currentProfileName, configHandler, dsdBasePath);
		this.profileAction = profileAction; 	
		checkAffectedFeatures();
		if(affectedFeatures.isEmpty() == false)
		{
			JOptionPane.showMessageDialog(this, POPUP_FEATURES_PENDING_VALIDATION, WINDOW_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Marks selected features whose profile characteristic carries a different version from the
	 * DSD file the index maps its type to. It parses the index and keeps the children of the
	 * "MX/<target>" entry. Then, for each profile characteristic, it loads the matching DSD and
	 * compares the DSD root's version attribute with the characteristic's.
	 */
	private void checkAffectedFeatures()
	{
		try {
			affectedFeatures.clear();
			NodeList indexSemanticsForCurrentVersionNodes = null;
			String dsdPath = "/" + INDEX_DSD_PATH;
			InputStream dsdStream = ProfileManager.class.getClassLoader().getResourceAsStream(
					dsdPath);
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
			Document indexdoc = db.parse(dsdStream);
			XPathFactory xPathFactory = XPathFactory.newInstance();
			XPath xPath = xPathFactory.newXPath();
			final String xpathIndexSemanticsNodes = "/wap-semanticsdoc/characteristic"; 
			final String indexToProfileVersionStr = "MX/" + targetSystemVersion; 
			final String semanticsSubCharXPath = "./characteristic";
			NodeList semanticsNodes = (NodeList) xPath.compile(
					xpathIndexSemanticsNodes).evaluate(indexdoc,
					XPathConstants.NODESET);
			// Index.dsd nodes
			for (int i = 0; i < semanticsNodes.getLength(); i++) {
				Node indexSemanticNode = semanticsNodes.item(i);
				String featureVersion = indexSemanticNode.getAttributes()
						.getNamedItem(ATTR_TYPE).getNodeValue();
				if (featureVersion.equals(indexToProfileVersionStr)) {
					NodeList semanticsSubCharacteristicsNodes = (NodeList) xPath
							.compile(semanticsSubCharXPath).evaluate(
									indexSemanticNode,
									XPathConstants.NODESET);
					// Only a non-empty child list is kept, and if several entries match the target
					// type, the last non-empty one wins. If none matches, the profile walk below
					// is skipped.
					if (semanticsSubCharacteristicsNodes.getLength() > 0)
						indexSemanticsForCurrentVersionNodes = semanticsSubCharacteristicsNodes;
	
				}
			}
			
			// To walk through feature nodes in profile
			if (fileProfile != null && indexSemanticsForCurrentVersionNodes != null) {
				String type, version;
				NodeList charactersticChildNodes = (NodeList) xPath.compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES).evaluate(fileProfile, XPathConstants.NODESET); 
				for (int i = 0; i < charactersticChildNodes.getLength(); i++)
				{
					type = charactersticChildNodes.item(i).getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();
					// The version attribute is read without a null check, so a characteristic
					// lacking it throws and ends in the error popup below.
					version = charactersticChildNodes.item(i).getAttributes().getNamedItem(ATTR_VERSION).getNodeValue();
	
					for (int j = 0; j < indexSemanticsForCurrentVersionNodes.getLength(); j++) {
						if(indexSemanticsForCurrentVersionNodes.item(j).getAttributes()
								.getNamedItem(ATTR_TYPE).getNodeValue()
								.equals(type))
						{
							// Uses the same "/DSD/" prefix that addAvailableFeatureNode puts on
							// paths, loaded through the class loader.
							String path = "/DSD/" + indexSemanticsForCurrentVersionNodes
									.item(j).getAttributes().getNamedItem(ATTR_PATH)
									.getNodeValue();
							Node emdkCategoryAttr = indexSemanticsForCurrentVersionNodes
									.item(j).getAttributes()
									.getNamedItem(ATTR_EMDK_CATEGORY);
							String emdkCategory = emdkCategoryAttr != null ? emdkCategoryAttr.getNodeValue() : null;
	
							InputStream ddsdStream = ProfileManager.class
									.getClassLoader().getResourceAsStream(path);
	
							Document dsddoc = db.parse(ddsdStream);
	
							Element elem = dsddoc.getDocumentElement();
							String targetVersion = elem.getAttributes()
									.getNamedItem(ATTR_VERSION).getNodeValue();
	
							// Example: a characteristic with version "4.1" whose DSD root says
							// "4.2" marks the feature, while equal strings leave it unmarked.
							if (targetVersion.equals(version) == false) {
	
								// Version mismatch - mark the matching selected features in red
								TreeModel model = selectedFeaturesTree.getModel();
								Object treeRoot = model.getRoot();
								// children() lists only the root's direct children, so features
								// nested under a group node are not marked by this loop.
								Enumeration nodes = ((DefaultMutableTreeNode) treeRoot).children();
								while (nodes.hasMoreElements()) {
									DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
									
									DsdEntry userObj = (DsdEntry) node.getUserObject();
	
									// Every top-level node with this type and category is marked;
									// the category comparison lets null match only null.
									if (userObj.type.equals(type) &&
											(emdkCategory == null ? userObj.emdkCategory == null : emdkCategory.equals(userObj.emdkCategory)) && affectedFeatures.contains(userObj.id) == false) {
	
										affectedFeatures.add(userObj.id);
										// tempDisplayName gets displayName wrapped in red HTML,
										// set only once; saveFeatureToProfileXML resets it to null
										// when the feature is saved.
										if(userObj.tempDisplayName == null) {
											userObj.tempDisplayName =   "<html><div style=\"color: red;\">" + userObj.displayName + "</div></html>";
											node.setUserObject(userObj);
											((DefaultTreeModel) selectedFeaturesTree.getModel()).nodeChanged(node);
										}
									}
	
								}
							}
	
							// The first index entry with a matching type decides; later entries
							// with the same type are not examined.
							break;
						}
					}
				}
		
			}
		
		} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(this, POPUP_ERROR_LOADING_PROFILE, WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Moves the selected feature one place up or down among the children of its parent. The
	 * profile characteristics are reordered to match only when saveProfileXML runs.
	 */
	private void changeFeatureOrder(boolean moveUp) {		
		if (selectedFeaturesTree.getSelectionCount() > 0) {
			DefaultTreeModel selectedFeaturesTreeModel = (DefaultTreeModel) selectedFeaturesTree.getModel();
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectedFeaturesTree.getSelectionPath().getLastPathComponent();
			Object selectedNodeObject = selectedNode.getUserObject();		
			if (selectedNodeObject != null && selectedNodeObject instanceof DsdEntry) {
				
				boolean canMove;
				// Example with three siblings: moving index 2 up gives offset -1 and reinsertion
				// at 1, while moving it down fails the check 2 < 2 and nothing happens.
				int nodeIndex = selectedFeaturesTreeModel.getIndexOfChild(selectedNode.getParent(), selectedNode);// -1 if not a child
				int offset;
				if(moveUp)
				{
					if(nodeIndex > 0)
					{
						offset = -1;
						canMove = true;
					} else {
						offset = 0;
						canMove = false;
					}
				}
				else {					
					if(nodeIndex < selectedNode.getParent().getChildCount() - 1)
					{
						offset = 1;
						canMove = true;
					} else {
						offset = 0;
						canMove = false;
					}					
				}
				
				if(canMove)
				{
					// Validation runs only when a move is possible, so a failing feature stays
					// where it is.
					if(featureValidationFailed())
		        	{
		        		return;
		        	}
					DefaultMutableTreeNode selectedNodeParent = (DefaultMutableTreeNode) selectedNode.getParent();
					selectedFeaturesTreeModel.removeNodeFromParent(selectedNode);
					// The index is computed before removal. For a move down from 0, the node is
					// removed and reinserted at 1, which places it after the sibling that was at
					// 1.
					selectedFeaturesTreeModel.insertNodeInto(selectedNode, selectedNodeParent, nodeIndex + offset);
					selectedFeaturesTreeModel.reload((DefaultMutableTreeNode) selectedFeaturesTreeModel.getRoot());
					// Expand entire tree
					for (int row = 0; row < selectedFeaturesTree.getRowCount(); row++) {
						selectedFeaturesTree.expandRow(row);
					}
					// Set updated selection
					TreePath tp = new TreePath(selectedNode.getPath());
					// The path is built from the same node objects as m_path, so the selection
					// listener sees equal paths and returns without saving or reloading the
					// controls.
					selectedFeaturesTree.setSelectionPath(tp);		
					// Only the tree order changed; the flag is set so that closing asks before
					// discarding it.
					isSavePending = true;
				}
			}
		}	
	}
	
	/**
	 * Load Available Features 
	 */
	private void loadAvailableFeatures() {
		// Fills the available tree from the index DSD with the DataCapture entries and their
		// subtrees, plus the children of the "MX/<targetSystemVersion>" entry, e.g. "MX/4.2"; the
		// MX entry itself gets no node. Any exception is printed, leaving the tree as far as it
		// was built.
		try {
			availableFeaturesTree.removeAll();

			// Get index.dsd
			String dsdPath = "/" + INDEX_DSD_PATH;
			InputStream dsdStream = ProfileManager.class.getClassLoader().getResourceAsStream(dsdPath);


			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
			Document doc = db.parse(dsdStream);

			XPathFactory xPathFactory = XPathFactory.newInstance();
			XPath xPath = xPathFactory.newXPath();

			NodeList charactersticChildNodes = (NodeList) xPath.compile(XPATH_GET_ALL_SEMANTICS_NODES).evaluate(doc, XPathConstants.NODESET);

			DefaultTreeModel treeModel = (DefaultTreeModel) availableFeaturesTree.getModel();
			String mxText = "MX/" + targetSystemVersion;

			// Process DataCapture nodes and the children of MX / CurrentTargetVersion
			for (int i = 0; i < charactersticChildNodes.getLength(); i++) {
				Node thisNode = charactersticChildNodes.item(i);
				String version = thisNode.getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();
				if (version.equals(DATA_CAPTURE_TEXT)) {
					addAvailableFeatureNode(thisNode, (DefaultMutableTreeNode) treeModel.getRoot());
				}
				if (version.equals(mxText)) {
					// Get all children
					NodeList mxcharactersticChildNodes = (NodeList) xPath.compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES).evaluate(thisNode, XPathConstants.NODESET);
					if (mxcharactersticChildNodes.getLength() > 0) {
						for (int j = 0; j < mxcharactersticChildNodes.getLength(); j++) {
							addAvailableFeatureNode(mxcharactersticChildNodes.item(j), (DefaultMutableTreeNode) treeModel.getRoot());
						}
					}
				}
			}
			// Nodes were added with add rather than through the model, so reload is needed for the
			// tree to show them.
			treeModel.reload((DefaultMutableTreeNode) treeModel.getRoot());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Add the feature node and its sub features into tree
	 * @param featureNode
	 * @param entryTree
	 */
	private void addAvailableFeatureNode(Node featureNode, DefaultMutableTreeNode entryTree) {
		// Creates one DsdEntry node from an index characteristic and recurses into its
		// characteristic children, so the tree mirrors the index nesting. Missing attributes give
		// null fields, and an exception drops the rest of that node's subtree while the node
		// already added stays.
		try {
			Boolean defaultMultipleAttrValue = false;

			NamedNodeMap attributes = featureNode.getAttributes();
			// Attributes may be missing; null is used then
			String type = attributes.getNamedItem(ATTR_TYPE) != null ? attributes.getNamedItem(ATTR_TYPE).getNodeValue() : null;

			String displayName = attributes.getNamedItem(ATTR_DOC) != null ? attributes.getNamedItem(ATTR_DOC).getNodeValue() : null;
			// A null path marks a group entry; the remove and save code treat only entries with a
			// path as features.
			String path = attributes.getNamedItem(ATTR_PATH) != null ? "/DSD/" + attributes.getNamedItem(ATTR_PATH).getNodeValue() : null;
			String emdkCategory = attributes.getNamedItem(ATTR_EMDK_CATEGORY) != null ? attributes.getNamedItem(ATTR_EMDK_CATEGORY).getNodeValue() : null;
			// Although 'multiple' attribute is optional, the default value exists
			Boolean isMultiple = attributes.getNamedItem(ATTR_MULTIPLE) != null ?  (attributes.getNamedItem(ATTR_MULTIPLE).getNodeValue().equals(ATTR_MULTIPLE_ALLOWED)) :  (defaultMultipleAttrValue);

			DsdEntry temp = new DsdEntry(type, displayName, path, emdkCategory, isMultiple);

			DefaultMutableTreeNode node = new DefaultMutableTreeNode();
			node.setUserObject(temp);
			entryTree.add(node);

			// Get the sub tree
			NodeList mxcharactersticChildNodes = (NodeList) xPath.compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES).evaluate(featureNode,XPathConstants.NODESET);
			if (mxcharactersticChildNodes.getLength() > 0) {
				for (int j = 0; j < mxcharactersticChildNodes.getLength(); j++) {
					addAvailableFeatureNode(mxcharactersticChildNodes.item(j), node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Load Selected Features from file
	 */
	private void loadSelectedFeatures() {
		// Rebuilds the selected tree from the profile's characteristics. Each is matched to an
		// available node by type and category, its ancestor groups are recreated, and a clone with
		// a fresh UUID is appended. The same UUID is written as emdk_id on the characteristic, so
		// ids change every time the editor opens and are stripped again on save.
		try {
			// Select the features which are already set
			selectedFeaturesTree.removeAll();


			if (fileProfile != null) {
				NodeList modelCharactersticChildNodes = (NodeList) xPath.compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES).evaluate(fileProfile,XPathConstants.NODESET);
				DefaultTreeModel selectedFeaturesTreeModel = (DefaultTreeModel) selectedFeaturesTree.getModel();

				String type;
				String emdkCategory;
				DefaultMutableTreeNode node, sourceNode, parentNode;
				DefaultMutableTreeNode modelRoot, addedNode1;
				String generatedId;
				DsdEntry userObjectCopy, userObjectCompareParent;
				DefaultMutableTreeNode modelRootNode = null;

				// Model file features
				for (int i = 0; i < modelCharactersticChildNodes.getLength(); i++) {
					type = modelCharactersticChildNodes.item(i).getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();
					// Profile characteristics carry no emdk_category, so for Intent the category
					// is inferred from which parms are present, and other types get null.
					emdkCategory = getCategoryName(modelCharactersticChildNodes.item(i));
					// Available features
					node = (DefaultMutableTreeNode) availableFeaturesTree.getModel().getRoot();

					// Compare with available features nodes
					modelRoot = searchNode(node,type, emdkCategory);

					// A characteristic with no available match, such as one whose type is missing
					// from the index for this version, stays in the profile but gets no tree node
					// and no emdk_id.
					if (modelRoot != null) {
						// Create missing parent nodes in the selected tree
						parentNode = (DefaultMutableTreeNode) selectedFeaturesTreeModel.getRoot();

						TreeNode[] pathObjects = modelRoot.getPath();

						DefaultMutableTreeNode searchParent = parentNode;

						// Same ancestor rebuild as the select button. searchNode looks through the
						// whole selected tree, so an existing group of the same type is reused
						// wherever it sits.
						for (int j = 1; j < pathObjects.length - 1; j++) {
							userObjectCompareParent = (DsdEntry) ((DefaultMutableTreeNode) pathObjects[j]).getUserObject();
							sourceNode = searchNode(parentNode, userObjectCompareParent.type, userObjectCompareParent.emdkCategory);
							if (sourceNode == null) {
								sourceNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) pathObjects[j]).clone();
								selectedFeaturesTreeModel.insertNodeInto(sourceNode, searchParent, searchParent.getChildCount());
							}
							searchParent = sourceNode;
						}
						// Generate mapping key (guid)
						generatedId = UUID.randomUUID().toString();

						addedNode1 = (DefaultMutableTreeNode) modelRoot.clone();
						String displayText = null;
						// Create Id
						((Element) modelCharactersticChildNodes.item(i)).setAttribute(ATTR_EMDK_ID, generatedId);
						// Use id to invoke UI
						userObjectCopy = ((DsdEntry) addedNode1.getUserObject()).clone();
						if (userObjectCopy != null) {
							userObjectCopy.id = generatedId;
						}
						// The XPath string result is empty, not null, when emdk_name is absent,
						// and the clone's display name is then kept unchanged.
						displayText = (String)xPath.compile(XPATH_GET_NAME_STRING_FROM_CURRENT_FEATURE).evaluate(modelCharactersticChildNodes.item(i), XPathConstants.STRING);
						if (displayText != null && displayText.length() > 0) {
							// Use emdk name param to build description of node
							if(userObjectCopy  != null)
								userObjectCopy.displayName = String.format(SELECTED_TREE_DISPLAY_NAME,userObjectCopy.name, displayText);
						}
						addedNode1.setUserObject(userObjectCopy);
						selectedFeaturesTreeModel.insertNodeInto(addedNode1, searchParent, searchParent.getChildCount());


						// Only the first profile characteristic is remembered for selection, and
						// only when it matched; if it did not, nothing is selected.
						if (i == 0) {
							modelRootNode = addedNode1;
						}
					}
				}

				// Expand entire tree and select the first feature
				selectedFeaturesTreeModel.reload();
				for (int row = 0; row < selectedFeaturesTree.getRowCount(); row++) {
					selectedFeaturesTree.expandRow(row);
				}
				// Set updated selection
				if (modelRootNode != null) {
					TreePath tp = new TreePath(modelRootNode.getPath());
					// This selection fires the listener, which loads the feature's controls; ui is
					// still null at that point, so nothing is saved first.
					selectedFeaturesTree.setSelectionPath(tp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load UI from DSD for specified feature
	 * @param dsdAbsoluteFilePath
	 * @param xmlInput
	 */
	private void loadUIFromDSD(String dsdAbsoluteFilePath, String xmlInput) {
		// Creates a fresh XmlUi per selection. The DSD is loaded first, then the existing
		// characteristic XML if there is one, and only then are the controls placed in paramPanel,
		// with helpLabel passed along.
		ui = new XmlUi();
		ui.loadDsd(dsdAbsoluteFilePath);
		if (xmlInput != null) {
			ui.loadXml(xmlInput);
		}
		ui.displayXmlUi(paramPanel, helpLabel);
	}

	/**
	 * Clean UI from param area without disturbing the hierarchy
	 */
	private void cleanControlsArea() {
		// Setting ui to null marks that no feature is shown, which turns saveFeatureToProfileXML
		// and featureValidationFailed into no-ops; revalidate and repaint make Swing redraw the
		// emptied panel.
		if (paramPanel != null)
			paramPanel.removeAll();

		ui = null;

		helpLabel.setText("");
		featureNameLabel.setText(CONTROL_AREA_DEFAULT_MESSAGE);

		if (paramPanel != null) {
			paramPanel.revalidate();
			paramPanel.repaint();
		}
	}

	/**
	 * Save the current feature and the profile to file
	 * @return true if validation or saving failed
	 */
	private boolean saveAllToFile() {
		// Returns true on failure, the opposite sense of saveProfileXML. The shown feature is
		// saved with full validation first, and the document is written only if that passes; an
		// exception here leaves the flag as computed so far.
		boolean isValidationFail = false;
		try {
			if (ui != null) {
				isValidationFail = saveFeatureToProfileXML(true);
			}
			if (isValidationFail == false){
				isValidationFail = !saveProfileXML();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isValidationFail;
	}
	
	/**
	 * Validate the current feature before navigation
	 * @return validation failed or not
	 */
	private boolean featureValidationFailed() {
		// getXml(true) is called only to run validation; its output is discarded and the profile
		// DOM is not touched. With no feature shown, it reports success.
		Boolean validationPopup = false;

		if(ui == null) {
			return validationPopup;
		}
		ui.getXml(true);
		
		if (ui.getValidationFailureStatus() == true) {
			validationPopup = true;
		}
		
		return validationPopup;
	}

	/**
	 * Save content of node specified by serialized id
	 * @param validateAll, validateAll operation or not
	 * @return, validation failed or not
	 */
	private boolean saveFeatureToProfileXML(boolean validateAll) {
		// Reads the shown controls' XML, parses it and imports its first characteristic into
		// profilesXMLDocument with the current emdk_id. It replaces the old characteristic with
		// that id and appends the new one at the end of the profile, then refreshes the tree
		// label. It returns true only when validation failed; exceptions are printed and count as
		// success.
		boolean isValidationFail = false;
		try {
			if (ui != null && currentDsdEntry != null) {
				// Get XML output from UI
				String xmlOutput = ui.getXml(validateAll);
				// A null result from XmlUi saves nothing and reports success.
				if (xmlOutput != null) {
				// Drops a single trailing newline; any other whitespace is left as it is.
				if(xmlOutput.endsWith("\n"))
				{	
					xmlOutput = xmlOutput.substring(0, xmlOutput.length() - 1);
				}
				
				// Checked after getXml so the status belongs to this call; on failure the profile
				// DOM stays as it was.
				if(ui.getValidationFailureStatus() == true) {
					isValidationFail = true;
					return isValidationFail;
				}	

				InputSource is = new InputSource(new ByteArrayInputStream(xmlOutput.getBytes(("utf-8")))); //$NON-NLS-1$
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(is);
				doc.normalizeDocument();
				// If the output has no characteristic under wap-provisioningdoc, nothing is stored
				// and the method reports success.
				Node rootNodeOfMXDoc = (Node) xPath.compile(XPATH_GET_ALL_PROVISIONING_NODES).evaluate(doc, XPathConstants.NODE);
				if (rootNodeOfMXDoc != null) {
					// A node parsed into another Document cannot be appended to fileProfile
					// directly, so a deep copy owned by profilesXMLDocument is made.
					Node importedNode = profilesXMLDocument.importNode(rootNodeOfMXDoc, true);
					// Set an id before saving
					((Element) importedNode).setAttribute(ATTR_EMDK_ID,
							currentDsdEntry.id);

					// Virtually store it for saving at the end
					Node existingNode = (Node) xPath.compile(String.format(XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE, currentDsdEntry.type, currentDsdEntry.id)).evaluate(fileProfile, XPathConstants.NODE);
					if (existingNode != null) {
						// test if both nodes same
						if (existingNode.isEqualNode(importedNode)) { //skip operation and return
							// An unchanged characteristic returns early, leaving isSavePending,
							// the tree label and affectedFeatures as they were.
							return false;
						}

						// Remove existing node
						fileProfile.removeChild(existingNode);
					}

					// Append at end
					fileProfile.appendChild(importedNode);

					// Get name parameter for itemlabel (displayname)
					String nameValue = (String)xPath.compile(XPATH_GET_NAME_STRING_FROM_CURRENT_FEATURE).evaluate(importedNode, XPathConstants.STRING);
					// An XPath string result is never null, so this branch always runs; an empty
					// emdk_name falls back to the bare name below.
					if (nameValue != null) {
						// Reload preorder enumeration
						Enumeration enumerationPre = ((DefaultMutableTreeNode)selectedFeaturesTree.getModel().getRoot()).preorderEnumeration();  
						if (enumerationPre.hasMoreElements()) {
							enumerationPre.nextElement(); // move one ahead to skip selectedfeaturetree root node
						}	
						
						DefaultMutableTreeNode node = null;
						while (enumerationPre.hasMoreElements()) {
							node = (DefaultMutableTreeNode) enumerationPre.nextElement();						    
						    // Group nodes have a null path and are skipped. The match is by id, so
						    // among several copies of one feature only the shown one is
						    // relabelled.
						    if (((DsdEntry) node.getUserObject()).path != null && ((((DsdEntry) node.getUserObject()).id).equals(currentDsdEntry.id))) {								
						    	break;
							}
							node = null;
						}
						if (node != null) {
							
							// Set Display name
							DsdEntry nodeUserObject = (DsdEntry) node.getUserObject();
							if (nameValue != null && nameValue.length() > 0) {
								nodeUserObject.displayName = String.format(SELECTED_TREE_DISPLAY_NAME,nodeUserObject.name, nameValue);
							} else {
								nodeUserObject.displayName = nodeUserObject.name;
							}

							// Clearing tempDisplayName drops the red marking set by
							// checkAffectedFeatures.
							nodeUserObject.tempDisplayName = null;
							((DefaultTreeModel) selectedFeaturesTree.getModel()).nodeChanged(node);
						}
					}
					
					//Draw failed entry properly
					affectedFeatures.remove(currentDsdEntry.id);
					
					isSavePending = true;
				}
							}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValidationFail;
	}

	/**
	 * Remove the profile node of the current feature
	 */
	private void removeFeatureFromProfileXML() {
		// Deletes the characteristic of currentDsdEntry from fileProfile. If there is no current
		// entry or no stored characteristic, as for a feature never saved, nothing changes and
		// isSavePending stays as it was.
		try {
			if (currentDsdEntry != null) {
				Node existingNode = (Node) xPath.compile(String.format(XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE,
						currentDsdEntry.type, currentDsdEntry.id)).evaluate(fileProfile, XPathConstants.NODE);
				if (existingNode != null) {					
					fileProfile.removeChild(existingNode);
					
					//Draw failed entry properly
					affectedFeatures.remove(currentDsdEntry.id);
					
					isSavePending = true;			
				}	
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	

	/**
	 * Save MX (Application) xml to file
	 * @return true if saved
	 */
	private Boolean saveProfileXML() {
		// Returns true only when the document reached configHandler. It first refuses while an
		// upgrade still has unreviewed features, then stamps ModifiedDate and reorders
		// characteristics to tree order. Finally it drops whitespace text nodes, strips emdk_id
		// from a clone and hands the clone over.
		try {
			
			if(profileAction == ProfileAction.UPGRADE && affectedFeatures.isEmpty() == false)
			{
				JOptionPane.showMessageDialog(this, POPUP_FEATURES_PENDING_VALIDATION, WINDOW_TITLE, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			
			// Update modified date
			SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_SIMPLE);
			Date date = Calendar.getInstance().getTime();
			// The ModifiedDate parm must exist; without it the next line throws, the catch prints
			// the exception and the save reports failure.
			Node modifiedDateNode = (Node) xPath.compile(XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE).evaluate(fileProfile, XPathConstants.NODE);
			modifiedDateNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(dateFormat.format(date));

			// 1. Get all the nodes from the Treeview and their Id
			// 2. Use Id to get nodes from the profile and remove them
			// 3. Append them again in tree order

			Enumeration enumerationPre = ((DefaultMutableTreeNode)selectedFeaturesTree.getModel().getRoot()).preorderEnumeration();  
		    DefaultMutableTreeNode currentNode = null;
		    DsdEntry nodeUserObject;
		    // The root holds a String, so it is skipped before any cast. Preorder visits nodes top
		    // to bottom as drawn in the expanded tree, so the collected list follows the on-screen
		    // order.
		    if (enumerationPre.hasMoreElements()) {
				enumerationPre.nextElement(); // move one ahead to skip selectedfeaturetree root node
			}
		    
		    ArrayList<Node> workingNodes = new ArrayList<Node>();
		    // First remove all sub nodes 
			while(enumerationPre.hasMoreElements()){
			    currentNode = (DefaultMutableTreeNode) enumerationPre.nextElement();
			    nodeUserObject = (DsdEntry) currentNode.getUserObject();
			    // Only feature entries are looked up, since group nodes have no characteristic.
			    if(nodeUserObject.path != null)
			    {
			    	Node modelNode = (Node) xPath.compile(String.format(XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE, nodeUserObject.type, nodeUserObject.id)).evaluate(fileProfile,XPathConstants.NODE);
			    	if (modelNode != null) {
			    		workingNodes.add(modelNode);
			    		fileProfile.removeChild(modelNode);
			    	}
			    }			    
			}
			// Characteristics with no tree node were never removed, so they end up ahead of the
			// reordered ones. Example: a profile ordered A, X, B with tree order B, A, where X has
			// no node, becomes X, B, A.
			for (Node node: workingNodes) {
				fileProfile.appendChild(node);
			}
			
			// Remove all empty text nodes
			XPath xPath = XPathFactory.newInstance().newXPath();
			// Evaluated over the whole document, so whitespace text nodes belonging to other
			// profiles are removed as well.
			NodeList nodeList = (NodeList) xPath.evaluate(XPATH_GET_ALL_EMPTY_NODES, profilesXMLDocument, XPathConstants.NODESET);
			for (int i = 0; i < nodeList.getLength(); ++i) {
				Node node = nodeList.item(i);
				node.getParentNode().removeChild(node);
			}

			// Clear all id attributes from clone
			Document clonedDocument = (Document) profilesXMLDocument.cloneNode(true);
			Node parentNode = null;
			// The live document keeps its emdk_id attributes because the trees still need them to
			// match characteristics; only the clone is stripped.
			final NodeList nameNodes = (NodeList) xPath.compile(XPATH_GET_ALL_NAME_NODES).evaluate(clonedDocument, XPathConstants.NODESET);
			for (int i = 0; i < nameNodes.getLength(); i++) {
				// Find the profile being edited by its name
				if (nameNodes.item(i).getAttributes().getNamedItem(ATTR_VALUE).getNodeValue().equals(currentProfileName)) {
					// Picks the first profile whose ProfileName equals currentProfileName, so with
					// duplicate names the earlier one in document order is stripped.
					parentNode = nameNodes.item(i).getParentNode();
					break;
				}
			}
			final NodeList children = (NodeList) xPath.compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES).evaluate(parentNode,XPathConstants.NODESET);
			for (int i = 0; i < children.getLength(); i++) {
				final NamedNodeMap attributes = children.item(i).getAttributes();
				// Only direct characteristic children of that profile lose emdk_id; nested
				// characteristics keep any they carry.
				if (attributes.getNamedItem(ATTR_EMDK_ID) != null) {
					attributes.removeNamedItem(ATTR_EMDK_ID);
				}
			}
			
			// Make xml standalone.
			clonedDocument.setXmlStandalone(true);
			clonedDocument.normalizeDocument();

			configHandler.saveProfileXML(clonedDocument);

			// Cleared only after configHandler returned without throwing.
			isSavePending = false;

			return true;
		} catch (Exception e) {
			// Handle error
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Resource cleanup and Window close operation
	 */
	private void cleanAndCloseWindow() {

		// Asks before closing only when changes are pending, and declining keeps the dialog open
		// with everything intact. Discarding does not undo edits already written into the caller's
		// document; it only skips handing that document to configHandler before the references are
		// dropped and the dialog disposed.
		if (isSavePending) {
			ConfirmationDialog cd = new ConfirmationDialog(this, POPUP_DISCARD_TITLE, POPUP_DISCARD_DESC, currentProfileName, false, "Discard", null, null, null);
			Boolean proceed = cd.getUserConfirmed();
			if (proceed == false)
				return;
		}
		cleanControlsArea();
		currentDsdEntry = null;
		fileProfile = null;
		profilesXMLDocument = null;		
		this.dispose();
	}
	
	/**
	 * Search node in treemodel
	 * @param root
	 * @param wantedText
	 * @param wantedCategory
	 * @return matching node or null
	 */
	private DefaultMutableTreeNode searchNode(DefaultMutableTreeNode root, String wantedText, String wantedCategory) {
		// Walks breadth-first from root, skipping root itself because its user object is a String,
		// and returns the shallowest node whose type equals wantedText. For Intent the category
		// must match too, and a null or empty wanted category is treated as "DW". For example,
		// searching Intent with null finds the first Intent node whose category is "DW".
		DefaultMutableTreeNode node = null;

		Enumeration enumeration = root.breadthFirstEnumeration();
		if (enumeration.hasMoreElements()) {
			enumeration.nextElement(); // move one ahead to skip first node
		}

		String text;
		String category;
		while (enumeration.hasMoreElements()) {
			node = (DefaultMutableTreeNode) enumeration.nextElement();
			text = ((DsdEntry) node.getUserObject()).type;
			category = ((DsdEntry) node.getUserObject()).emdkCategory;
			if (text.equals(wantedText)) {
				if (wantedText.equalsIgnoreCase(FEATURE_INTENT)) {// Check
																	// category
																	// as well
					if (wantedCategory == null || wantedCategory.length() == 0)
						wantedCategory = "DW";

					if (wantedCategory.equals(category)) {
						break;
					}
				} else {
					break;
				}
			}
			// Reset on each pass, so a loop that ends without a break returns null.
			node = null;
		}
		return node;
	}
	
	/**
	 * Get the category of the feature node
	 * @param selectedNode, selected feature node
	 * @return, category
	 */
	private String getCategoryName(Node selectedNode) {
		// Returns null for any type other than Intent, so callers then compare by type alone.
		String category = null;
		if (selectedNode.getAttributes()
				.getNamedItem(ATTR_TYPE).getNodeValue()
				.equalsIgnoreCase(FEATURE_INTENT)) {
			//Check all nodes
			if (isParamPresent(selectedNode, PARAM_NAME_INTENT_ACTION)
					&& isParamPresent(selectedNode,
							PARAM_NAME_INTENT_CATEGORY)
					&& isParamPresent(selectedNode,
							PARAM_NAME_INTENT_DELIVERY)
					&& isParamPresent(selectedNode,
							PARAM_NAME_INTENT_OUTPUT_ENABLED)) {
				category = "DW";
			} else {
				category = "MX";
			}
		}

		return category;
	}
	
	/**
	 * Get the target version
	 * @param modelNode
	 * @return target version, the default one if not set
	 */
	private String getTargetSysVersion(Node modelNode) {
		// Uses its own XPath instance. A missing or empty TargetSystemVersion gives
		// defaultMXVersion, and only an exception yields null.
		try {
			XPath xPathInside = XPathFactory.newInstance().newXPath();
			String returnValue = (String)xPathInside.compile(XPATH_GET_VERSION_FROM_CURRENT_PROFILE).evaluate(modelNode, XPathConstants.STRING);
			if (returnValue == null || returnValue.length() == 0) {
				returnValue = defaultMXVersion;
			}
			return returnValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Check, if node has a parm child with the given name
	 * @param n
	 * @param attrKey
	 * @return
	 */
	public static boolean isParamPresent(Node n, String attrKey) {
		// Looks only at direct children named parm, ignoring case, and compares their name
		// attribute with attrKey case-insensitively; the first match ends the loop.
		boolean isAttrPresent = false;
		NodeList childnodes = n.getChildNodes();
		for (int i = 0; i < childnodes.getLength(); i++) {
			String nodeName = childnodes.item(i).getNodeName();

			if (nodeName.equalsIgnoreCase("parm")) {
				String nodeValue = childnodes.item(i).getAttributes()
						.getNamedItem("name").getNodeValue();
				if (nodeValue.equalsIgnoreCase(attrKey)) {
					isAttrPresent = true;
					break;
				}
			}
		}
		return isAttrPresent;
	}
	
}
