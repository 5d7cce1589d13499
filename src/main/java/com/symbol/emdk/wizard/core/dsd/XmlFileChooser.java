/*
 * A FileChooser set up with the ".xml" extension.
 */
package com.symbol.emdk.wizard.core.dsd;

public class XmlFileChooser extends FileChooser {

	public XmlFileChooser() {
		super(".xml");
	}
}
