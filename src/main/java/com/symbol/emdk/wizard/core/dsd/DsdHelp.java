/*
 * Holds a named help text for a DSD characteristic, storing the constructor's text under its
 * language through addLang. toString returns the text stored for "en", or an empty string when
 * there is none.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdHelp extends DsdElement {
	
	private DsdCharacteristic m_char;
	private String m_name;
	
	public DsdHelp (String name, String text, String lang, DsdCharacteristic characteristic, Dsd dsd)
	{
		super (dsd);
		m_name = name;
		m_char = characteristic;
		
		addLang (text, lang);
	}
	
	public String getName ()
	{
		return m_name;
	}
	
	private DsdCharacteristic getCharacteristic ()
	{
		return m_char;
	}
	
	public DsdScope getScope ()
	{
		return getCharacteristic().getScope();
	}
	
	/**
	 * get default text
	 */
	public String toString ()
	{
		String text;
		
		// try to get english text
		
		text = getLangText("en");
		
		// fallback to empty text
		
		if (text == null)
			text = "";
		
		return text;
	}	
}
