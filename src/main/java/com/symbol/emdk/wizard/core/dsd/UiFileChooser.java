/*
 * Shows a file parameter as a size label plus a "..." button that opens a file chooser. The
 * constructor calls setLabel and then overwrites the label with the size of the Base64-decoded
 * parameter value, so the stored data decides the initial text. After a file is chosen, the label
 * shows that file's length instead. Both paths use bytes, KB and MB bands. setLabel clears the
 * data file for empty files and for files of 1 GiB or more.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiFileChooser extends UiElement
{
	JPanel m_panel;
	JLabel m_data;
	JButton m_button;
	JFileChooser m_chooser;
	String m_extension;

	private String getSizeString() {
		Float size = 0.0f;
		String value = null;

		// Any exception while reading or decoding is printed and leaves size at 0, which reports
		// "No File".
		try {
			value = m_parm.getValue();
			byte[] b = Base64.decode(value);
			size = (float) b.length;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Bands: under 1024 prints whole bytes, under 1048576 prints KB, under 1073741824 prints
		// MB. For example, 1536 bytes gives "1.50 KB" and 3145728 gives "3.00 MB".
		if (size.floatValue() == 0) {
			return "No File";
		} else if (size < 1024) {
			return String.format("%.0f Bytes", size);
		} else if (size < 1048576) {
			return String.format("%.2f KB", size / 1024);
		} else if (size < 1073741824) {
			return String.format("%.2f MB", size / 1048576);
		} else
			return "File Too Big";
	}

	public void setLabel() {
		float bytesPerMegaByte = 1048576;
		float bytesPerKiloByte = 1024;
		if (m_parm == null)
			return;
		File file = m_parm.getDataFile();

		if (file == null)
			return;
		float flen = (float) file.length();
		String s;
		// File.length is 0 for an empty or missing file, and either case drops the data file from
		// the parameter.
		if (file.length() == 0) {
			m_parm.setDataFile(null);
			s = "No File";
		} else if (flen < bytesPerKiloByte) {
			s = String.format("%.0f Bytes", flen);
			m_parm.setDataFile(file);
		} else if (flen < bytesPerMegaByte) {
			s = String.format("%.2f KB", flen / bytesPerKiloByte);
			m_parm.setDataFile(file);
		} else if (flen < 1073741824) {
			s = String.format("%.2f MB", flen / bytesPerMegaByte);
			m_parm.setDataFile(file);
		} else {
			// Files of 1 GiB or more are removed from the parameter rather than kept.
			m_parm.setDataFile(null);
			s = "File Too Big";
		}
		m_data.setText(s);
	}

	public UiFileChooser(DsdParm parm, XmlUi xmlui, Container panel,
			JLabel help, GridBagConstraints c) {
		super(parm, xmlui, help);

		m_panel = new JPanel();
		m_panel.setLayout(new GridLayout(0, 2));

		m_data = new JLabel("");
		m_button = new JButton("...");
		m_button.addActionListener(this);

		File startDir = new File("C:" + File.separator + "Temp"
				+ File.separator);
		m_chooser = new JFileChooser(startDir);

		if (parm != null) {
			setLabel();
			DsdFile dsdFile = parm.getFile();
			if (dsdFile != null) {
				m_extension = dsdFile.getExtension();
				if (m_extension != null) {
					// The filter is applied only when the parameter declares an extension.
					m_chooser.setFileFilter(new ExtensionFilter(m_extension));
				}
			}
		}

		m_panel.add(m_data);
		m_panel.add(m_button);
		panel.add(m_panel, c);

		m_component = m_data;

		// Set the label to reflect file size
		m_data.setText(getSizeString());

		// m_data is not editable, so registering it for focus here, as with the button, is what
		// feeds the help text.
		addComponentEvents(m_data);
		addComponentEvents(m_button);
	}

	@Override
	public String validate() {
		String err = super.validate();
		if (err != null)
			return err;

		if (m_parm.hasFile() == false)
			return "Not a File";

		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (m_parm == null)
			return;
		// Only the button's events act. The chooser blocks until the user approves or cancels.
		if (e.getSource().equals(m_button)) {
			int returnVal = m_chooser.showOpenDialog(m_panel);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = m_chooser.getSelectedFile();
				// The file is stored before setLabel because setLabel reads it back through
				// getDataFile.
				m_parm.setDataFile(file);
				setLabel();
			}
		}
	}
}
