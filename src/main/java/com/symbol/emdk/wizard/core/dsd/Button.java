/*
 * Wires Swing buttons to the XmlUi actions. The add method builds a button per label, sets that
 * label as its action command and makes this object its listener. A click comes back to
 * actionPerformed, which compares the command with XmlUi's label fields to pick the call.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class Button implements ActionListener {
    
    XmlUi m_xmlui;
    Container m_contentPane;

    public Button(Container contentPane, XmlUi xmlui) {
        m_contentPane = contentPane;
        m_xmlui = xmlui;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        // Each branch compares against a label read from m_xmlui at click time. The first label
        // that matches wins. A command that matches no label is ignored.
        if (cmd.equals(m_xmlui.m_uiButtonLabelLoadXml)) m_xmlui.loadXml();
        else if (cmd.equals(m_xmlui.m_uiButtonLabelSaveXml)) m_xmlui.saveXml();
        else if (cmd.equals(m_xmlui.m_uiButtonLabelReset)) m_xmlui.reset();
        else if (cmd.equals(m_xmlui.m_uiButtonLabelLoadHex)) m_xmlui.loadHex();
        else if (cmd.equals(m_xmlui.m_uiButtonLabelSaveHex)) m_xmlui.saveHex();
        else if (cmd.equals(m_xmlui.m_uiButtonLabelSaveRtf)) m_xmlui.saveRtf();
        else if (cmd.equals(m_xmlui.m_uiButtonLabelQuit)) m_xmlui.quit();
        else if (cmd.equals(m_xmlui.m_uiButtonLabelLoadDsd)) {
            // The load-DSD button runs two steps in this order: quit first, then chooseDsd.
            m_xmlui.quit();
            m_xmlui.chooseDsd();
        }
    }

    public void add(String cmd) {
        JButton button = new JButton(cmd);
        // The action command is the label itself, which is how actionPerformed tells the buttons
        // apart.
        button.setActionCommand(cmd);
        button.addActionListener(this);
        m_contentPane.add(button);
    }
}
