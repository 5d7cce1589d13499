/*
 * Represents one characteristic node in a parent-linked tree. Each instance gets its own DsdScope
 * and registers itself in it. A child's scope is built from its parent's scope. The addAll method
 * copies optional XML attributes into the inherited fields and reports a missing or empty type.
 * Read and write security levels fall back up the parent chain when a node sets none.
 */
package com.symbol.emdk.wizard.core.dsd;

import org.w3c.dom.NamedNodeMap;

public class DsdCharacteristic extends DsdElement {

    private DsdScope m_scope = null;
    private String m_type = null;
    private String m_desc = null;
    private DsdCharacteristic m_parent;

    public DsdCharacteristic(String type, DsdCharacteristic parent, Dsd dsd) {
        super(dsd);
        m_type = type;
        // A root starts a fresh scope. A child's scope is constructed from the parent's, so the
        // parent must be fully constructed first.
        if (parent == null) m_scope = new DsdScope();
        else m_scope = new DsdScope(parent.getScope());
        m_scope.add(this);
        m_parent = parent;
    }

    public DsdCharacteristic(String type, String desc, DsdCharacteristic parent, Dsd dsd) {
        super(dsd);
        m_type = type;
        m_desc = desc;
        if (parent == null) m_scope = new DsdScope();
        else m_scope = new DsdScope(parent.getScope());
        m_scope.add(this);
        m_parent = parent;
    }

    public String getType() {
        return m_type;
    }

    public String getDesc() {
        return m_desc;
    }

    public DsdScope getScope() {
        return m_scope;
    }

    public DsdCharacteristic getParent() {
        return m_parent;
    }

    /**
     * Only attributes present in the map overwrite a field, so calling this again keeps earlier
     * values. It returns an error message, or null when valid.
     */
    public String addAll(NamedNodeMap attrs) {
        String attr;
        
        attr = getMapString(attrs, "presentif");
        if (attr != null) m_presentif = attr;
        
        attr = getMapString(attrs, "doc");
        if (attr != null) m_doc = attr;
        
        attr = getMapString(attrs, "indent");
        if (attr != null) m_indent = attr;
        
        attr = getMapString(attrs, "readsecurity");
        if (attr != null) m_readsecurity = attr;
        
        attr = getMapString(attrs, "writesecurity");
        if (attr != null) m_writesecurity = attr;

        if (m_type == null) return "Characteristric element has no type";
        if (m_type.length() == 0) return "Characteristric element type is empty";
        return null;
    }

    public int getReadSecurity() {
        // The value -1 marks an attribute that is unset or not numeric, since getIntVal returns
        // the default in both cases. In that case the parent is asked, recursively. For example, a
        // child with no readsecurity under a parent with "3" gets 3. The root returns -1 if no
        // level is found anywhere.
        int level = getIntVal(m_readsecurity, -1);
        if (level == -1) {
            if (m_parent != null) level = m_parent.getReadSecurity();
        }
        return level;
    }

    public int getWriteSecurity() {
        int level = getIntVal(m_writesecurity, -1);
        if (level == -1) {
            if (m_parent != null) level = m_parent.getWriteSecurity();
        }
        return level;
    }
}
