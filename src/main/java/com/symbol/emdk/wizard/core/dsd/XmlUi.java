/*
 * Turns a loaded Dsd into a Swing form and moves its data to and from files. loadDsd, or chooseDsd
 * followed by loadDsd, sets m_dsd. displayXmlUi then fills a container with one UiElement per
 * displayable parm, grouped under characteristic bands, and keeps them in m_uis. validate asks
 * each UiElement for an error message, so it depends on displayXmlUi having run first. saveXml and
 * saveHex validate before writing through a file chooser, the load methods read XML or HEX back
 * into m_dsd, and saveRtf writes a table documenting the characteristics and parms.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * UI to create XML from a DSD
 *
 */
public class XmlUi {
  // ------------------------------------------------------------------------
  // Member data
  // ------------------------------------------------------------------------
  public String m_uiWindowTitle = ""; // no default

  /**
   * These are the prefixes of the bold title line in saveRtf; for example, top characteristic X at
   * version 1.0 gives "DSD: X, Version = 1.0".
   */
  public String DSD = "DSD: "; // default
  public String VERSION = "Version = "; // default;

  /**
   * These are the five column headings of the RTF table, written by saveRtf in this order.
   */
  public String m_docColumnHeaderCharNames = "Characteristic Name(s)"; // default
  public String m_docColumnHeaderParmName = "Parm Name"; // default
  public String m_docColumnHeaderParmInfo = "Parm Usage Information"; // default
  public String m_docColumnHeaderReadSec = "Read Security Level"; // default
  public String m_docColumnHeaderWriteSec = "Write Security Level"; // default

  public String m_uiColumnHeaderPrompt = "Prompt:"; // default
  public String m_uiColumnHeaderValue = "Value:"; // default
  public String m_uiColumnHeaderHelp = "Help:"; // default

  public String m_uiButtonLabelLoadXml = "Load XML"; // default
  public String m_uiButtonLabelLoadHex = "Load HEX"; // default
  public String m_uiButtonLabelLoadDsd = "Load DSD"; // default
  public String m_uiButtonLabelSaveXml = "Save XML"; // default
  public String m_uiButtonLabelSaveHex = "Save HEX"; // default
  public String m_uiButtonLabelSaveRtf = "Save RTF"; // default
  public String m_uiButtonLabelReset = "Reset"; // default
  public String m_uiButtonLabelUnused = ""; // default
  public String m_uiButtonLabelQuit = "Quit"; // default

  /**
   * Set by chooseDsd and loadDsd(String), so that reset and loadDsd() reload the same path.
   */
  private String m_dsdFile;
  private Dsd m_dsd = null;
  private ArrayList<UiElement> m_uis;

  private JFrame m_frame = null;

  private Container m_contentPane = null;

  /**
   * Set by validate and read through getValidationFailureStatus. This is how callers of
   * getXml(true) learn the outcome, since getXml discards validate's return value.
   */
  private boolean m_bValidationFailure = false;

  private void main() {

  }

  /**
   * Replaces m_dsd with a fresh parse of the remembered file. The on-screen controls are not
   * rebuilt here; displayXmlUi must run again to show the new Dsd.
   */
  public void reset() {
    loadDsd();
  }

  public void quit() {
    m_frame.dispose();
  }

  public void saveRtf() {
    if (m_dsd == null)
      return;

    DsdRtfDoc rtf = new DsdRtfDoc();
    rtf.setFontSize(8);
    rtf.textLine(null);
    rtf.boldLine(DSD + m_dsd.getTopChar() + ", " + VERSION + m_dsd.getVersion());
    rtf.textLine(null);
    rtf.addHeaderRow();
    rtf.setColumn(m_docColumnHeaderCharNames);
    rtf.setColumn(m_docColumnHeaderParmName);
    rtf.setColumn(m_docColumnHeaderParmInfo);
    rtf.setColumn(m_docColumnHeaderReadSec);
    rtf.setColumn(m_docColumnHeaderWriteSec);
    rtf.endRow();

    DsdCharacteristic ch;
    DsdScope scope;

    // getChar is called with rising indexes until it returns null. Each characteristic row leaves
    // the parm-name column empty and puts the characteristic's text in the usage column.
    for (int ii = 0;; ++ii) {
      ch = m_dsd.getChar(ii);
      if (ch == null)
        break;

      rtf.addDetailRow();

      scope = ch.getScope();
      if (scope != null)
        rtf.setColumn(scope.getDisplay(rtf.newline()));
      else
        rtf.setColumn(null);

      rtf.setColumn(null);

      rtf.setColumn(ch.toString());
      rtf.setColumn(Integer.toString(ch.getReadSecurity()));
      rtf.setColumn(Integer.toString(ch.getWriteSecurity()));
      rtf.endRow();
    }

    DsdParm parm;

    // Parm rows follow the characteristic rows. Scope and doc references are joined with the RTF
    // newline so that each entry sits on its own line within one cell.
    for (int ii = 0;; ++ii) {
      parm = m_dsd.getParm(ii);
      if (parm == null)
        break;

      rtf.addDetailRow();

      scope = parm.getScope();
      if (scope != null)
        rtf.setColumn(scope.getDisplay(rtf.newline()));
      else
        rtf.setColumn(null);

      rtf.setColumn(parm.getName());
      rtf.setColumn(parm.getDocRefs(rtf.newline()));
      rtf.setColumn(Integer.toString(parm.getReadSecurity()));
      rtf.setColumn(Integer.toString(parm.getWriteSecurity()));
      rtf.endRow();
    }

    rtf.endDoc();

    // The file is written only if the document has content, and it goes to the file name that the
    // Dsd itself supplies; no chooser is shown.
    if (rtf.length() > 0)
      rtf.writeFile(m_dsd.getDocumentFileName());
  }

