/*
 * A modal utility dialog that explains how to find a device's MX version. A link-styled button
 * opens a documentation page in the default browser, with the given versions joined by commas as
 * the final query value. Both buttons only hide the dialog, so the instance stays available.
 */
package com.symbol.emdk.wizard.core.dialogs;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class MXHelp extends JDialog {

	private ArrayList<String> versions;
	private static final long serialVersionUID = -7808264115002036732L;
	
	private static final String MX_QUERY_LABEL_TEXT = "<html><body><br>To determine the MX version of the device:<br><br>"
														+ "- Launch the \"Settings\" application on the device<br>"
														+ "- Select \"About Phone\" or \"About Device\"<br>"
														+ "- If MX/MXMF version is not listed, select \"SW Components\"</body></html>";
	
	private static final String MX_QUERY_BUTTON_TEXT = "For information on MX Versions, refer to:";
	private static final String BTN_MX_COMPATIBILITY_TEXT = "Choosing an MX Version";
	private static final String MX_INFO_URL = "http://docs.example/mx/choosing-a-version/index.html?product=emdk&mxfilter=";	
	private static final String WINDOW_TITLE = "EMDK Profile Manager";
	private static final String BTN_CLOSE_TEXT = "Close";
	
	private JButton cancelButton;

	public MXHelp(JDialog dialog, ArrayList<String> versions) {
		super(dialog);

		// The list is kept by reference and read only when the link is clicked.
		this.versions = versions;

		setFont(UIManager.getFont("Label.font"));

		setModal(true);
		setResizable(false);
		setType(Window.Type.UTILITY);
		setTitle(WINDOW_TITLE);

		setBounds(100, 100, 410, 256);
		getContentPane().setLayout(null);

		JLabel mxQueryLabel = new JLabel(MX_QUERY_LABEL_TEXT);
		mxQueryLabel.setFont(UIManager.getFont("Label.font"));
		mxQueryLabel.setBounds(10, 11, 394, 110);
		getContentPane().add(mxQueryLabel);

		JLabel mxVersionLabel = new JLabel(MX_QUERY_BUTTON_TEXT);
		mxVersionLabel.setFont(UIManager.getFont("Label.font"));
		mxVersionLabel.setBounds(10, 132, 299, 20);
		getContentPane().add(mxVersionLabel);

		JButton mxVersionsButton = new JButton(BTN_MX_COMPATIBILITY_TEXT);
		mxVersionsButton.setFont(UIManager.getFont("Label.font"));
		mxVersionsButton.setBounds(121, 151, 208, 22);
		getContentPane().add(mxVersionsButton);
		// A plain left-aligned button with no border, fill or focus ring, and blue text, so it
		// looks like a hyperlink.
		mxVersionsButton.setHorizontalAlignment(SwingConstants.LEFT);
		mxVersionsButton.setForeground(Color.BLUE);
		mxVersionsButton.setBorderPainted(false);
		mxVersionsButton.setFocusPainted(false);
		mxVersionsButton.setContentAreaFilled(false);

		cancelButton = new JButton(BTN_CLOSE_TEXT);
		cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cancelButton.setBounds(298, 193, 96, 28);
		getContentPane().add(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		cancelButton.setActionCommand("Cancel");

		mxVersionsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				try {
					// If the platform has no Desktop support, nothing opens and the dialog stays
					// visible.
					if (Desktop.isDesktopSupported()) {
						StringBuilder filteredURI = new StringBuilder();
						for (String version : MXHelp.this.versions)
							filteredURI.append(version + ",");
						// Removes the trailing comma, so ["6.0", "6.3"] gives "6.0,6.3".
						String param = filteredURI.toString().substring(0, filteredURI.length() - 1);

						Desktop desktop = Desktop.getDesktop();
						URI uri = new URI(MX_INFO_URL + param);
						desktop.browse(uri);
						setVisible(false);
					}
				}
				catch(Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}
}
