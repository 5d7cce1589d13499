// Stand-in for the IntelliJ Platform's IdeFrameImpl (com.intellij.openapi.wm.impl), which is not served; called members only.
package com.intellij.openapi.wm.impl;

import javax.swing.JFrame;

/**
 * The IDE's main window. Its getFrames() is java.awt.Frame's.
 */
public class IdeFrameImpl extends JFrame {
    private static final long serialVersionUID = 1L;

    public IdeFrameImpl(String title) {
        super(title);
    }
}
