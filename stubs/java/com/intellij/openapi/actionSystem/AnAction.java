// Stand-in for the IntelliJ Platform's AnAction (com.intellij.openapi.actionSystem), which is not served; called members only.
package com.intellij.openapi.actionSystem;

/**
 * A menu or toolbar action. The host sets its text from the plug-in's descriptor and calls
 * actionPerformed when the user picks it.
 */
public abstract class AnAction {
    private final Presentation templatePresentation = new Presentation();

    public AnAction(String text) {
        templatePresentation.setText(text);
    }

    public final Presentation getTemplatePresentation() {
        return templatePresentation;
    }

    public abstract void actionPerformed(AnActionEvent e);
}