  public boolean getValidationFailureStatus() {
    return m_bValidationFailure;
  }

  /**
   * Returns false only when no Dsd is loaded. A failing element shows its own dialog and sets the
   * flag but still leaves the result true, so saveXml and saveHex go on to write the file after
   * the errors are shown.
   */
  private boolean validate() {
    m_bValidationFailure = false;

    if (m_dsd == null)
      return false;

    for (UiElement ui : m_uis) {
      String msg = ui.validate();
      if (msg != null) {
        m_bValidationFailure = true;
        displayMessage("Validation Error", msg);
      }
    }

    return true;
  }

  public void loadXml(String xml) {
    if (m_dsd == null)
      return;

    try {
      // The isEditing flag is set before parsing, and it stays set even if fromXml throws. The
      // file-based loadXml does not set it.
      m_dsd.isEditing = true;
      m_dsd.fromXml(xml);
    } catch (Exception e) {
      displayMessage("Error", e.getMessage());
    }
  }

  public void loadXml() {

    if (m_dsd == null)
      return;

    String fileName = null;
    XmlFileChooser fc = new XmlFileChooser();

    fileName = fc.getOpenFile();
    // Cancelling the chooser is reported as an error here, while the save methods return silently
    // on cancel.
    if (fileName == null) {
      displayMessage("Error", "No XML file selected!");
    } else {
      File file = new File(fileName);
      try {
        m_dsd.fromXml(file);
      } catch (Exception ex) {
        displayMessage("Exception", ex.getMessage());
      }
    }
  }

  public String getXml(boolean validate) {
    if (validate)
      validate();

    // m_dsd must be non-null here; unlike the other methods, this one has no null check.
    return m_dsd.toXml(true);
  }

  public void saveXml() {
    if (!validate())
      return;

    // Reaching this point means validate returned true, so m_dsd is not null.
    if (m_dsd.isEmpty()) {
      displayMessage("Error", "Nothing to save");
      return;
    }

    String fileName = null;
    XmlFileChooser fc = new XmlFileChooser();

    fileName = fc.getSaveFile();
    if (fileName == null)
      return;

    File file = new File(fileName);
    if (!m_dsd.toXmlFile(file)) {
      displayMessage("Error", "File could not be saved");
    }
  }

  public void loadHex() {
    if (m_dsd == null)
      return;

    String fileName = null;
    HexFileChooser fc = new HexFileChooser();

    fileName = fc.getOpenFile();
    if (fileName == null) {
      displayMessage("Error", "No HEX file selected!");
    } else {
      File file = new File(fileName);
      try {
        m_dsd.fromHex(file);
      } catch (Exception ex) {
        displayMessage("Exception", ex.getMessage());
      }
    }
  }

  public void saveHex() {
    if (!validate())
      return;

    if (m_dsd.isEmpty()) {
      displayMessage("Error", "Nothing to save");
      return;
    }

    String fileName = null;
    HexFileChooser fc = new HexFileChooser();

    fileName = fc.getSaveFile();
    if (fileName == null)
      return;

    File file = new File(fileName);
    if (!m_dsd.toHexFile(file)) {
      displayMessage("Error", "File could not be saved");
    }
  }

