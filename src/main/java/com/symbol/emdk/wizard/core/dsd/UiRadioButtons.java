/*
 * Shows a list parameter as a bordered panel of radio buttons in one ButtonGroup, one button per
 * display string. The button whose position equals the code index starts selected. A click maps
 * the button's label back to an index and redisplays the form. validate only checks that some
 * button is selected.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UiRadioButtons extends UiElement
{
    JTextField m_valueField;
    /**
     * Initialized at the field, so the panel exists before the constructor body runs.
     */
    JPanel m_panel = new JPanel();
    DsdList m_list;
    ArrayList<String> m_uis;
    ArrayList<JRadioButton> m_rbs;
    ButtonGroup m_bg;

    public UiRadioButtons(DsdParm parm, XmlUi xmlui, Container panel, JLabel help, GridBagConstraints c)
    {
        super(parm, xmlui,help);
        
        m_list = parm.getList();
        if (m_list != null)
        {
            m_uis = m_list.getUis();
        }       
        
        // One to three options sit in one row, and more options or none stack one per row. For
        // example, 2 options give a single row of two, and 5 options give five rows.
        if(m_uis != null && m_uis.size() > 0 && m_uis.size() <= 3)
        {
            m_panel.setLayout(new GridLayout(0,m_uis.size()));
        }
        else
        {
            m_panel.setLayout(new GridLayout(0,1));
        }
        m_panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        
        m_rbs = new ArrayList<JRadioButton>();
        m_bg = new ButtonGroup();
     
        if (m_uis != null)
        {
            for (int i = 0; i < m_uis.size(); i++)
            {
                String s = m_uis.get(i);
                JRadioButton rb = new JRadioButton(s);
                rb.addActionListener(this); 
                // Only the button at the current code index is preselected. An index outside the
                // list leaves every button unselected.
                if (m_parm.getCodeIndex() == i) rb.setSelected(true);
                m_bg.add(rb);
                m_panel.add(rb);
                m_rbs.add(rb);
            }
        }
        panel.add(m_panel, c);
        // The panel is m_component, but focus is registered on each button, since those are what
        // receive focus.
        m_component = m_panel;
        
        for (JRadioButton rb : m_rbs)
        {
            addComponentEvents(rb);
        }
    }

    public String validate()
    {
        String err = super.validate();
        if (err != null)
            return err;

        if (m_parm.hasList() == true)
        {
        	// Writes no code index here, because actionPerformed already stored it.
        	for (JRadioButton rb : m_rbs)
            {
                if (rb.isSelected()) return null;
            }
        	return m_parm.getName() + "' value is invalid";
            
        }
        return "Not a Radio Button";
    }

    public void actionPerformed(ActionEvent e)
    {
        JRadioButton rb = (JRadioButton)e.getSource();
        if (rb == null) return;

        if (m_parm == null) return;
        
        for (int i = 0;  i < m_uis.size(); i++)
        {
        	// Labels are compared case-insensitively without breaking, so if labels "On" and "on"
        	// both matched, the later index would be the one kept.
        	if(rb.getText().equalsIgnoreCase( m_uis.get(i))) m_parm.setCodeIndex(i);
        }
        m_xmlui.displayXmlUi(m_panel.getParent(), help);
    }
}
