/*
 * Modal dialog that splits a URI into scheme, host, path and file fields and puts it back together
 * on OK. initUri parses the text, and initUI runs only if parsing worked. getText returns null
 * until OK was pressed; after that it rebuilds the URI from the fields. User info, port, query and
 * fragment are carried over from the parsed URI. m_text and m_uri are static, so every dialog
 * instance, including subclasses, shares and overwrites them.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class UriChooserDialog extends JDialog implements ActionListener 
{
	private static final long serialVersionUID = 3178853936124976886L;
	protected Container m_contentPane = null;
	private static final String m_schemes[] = {"http","https","ftp","ftps"};
	
	protected static String m_text = "From dialog";
	protected static URI m_uri = null;
	
	protected String m_uriPath;
	protected String m_uriFile;
	
	/**
	 * Set only by OK. Cancel or closing the window leaves it false, so getText returns null.
	 */
	protected boolean m_accepted = false;
	
	private JTextField m_fileField;
	private JTextField m_hostField;
	
	private JLabel m_fileName;
	private JLabel m_hostName;
	protected JLabel m_browseLabel;
	protected JLabel m_testLabel;
	private JLabel m_schemeName;
	private JLabel m_pathName;
	
	protected JButton m_okButton;
	protected JButton m_cancelButton;
	protected JButton m_browseButton;
	protected JButton m_testButton;
	
	private JComboBox<String> m_schemeComboBox;
	
	private JTextField m_pathField;
	
	/**
	 * Does no parsing and builds no UI; initUri and initUI are protected so a caller can run them
	 * later.
	 */
	public UriChooserDialog() 
	{					
	}
	
	public UriChooserDialog(String text) 
	{		
		initUri(text);
		
	    // If parsing failed, no controls are added and m_accepted stays false, so getText returns
	    // null.
	    if (m_uri != null) initUI();
	}
	
	protected void initUri(String text)
	{
		m_text = text;
		
		if (m_text.length() == 0) m_text = "http://localhost";
 		
	    try 
	    {
	    	m_uri = new URI(m_text);
	    
	    	String uPath = m_uri.getPath();
	    	
	    	int slash = uPath.lastIndexOf('/');
	    	
			m_uriPath = slash >= 0 ? uPath.substring(0, slash) : "";
			m_uriFile = uPath.substring(slash + 1);
		} 
	    catch (Exception e) 
		{
			// Also reached when the URI has no path, such as an opaque URI, because getPath then
			// returns null. m_text holds the exception text instead of a URI.
			m_uri = null;
			m_text = e.toString();
		}
	}	
		
	public String getText()
	{		
		if (!m_accepted) return null;
		
		try 
	    {
			URI old = m_uri;
			
			// m_uri is cleared before rebuilding, so it stays null if the constructor throws.
			m_uri = null;
			
			String scheme = null;
			String host = null;
			String path = null;
			String file = null;
			
			if (m_schemeComboBox != null)
			{
				scheme = m_schemeComboBox.getSelectedItem().toString();
			}
			
			if (m_hostField != null) host = m_hostField.getText();
			
			if (m_pathField != null) path = m_pathField.getText();
			
			if (m_fileField != null) file = m_fileField.getText();
			
	    	// Path and file are joined with "/": "/a/b" and "file.txt" give "/a/b/file.txt", and
	    	// two empty fields give "/". A path not starting with "/" while a host is set makes
	    	// the URI constructor throw, and null is returned.
	    	m_uri = new URI(scheme,old.getUserInfo(),host,old.getPort(),path+"/"+file,old.getQuery(),old.getFragment());
	    	
	    	m_text = m_uri.toString();
	    	
	    	return m_text;
		} 
	    catch (Exception e) 
		{
	    	e.printStackTrace();
	    	
	    	return null;
		}
		
	}
	
	protected JLabel spacer()
	{
		return new JLabel(" ");
	}
	
	protected void initUI()
	{
		setTitle("URI Parts Selector");
	    setSize(300, 200);
	    setLocationRelativeTo(null);
	    setDefaultCloseOperation(HIDE_ON_CLOSE);
	    setModalityType(ModalityType.APPLICATION_MODAL);
	 
	    m_contentPane = getContentPane();
	    
	    // Two-column grid: each label sits beside its control, and each pair of spacers fills a
	    // blank row.
	    GridLayout gl = new GridLayout(0,2);
	    
	    gl.setHgap(8);
	    gl.setVgap(4);
	    
	    m_contentPane.setLayout(gl);
	    
	    m_contentPane.add(spacer());	    
	    m_contentPane.add(spacer());
	    
	    m_schemeName = new JLabel("URI Scheme:");
	    m_contentPane.add(m_schemeName);
	    
	    m_schemeComboBox = new JComboBox<String>(m_schemes);
	    
	    String scheme = m_uri.getScheme();
	    // A scheme outside the four defaults is added to the list so setSelectedItem can select
	    // it.
	    if (scheme != null && !Arrays.asList(m_schemes).contains(scheme)) m_schemeComboBox.addItem(scheme);
	    m_schemeComboBox.setSelectedItem(scheme);
	    
	    m_contentPane.add(m_schemeComboBox);    	    
	    
	    m_contentPane.add(spacer());	    
	    m_contentPane.add(spacer());
	    
	    m_hostName = new JLabel("URI Host:");
	    m_contentPane.add(m_hostName);
	    
	    m_hostField = new JTextField();
	    m_hostField.setText(m_uri.getHost());
	            
	    m_contentPane.add(m_hostField);
	        
	    m_contentPane.add(spacer());	    
	    m_contentPane.add(spacer());
	    
	    m_pathName = new JLabel("URI Path:");
	    m_contentPane.add(m_pathName);
	    
	    m_pathField = new JTextField();
	    m_pathField.setText(m_uriPath);
	            
	    m_contentPane.add(m_pathField);
	    
	    m_contentPane.add(spacer());	    
	    m_contentPane.add(spacer());
	    
	    m_fileName = new JLabel("File Name:");
	    m_contentPane.add(m_fileName);
	    
	    m_fileField = new JTextField();
	    m_fileField.setText(m_uriFile);
	            
	    m_contentPane.add(m_fileField);
	      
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
	    
	    m_okButton = new JButton("OK");
	    m_okButton.addActionListener(this);
	    m_contentPane.add(m_okButton);
	    
	    m_cancelButton = new JButton("Cancel");
	    m_cancelButton.addActionListener(this);
	    m_contentPane.add(m_cancelButton);
	    
	    m_contentPane.add(spacer());	    
	    m_contentPane.add(spacer());		    

	    pack();
	}
	
	public void actionPerformed(ActionEvent a)
	{		
		if(a.getSource().equals(m_okButton)) 
		{
			m_accepted = true;
			setVisible(false);
        }
	    
        if(a.getSource().equals(m_cancelButton)) 
        {
        	// Cancel clears the shared text as well as the accepted flag.
        	m_text = null;
        	m_accepted = false;
        	
        	setVisible(false);
        }
        
        // Test and Browse only change their status labels; they do not close the dialog.
        if(a.getSource().equals(m_testButton)) 
        {
        	m_testLabel.setText("Connect OK");
        }
        
        if(a.getSource().equals(m_browseButton)) 
        {
        	m_browseLabel.setText("Connect OK");
        }	    
	}
}
