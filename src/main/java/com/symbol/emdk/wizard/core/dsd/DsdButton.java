/*
 * A DSD element that holds a button name and one label text, stored under the given language.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdButton extends DsdElement {
    
    private String m_name;

    public DsdButton(String name, String lang, String label, Dsd dsd) {
        super(dsd);
        m_name = name;
        addLang(label, lang);
    }

    public String getName() {
        return m_name;
    }
}
