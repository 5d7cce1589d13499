/*
 * A FileChooser set up with the extension held in Dsd.DSD_EXT.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdFileChooser extends FileChooser {

	public DsdFileChooser() {
		super(Dsd.DSD_EXT);
	}
}
