/*
 * Checked exception for document loading failures. It carries one of three numeric codes and may
 * name a characteristic. The two-argument constructor leaves the characteristic null.
 */
package com.symbol.emdk.wizard.core.dsd;

public class XmlDocLoadException extends Exception 
{
	private static final long serialVersionUID = 7916898391159377274L;
	public static final int CODE_FATAL_ERROR = 1;
	public static final int CODE_FORMAT_ERROR = 2;
	public static final int CODE_VERSION_ERROR = 3;
	
	private int m_code;
	
	private String m_char;
	
	public XmlDocLoadException(int code,String msg)
	{
		super(msg);
		
		m_code = code;		
	}
	
	public XmlDocLoadException(int code,String msg,String characteristic)
	{
		super(msg);
		
		m_code = code;
		
		m_char = characteristic;
	}
	
	public int getCode()
	{
		return m_code;
	}
	
	public String getCharacteristic()
	{
		return m_char;
	}
}
