// Stand-in for the IntelliJ Platform's Messages (com.intellij.openapi.ui), which is not served; called members only.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * The IDE's standard message boxes, here as Swing option panes (modal, one OK button).
 */
public class Messages {

    public static void showMessageDialog(Project project, String message, String title, Icon icon) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.PLAIN_MESSAGE, icon);
    }

    public static Icon getInformationIcon() {
        return UIManager.getIcon("OptionPane.informationIcon");
    }

    public static Icon getErrorIcon() {
        return UIManager.getIcon("OptionPane.errorIcon");
    }
}
