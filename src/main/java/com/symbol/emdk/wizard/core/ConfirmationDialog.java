package com.symbol.emdk.wizard.core;

import com.symbol.emdk.wizard.core.dialogs.MXHelp;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Implements a JDialog for confirmation actions
 */
class ConfirmationDialog extends JDialog implements ActionListener, PropertyChangeListener {

  public static final String BTN_DELETE = "Delete";
  public static final String BTN_DISCARD = "Discard";
  public static final String BTN_RENAME = "Rename";
  public static final String BTN_COPY = "Copy";
  public static final String BTN_CREATE = "Create";
  public static final String BTN_EDIT = "Edit";
  public static final String BTN_UPGRADE = "Upgrade";
  public static final String BTN_REMOVE_FEATURE = "Remove";

  public static final String BTN_MX_INFO = "Click here for MX version help";
  public static final String LBL_VERSION = "Target MX version: ";

  private static final long serialVersionUID = 1L;

  private static final String EMDK_ICON_PATH = "/icons/EMDK.png";

  JList<String> profileNameList;

  // User text input
  private String userText = null;
  // Target MX version of the profile
  private String versionText = null;
  private Boolean isConfirmed = false;


  // Provides a string for the title of this popup
  String titleString = "";

  // Provides text for the OK button
  private String firstButtonString = "OK";

  // Provides text for the Cancel button
  private String cancelButtonString = "Cancel";

  // Error message shows up
  private final String NAME_EXIST = "Profile name already exist!";
  private final String NAME_INVALID = "Profile name is invalid!";

  DefaultListModel<String> listModel;
  private JTextField textField;
  private JComboBox<String> versionComboBox;
  private JButton mxInfoButton;
  private JOptionPane optionPane;

