// Stand-in for the IntelliJ Platform's PluginManager (com.intellij.ide.plugins), which is not served; called members only.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Finds installed plug-ins: every META-INF/plugin.xml the current class loader can see.
 */
public class PluginManager {

    /**
     * The descriptor of the plug-in with this id, or null when none is installed.
     */
    public static IdeaPluginDescriptor getPlugin(PluginId id) {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = PluginManager.class.getClassLoader();
            }
            Enumeration<URL> descriptors = loader.getResources("META-INF/plugin.xml");
            while (descriptors.hasMoreElements()) {
                InputStream in = descriptors.nextElement().openStream();
                try {
                    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                    if (id.getIdString().equals(childText(root, "id"))) {
                        return new IdeaPluginDescriptor(id, childText(root, "version"));
                    }
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String childText(Element root, String name) {
        NodeList nodes = root.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