  /*
   * Lays out the UI for the currently loaded DSD (if any) in the given content pane.
   */
  public void displayXmlUi(Container contentPane, JLabel band) {
    contentPane.removeAll();
    m_contentPane = contentPane;

    // Create layout manager.
    contentPane.setLayout(new GridBagLayout());
    // c lays out prompt/value pairs cell by cell. g makes full-width band rows, because REMAINDER
    // ends the grid row after the band panel.
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.ipady = 0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    c.insets = new Insets(5, 10, 0, 0);
    c.gridwidth = 1;

    GridBagConstraints g = new GridBagConstraints();
    g.fill = GridBagConstraints.HORIZONTAL;
    g.ipady = 0;
    g.weighty = 1.0;
    g.anchor = GridBagConstraints.EAST;
    g.insets = new Insets(5, 10, 0, 0);
    g.gridwidth = GridBagConstraints.REMAINDER;

    // Create standard font with additional "bold" attribute.
    Font f = m_contentPane.getFont();
    // The font's attribute map is cast so the bold weight can be put into it; deriveFont then
    // yields the font used for band labels.
    @SuppressWarnings("unchecked")
    Map<TextAttribute, Object> attr = (Map<TextAttribute, Object>) f.getAttributes();
    attr.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
    Font boldFont = f.deriveFont(attr);

    m_uis = new ArrayList<UiElement>();
    // With no Dsd, this branch runs but its inner block is skipped, so the pane stays empty. The
    // "No UI to present" text appears only when a loaded Dsd has no parm at index 0.
    if (m_dsd == null || m_dsd.getParm(0) != null) {
      /*
       * If there IS a DSD loaded, then show the UI. (or) If there is NO DSD loaded, then just display an empty UI.
       */

      Map<DsdCharacteristic, JLabel> bands = new HashMap<DsdCharacteristic, JLabel>();
      Map<DsdCharacteristic, Integer> usedBands = new HashMap<DsdCharacteristic, Integer>();

      if (m_dsd != null) {
        /*
         * Count the displayable parms of each characteristic band.
         */
        for (int ii = 0;; ++ii) {
          DsdParm parm = m_dsd.getParm(ii);
          if (parm == null) {
            break;
          } else {
            DsdCharacteristic ch = parm.getCharacteristic();
            boolean presentIf = parm.getPresentIf();
            String promptText = parm.getPromptText();

            // Counts the parms per characteristic that will get a control, that is, present and
            // with a prompt. For example, three parms with one hidden count 2, while all hidden
            // count 0 and so get no band. This count must be done before layout because a band is
            // added ahead of its first parm.
            Integer num_parms = usedBands.get(ch);
            if (num_parms == null) {
              usedBands.put(ch, new Integer((presentIf && promptText != null) ? 1 : 0));
            } else {
              usedBands.put(ch,
                  new Integer(num_parms.intValue() + ((presentIf && promptText != null) ? 1 : 0)));
            }
          }
        }

        /*
         * Create the UI (parms and, when needed, characteristic bands).
         * 
         * Each UI parm is added as a prompt label followed by a value control.
         */
        for (int ii = 0;; ++ii) {
          DsdParm parm = m_dsd.getParm(ii);
          if (parm == null)
            break;

          // Reset for each parm because the value branch below switched c to REMAINDER and WEST.
          // The prompt takes one right-aligned cell, and the value control fills the rest of the
          // row.
          c.gridwidth = 1;
          c.anchor = GridBagConstraints.EAST;

          DsdCharacteristic ch = parm.getCharacteristic();

          /* 
           * Add new band as needed.
           */
          JLabel chb = bands.get(ch);
          // Bands are stored in the map once added, so each characteristic gets one band, placed
          // before its first parm in parm order. Characteristics with a count of 0 are never
          // stored and never get a band.
          if (chb == null) {
            if (usedBands.get(ch).intValue() > 0) {
              JPanel panel = new JPanel(new BorderLayout());
              JLabel bandLabel = new JLabel(ch.getDesc());
              bandLabel.setForeground(Color.WHITE);
              bandLabel.setBackground(Color.DARK_GRAY);
              bandLabel.setFont(boldFont);
              panel.add(bandLabel, BorderLayout.WEST);
              panel.setBackground(Color.DARK_GRAY);
              bands.put(ch, bandLabel);
              m_contentPane.add(panel, g);
            }
            
          } 

          if (parm.getPresentIf()) {
            String promptText = parm.getPromptText();
            if (promptText != null) {
              /*
               * Add new parm.
               */
              // Prompt.
              JLabel prompt = new JLabel(promptText);
              prompt.setHorizontalAlignment(JLabel.RIGHT);

              m_contentPane.add(prompt, c);

              c.gridwidth = GridBagConstraints.REMAINDER;
              c.anchor = GridBagConstraints.WEST;
              parm.setDefaultValue();

              // Value.
              // Choices are: list, file, uri, ident, button, or text field.
              DsdList list = parm.getList();
              DsdFile file = parm.getFile();
              DsdUri uri = parm.getUri();
              DsdIdent ident = parm.getIdent();
              DsdButton button = parm.getButton();

              // Control choice follows this order: list, file, uri, ident (only when its type is
              // "name"), button, and otherwise a text field. So a parm with both a list and a file
              // gets a list control.
              if (list != null) {
                String listUiName = list.getHint();
                if (listUiName == null) {
                  listUiName = "dropdown"; // default
                }
                // The hint is matched by substring in this order, so a hint containing both
                // "combobox" and "checkbox" gets a combo box. A missing or unmatched hint gets a
                // drop-down.
                if (listUiName.contains("combobox")) {
                  UiComboBox comboBox = new UiComboBox(parm, this, m_contentPane, band,
                      c);
                  m_uis.add(comboBox);
                } else if (listUiName.contains("radiobuttons")) {
                  UiRadioButtons radioButtons = new UiRadioButtons(parm, this, m_contentPane,
                      band, c);
                  m_uis.add(radioButtons);
                } else if (listUiName.contains("checkbox")) {
                  UiCheckBox checkbox = new UiCheckBox(parm, this, m_contentPane, band, c);
                  m_uis.add(checkbox);
                } else // dropdown combobox
                {
                  UiDropDown dropDown = new UiDropDown(parm, this, m_contentPane, band, c);
                  m_uis.add(dropDown);
                }
              } else if (file != null) {
                /*
                 * Create a File chooser using the UiFileChooser template.
                 */
                UiElement fileUi = new UiFileChooser(parm, this, m_contentPane, band, c);
                m_uis.add(fileUi);
              } else if (uri != null) {
                /*
                 * Create a URI chooser using the UiUriChooser template.
                 */
                UiElement uriUi = new UiUriChooser(parm, this, m_contentPane, band, c);
                m_uis.add(uriUi);
              } else if (ident != null && ident.getType().equalsIgnoreCase("name")) {
                /*
                 * Create a Identifier chooser using the UiIdentChooser template.
                 */
                UiElement identUi = new UiIdentChooser(parm, this, m_contentPane, band,
                    c);
                m_uis.add(identUi);
              } else if (button != null) {
                /*
                 * Create a Button chooser using the UiButton template.
                 */
                UiElement button1 = new UiButton(parm, this, m_contentPane, band, m_frame,
                    c);
                m_uis.add(button1);
              } else {
                UiElement textBox = new UiTextField(parm, this, m_contentPane, band, c);
                m_uis.add(textBox);
              }
            }
          }

        } // parm loop

      } // DSD loaded

    } else // Empty UI.
    {
      // This goes to the content pane that was passed in.
      m_contentPane.add(new JTextArea("\nNo UI to present\n"));
    }

    // Done with initial UI layout (with current DSD, if any).
    m_contentPane.revalidate();
    // After removeAll and the adds, revalidate and repaint make the container lay out and draw the
    // new components.
    m_contentPane.repaint();
  }

