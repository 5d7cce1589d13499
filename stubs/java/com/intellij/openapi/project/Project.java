// Stand-in for the IntelliJ Platform's Project (com.intellij.openapi.project), which is not served; called members only.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * An open project: the host implements it for the project folder it opened.
 */
public interface Project {

    String getBasePath();

    VirtualFile getBaseDir();
}
