package com.symbol.emdk.wizard.core.dsd;

/**
 * A file element of a DSD document; the extension may be a suffix within an archive.
 */
public class DsdFile extends DsdElement {
	
	private String m_name;
	private String m_extension;
	
	private DsdCharacteristic m_char;
	
	/**
	 * Construct file element
	 * @param name name of file
	 * @param extension file extension or suffix of file within an archive
	 * @param characteristic of file
	 * @param dsd DSD document containing this element
	 */
	public DsdFile (String name, String extension, DsdCharacteristic characteristic, Dsd dsd)
	{
		super (dsd);
		m_name = name;
		m_extension = extension;
		m_char = characteristic;
	}
	public String getName ()
	{
		return m_name;
	}
	public String getExtension ()
	{
		return m_extension;
	}
	/**
	 * Null when no characteristic is held.
	 */
	public DsdScope getScope ()
	{
		if (m_char == null)
			return null;
		
		return m_char.getScope ();
	}
}
