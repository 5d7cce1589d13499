/*
 * Shows a list parameter as a text field with the parameter's text beside a combo box of the
 * list's display strings, side by side in a two-column panel. Choosing an entry writes its index
 * as the parameter's code index and redisplays the form. validate copies the selection again
 * before checking the value. Focus on either control shows the help text.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UiComboBox extends UiElement
{
    JTextField m_valueField;
    JPanel m_panel;
    DsdList m_list;
    ArrayList<String> m_uis;
    JComboBox<String> m_combobox;

    public UiComboBox(DsdParm parm, XmlUi xmlui, Container panel, JLabel help, GridBagConstraints c)
    {
        super(parm, xmlui,help);
        
        m_valueField = new JTextField();
               
        // Requires a non-null parameter, because m_parm is used here before any null check.
        m_valueField.setText(m_parm.getText());
        
        m_panel = new JPanel();
        m_panel.setLayout(new GridLayout(0,2));
        
        m_list = parm.getList();
        // The combo box exists only when both the list and its display strings are present. Later
        // code checks m_combobox for null everywhere except validate, which relies on hasList
        // instead.
        if (m_list != null)
            m_uis = m_list.getUis();

        if (m_uis != null)
            m_combobox = new JComboBox<String>(m_uis.toArray(new String[m_uis.size()]));
        if (m_combobox != null)
            m_combobox.setSelectedIndex(m_parm.getCodeIndex());

        m_panel.add(m_valueField);
        if (m_combobox != null)
            m_panel.add(m_combobox);
        panel.add(m_panel, c);
     
      if (m_combobox != null)
            m_combobox.addActionListener(this);

        m_component = m_valueField;
        addComponentEvents(m_valueField);
        if (m_combobox != null)
            addComponentEvents(m_combobox);
        
    }

    public String validate()
    {
        String err = super.validate();
        if (err != null)
            return err;

        if (m_parm.hasList() == false)
            return "Not a ComboBox";

        // m_component is the text field; the selection lives in the combo box
        // getSelectedIndex is -1 when nothing is selected, and that is passed on unchanged.
        m_parm.setCodeIndex(m_combobox.getSelectedIndex());

        if (m_parm.isValueValid(null) == false)
            return m_parm.getName() + "' value is invalid";

        return null;
    }

    public void actionPerformed(ActionEvent e)
    {
        JComboBox cb = (JComboBox)e.getSource();
        if (cb == null) return;

        if (m_parm == null) return;
        
        int index = cb.getSelectedIndex();
        
        m_parm.setCodeIndex(index);

        // m_panel's parent is the container passed to the constructor, so the whole form is
        // redisplayed.
        m_xmlui.displayXmlUi(m_panel.getParent(), help);
    }
   
}
