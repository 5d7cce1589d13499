/*
 * Shows a parameter's URI in a disabled text field, with a "..." button when the parameter's URI
 * has a type. For type "parts" the button opens UriChooserDialog, and for "internal"
 * StagingServerUriChooserDialog. An accepted result replaces the field text. Every action then
 * copies the field text into the parameter.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UiUriChooser extends UiElement
{
	DsdUri m_uri;
	String m_type;	
	JPanel m_panel;
	JTextField m_valueField;
	
	JButton m_button;
		
	public UiUriChooser(DsdParm parm,XmlUi gui,Container cont,JLabel label,GridBagConstraints c) 
	{		
		super(parm,gui,label);
		
		if (m_parm != null) 
		{
			m_uri = m_parm.getUri();
		
			if (m_uri != null) m_type = m_uri.getType();
		}
		
		m_panel = new JPanel();
		
		// One column when there is no button, two when the button sits beside the field.
		if (m_type == null) m_panel.setLayout(new GridLayout(0,1));
		else m_panel.setLayout(new GridLayout(0,2));
		
		m_valueField = new JTextField("");
		// The field is disabled, so the dialog is the only way to change the value.
		m_valueField.setEnabled(false);
		
		if (m_parm != null) m_valueField.setText(m_parm.getText());
	
		m_panel.add(m_valueField);
		
		if (m_type != null)
		{
			m_button = new JButton("...");		
			m_button.addActionListener(this);		
			m_panel.add(m_button);	
		}
		
		cont.add(m_panel,c);
		
		m_component = m_valueField;
		
		m_valueField.setPreferredSize(m_valueField.getPreferredSize());
		
		addComponentEvents(m_valueField);
	    addComponentEvents(m_button);
	}
	
	public JPanel getPanel()
	{
		return m_panel;
	}
	
	public JTextField getField()
	{
		return m_valueField;
	}

	public void actionPerformed(ActionEvent arg0) 
	{
		UriChooserDialog uDlg = null;
		
		if (m_parm == null) return;
		
		if(arg0.getSource().equals(m_button)) 
		{			
			// A null result from getText means the dialog was not accepted; the field is then left
			// as it was.
			if (m_type == null) return;
			
			if (m_type.equalsIgnoreCase("parts"))
			{				
				uDlg = new UriChooserDialog(m_valueField.getText());
				
				uDlg.setVisible(true);
				
				String t = uDlg.getText();
				if (t != null) setText(t);
			}
			else if (m_type.equalsIgnoreCase("internal"))
			{				
				uDlg = new StagingServerUriChooserDialog(m_valueField.getText());
				
				uDlg.setVisible(true);
				
				String t = uDlg.getText();
				if (t != null) setText(t);
			}			
        }
		
		// Runs for every action once a parameter exists, so the parameter always mirrors the field
		// after a click.
		m_parm.setText(m_valueField.getText());
	}
	
	public void setText(String text)
	{
		m_valueField.setText(text);
	}
}
