// Stand-in for the IntelliJ Platform's AnActionEvent (com.intellij.openapi.actionSystem), which is not served; called members only.
package com.intellij.openapi.actionSystem;

/**
 * What the host hands an action when it is performed: the data of the place it was invoked from
 * (the project, ...) and the presentation it was shown with.
 */
public class AnActionEvent {
    private final DataContext dataContext;
    private final Presentation presentation;

    public AnActionEvent(DataContext dataContext, Presentation presentation) {
        this.dataContext = dataContext;
        this.presentation = presentation;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataKey<T> key) {
        return (T) dataContext.getData(key.getName());
    }

    public Presentation getPresentation() {
        return presentation;
    }
}
