/*
 * Wraps a JFileChooser that starts in C:\Temp and, when an extension is given, shows only matching
 * files through ExtensionFilter. getOpenFile and getSaveFile show a modal dialog with no parent.
 * They return the chosen path with the extension added, or null when the dialog is not approved.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooser implements ActionListener {
	protected String m_ext;
	protected JFileChooser m_chooser;
	
	public FileChooser(String ext) {
		m_ext = ext;
		m_chooser = new JFileChooser(new File("C:" + File.separator + "Temp" + File.separator));
		m_chooser.addActionListener(this);
		
		if (m_ext != null) {
			m_chooser.setFileFilter(new ExtensionFilter(m_ext));
		}

	}
	
	protected String addExt(String file) {
		if (file == null) return null;
		if (m_ext == null) return null;

		// Ensure the ext matches
		int end = file.length();
		// Compares the trailing characters case-insensitively. With ".txt", "a.TXT" is kept as it
		// is and "a.doc" becomes "a.doc.txt".
		String ext = file.substring(end - m_ext.length(), end);
		if (!ext.equalsIgnoreCase(m_ext)) {
			file = file + m_ext;
		}
		return file;
	}

	public String getOpenFile() {
		int rc = m_chooser.showOpenDialog(null);
		if (rc == JFileChooser.APPROVE_OPTION) {
			File file = m_chooser.getSelectedFile();
			if (file != null) {
				return addExt(file.getPath());
			}
		}
		return null;
	}
	
	public String getSaveFile() {
		int rc = m_chooser.showSaveDialog(null);
		if (rc == JFileChooser.APPROVE_OPTION) {
			File file = m_chooser.getSelectedFile();
			if (file != null) {
				return addExt(file.getPath());
			}
		}
		return null;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
