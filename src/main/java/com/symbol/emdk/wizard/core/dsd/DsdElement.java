package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Base for DSD elements. Attribute values are kept as the raw strings and parsed only when they
 * are read.
 */
public class DsdElement {

    public String m_presentif = null;

    protected String m_indent = null;

    protected String m_readsecurity = null;

    protected String m_writesecurity = null;

    protected String m_doc = null;

    protected Dsd m_dsd;

    /**
     * m_langs and m_texts are parallel lists: the text for m_langs[i] is m_texts[i].
     */
    protected ArrayList<String> m_langs;

    protected ArrayList<String> m_texts;

    /**
     * Constructor
     * 
     * @param dsd Associated DSD
     * 
     */
    public DsdElement(Dsd dsd) {
        m_dsd = dsd;
        m_langs = new ArrayList<String>();
        m_texts = new ArrayList<String>();
    }

    /**
     * Tests if string starts with prefix, ignoring case
     * 
     * @param mytext String to test
     * @param myprefix Prefix key
     * @return Remainder
     * 
     */
    protected String startWithIgnoreCase(String mytext, String myprefix) {
        // Matches the prefix case-insensitively and strips one leading and one trailing quote from
        // the rest. For example, "Name='abc'" with prefix "name=" gives "abc". Returns null if
        // there is no match.
        if (mytext == null) return null;
        if (myprefix == null) return null;
        int mylen = mytext.length();
        int prefixlen = myprefix.length();
        if (mylen < prefixlen) return null;
        if (!mytext.substring(0, prefixlen).equalsIgnoreCase(myprefix)) return null;
        String remainder = mytext.substring(prefixlen);
        if (remainder.startsWith("'")) remainder = remainder.substring(1);
        if (remainder.endsWith("'")) remainder = remainder.substring(0, remainder.length() - 1);
        return remainder;
    }

    /**
     * Evaluates presentif attribute
     * 
     * @return true if parameter is to be presented
     * 
     */
    public boolean getPresentIf() {
        // With no presentif attribute, the element is always presented.
        if (m_presentif == null) return true;
        DsdExpression exp = new DsdExpression(m_presentif, m_dsd);
        return exp.eval();
    }

    /**
     * Returns indent value
     * 
     * @return Indent value, zero if invalid
     * 
     */
    public int getIndent() {
        // An unparsable indent prints the stack trace and yields 0.
        if (m_indent == null) return 0;
        int indent = 0;
        try {
            indent = Integer.parseInt(m_indent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return indent;
    }

    /**
     * Converts string into integer
     * 
     * @return Integer value, def if invalid
     * 
     */
    public int getIntVal(String val, int def) {
        if (val == null) return def;
        try {
            return Integer.parseInt(val);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }

    protected String getMapString(NamedNodeMap attrs, String attr) {
        Node node = attrs.getNamedItem(attr);
        if (node == null) return null;
        String value = node.getNodeValue();
        if (value == null) return null;
        return value;
    }

    /**
     * Finds language index
     * 
     * @param lang Language string
     * @return Index of language, else -1 if not found
     * 
     */
    protected int findLang(String lang) {
        if (lang == null) return -1;
        if (lang.length() == 0) return -1;
        if (m_langs == null) return -1;
        if (m_langs.size() == 0) return -1;
        // If the lists are out of step, every lookup is treated as not found.
        if (m_texts.size() < m_langs.size()) return -1;
        for (int i = 0; i < m_langs.size(); i++) {
            if (lang.equalsIgnoreCase(m_langs.get(i))) return i;
        }
        return -1;
    }

    /**
     * Adds language text
     * 
     * @param value Text
     * @param lang Language string
     * 
     */
    public void addLang(String value, String lang) {
        // The first text for a language wins, compared without case. A null or empty language is
        // never found, so each such call appends a new entry.
        if (findLang(lang) != -1) return;
        m_langs.add(lang);
        m_texts.add(value);
    }

    /**
     * Finds language text
     * 
     * @param lang Language string
     * @return Text for the language, else null if not found
     * 
     */
    public String getLangText(String lang) {
        int num = findLang(lang);
        if (num == -1) return null;
        return m_texts.get(num);
    }
}
