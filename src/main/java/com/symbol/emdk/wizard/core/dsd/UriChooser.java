/*
 * Same field-and-button layout as UiUriChooser, but as a standalone listener. The field stays
 * editable and is never added to a container; callers place getPanel themselves. Button actions
 * only update the field text and never write to the parameter. Each dialog branch returns right
 * after updating the field.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UriChooser implements ActionListener
{
	DsdParm m_parm = null;
	DsdUri m_uri;
	String m_type;	
	JPanel m_panel;
	JTextField m_valueField;
	
	JButton m_button;
	
	public UriChooser(DsdParm parm) 
	{		
		m_parm = parm;
		
		if (m_parm != null) 
		{
			m_uri = m_parm.getUri();
		
			if (m_uri != null) m_type = m_uri.getType();
		}
		
		m_panel = new JPanel();
		
		if (m_type == null) m_panel.setLayout(new GridLayout(0,1));
		else m_panel.setLayout(new GridLayout(0,2));
		
		m_valueField = new JTextField("");
		
		if (m_parm != null) m_valueField.setText(m_parm.getText());
	
		m_panel.add(m_valueField);
		
		if (m_type != null)
		{
			m_button = new JButton("...");		
			m_button.addActionListener(this);		
			m_panel.add(m_button);	
		}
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
		
		// Only the "..." button opens a dialog, and only for types "parts" or "internal" (any
		// letter case); other types do nothing.
		if(arg0.getSource().equals(m_button)) 
		{			
			if (m_type == null) return;
			
			if (m_type.equalsIgnoreCase("parts"))
			{
				uDlg = new UriChooserDialog(m_valueField.getText());
				
				uDlg.setVisible(true);
				
				String t = uDlg.getText();
				if (t != null) setText(t);     

				return;
			}
			else if (m_type.equalsIgnoreCase("internal"))
			{
				uDlg = new StagingServerUriChooserDialog(m_valueField.getText());
				
				uDlg.setVisible(true);
				
				String t = uDlg.getText();
				if (t != null) setText(t);     
	
				return;
			}			
        }
	}
	
	public void setText(String text)
	{
		m_valueField.setText(text);
	}
}
