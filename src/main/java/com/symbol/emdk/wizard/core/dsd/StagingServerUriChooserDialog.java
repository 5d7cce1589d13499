/*
 * Shows a modal dialog that builds a staging-server URI from a server picked in a combo box and a
 * file name typed in a text field. The constructor registers the built-in servers once for the
 * whole class. It then lets the base class parse the incoming value into m_uri and m_uriFile, and
 * builds the controls only when that parse produced a URI. Button events are handed to the base
 * class. After the dialog closes, getText joins the chosen server with the typed file name.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class StagingServerUriChooserDialog extends UriChooserDialog implements ActionListener
{
	private static final long serialVersionUID = -1033824075558259330L;
    /**
     * Static guard shared by every dialog, so the two default servers are added to the shared
     * StagingServer registry only on the first construction and not again for each later dialog.
     */
    private static boolean firstTime = true;
    
    private JComboBox<String> m_serverComboBox;
    private JLabel m_serverName;
    private JLabel m_fileName;
    private JTextField m_fileField;
    
    /**
     * Init for static StagingServer
     */
    private static void init()
    {
    	// Returns early on every call after the first, which keeps the registry from receiving the
    	// same two entries repeatedly.
    	if (!firstTime) return;
    	firstTime = false;
    	StagingServer.add(new StagingServer("Built In","http", "localhost", "/staging"));
    	StagingServer.add(new StagingServer("MSP","http", "192.168.0.152", "/files"));
    }
	    
    protected void initUri(String value)
    {
    	super.initUri(value);
    }
    
    public StagingServerUriChooserDialog(String value)
    {
    	init();
        initUri(value);
        // When initUri leaves m_uri null, the UI is never built and m_serverComboBox stays null,
        // so getText returns null.
        if (m_uri != null) 
        {
            initUI();
        }
    }
    
    /**
     * Null, so the caller keeps its value, unless OK was pressed. Falls back to m_text when the
     * selected index maps to no server or the server yields no URI.
     */
    public String getText()
    {
    	if (m_serverComboBox == null || !m_accepted) return null;
    	// The combo items come from StagingServer.getNames(), so the selected position is taken as
    	// an index into the same registry. Swing gives -1 when nothing is selected.
    	int index = m_serverComboBox.getSelectedIndex();
    	StagingServer server = StagingServer.get(index);
    	
    	if (server == null) return m_text;
    	// The typed file name is handed to the chosen server to form the returned string. A null
    	// result falls back to m_text.
    	String text = server.getUriString(m_fileField.getText());
    	if (text != null) return text;
    	else return m_text;
    }
    
    /**
     *  Main configuration dialog.
     */
    protected void initUI()
    { 
        this.setTitle("Staging Server URI Selector");

        this.setSize(300,200);
        this.setLocationRelativeTo(null);
        this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      
        m_contentPane = this.getContentPane();
        // Zero rows lets the grid grow as components are added. The two columns pair components in
        // add order (label left, control right), and each spacer pair makes a blank row. Adding or
        // removing a single component shifts every later pairing.
        GridLayout gl = new GridLayout(0,2);
        gl.setHgap(8);
        gl.setVgap(4);
        m_contentPane.setLayout(gl);
        
        m_contentPane.add(spacer());
        m_contentPane.add(spacer());
        
        m_serverName = new JLabel("Staging Server:");
        m_contentPane.add(m_serverName);

        m_serverComboBox = new JComboBox<String>(StagingServer.getNames());
        // Preselects the registered server matching the URI that was parsed from the incoming
        // value.
        StagingServer server = StagingServer.find(m_uri);
        if (server == null) m_serverComboBox.setSelectedItem(0);
        else m_serverComboBox.setSelectedItem(server.getName());
        m_contentPane.add(m_serverComboBox);
        
        m_contentPane.add(spacer());
        m_contentPane.add(spacer());
        
        m_testButton = new JButton("Test");
        m_testButton.addActionListener(this);
        m_contentPane.add(m_testButton);
        
        m_testLabel = new JLabel(" ");
        m_contentPane.add(m_testLabel);

        m_contentPane.add(spacer());
        m_contentPane.add(spacer());
        
        m_browseButton = new JButton("Browse");
        m_browseButton.addActionListener(this);
        m_contentPane.add(m_browseButton);
        
        m_browseLabel = new JLabel(" ");
        m_contentPane.add(m_browseLabel);

        m_contentPane.add(spacer());
        m_contentPane.add(spacer());

        m_fileName = new JLabel("File Name:");
        m_contentPane.add(m_fileName);
        
        m_fileField = new JTextField();
        // Prefills the file part that initUri split off the incoming value.
        m_fileField.setText(m_uriFile);
        m_contentPane.add(m_fileField);
        
        m_contentPane.add(spacer());
        m_contentPane.add(spacer());
        
        m_okButton = new JButton("OK");
        m_okButton.addActionListener(this);
        m_contentPane.add(m_okButton);
        
        m_cancelButton = new JButton("Cancel");
        m_cancelButton.addActionListener(this);
        m_contentPane.add(m_cancelButton);
        m_contentPane.add(spacer());
        m_contentPane.add(spacer());

        // pack resizes the dialog to the components' preferred sizes, replacing the 300x200 set
        // above.
        this.pack();
    }
    
    public void actionPerformed(ActionEvent e)
    {
    	super.actionPerformed(e);
    }

}
