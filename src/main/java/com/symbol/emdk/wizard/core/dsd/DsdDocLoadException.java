/*
 * Checked exception that carries only a message string.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdDocLoadException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DsdDocLoadException(String msg)
	{
		super(msg);
	}
}
