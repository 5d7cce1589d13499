/*
 * A FileChooser set up with the ".hex" extension.
 */
package com.symbol.emdk.wizard.core.dsd;

public class HexFileChooser extends FileChooser {

	public HexFileChooser() {
		super(".hex");
	}
}
