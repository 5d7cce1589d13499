/*
 * Builds the name dialog only when initIdent accepts the type and id; otherwise the dialog has no
 * content. The name is held as a prefix plus a suffix. m_nameIsStaging picks the prefix, and
 * setNameType rebuilds the label, prefix and field from it. actionPerformed copies the field text
 * into m_nameSuffix before each rebuild. OK sets m_accepted before hiding the dialog, and that
 * flag is what lets getText return a value.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Modal dialog for editing a name, entered either as an absolute name or as a suffix after the
 * fixed staging base. getText returns the full name after OK, or null after Cancel or a closed
 * window.
 */
public class IdentChooserDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 3178853936124976886L;

	private static final String STAGING_BASE_NAME = "com.symbol.emdk.";
	private static final String[] m_nameTypeLabels = {
        "Generic/Absolute",
        "Staging-Specific/Relative"
    };

	protected String m_uriPath;
	protected String m_uriFile;
	
	protected Container m_contentPane = null;

	protected String m_type;

    private JComboBox<String> m_nameTypeComboBox = null;
	private JTextField m_nameField = null;
	private JLabel m_nameLabel = null;
	private JLabel m_nameTypeLabel = null;
	protected JButton m_okButton = null;
	protected JButton m_cancelButton = null;

	
	private String m_namePrefix = null;
	private String m_nameSuffix = null;
	/**
	 * True when the prefix is the staging base. It matches index 1 of both the combo box and the
	 * label array.
	 */
	private boolean m_nameIsStaging = false;
	private boolean m_accepted = false;

	public IdentChooserDialog(String type, String id) {
		m_type = type;
		// initUI builds components only for the name type. For any other type, or when initIdent
		// rejects its input, the component fields stay null.
		if (initIdent(id)) {
			initUI();
		}
	}

	
	private boolean initIdent(String id) {
		if (id == null) return false;
		if (m_type == null) return false;
		
		if (m_type.equalsIgnoreCase("name")) {
			m_nameSuffix = id;
			// An empty id, or one starting with the base, opens in staging mode. For example,
			// "com.symbol.emdk.scanner" is later shown as "scanner", while "org.example.x" stays
			// absolute.
			if (m_nameSuffix.isEmpty() ||
				m_nameSuffix.startsWith(STAGING_BASE_NAME) ) {
				m_nameIsStaging = true;
			}
			
		} else if (m_type.equalsIgnoreCase("version")) {
			// Accepted, but no UI is built for it
		
		} else {
			return false;
		}
		
		return true;
	}

	/**
	 * Reads the field back into the suffix first. The prefix is null before setNameType runs, which
	 * gives "". In staging mode a field of "foo" gives "com.symbol.emdk.foo".
	 */
	public String getText() {
		if (!m_accepted) return null;
		if (m_nameField != null) {
			m_nameSuffix = m_nameField.getText();
		}
		if (m_namePrefix == null) return "";
		return new String(m_namePrefix + m_nameSuffix);
	}

	protected JLabel spacer() {
		return new JLabel(" ");
	}

	protected void setNameType() {
		// Index 0 gives the absolute label and index 1 the staging label, the same order the combo
		// box uses.
		m_nameLabel.setText(m_nameTypeLabels[m_nameIsStaging ? 1 : 0] + " Name:");

		if (m_nameIsStaging) {
			m_namePrefix = STAGING_BASE_NAME;

			// Strips the base when the user typed it in full, so "com.symbol.emdk.foo" becomes
			// "foo" and getText does not add the base twice. Switching to absolute only clears the
			// prefix and leaves the field text unchanged.
			if (m_nameSuffix.startsWith(STAGING_BASE_NAME)) {
				m_nameSuffix = m_nameSuffix.substring(STAGING_BASE_NAME.length());
			}

		} else {
			m_namePrefix = "";
		}

		m_nameField.setText(m_nameSuffix);
	}

	protected void initUI() {
		
		if (m_type.equalsIgnoreCase("name")) {
	        this.setTitle("Name Selector");
	        this.setSize(300, 200);
	        this.setLocationRelativeTo(null);
	        this.setDefaultCloseOperation(HIDE_ON_CLOSE);
	        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

	        m_contentPane = this.getContentPane();

	        // Two columns, with rows added as needed. Components fill left to right, so spacers
	        // come in pairs to keep each label beside its control.
	        GridLayout layout = new GridLayout(0, 2);
			layout.setHgap(8);
			layout.setVgap(4);
	        m_contentPane.setLayout(layout);

	        m_contentPane.add(spacer());
	        m_contentPane.add(spacer());

	        m_nameTypeLabel = new JLabel("Name Type:");
	        m_nameTypeComboBox = new JComboBox<String>(m_nameTypeLabels);

	        m_contentPane.add(spacer());
	        m_contentPane.add(spacer());

	        m_nameLabel = new JLabel("");
	        m_nameField = new JTextField();
	        m_nameField.setText(m_nameSuffix);

	        // Needs m_nameLabel and m_nameField to exist already. It replaces the field text set
	        // just above with the suffix stripped of the base.
	        setNameType();

	        m_contentPane.add(m_nameTypeLabel);
	        // The index is selected before the listener is attached, so the initial selection does
	        // not run actionPerformed.
	        m_nameTypeComboBox.setSelectedIndex(m_nameIsStaging ? 1 : 0);
	        m_nameTypeComboBox.addActionListener(this);
	        m_contentPane.add(m_nameTypeComboBox);

	        m_contentPane.add(m_nameLabel);
	        m_contentPane.add(m_nameField);

	        m_contentPane.add(spacer());
	        m_contentPane.add(spacer());

	        m_okButton = new JButton("OK");
	        m_okButton.addActionListener(this);
	        m_contentPane.add(m_okButton);
	        
	        m_cancelButton = new JButton("Cancel");
	        m_cancelButton.addActionListener(this);
	        m_contentPane.add(m_cancelButton);

	        m_contentPane.add(spacer());
	        m_contentPane.add(spacer());

			this.pack();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {

        if (e.getSource().equals(m_nameTypeComboBox)) {
        	m_nameIsStaging = (m_nameTypeComboBox.getSelectedIndex() != 0);
        	// The field text is read before setNameType so that what the user typed survives the
        	// mode switch.
        	m_nameSuffix = m_nameField.getText();
        	setNameType();
        }

        if (e.getSource().equals(m_okButton)) {
        	// Set before hiding, because hiding ends the modal wait and getText checks this flag.
        	// Cancel, and closing the window under HIDE_ON_CLOSE, both leave it false.
        	m_accepted = true;
        	this.setVisible(false);
        }

        if (e.getSource().equals(m_cancelButton)) {
        	this.setVisible(false);
        }
	}

}
