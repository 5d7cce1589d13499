package com.symbol.emdk.wizard.core.dsd;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFilter extends FileFilter {

	private String m_extension;
	
	public ExtensionFilter(String ext) {
		m_extension = ext;
	}
	
	@Override
	public boolean accept(File f) {
		// Directories are always accepted so the chooser can still navigate into them.
		if (f.isDirectory()) {
			return true;
		}

		String name = f.getName();
		if (name == null) return false;
		if (m_extension == null) return false;

		// Support a wildcard mask
		if (m_extension.equalsIgnoreCase(".*")) {
			return true;
		}
		
		// This is not a wildcard mask, so the name must be longer than the extension
		if (name.length() <= m_extension.length()) {
			return false;
		}

		// Perform a match on the extension (case insensitive)
		String ext = name.substring(name.length() - m_extension.length());
		if (ext.equalsIgnoreCase(m_extension)) {
			return true;
		}
		
		return false;
	}

	@Override
	public String getDescription() {
		return m_extension + " files";
	}

}
