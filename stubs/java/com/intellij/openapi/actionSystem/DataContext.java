// Stand-in for the IntelliJ Platform's DataContext (com.intellij.openapi.actionSystem), which is not served; called members only.
package com.intellij.openapi.actionSystem;

public interface DataContext {

    /** The value for the data id, or null. */
    Object getData(String dataId);
}
