/*
 * Element naming a URI with a type, tied to a characteristic. getScope returns that
 * characteristic's scope, or null when no characteristic was given.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdUri extends DsdElement {

	private String m_name;
	private String m_type;

	private DsdCharacteristic m_char;

	public DsdUri(String name, String type, DsdCharacteristic c, Dsd d) {
		super(d);
		m_name = name;
		m_type = type;
		m_char = c;
	}

	public String getName() {
		return m_name;
	}

	public String getType() {
		return m_type;
	}

	public DsdScope getScope() {
		if (m_char == null) {
			return null;
		}
		
		return m_char.getScope();
	}
}
