/*
 * Shows a parameter as a button labelled with the parameter's name. Clicks do something only when
 * that name is "ActivitySelection", compared case-insensitively: they open a selection dialog and
 * store its result back into the parameter. With a null parameter, both constructors return before
 * creating the button, leaving m_component null.
 */
package com.symbol.emdk.wizard.core.dsd;

import com.symbol.emdk.wizard.core.dialogs.ActivitySelectionDialog;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class UiButton extends UiElement
{
    JButton m_button;
    JFrame m_DialogOwner;

    public UiButton(DsdParm parm, XmlUi xmlui, Container panel, JLabel help, GridBagConstraints c)
    {
        super(parm, xmlui, help);

        if (m_parm == null) return;
        m_button = new JButton(m_parm.getName());
        m_button.addActionListener(this);

        panel.add(m_button,c);
        m_component = m_button;
        addComponentEvents(m_button);
    }
    
    public UiButton(DsdParm parm, XmlUi xmlui, Container panel, JLabel help, JFrame owner, GridBagConstraints c)
    {
        super(parm, xmlui, help);

        if (m_parm == null) return;
        // Only this constructor records an owner. The other leaves m_DialogOwner null, and that
        // null is what gets passed to the selection dialog.
        m_DialogOwner = owner;

        m_button = new JButton(m_parm.getName());
        m_button.addActionListener(this);

        panel.add(m_button,c);
        m_component = m_button;

        addComponentEvents(m_button);
        
    }

    public String validate()
    {
        return super.validate();
    }

    public void actionPerformed(ActionEvent e)
    {
        if(m_parm.getName().equalsIgnoreCase("ActivitySelection"))
        {
            // The dialog is seeded with the parameter's current selection, and whatever it reports
            // replaces that selection.
            ActivitySelectionDialog dialog = new ActivitySelectionDialog(m_DialogOwner, m_parm.getActivitySelection());
            m_parm.setActivitySelection(dialog.getActivitySelection());

            return;
        }
    }
}
