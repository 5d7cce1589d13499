/*
 * Parses the list text that follows an 'in' operator once, in the constructor, into parallel
 * lists. m_items1 holds each single value or range start, and m_items2 holds the range end, or
 * null for a single value. test then checks an integer against each entry in order, so "1, 3:5"
 * accepts 1, 3, 4 and 5.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

/**
 * The DsdInfactor is used in an expression that follows an 'in' operator.
 * <p>A comma separated list of integers or integer ranges, e.g. (a, b:c, d)</p>
 */
public class DsdInfactor {

	private ArrayList<String> m_items1;
	private ArrayList<String> m_items2;
	private DsdParse m_parse;
	private boolean m_isValid;
	
	private boolean validate ()
	{
		int i;

		m_parse.reset();
		
		do
		{
			try
			{
				// A failure on any item makes validate return false, so test then returns false
				// for every value, even though earlier items were already added.
				i = m_parse.parseInteger();
				
				if (m_parse.parseLiteral(":"))
				{
					Integer i2 = m_parse.parseInteger();
					m_items1.add (Integer.toString(i));
					m_items2.add (Integer.toString(i2));
				}
				else
				{
					m_items1.add (Integer.toString(i));
					m_items2.add (null);
				}				
			}
			catch (Exception e)
			{
				return false;
			}
		} while (!m_parse.done() && m_parse.parseLiteral(","));
		
		return (m_items1.size() > 0);
	}
	
	public DsdInfactor (String text, Dsd dsd)
	{
		m_parse = new DsdParse (text, dsd);
		m_items1 = new ArrayList<String>();
		m_items2 = new ArrayList<String>();
		m_isValid = validate();
	}
	
	public boolean isValid ()
	{
		return m_isValid;
	}
	
	public boolean test (int i)
	{
		if (!isValid())
			return false;
		
		if (m_items1 == null)
			return false;
		
		if (m_items2 == null)
			return false;
		
		if (m_items1.size() == 0)
			return false;

		if (m_items2.size() == 0)
			return false;
			
		for (int x = 0; x < m_items1.size(); x++)
		{
			String item1 = m_items1.get(x);
			if (item1 == null)
				return false;
			
			String item2 = m_items2.get(x);
			try
			{
				if (item2 == null)
				{
					if (Integer.parseInt(item1) == i)
						return true;
				}
				else
				{
					// Ranges include both ends; a reversed range such as 5:3 matches nothing.
					if (i >= Integer.parseInt(item1) &&
						i <= Integer.parseInt(item2))
						return true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return false;
	}
}
