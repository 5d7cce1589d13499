/*
 * Prompt element whose constructor stores its text under the given language through addLang.
 * getScope delegates to the owning characteristic, so it needs that characteristic to be non-null.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdPrompt extends DsdElement {

	private String m_name;
	private DsdCharacteristic m_char;

	public DsdPrompt(String name, String text, String language, DsdCharacteristic c, Dsd d) {
		super(d);
		m_name = name;
		m_char = c;
		this.addLang(text, language);
	}

	public String getName() {
		return m_name;
	}

	private DsdCharacteristic getCharacteristic() {
		return m_char;
	}

	public DsdScope getScope() {
		return getCharacteristic().getScope();
	}
}
