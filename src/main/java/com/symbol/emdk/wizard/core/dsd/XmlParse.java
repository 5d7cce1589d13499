/*
 * Reads a text string from the front, like a cursor. Each parse method first drops leading spaces
 * and tabs, then deletes what it matched from the working buffer m_work, so successive calls read
 * the text left to right. reset rebuilds m_work from the original text, save and restore snapshot
 * and roll back the cursor, and remainder and done report what is left. A missing name, number or
 * delimiter raises XmlParseException with a code, while parseLiteral reports a mismatch by
 * returning false.
 */
package com.symbol.emdk.wizard.core.dsd;

/**
 * Simple parser
 *
 */
public class XmlParse {
  protected String m_text;
  protected StringBuilder m_work;
  protected StringBuilder m_save;

  public XmlParse(String text) {
    m_text = text;
    reset();
  }

  public void reset() {
    m_work = new StringBuilder(m_text);
    m_save = null;
  }

  public void save() {
    m_save = new StringBuilder(m_work.toString());
  }

  public void restore() {
    // If save was not called first, m_save is null and so m_work becomes null. Later parse calls
    // then throw or return false, and done reports true.
    m_work = m_save;
    m_save = null;
  }

  public String remainder() {
    return (m_work == null) ? null : m_work.toString();
  }

  public void skipWhiteSpace() {
    if (m_work == null)
      return;

    // Only spaces and tabs are skipped; newlines and other whitespace stay in the buffer.
    while ((m_work.length() > 0) && ((m_work.charAt(0) == ' ') || (m_work.charAt(0) == '\t'))) {
      m_work.deleteCharAt(0);
    }
  }

  public String parseName() throws XmlParseException {
    skipWhiteSpace();

    if (m_work == null)
      throw new XmlParseException(XmlParseException.ERR_NAME_NOT_FOUND);

    if (m_work.length() == 0)
      throw new XmlParseException(XmlParseException.ERR_NAME_NOT_FOUND);

    String name = "";

    if (m_work.length() > 0) {
      // If the first character cannot start a Java identifier, nothing is consumed and the empty
      // string is returned instead of an exception.
      if (Character.isJavaIdentifierStart(m_work.charAt(0))) {
        while ((m_work.length() > 0) && Character.isJavaIdentifierPart(m_work.charAt(0))) {
          name += m_work.substring(0, 1);
          m_work.deleteCharAt(0);
        }
      }
    }

    return name;
  }

  public int parseInteger(int min, int max) throws XmlParseException {
    int n = parseInteger();
    if (n < min || n > max) {
      throw new XmlParseException(XmlParseException.ERR_NUM_OUT_OF_RANGE);
    }

    return n;
  }

  public int parseInteger() throws XmlParseException {
    skipWhiteSpace();

    if (m_work == null)
      throw new XmlParseException(XmlParseException.ERR_NUM_NOT_FOUND);

    if (m_work.length() == 0)
      throw new XmlParseException(XmlParseException.ERR_NUM_NOT_FOUND);

    StringBuilder num = new StringBuilder("");

    // If the text is a lone '-' or does not start with '-' or a digit, num ends up as "-" or
    // empty. Integer.parseInt then throws NumberFormatException, which is not an
    // XmlParseException; it does the same for digit runs beyond the int range.
    if ((m_work.length() > 0) && ((m_work.charAt(0) == '-') || Character.isDigit(m_work.charAt(0)))) {
      num = new StringBuilder(m_work.substring(0, 1));
      m_work.deleteCharAt(0);
    }

    while ((m_work.length() > 0) && Character.isDigit(m_work.charAt(0))) {
      num.append(m_work.substring(0, 1));
      m_work.deleteCharAt(0);
    }

    return Integer.parseInt(num.toString());
  }

  public boolean parseLiteral(String literal) {
    skipWhiteSpace();

    if (m_work == null)
      return false;

    if (literal == null)
      return false;

    int litLen = literal.length();
    int workLen = m_work.length();

    if (workLen < litLen) {
      return false;
    } else if (!m_work.substring(0, litLen).equalsIgnoreCase(literal)) {
      return false;
    }

    m_work.delete(0, litLen);
    return true;
  }

  public boolean done() {
    boolean result = false;

    do {
      if (m_work == null) {
        result = true;
        break;
      }

      if (m_work.length() != 0) {
        break;
      }

      result = true;

    } while (false);

    return result;
  }

  public String parseUpTo(String str) throws XmlParseException {
    skipWhiteSpace();

    if (m_work == null)
      throw new XmlParseException(XmlParseException.ERR_UPTO_NOT_FOUND);

    if (m_work.length() == 0)
      throw new XmlParseException(XmlParseException.ERR_UPTO_NOT_FOUND);

    int upTo = m_work.indexOf(str);
    if (upTo == -1) {
      throw new XmlParseException(XmlParseException.ERR_UPTO_NOT_FOUND);
    }

    // The delimiter itself stays in the buffer: for "2.3" and ".", this returns "2" and leaves
    // ".3".
    String tmp = m_work.substring(0, upTo);
    m_work.delete(0, upTo);

    return tmp;
  }
}
