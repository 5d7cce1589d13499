package com.symbol.emdk.wizard.core.dsd;

/**
 * Base for generated documents. Subclasses build their text in m_doc, and toString, length and
 * getBytes all read from that same buffer.
 */
public abstract class DsdDocumentation {

    /**
     * True after addHeaderRow until addDetailRow is called. Only these two methods here change it.
     */
    protected boolean m_header;

    protected String m_ext;

    protected StringBuilder m_doc;

    /**
     * Constructor
     * 
     */
    public DsdDocumentation(String ext) {
        m_ext = ext;
        m_doc = new StringBuilder("");
    }

    /**
     * Adds start of header row to document
     * 
     * 
     */
    public void addHeaderRow() {
        m_header = true;
    }

    /**
     * Adds start of detail row to document
     * 
     * 
     */
    public void addDetailRow() {
        m_header = false;
    }

    /**
     * Sets column parameters to document
     * 
     * @param width Column width
     * 
     */
    public abstract void setColumn(String width);

    /**
     * Adds string to document
     * 
     * @param text Column text
     * 
     */
    public abstract void textLine(String text);

    /**
     * Adds bold text string to document
     * 
     * @param text Column text
     * 
     */
    public abstract void boldLine(String text);

    /**
     * Ends row
     * 
     */
    public abstract void endRow();

    /**
     * Adds new line to document
     * 
     */
    public abstract String newline();

    /**
     * Sets font size to document
     * 
     * @param size Font size
     * 
     */
    public abstract void setFontSize(int size);

    /**
     * Ends document
     * 
     */
    public abstract void endDoc();

    /**
     * Writes document data to file
     * 
     * @param filename File name
     * @return true if success, else false
     * 
     */
    public abstract boolean writeFile(String filename);

    /**
     * Convert to string
     * 
     * @return string
     * 
     */
    @Override
    public String toString() {
        return m_doc.toString();
    }

    /**
     * Returns length
     * 
     * @return length
     * 
     */
    public int length() {
        return m_doc.length();
    }

    /**
     * Returns bytes
     * 
     * @return byte array
     * 
     */
    public byte[] getBytes() {
        // Uses the platform default charset, so the bytes for non-ASCII text depend on the
        // platform.
        return (m_doc.toString().getBytes());
    }
}
