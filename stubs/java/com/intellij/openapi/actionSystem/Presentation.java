// Stand-in for the IntelliJ Platform's Presentation (com.intellij.openapi.actionSystem), which is not served; called members only.
package com.intellij.openapi.actionSystem;

/**
 * How an action is shown: its text.
 */
public final class Presentation implements Cloneable {
    private String text;

    public Presentation() {
    }

    public Presentation(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public Presentation clone() {
        return new Presentation(text);
    }
}
