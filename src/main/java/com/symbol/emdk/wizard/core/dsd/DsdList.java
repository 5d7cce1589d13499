package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

public class DsdList {
	
	private String m_name;
	private String m_hint;
	private DsdCharacteristic m_char;
	
	/**
	 * The three lists share indexes. add(String) appends no UI entry, so m_uis can be shorter and
	 * its indexes then no longer line up.
	 */
	private ArrayList<String> m_texts;
	private ArrayList<String> m_codes;
	private ArrayList<String> m_uis;
	
	public DsdList (String name, String hint, DsdCharacteristic characteristic)
	{
		m_name = name;
		m_hint = hint;
		m_char = characteristic;
		
		m_texts = new ArrayList<String>();
		m_codes = new ArrayList<String>();
		m_uis = new ArrayList<String>();
	}
	
	public String getName ()
	{
		return m_name;
	}
	
	public String getHint ()
	{
		return m_hint;
	}
	
	public DsdScope getScope ()
	{
		if (m_char == null)
			return null;
		
		return m_char.getScope ();
	}
	
	public void add (String ui, String text, String code)
	{
		// Add the UI value, if it is not specified, then use
		// the display as the UI value
		ui = (ui == null?text:ui);
		m_uis.add (ui);
		
		// Add the display value, if it is not specified, then use
		// the UI as the display value
		text = (text == null?ui:text);
		m_texts.add (text);
		
		// Add the element value, if it is not specified, then use
		// the display as the element value
		code = (code == null?text:code);
		m_codes.add (code);
	}
	
	public void add (String name)
	{
		m_texts.add (name);
		m_codes.add (null);
	}
	
	public int getLength ()
	{
		return m_texts.size();
	}
	
	public String getText (int index)
	{
		// Only the upper bound is checked; a negative index throws IndexOutOfBoundsException.
		if (index >= getLength())
			return null;
		
		return m_texts.get(index);
	}
	
	public String getCode (String name)
	{
		// Case-insensitive, and the first match wins. A null text reached before a match throws
		// NullPointerException.
		for (int x = 0; x < m_codes.size(); x++)
			if (m_texts.get(x).equalsIgnoreCase(name))
				return m_codes.get(x);
		
		return null;
	}

	public String getCode (int index)
	{
		if (index >= getLength())
			return null;
		
		return m_codes.get(index);
	}
	
	public int getTextIndex (String name)
	{
		if (m_texts == null)
			return 0;
		
		for (int x = 0; x < m_texts.size(); x++)
		{
			if (m_texts.get(x).equalsIgnoreCase(name))
			{
				return x;
			}
		}
		
		// Not found returns 0, the same as a match on the first entry.
		return 0;
	}
	
	public int getCodeIndex (String name)
	{
		if (m_codes == null)
			return 0;
		
		for (int x = 0; x < m_codes.size(); x++)
		{
			// Entries from add(String) have null codes, which throw NullPointerException when
			// reached here.
			if (m_codes.get(x).equalsIgnoreCase(name))
			{
				return x;
			}
		}
		
		return 0;
	}

	public ArrayList<String> getUis()
	{
		return m_uis;
	}
}