  /**
   * Dialog window constructor
   *
   * @param parent          - Parent dialog
   * @param title           - String title of the application
   * @param message         - String prompt to the user
   * @param initialText     - Initial text box input
   * @param textEnabled     - Boolean to enable/disable the text field
   * @param firstButtonName - Name of the first OK like button
   * @param listModel       - List model of the existing profile names
   * @param versions        - List of MX target versions
   * @param fullVersionList - Full version string list
   */
  public ConfirmationDialog(
      JDialog parent,
      String title,
      String message,
      String initialText,
      Boolean textEnabled,
      String firstButtonName,
      final DefaultListModel<String> listModel,
      ArrayList<String> versions,
      final ArrayList<String> fullVersionList) {

    // The dialog is modal, so the constructor blocks at setVisible(true) until hideDialog runs.
    // Callers read getUserText, getUserConfirmed and getVersion after construction returns.
    super(parent, true);

    setIconImage(getToolkit().getImage(getClass().getResource(EMDK_ICON_PATH)));

    this.firstButtonString = firstButtonName;
    this.titleString = title;
    this.listModel = listModel;

    // Set the title for the dialog
    setTitle(title);

    // Create an array of the text and components to be displayed. It is necessary to explicitly associate
    // the Create label and input text field components so that when an assistive technology
    // is used with the dialog, it will be able to say what the input text field is.
    textField = new JTextField(10);
    textField.setText(initialText);
    textField.setEnabled(textEnabled);
    Object[] array = {message, textField};

    // Array that also holds the version selection
    Object[] arrayWithVersion = null;

    // If version is needed
    if (versions != null && versions.size() > 0) {
      // Create the version combo box
      versionComboBox = new JComboBox<String>();
      // Add the version
      for (int i = 0; i < versions.size(); i++) {
        String v = versions.get(i);
        versionComboBox.addItem(v);
      }

      // Add the version info button
      mxInfoButton = new JButton(BTN_MX_INFO);
      mxInfoButton.setBorderPainted(false);
      mxInfoButton.setFocusPainted(false);
      mxInfoButton.setContentAreaFilled(false);
      mxInfoButton.setForeground(Color.BLUE);
      mxInfoButton.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
          MXHelp mxHelpDialog = new MXHelp(ConfirmationDialog.this, fullVersionList);
          mxHelpDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
          mxHelpDialog.setLocationRelativeTo(null);
          mxHelpDialog.setVisible(true);
        }
      });
      // The version row is added only for a non-empty version list, which also keeps
      // versionComboBox null otherwise. The trailing " " adds a blank line below the help button.
      arrayWithVersion = new Object[]{message, textField, LBL_VERSION, versionComboBox, mxInfoButton, " "};
    }

    array = arrayWithVersion != null ? arrayWithVersion : array;

    // Create an array specifying the number of dialog buttons and the text they should display.
    final Object[] options = {firstButtonName, cancelButtonString};

    // Create the JOptionPane.
    optionPane = new JOptionPane(
        array,
        JOptionPane.PLAIN_MESSAGE,
        JOptionPane.YES_NO_OPTION,
        null,
        options,
        options[0]);

    // Make this dialog display it.
    setContentPane(optionPane);

    // Handle window closing correctly.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent we) {
      /*
       * Instead of directly closing the window, we're going to change the JOptionPane's value property.
       */
        optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
      }
    });

    // Ensure the text field always gets the first focus.
    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentShown(ComponentEvent ce) {
        textField.requestFocusInWindow();
      }
    });

    // Register an event handler that reacts to option pane state changes.
    textField.addActionListener(this);

    optionPane.addPropertyChangeListener(this);

    // Show the dialog
    this.pack();
    this.setLocationRelativeTo(null);
    this.setVisible(true);
  }

  /**
   * Return the user text key in
   */
  public String getUserText() {
    return userText;
  }

  /**
   * Return if use confirmed, for double-check
   *
   * @return true if the user confirmed the action
   */
  public Boolean getUserConfirmed() {
    return isConfirmed;
  }

  /**
   * @return The selected target MX version
   */
  public String getVersion() {
    return versionText;
  }

  // This method handles events for the text field.
  public void actionPerformed(ActionEvent e) {
    // Pressing Enter in the text field acts as a click on the first button, including its name
    // validation.
    optionPane.setValue(firstButtonString);
  }

  // This method reacts to state changes in the option pane.
  public void propertyChange(PropertyChangeEvent e) {

    String prop = e.getPropertyName();

    // The isVisible check ignores value changes made before the dialog is shown or after it is
    // hidden.
    if (this.isVisible() && e.getSource() == optionPane && (JOptionPane.VALUE_PROPERTY.equals(prop) || JOptionPane
        .INPUT_VALUE_PROPERTY.equals(prop))) {

      Object value = optionPane.getValue();

      if (value == JOptionPane.UNINITIALIZED_VALUE) {
      /*
       * ignore reset
       */
        return;
      }

    /*
     * Reset the JOptionPane's value. If you don't do this, then if the user presses the same button next time, no
     * property change event will be fired.
     */
      optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

      if (firstButtonString.equals(value)) {
        userText = textField.getText().trim();
        if (versionComboBox != null) {
          // The combo box only exists with at least one item, so the selected item is never null
          // here.
          versionText = this.versionComboBox.getSelectedItem().toString();
        }

        // A first-button name outside these constants matches no case. In that situation
        // isConfirmed stays false and the dialog stays open.
        switch (this.firstButtonString) {
          case BTN_REMOVE_FEATURE:
          case BTN_EDIT:
          case BTN_DELETE:
          case BTN_DISCARD:
          case BTN_UPGRADE:
            isConfirmed = true;
            hideDialog();
            break;

          case BTN_CREATE:
          case BTN_RENAME:
          case BTN_COPY:
            // The name is trimmed first, so whitespace-only input counts as invalid. Either error
            // keeps the dialog open with userText cleared.
            if (userText != null && userText.length() > 0) {

              if (!isNameExist()) {
                isConfirmed = true;

                hideDialog();
              } else {
                JOptionPane.showMessageDialog(this, NAME_EXIST, titleString, JOptionPane.ERROR_MESSAGE);
                userText = null;
                textField.requestFocusInWindow();
              }
            } else {
              JOptionPane.showMessageDialog(this, NAME_INVALID, titleString, JOptionPane.ERROR_MESSAGE);
              userText = null;
              textField.requestFocusInWindow();
            }
            break;
        }
      } else { // user closed dialog or clicked cancel
        userText = null;
        hideDialog();
      }
    }
  }

  /**
   * Check if the profile name is exist
   *
   * @return true if the entered name is already used
   */
  private boolean isNameExist() {
    for (int i = 0; i < listModel.size(); i++) {
      String name = listModel.get(i);
      // Drops the last "(" and the character before it, e.g. "Profile1 (v7.0)" becomes "Profile1",
      // so a suffixed entry still blocks its base name. The comparison is case-sensitive.
      if (name.lastIndexOf("(") > 0) {
        name = name.substring(0, name.lastIndexOf("(") - 1);
      }

      if (name.equals(userText)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Hides the dialog and clear the text field
   */
  private void hideDialog() {
    // Clearing the field does not affect userText, which was already captured before this call.
    textField.setText(null);
    this.setVisible(false);
  }
}
