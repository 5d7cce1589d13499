/*
 * Checked exception carrying an int error code, such as one of the ERR_ constants, and a
 * description that stays null unless the two-argument constructor supplies one.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdParseException extends Exception {
	
	private static final long serialVersionUID = 1942190712654204205L;

	public static final int ERR_PARM_NOT_FOUND = 1;
	public static final int ERR_FIELD_NOT_FOUND = 2;
	public static final int ERR_NUM_OUT_OF_RANGE = 3;
	
	int m_code = 0;
	String m_desc = null;

	public DsdParseException(int code) {
		this.m_code = code;
		this.m_desc = null;
	}

	public DsdParseException(int code, String desc) {
		this.m_code = code;
		this.m_desc = desc;
	}
}