  // ---------------------------------------------------------------------------------
  // displayMessage
  // ---------------------------------------------------------------------------------
  public void displayMessage(String title, String text) {
    // Every message uses the error icon whatever the title, and has no parent component.
    JOptionPane.showMessageDialog(null, text, title, JOptionPane.ERROR_MESSAGE);
  }

  public boolean chooseDsd() {
    String fileName = null;
    DsdFileChooser fc = null;

    fc = new DsdFileChooser();

    fileName = fc.getOpenFile();
    // The selection is stored even when it is null, so cancelling clears the remembered path and a
    // later loadDsd() or reset does nothing.
    m_dsdFile = fileName;
    return (fileName != null);
  }

  public void loadDsd(String dsdFile) {
    m_dsdFile = dsdFile;
    if (m_dsdFile == null)
      return;

    // If Dsd.openDsd throws a DsdDocLoadException, the assignment never happens, so the previously
    // loaded Dsd stays in place.
    try {
      m_dsd = Dsd.openDsd(m_dsdFile);
    } catch (DsdDocLoadException e) {
      displayMessage("Error", e.getMessage());
      return;
    }

    // A null result replaces the old Dsd with null, and the frame is disposed if one exists before
    // the message is shown.
    if (m_dsd == null) {
      if (m_frame != null) {
        quit();
      }
      displayMessage("Error Message", "DSD file open returned null");
    }
  }

  public void loadDsd() {
    loadDsd(m_dsdFile);
  }

  public void start() {
    // Queues main on the Swing event-dispatch thread; start returns before it runs.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        main();
      }
    });
  }
}
