/*
 * Shows an ident parameter as a disabled text field, with a "..." button when the ident has a
 * type. The parameter's text is kept encoded through StringValues. The constructor decodes it for
 * display; if it is not yet encoded, the constructor encodes it in place and sets isEncoded. The
 * button opens IdentChooserDialog for that type, puts the chosen value into the field, and writes
 * the re-encoded field text back.
 */
package com.symbol.emdk.wizard.core.dsd;

import com.symbol.emdk.wizard.core.util.StringValues;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UiIdentChooser extends UiElement
{
    DsdIdent m_ident;
    String m_type;
    JPanel m_panel;
    JTextField m_valueField;
    JButton m_button;
    
    public UiIdentChooser(DsdParm parm, XmlUi xmlui, Container panel, JLabel help, GridBagConstraints c)
    {
        super(parm, xmlui, help);

        if (m_parm != null)
        {
        	m_ident = m_parm.getIdent();
        	if (m_ident != null) m_type = m_ident.getType();
        }
    	m_panel = new JPanel();
        // Uses one column when there is no button and two when there is.
        if (m_type == null) m_panel.setLayout(new GridLayout(0,1));
        else m_panel.setLayout(new GridLayout(0,2));
        
        m_valueField = new JTextField("");
        // Disabled, so the value can change only through the dialog.
        m_valueField.setEnabled(false);
        setDecodedText();
        m_panel.add(m_valueField);
        
        if (m_type != null)
        {
            m_button = new JButton("...");
            m_button.addActionListener(this);
            m_panel.add(m_button);
        }
        panel.add(m_panel, c);
        
        m_component = m_valueField;
    	
        // Freezes the preferred size at its current value, so later text changes do not resize the
        // field.
        m_valueField.setPreferredSize(m_valueField.getPreferredSize());
        
        addComponentEvents(m_valueField);
        // m_button is null when there is no type, which addComponentEvents accepts.
        addComponentEvents(m_button);
    }
    
    public void actionPerformed(ActionEvent e)
    {
    	if (m_parm == null) return;
        if (e.getSource().equals(m_button))
        {
        	if (m_type == null) return;
        	IdentChooserDialog d = new IdentChooserDialog(m_type, m_valueField.getText());
        	d.setVisible(true);
        	String value = d.getText();
        	// A null result leaves the field text as it was.
        	if (value != null) setText(value);
        }
        // Runs for any event that passes the parameter check, so the parameter is re-encoded from
        // the field even when the dialog returned null.
        m_parm.setText(getEncodedText());
        m_parm.isEncoded=true;
    }
    
    public void setText(String s)
    {
        m_valueField.setText(s);
    }
    
    private String getEncodedText()
    {
        if (m_valueField == null) return null;
        if (m_parm == null) return null;
        return StringValues.stringEncode(m_valueField.getText()); 
    }
    
    private void setDecodedText()
    {
        if (m_parm == null) return;
        // isEncoded tells stored encoded text apart from plain text. The else branch converts
        // plain text once, so later writes and reads are always encoded.
        if (m_parm.isEncoded)
        {
            m_valueField.setText(StringValues.stringDecode(m_parm.getText()));
        }
        else
        {
            m_valueField.setText(m_parm.getText());
            m_parm.setText(StringValues.stringEncode(m_parm.getText()));
            m_parm.isEncoded = true; // force ident encoding
        }
    }
}
