/*
 * Shows a list parameter as a single combo box of display strings, where the selected position is
 * the parameter's code index. Without a list, the constructor returns early: nothing is added to
 * the panel and m_component stays null.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class UiDropDown extends UiElement
{
	JComboBox<String> m_combobox;

	public UiDropDown(DsdParm parm, XmlUi xmlui, Container panel, JLabel help,
			GridBagConstraints c) {
		super(parm, xmlui, help);

		DsdList list = parm.getList();
		if (list == null)
			return;

		ArrayList<String> uis = list.getUis();
		m_combobox = new JComboBox<String>(uis.toArray(new String[uis.size()]));
		// Preselects the current code index. The listener is added afterwards, so this selection
		// fires no event during construction.
		m_combobox.setSelectedIndex(parm.getCodeIndex());

		m_combobox.addActionListener(this);
		panel.add(m_combobox, c);

		m_component = m_combobox;
		addComponentEvents(m_combobox);
	}

	public String validate() {
		String err = super.validate();
		if (err != null)
			return err;

		if (m_parm.hasList() == false)
			return "Not a ComboBox";

		// The cast depends on the constructor having stored the combo box in m_component.
		JComboBox combo = (JComboBox) m_component;
		m_parm.setCodeIndex(combo.getSelectedIndex());

		if (m_parm.isValueValid(null) == false)
			return m_parm.getName() + "' value is invalid";

		return null;
	}

	public void actionPerformed(ActionEvent e) {
		JComboBox cb = (JComboBox) e.getSource();
		if (cb == null)
			return;

		if (m_parm == null)
			return;

		int index = cb.getSelectedIndex();

		m_parm.setCodeIndex(index);

		// Redisplays the container holding the combo box after the code index changes.
		m_xmlui.displayXmlUi(m_combobox.getParent(), help);
	}

}
