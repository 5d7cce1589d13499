// Stand-in for the IntelliJ Platform's IdeaPluginDescriptor (com.intellij.ide.plugins), which is not served; called members only.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

/**
 * What a plug-in's META-INF/plugin.xml says about it.
 */
public class IdeaPluginDescriptor {
    private final PluginId pluginId;
    private final String version;

    public IdeaPluginDescriptor(PluginId pluginId, String version) {
        this.pluginId = pluginId;
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
