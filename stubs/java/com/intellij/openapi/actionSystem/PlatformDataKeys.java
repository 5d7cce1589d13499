// Stand-in for the IntelliJ Platform's PlatformDataKeys (com.intellij.openapi.actionSystem), which is not served; called members only.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class PlatformDataKeys {
    public static final DataKey<Project> PROJECT = DataKey.create("project");
}
