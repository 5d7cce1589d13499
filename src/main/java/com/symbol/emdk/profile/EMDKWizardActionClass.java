/*
 * Implements an IDE action whose behaviour depends on the text of the menu entry that fired it: it
 * opens the profile editor dialog, opens the versioned online documentation in a browser, or shows
 * version information. It also acts as the editor's configuration handler, so the dialog calls
 * back into loadProfileXML and saveProfileXML to read and write the profile XML under the current
 * project's assets folder. actionPerformed has to run first, because it sets the project and the
 * base path that both file methods build their paths from.
 */
package com.symbol.emdk.profile;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.wm.impl.IdeFrameImpl;
import com.symbol.emdk.wizard.core.ConfigurationHandler;
import com.symbol.emdk.wizard.core.ProfileManager;

import java.awt.Desktop;
import java.awt.Frame;
import java.io.File;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class EMDKWizardActionClass extends AnAction implements ConfigurationHandler {

  /**
   * Appended to the project base path; PROFILE_XML_FOLDER below is its parent directory and is
   * created on demand before any read or write.
   */
  private static final String PROFILE_XML_FILE_PATH = "/app/src/main/assets/EMDKConfig.xml";
  private static final String PROFILE_XML_FOLDER = "/app/src/main/assets";

  private static final String VER_KEY = "\"HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\EMDK for Android\"";
  private static final String REG_DISPLAY_NAME = "DisplayName"; //$NON-NLS-1$
  private static final String REG_VER_MAJOR = "VersionMajor"; //$NON-NLS-1$
  private static final String REG_VER_MINOR = "VersionMinor"; //$NON-NLS-1$
  private static final String REG_UNINSTALL_STRING = "UninstallString"; //$NON-NLS-1$
  /**
   * These public static values feed the editor root path, the documentation address and the About
   * text, and actionPerformed treats an empty string in any of them as not yet available.
   */
  public static String ROOT_FOLDER = "/";
  public static String VER_MAJOR = "7";
  public static String VER_MINOR = "0";
  /**
   * Computed once when the class loads, so it ends in v7.0 with the defaults and does not follow
   * later changes to VER_MAJOR or VER_MINOR unless it is reassigned too.
   */
  public static String DISPLAY_NAME = "EMDK for Android v" + VER_MAJOR + "." + VER_MINOR;

  // User strings
  private final String DIALOG_TITLE = "EMDK Profile Manager";
  private final String COPYRIGHT = "\u00A9 2014 - 2018 Example Corp. All rights reserved.";
  /**
   * The three %s slots are filled in order by the display name, the core version and the plugin
   * version in the About branch.
   */
  private final String ABOUT_TEXT = "%s\r\n" + "EMDK Wizard Core v%s\r\n" + "EMDK Wizard Plugin v%s\r\n" + "\r\n"
      + COPYRIGHT;
  private final String PLUGIN_ID = "com.symbol.emdk.wizardex";
  private final String REG_DELAY_MESSAGE = "The EMDK Wizard failed to load";
  private final String CONFIG_LOAD_ERROR = "Failed to load the EMDK configurations";
  private final String CONFIG_SAVE_ERROR = "Failed to save the EMDK configurations";
  private final String EMDK_VERSION_READ_ERROR = "Failed to load the installed EMDK version";
  private final String EMDK_WIZARD_ERROR = "An error occurred within the EMDK wizard";
  private final String EMDK_CONFIG_TEXT_LOCATION = "/Symbol EMDK for Android/EMDKConfig.txt";

  /**
   * Prefix for both XML paths; it is set from the project in actionPerformed before the dialog can
   * call the load or save methods.
   */
  String currentProjectPath = ""; //$NON-NLS-1$
  Project project = null;


  public EMDKWizardActionClass() {
    super("EMDK Profile Manager");
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    // Kept in a field so that the load and save callbacks can attach their error dialogs to the
    // same project.
    project = e.getData(PlatformDataKeys.PROJECT);

    try {
      currentProjectPath = project.getBasePath();

      // Polls every 20 ms until all four values are non-empty and leaves once more than 10000 ms
      // have passed; with the defaults above the loop body does not run.
      long startTime = System.currentTimeMillis();
      // Wait until the ROOT folder and EMDK version are available,
      // giving up after 10 sec
      while (ROOT_FOLDER.equalsIgnoreCase("") || DISPLAY_NAME.equalsIgnoreCase("") || VER_MAJOR.equalsIgnoreCase("")
          || VER_MINOR.equalsIgnoreCase("")) {
        Thread.sleep(20);
        if ((System.currentTimeMillis() - startTime) > 10000) {
          break;
        }
      }

      // Entry text is compared ignoring case; a profile manager request whose values are still
      // empty matches no branch and ends in the load failure message.
      if (e.getPresentation().getText().equalsIgnoreCase("profile manager")
          && (!ROOT_FOLDER.equalsIgnoreCase("")) && (!VER_MAJOR.equalsIgnoreCase("")) && (!VER_MINOR
          .equalsIgnoreCase(""))) {

        // May be null when no profile file exists yet or parsing failed, and it is handed to
        // ProfileManager as is.
        Document doc = loadProfileXML();
        String targetVer = ("v" + VER_MAJOR + "." + VER_MINOR);
        IdeFrameImpl frame = null;
        // Picks the first top-level frame whose exact class is IdeFrameImpl, so subclasses are
        // skipped, to parent the dialog; frame stays null if none matches.
        Frame[] arr = IdeFrameImpl.getFrames();
        for (int i = 0; i < arr.length; i++) {
          if (arr[i].getClass() == IdeFrameImpl.class) {
            frame = (IdeFrameImpl) arr[i];
            break;
          }
        }

        // The root gets a version folder appended, so a root of / with versions 7 and 0 gives
        // //v7.0.
        new ProfileManager(frame, this, doc, (ROOT_FOLDER + "/" + targetVer)).setVisible(true);
      } else if (e.getPresentation().getText().equalsIgnoreCase("support")) {
        // The documentation address ends in major-minor, for example 7-0 with the default values.
        URL support = new java.net.URL("http://techdocs.vendor.example/emdk-for-android/" + EMDKWizardActionClass
            .VER_MAJOR + "-" +
            EMDKWizardActionClass.VER_MINOR + "/");
        Desktop.getDesktop().browse(support.toURI());
      } else if (e.getPresentation().getText().equalsIgnoreCase("about")) {
        // Looks up the installed version of this plugin by its identifier.
        String wizardPluginVersion = PluginManager.getPlugin(PluginId.getId(this.PLUGIN_ID)).getVersion();
        String wizardCoreVersion = ProfileManager.getVersion();
        String versionInfo = String.format(ABOUT_TEXT, DISPLAY_NAME, wizardCoreVersion, wizardPluginVersion);
        Messages.showMessageDialog(
            project,
            versionInfo,
            DIALOG_TITLE,
            Messages.getInformationIcon()
        );

      } else {
        // Show the load error
        Messages.showMessageDialog(
            project,
            REG_DELAY_MESSAGE,
            "Loading Failed",
            Messages.getErrorIcon()
        );
      }

      // Refresh the file tree for the project
      project.getBaseDir().refresh(false, true);
    } catch (Exception e1) {
      // A failure in any branch, including the browser launch or an interrupted sleep, is printed
      // and reported with a generic error dialog.
      e1.printStackTrace();

      Messages.showMessageDialog(
          project,
          EMDK_WIZARD_ERROR,
          "Error",
          Messages.getErrorIcon()
      );
    }
  }

  /**
   * Returns the parsed profile document, or null when the file is absent or cannot be read; the
   * assets folder is created even when no file exists, and errors show a dialog only once a
   * project is set.
   */
  @Override
  public Document loadProfileXML() {
    Document doc = null;
    try {
      // If the folder is not present, create it
      File fileAssetFolder = new File(currentProjectPath + PROFILE_XML_FOLDER);
      if (!fileAssetFolder.exists()) {
        fileAssetFolder.mkdirs();
      }

      File file = new File(currentProjectPath + PROFILE_XML_FILE_PATH);
      if (file.exists()) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities or DTDs
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // Keeps entity references as nodes instead of substituting their text.
        dbFactory.setExpandEntityReferences(false);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        doc = dBuilder.parse(file);
      }
    } catch (Exception e) {
      e.printStackTrace();

      // Checked because the project is only known after actionPerformed has run.
      if (project != null) {
        Messages.showMessageDialog(
            project,
            CONFIG_LOAD_ERROR,
            "Error",
            Messages.getErrorIcon()
        );
      }
    }

    return doc;
  }

  /**
   * Rewrites the whole file from the given document: an existing file is deleted first, then the
   * DOM is serialized with indentation, and failures are shown by dialog when a project is set and
   * then printed.
   */
  @Override
  public void saveProfileXML(Document doc) {
    try {
      // If the folder is not present, create it
      File fileAssetFolder = new File(currentProjectPath + PROFILE_XML_FOLDER);
      if (!fileAssetFolder.exists()) {
        fileAssetFolder.mkdirs();
      }

      // If the XML is exist, just delete it and save the current one
      File file = new File(currentProjectPath + PROFILE_XML_FILE_PATH);
      if (file.exists()) {
        file.delete();
      }

      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // Sets an indent width of two spaces through the serializer-specific property, since
      // OutputKeys.INDENT only switches indentation on.
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

      // Writing to this File creates it again after the deletion above.
      StreamResult result = new StreamResult(file);
      DOMSource source = new DOMSource(doc);
      transformer.transform(source, result);

    } catch (Exception e) {
      if (project != null) {
        Messages.showMessageDialog(
            project,
            CONFIG_SAVE_ERROR,
            "Error",
            Messages.getErrorIcon()
        );
      }
      e.printStackTrace();
    }
  }
}
