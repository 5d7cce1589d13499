/*
 * A modal dialog for editing an ActivitySelection XML characteristic. The constructor reads each
 * Application child into an ActivitySelectionApplication, lists their names in the upper list, and
 * shows the selected application's activities in the lower list. Apply, Create and Delete edit
 * only that in-memory list and then redraw from it. OK builds a new characteristic node from the
 * list, which getActivitySelection returns; Cancel or closing the window keeps the node that was
 * passed in. Because setVisible(true) on a modal dialog blocks, the constructor returns only after
 * the dialog closes, so callers read the result right after constructing it.
 */
package com.symbol.emdk.wizard.core.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivitySelectionDialog extends JDialog {

	private static final long serialVersionUID = 8665902182532606341L;

	private final JPanel contentPanel = new JPanel();
	private JTextField m_textFieldApplication;
	private JTextField m_textFieldActivity;
	private JList<String> m_listApp;
	private JList<String> m_listAct;
	private JCheckBox m_chckbxAppendPkgName;
	private JButton m_okButton;
	private JButton m_cancelButton;
	private JLabel m_lblAppName;

	private JLabel m_lblActivities;

	private JButton m_btnApplyApp;
	private JButton m_btnNewApp;

	private JButton m_btnDeleteApp;
	private JButton m_btnApplyAct;
	private JButton m_btnDeleteAct;
	private JButton m_btnNewAct;
	private DefaultListModel<String> m_listModelApp;
	private DefaultListModel<String> m_listModelAct;
	
	/**
	 * Index into m_applicationList of the application being edited; -1 means none, and the next
	 * application Apply creates a new one.
	 */
	private int m_iSelectedApp = -1;
	/**
	 * Index into the selected application's activity array; -1 means the next activity Apply adds
	 * a new activity instead of renaming one.
	 */
	private int m_iSelectedAct = -1;
	
	private Node m_actSelNode;
	
	/**
	 * Mirrors the checkbox for the selected application and is stored back on it as a
	 * "true"/"false" string.
	 */
	private boolean m_iPrefixAppName;
	
	private ArrayList<ActivitySelectionApplication> m_applicationList;
	/**
	 * Display copy of m_listModelAct, possibly prefixed; both models keep the same order, so a row
	 * index in the list is also an index into the raw activity names.
	 */
	private DefaultListModel<String> m_listModelAct_UI;
	


	private static final String XML_ATTR_TYPE = "type";
	private static final String XML_ATTR_ACT_SELECTION = "ActivitySelection";
	private static final String XML_CHARACTERISTIC = "characteristic";
	private static final String XPATH_GET_ALL_APPS = "./characteristic[@type='Application']";

	private static final String WINDOW_TITLE					= "Activity Selection";
	private static final String LABEL_TEXT_APPLICATIONS			= "Applications";
	private static final String LABEL_TEXT_ACTIVITIES			= "Activities";
	private static final String LABEL_TEXT_ACTIVITIES_FOR		= "Activities for:";
	private static final String CHECK_BOX_PREFIX_APP_NAME		= "Auto prefix application name";
	private static final String ERROR_DUPLICATE_NAME			= "Name already exist. Please change the name and try again.";

	private static final String BUTTON_APPLY = "Apply";
	private static final String BUTTON_CREATE = "Create";
	private static final String BUTTON_DELETE = "Delete";
	private static final String BUTTON_OK = "Ok";
	private static final String BUTTON_CANCEL = "Cancel";

	public ActivitySelectionDialog(JFrame parent, Node actSelNode) {
		super(parent, true);

		m_actSelNode = actSelNode;
		m_iPrefixAppName = true;
		
		m_applicationList = new ArrayList<ActivitySelectionApplication>();
		m_listModelAct_UI = new DefaultListModel<String>();
		
		// Must run before updateAppList, which fills the name model from m_applicationList; initUi
		// must also run first because it creates the list models.
		loadAppList(actSelNode);
		
		initUi(parent);
		updateAppList();
		onAppLoad();
		
		setTitle(WINDOW_TITLE);
		setSize(637, 472);
		setResizable(false);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setAutoRequestFocus(true);
		setModal(true);
		setVisible(true);
	}

	public Node getActivitySelection() {
		return m_actSelNode;
	}

	/**
	 * Builds a fresh document whose only root is characteristic type="ActivitySelection" and holds
	 * each application's node in list order. On any exception it returns null, and onOk stores
	 * that null as the result.
	 */
	private Node nodeFromAppList()
	{
		Node modifiedNode = null;
		DocumentBuilderFactory  docFactory = DocumentBuilderFactory .newInstance();
        try
		{
        	DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document newDoc = docBuilder.newDocument();
        	Element actSelElement = newDoc.createElement(XML_CHARACTERISTIC);
        	actSelElement.setAttribute(XML_ATTR_TYPE, XML_ATTR_ACT_SELECTION);	
        	
        	for (ActivitySelectionApplication app:m_applicationList) {
        		Node appNode = app.getApplicationNode();
        		// A node owned by another document must be adopted before appendChild, or DOM
        		// throws WRONG_DOCUMENT_ERR.
        		newDoc.adoptNode(appNode);
        		actSelElement.appendChild(appNode);
        	}
        	
        	newDoc.appendChild(actSelElement);
        	// The root element is the document's only child, so getFirstChild returns
        	// actSelElement.
        	modifiedNode = newDoc.getFirstChild();
    		}
            
		catch (Exception e) {
			e.printStackTrace();
		}    		
		return modifiedNode;
	}
	
	private void initUi(JFrame parent) {

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);

		m_btnDeleteApp = new JButton(BUTTON_DELETE);
		m_btnDeleteApp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onAppDelete();
			}
		});

		m_btnDeleteApp.setBounds(537, 100, 85, 30);
		contentPanel.add(m_btnDeleteApp);

		m_btnApplyApp = new JButton(BUTTON_APPLY);
		m_btnApplyApp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onAppApply();
			}
		});
		m_btnApplyApp.setBounds(537, 30, 85, 30);
		contentPanel.add(m_btnApplyApp);

		m_btnNewApp = new JButton(BUTTON_CREATE);
		m_btnNewApp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onAppNew();
			}
		});
		m_btnNewApp.setBounds(537, 66, 85, 30);
		contentPanel.add(m_btnNewApp);

		m_textFieldApplication = new JTextField();
		m_textFieldApplication.setBounds(22, 31, 510, 30);
		contentPanel.add(m_textFieldApplication);
		m_textFieldApplication.setColumns(10);

		JLabel lblApplications = new JLabel(LABEL_TEXT_APPLICATIONS);
		lblApplications.setBounds(22, 8, 109, 20);
		contentPanel.add(lblApplications);

		JSeparator separator = new JSeparator();
		separator.setBounds(0, 181, 671, 2);
		contentPanel.add(separator);

		m_lblActivities = new JLabel(LABEL_TEXT_ACTIVITIES);
		m_lblActivities.setBounds(22, 191, 86, 18);
		contentPanel.add(m_lblActivities);

		m_lblAppName = new JLabel(" ");
		m_lblAppName.setBounds(106, 191, 291, 14);
		contentPanel.add(m_lblAppName);

		m_textFieldActivity = new JTextField();
		m_textFieldActivity.setBounds(22, 245, 510, 30);
		contentPanel.add(m_textFieldActivity);
		m_textFieldActivity.setColumns(10);

		m_btnApplyAct = new JButton(BUTTON_APPLY);
		m_btnApplyAct.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onActApply();
			}
		});
		m_btnApplyAct.setBounds(537, 244, 85, 30);
		contentPanel.add(m_btnApplyAct);

		m_btnNewAct = new JButton(BUTTON_CREATE);
		m_btnNewAct.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onActNew();
			}
		});
		m_btnNewAct.setBounds(537, 280, 85, 30);
		contentPanel.add(m_btnNewAct);

		m_btnDeleteAct = new JButton(BUTTON_DELETE);
		m_btnDeleteAct.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				onActDelete();
			}
		});
		m_btnDeleteAct.setBounds(537, 316, 85, 30);
		contentPanel.add(m_btnDeleteAct);

		m_chckbxAppendPkgName = new JCheckBox(CHECK_BOX_PREFIX_APP_NAME);
		// Stays disabled until an application is selected, since the prefix flag is stored per
		// application.
		m_chckbxAppendPkgName.setEnabled(false);
		m_chckbxAppendPkgName.setSelected(true);
		m_chckbxAppendPkgName.addItemListener(new ItemListener() {
	         public void itemStateChanged(ItemEvent e) { 

	            if (e.getStateChange() == ItemEvent.SELECTED) { 
	               onAppendSelected(true);
	            } else {
	            	onAppendSelected(false);
	            }
	         }
	     });		
		m_chckbxAppendPkgName.setBounds(22, 214, 255, 25);
		contentPanel.add(m_chckbxAppendPkgName);

		JScrollPane scrollPaneApp = new JScrollPane();
		scrollPaneApp.setBounds(22, 75, 510, 91);
		contentPanel.add(scrollPaneApp);

		m_listModelApp = new DefaultListModel<String>();
		m_listApp = new JList<String>(m_listModelApp);

		m_listApp.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events while a drag selection is in progress, so each change
				// is handled once.
				if(!e.getValueIsAdjusting())
					onAppSelected(m_listApp.getSelectedIndex());
			}
		});

		// Clicking the row that is already selected fires no selection event, so this handler
		// still reloads the application and clears the activity selection and fields.
		m_listApp.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				onAppSelected(m_listApp.getSelectedIndex());
			}
		});

		scrollPaneApp.setViewportView(m_listApp);

		JScrollPane scrollPaneAct = new JScrollPane();
		scrollPaneAct.setBounds(22, 288, 510, 91);
		contentPanel.add(scrollPaneAct);

		m_listModelAct = new DefaultListModel<String>();
		m_listAct = new JList<String>(m_listModelAct);
		m_listAct.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		m_listAct.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if(!e.getValueIsAdjusting()) { 
					onActSelected(m_listAct.getSelectedIndex());
				}
			}
		});

		m_listAct.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				onActSelected(m_listAct.getSelectedIndex());
			}
		});

		scrollPaneAct.setViewportView(m_listAct);

		m_okButton = new JButton(BUTTON_OK);
		m_okButton.setBounds(447, 401, 85, 30);
		contentPanel.add(m_okButton);
		m_okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The node is rebuilt before dispose; Cancel only disposes, so m_actSelNode keeps
				// the node given to the constructor.
				onOk();
				dispose();
			}
		});
		m_okButton.setActionCommand(BUTTON_OK);

		m_cancelButton = new JButton(BUTTON_CANCEL);
		m_cancelButton.setBounds(537, 401, 85, 30);
		contentPanel.add(m_cancelButton);
		m_cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		m_cancelButton.setActionCommand(BUTTON_CANCEL);
	}

	/**
	 * Without a selected application the change is ignored. This is why updateAppList can reset
	 * the checkbox while m_iSelectedApp is -1 without writing to any application.
	 */
	private void onAppendSelected(boolean isSet) {
		if (-1 != m_iSelectedApp) {
			m_iPrefixAppName = isSet;
			m_applicationList.get(m_iSelectedApp).setPrefixAppName(String.valueOf(m_iPrefixAppName));
			
			onActUpdate(m_iPrefixAppName);
		}
	}

	/**
	 * Refills the display model from the raw names. With the prefix on, each name except "*"
	 * becomes appName + "." + name: for application "com.app" and activity "Main" the list shows
	 * "com.app.Main", while "*" stays "*". When there are no activities, the model is not swapped,
	 * but the display model was already cleared, so the list shows nothing.
	 */
	private void onActUpdate(boolean isPrefixEnabled) {
		String prefixName = m_applicationList.get(m_iSelectedApp).getAppName();

		m_listModelAct_UI.clear();
		if(isPrefixEnabled) {
			if(m_listModelAct.size() > 0) {
				for(int i = 0; i < m_listModelAct.size(); ++i) {
					String activity = m_listModelAct.getElementAt(i);
					if(activity.equalsIgnoreCase("*"))
						m_listModelAct_UI.add(i, "*");
					else
						m_listModelAct_UI.add(i, prefixName + "." + activity);
				}
				m_listAct.setModel(m_listModelAct_UI);
			}
		}
		else {
			if(m_listModelAct.size() > 0) {
				for(int i = 0; i < m_listModelAct.size(); ++i) {
					String activity = m_listModelAct.getElementAt(i);
					m_listModelAct_UI.add(i, activity);
				}
				m_listAct.setModel(m_listModelAct_UI);
			}
		}
	}
	
	/**
	 * Resets both indices before setSelected(true) so the checkbox listener does nothing. Then it
	 * rebuilds the name model in m_applicationList order, which keeps list rows and list indices
	 * aligned.
	 */
	private void updateAppList() {
		m_iSelectedAct = -1;
		m_iSelectedApp = -1;
		m_listModelApp.clear();
		m_listModelAct.clear();
		m_textFieldApplication.setText("");
		m_textFieldActivity.setText("");
		m_chckbxAppendPkgName.setSelected(true);		
		for( ActivitySelectionApplication app:m_applicationList) {
			m_listModelApp.addElement(app.getAppName());
		}
	}

	private void onAppLoad() {
		if (m_listModelApp.size() > 0) {
			m_listApp.setSelectedIndex(0);
			onAppSelected(0);
		}
	}

	/**
	 * The index is assigned first so the checkbox listener, fired by setSelected below, writes to
	 * this application. A -1 index comes from clearSelection or an empty list and clears the
	 * activity panel.
	 */
	private void onAppSelected(int selectedIndex) {
		m_iSelectedApp = selectedIndex;
		m_iSelectedAct = -1;
		if (-1 != selectedIndex) {
			m_textFieldApplication.setText(m_listModelApp.getElementAt(m_iSelectedApp));
			m_textFieldActivity.setText("");
			m_listModelAct.clear();
			
			ActivitySelectionApplication appData = m_applicationList.get(m_iSelectedApp);
			m_lblActivities.setText(LABEL_TEXT_ACTIVITIES_FOR);
			m_lblAppName.setForeground(Color.BLUE);
			m_lblAppName.setText(appData.getAppName());
			m_chckbxAppendPkgName.setEnabled(true);
			m_chckbxAppendPkgName.setSelected(Boolean.valueOf(appData.isPrefixAppName()));
			m_iPrefixAppName = m_chckbxAppendPkgName.isSelected();
			
			// Raw names go into m_listModelAct, and onActUpdate then derives the displayed names
			// from them.
			String[] actList = appData.getActivityList(); 
			for(String activity:actList) {
				m_listModelAct.addElement(activity);
			}
			this.onActUpdate(m_iPrefixAppName);
			// Places the application name 5 px after the label's new text. The label starts at x =
			// 22, so x = 27 + label width.
			m_lblAppName.setBounds(27 + m_lblActivities.getPreferredSize().width, 191, 291, 18);
		}
		else {
			m_textFieldApplication.setText("");
			m_textFieldActivity.setText("");
			m_listModelAct.clear();
			m_lblActivities.setText(LABEL_TEXT_ACTIVITIES);
			m_lblAppName.setText("");
			m_chckbxAppendPkgName.setEnabled(false);
		}
	}

	/**
	 * The text comes from the raw model, so the field shows the unprefixed name even when the list
	 * shows "app.activity".
	 */
	private void onActSelected(int selectedIndex) {
		if (-1 != m_iSelectedApp) {
			m_iSelectedAct = selectedIndex;
			if (-1 != m_iSelectedAct) {
				String text = m_listModelAct.get(m_iSelectedAct);
				m_textFieldActivity.setText(text);
			}
		}
	}

	/**
	 * Blank input only returns focus. Duplicate names are compared without regard to case. A new
	 * name is checked against every application; a rename is checked only when the text differs
	 * from the selected name, so changing just its case is allowed.
	 */
	private void onAppApply() {
		String text = m_textFieldApplication.getText().trim();
		if (text.isEmpty()) {
			m_textFieldApplication.requestFocus();
			return;
		}
		else if(m_listApp.getSelectedIndex() == -1){
			for(ActivitySelectionApplication  appList:m_applicationList) {
				if(appList.getAppName().equalsIgnoreCase(text)) {
					JOptionPane.showMessageDialog(this, ERROR_DUPLICATE_NAME, WINDOW_TITLE,JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}		
		else if(!m_listApp.getSelectedValue().equalsIgnoreCase(text)){
			for(ActivitySelectionApplication  appList:m_applicationList) {
				if(appList.getAppName().equalsIgnoreCase(text))
				if(!appList.equals(m_listApp.getSelectedValue())) {
					JOptionPane.showMessageDialog(this, ERROR_DUPLICATE_NAME, WINDOW_TITLE,JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		m_chckbxAppendPkgName.setEnabled(true);
		
		if (-1 != m_iSelectedApp) {

			m_applicationList.get(m_iSelectedApp).setAppName(text);
			m_applicationList.get(m_iSelectedApp).setPrefixAppName(Boolean.toString(m_iPrefixAppName));
			
			// updateAppList resets the selection to -1, so the index is saved and restored to
			// reselect the renamed entry.
			int saveSelectedIndex = m_iSelectedApp;
			m_textFieldApplication.setText("");
			m_iSelectedAct = -1;
			m_iSelectedApp = -1;
			this.updateAppList();
			m_iSelectedApp = saveSelectedIndex;
			m_listApp.setSelectedIndex(m_iSelectedApp);
			onAppSelected(m_iSelectedApp);
			m_textFieldActivity.requestFocus();
		} else {
			// A new application is appended, so after the rebuild it is the last row, size()-1,
			// and it is selected there.
			m_applicationList.add(new ActivitySelectionApplication(text));
			m_textFieldApplication.setText("");
			m_iSelectedAct = -1;
			m_iSelectedApp = -1;
			this.updateAppList();
			m_iSelectedApp = m_listModelApp.size()-1;
			m_listApp.setSelectedIndex(m_iSelectedApp);
			onAppSelected(m_iSelectedApp);
			m_textFieldActivity.requestFocus();
			m_chckbxAppendPkgName.setSelected(true);
		}
	}

	/**
	 * Needs a selected application and non-blank text. Duplicates are checked without regard to
	 * case against the application's current activities, the same way as in onAppApply. It then
	 * renames the activity at m_iSelectedAct, or adds a new one when that index is -1, and reloads
	 * the panel from the application data.
	 */
	private void onActApply() {
		String newText = m_textFieldActivity.getText().trim();
		if (!newText.isEmpty()) {
			if (-1 != m_iSelectedApp) {
				String[] activitiesArray = m_applicationList.get(m_iSelectedApp).getActivityList();
				
				if(m_iSelectedAct == -1) {
					for(String activity:activitiesArray) {
						if(activity.equalsIgnoreCase(newText)) {
							JOptionPane.showMessageDialog(this, ERROR_DUPLICATE_NAME, WINDOW_TITLE,JOptionPane.ERROR_MESSAGE);
							return;
						}						
					}
				}
				else if (!activitiesArray[m_iSelectedAct].equalsIgnoreCase(newText)) {
					for (String activity : activitiesArray) {
						if (activity.equalsIgnoreCase(newText))
							if (!activity.equals(m_listAct.getSelectedValue())) {
							JOptionPane.showMessageDialog(this,ERROR_DUPLICATE_NAME, WINDOW_TITLE,JOptionPane.ERROR_MESSAGE);
							return;
							}
					}
				}
				if (-1 != m_iSelectedAct) {
					m_applicationList.get(m_iSelectedApp).setActivityName(m_iSelectedAct, newText);
				}
				else {
					m_applicationList.get(m_iSelectedApp).addActivity(newText);
				}
				m_textFieldActivity.setText("");
				m_iSelectedAct = -1;
				onAppSelected(m_iSelectedApp);
			}
		}
		m_textFieldActivity.requestFocus();
	}

	/**
	 * After removal, updateAppList rebuilds the names and leaves nothing selected; the display
	 * model is cleared so no activities of the deleted application remain.
	 */
	private void onAppDelete() {
		if( -1 != m_iSelectedApp) {
			m_lblActivities.setText(LABEL_TEXT_ACTIVITIES);
			m_lblAppName.setText("");
			m_applicationList.remove(m_iSelectedApp);
			m_listModelAct_UI.clear();
			updateAppList();
		}
	}
	
	private void onActDelete() {
		// Both indices are required; onAppSelected then reloads from the application data and
		// resets the activity index to -1.
		if ((-1 != m_iSelectedApp) && (-1 != m_iSelectedAct)) {
			m_applicationList.get(m_iSelectedApp).removeActivity(m_iSelectedAct);
			onAppSelected(m_iSelectedApp);
		}
	}

	/**
	 * Clearing the selection makes the next application Apply take the create branch, and
	 * onAppSelected(-1) empties the activity panel.
	 */
	private void onAppNew() {
		m_textFieldApplication.setText("");
		m_textFieldApplication.requestFocus();
		m_iSelectedApp = -1;
		m_listApp.clearSelection();
		m_listModelAct_UI.clear();
		m_chckbxAppendPkgName.setSelected(true);
		onAppSelected(m_iSelectedApp);
	}

	private void onActNew() {
		m_textFieldActivity.setText("");
		m_textFieldActivity.requestFocus();
		m_iSelectedAct = -1;
	}

	private void onOk() {
		m_actSelNode = nodeFromAppList();
	}

	/**
	 * Only direct Application children of the given node are read, in document order. A null node
	 * leaves the list empty; on an exception the stack trace is printed and the applications
	 * already read are kept.
	 */
	private boolean loadAppList(Node actSelNode) {
		
		if ((null != actSelNode) && (null != m_applicationList)) {
			try {
					XPathFactory xPathFactory = XPathFactory.newInstance();
	                XPath appsPath = xPathFactory.newXPath();
	                XPathExpression expr = appsPath.compile(XPATH_GET_ALL_APPS);
	    		    NodeList appNodes = (NodeList)expr.evaluate(actSelNode, XPathConstants.NODESET);
	    		    int appCount = appNodes.getLength();
	    		    for( int i = 0; i < appCount; ++i) {
	    		    	ActivitySelectionApplication  currentApp = new ActivitySelectionApplication(appNodes.item(i));
	    		    	m_applicationList.add(currentApp);
	    		    }									
				}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
