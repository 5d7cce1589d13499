package com.symbol.emdk.wizard.core.dialogs;

import javax.swing.JDialog;

/**
 * Callers must handle a null result string.
 */
public class ADFDialog extends JDialog {

	// region Fields
	private static final long serialVersionUID = 1L;
	private String m_resultStr;
	// endregion Fields
	
	public ADFDialog(String emdk_dev_dir)
	{		
	}
	
	// region Methods
	public String getResultString()
	{
		return m_resultStr;
	}
	// endregion Methods	
}
