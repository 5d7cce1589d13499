/*
 * Shows a boolean parameter as a check box backed by a code list, where code index 0 means
 * unchecked and 1 means checked. Each click writes the index at once and asks XmlUi to redisplay
 * the containing panel. validate derives the index again from the box state before checking the
 * value.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class UiCheckBox extends UiElement
{    
    DsdList m_list;
    JCheckBox m_checkbox;

    public UiCheckBox(DsdParm parm, XmlUi xmlui, Container panel, JLabel help, GridBagConstraints c)
    {
        super(parm,xmlui,help);
        
        m_list = parm.getList();

        m_checkbox = new JCheckBox("");

        // The box starts checked whenever the current code differs from the list's first code:
        // with codes "0" and "1" and a current code of "1", it is checked. With no list or no code
        // it starts unchecked.
        if ((m_list != null) && (parm.getCode() != null))
            m_checkbox.setSelected(parm.getCode().equals(m_list.getCode(0)) == false);

        m_checkbox.addActionListener(this);
        panel.add(m_checkbox, c);

        m_component = m_checkbox;
        addComponentEvents(m_checkbox);
    }

    public String validate()
    {
        String err = super.validate();
        if (err != null)
            return err;

        if (m_parm.hasList() == false)
            return "Not a ComboBox";

        String item = null;
        // Swing returns null here for an unchecked box and a one-element array for a checked one.
        Object[] obj = m_checkbox.getSelectedObjects();
        
        if(obj == null)
            item = new String("0");
        else
            item = new String("1");

        // The "0"/"1" string round trip reduces to: unchecked gives index 0, checked gives index
        // 1.
        m_parm.setCodeIndex((item.equalsIgnoreCase("0")) ? 0 : 1);

        if (m_parm.isValueValid(null) == false)
            return m_parm.getName() + "' value is invalid";

        return null;
    }
 
    @Override
    public void actionPerformed(ActionEvent e)
    {
    	JCheckBox cb = (JCheckBox)e.getSource();
        if (cb == null ) return;

        if (m_parm == null) return;
        
        if (cb.isSelected())
            m_parm.setCodeIndex(1);
        else
            m_parm.setCodeIndex(0);

        // Redisplays the check box's parent container so the form reflects the new code index.
        m_xmlui.displayXmlUi(m_checkbox.getParent(), help);
    }
}
