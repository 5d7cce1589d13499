package com.symbol.emdk.wizard.core.dsd;

public class DsdMask {
	
	private String m_mask;
	private int m_masklen;
	
	/**
	 * A null or empty mask accepts every candidate.
	 */
	public DsdMask (String candidate)
	{
		m_masklen = 0;
		m_mask = candidate; 
		if (m_mask != null)
			m_masklen = m_mask.length();
	}
	
	public boolean matches (String candidate)
	{
		int i;
		
		// masks without length are wildcards and accept all
		// string candidates.
		
		if (m_masklen == 0)
			return true;
		
		// null candidates are rejected
		
		if (candidate == null)
			return false;
		
		// candidates of different length from the mask
		// are rejected
		
		int len = candidate.length();
		if (len != m_masklen)
			return false;
		
		for (i = 0; i < len; i++)
		{
			char maskchar = 0;
			char candchar = 0;
			
			// Mask characters: ? is any character, 9 a digit, A a letter, a lowercase, U
			// uppercase; any other character must match itself. e.g. "99-AA" accepts "12-ab".
			// isDigit and isLetter also accept non-ASCII Unicode digits and letters.
			candchar = candidate.charAt(i);
			maskchar = m_mask.charAt(i);
			
			// Any Character
			
			if (maskchar == '?')
				continue;

			// literal character
			
			if (candchar == maskchar)
				continue;

			// ASCII digits range 0-9 (any number of '9' in mask)

			if (maskchar == '9')
			{
				if (Character.isDigit(candchar))
					continue;
			}

			// A = letters a-Z
			
			if (maskchar == 'A')
			{
				if (Character.isLetter(candchar))
					continue;
			}

			// a = lower case letters
			
			if (maskchar == 'a')
			{
				if (Character.isLowerCase(candchar))
					continue;
			}
			
			// U = upper case letters
			
			if (maskchar == 'U')
			{
				if (Character.isUpperCase(candchar))
					continue;
			}
			
			// if we get this far the match fails
			
			return false;
		}
		
		return true;
	}
}
