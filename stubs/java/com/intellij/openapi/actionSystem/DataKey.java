// Stand-in for the IntelliJ Platform's DataKey (com.intellij.openapi.actionSystem), which is not served; called members only.
package com.intellij.openapi.actionSystem;

/**
 * A typed name of a value in a DataContext.
 */
public final class DataKey<T> {
    private final String name;

    private DataKey(String name) {
        this.name = name;
    }

    public static <T> DataKey<T> create(String name) {
        return new DataKey<T>(name);
    }

    public String getName() {
        return name;
    }
}
