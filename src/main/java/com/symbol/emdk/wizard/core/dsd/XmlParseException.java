package com.symbol.emdk.wizard.core.dsd;

/**
 * Exception thrown by the XML parser
 *
 */
public class XmlParseException extends Exception {
  /**
   * The codes below tell which parse step failed.
   */
  private static final long serialVersionUID = 1293808072947490386L;

  // ------------------------------------------------------------------------
  // Static
  // ------------------------------------------------------------------------
  public static final int ERR_NAME_NOT_FOUND = 1;
  public static final int ERR_NUM_NOT_FOUND = 2;
  public static final int ERR_UPTO_NOT_FOUND = 3;
  public static final int ERR_NUM_OUT_OF_RANGE = 4;

  // ------------------------------------------------------------------------
  // Member data
  // ------------------------------------------------------------------------
  int m_code = 0;
  String m_desc = null;

  // ------------------------------------------------------------------------
  // Construction
  // ------------------------------------------------------------------------
  /**
   * Constructor.
   *
   * @param code
   *          Exception code.
   */
  public XmlParseException(int code) {
    // No message is passed to Exception, so getMessage() returns null. The code and description
    // are kept only in these package-visible fields.
    m_code = code;
    m_desc = null;
  }

  /**
   * Constructor.
   *
   * @param code
   *          Exception code.
   * @param desc
   *          Optional exception description.
   */
  public XmlParseException(int code, String desc) {
    m_code = code;
    m_desc = desc;
  }

}
