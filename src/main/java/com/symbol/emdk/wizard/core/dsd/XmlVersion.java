package com.symbol.emdk.wizard.core.dsd;

/**
 * Class to parse and compare DSD version.
 * 
 * Currently the implementation only works for "major.minor" versions and where major and minor
 * are both integers.
 *
 */
public class XmlVersion {  
  
  /**
   * The strings keep the text as written, so "2.05" prints as "2.05". The ints drive comparison,
   * so "2.05" equals "2.5".
   */
  private String m_version;
  private String m_majorStr;
  private String m_minorStr;
  private int m_majorInt;
  private int m_minorInt;
  private boolean m_valid;
  
  public boolean isValid() {
    return m_valid;
  }
  
  @Override
  public String toString() {
    // Returns null when invalid, so the message below shows 'null' for an invalid version.
    if (!m_valid)
      return null;
    
    return (m_majorStr + "." + m_minorStr);
  }
  
  /**
   * Constructor
   * 
   * @param version Version string to be parsed.
   */
  public XmlVersion(String version) {
    m_version = version;
    parseVersion();
  }

  /**
   * Less-than test
   * 
   * @param other The other version.
   * 
   * @return 'true' if this version is less than the other.
   * 
   * @throws DsdException If either version is invalid.
   */
  public boolean lessThan(XmlVersion other) throws DsdException {
    int compare = compare(other);

    return (compare < 0);
  }
  
  /**
   * Less-than-or-equal-to test
   * 
   * @param other The other version.
   * 
   * @return 'true' if this version is less than or equal to the other.
   * 
   * @throws DsdException If either version is invalid.
   */
  public boolean lessThanOrEqualTo(XmlVersion other) throws DsdException {
    int compare = compare(other);

    return (compare <= 0);
  }
  
  /**
   * Greater-than test
   * 
   * @param other The other version.
   * 
   * @return 'true' if this version is greater than the other.
   * 
   * @throws DsdException If either version is invalid.
   */
  public boolean greaterThan(XmlVersion other) throws DsdException {
    int compare = compare(other);

    return (compare > 0);
  }
  
  /**
   * Greater-than-or-equal-to test
   * 
   * @param other The other version.
   * 
   * @return 'true' if this version is greater than or equal to the other.
   * 
   * @throws DsdException If either version is invalid.
   */
  public boolean greaterThanOrEqualTo(XmlVersion other) throws DsdException {
    int compare = compare(other);

    return (compare >= 0);
  }
  
  /**
   * Equal-to test
   * 
   * @param other The other version.
   * 
   * @return 'true' if this version is equal to the other.
   * 
   * @throws DsdException If either version is invalid.
   */
  public boolean equalTo(XmlVersion other) throws DsdException {
    int compare = compare(other);

    return (compare == 0);
  }
  
  /**
   * Compare to another version.
   * 
   * @param other The other version.
   * 
   * @return -1 if this version is less than the other
   *          0 if this version is equal to the other
   *          +1 if this version is greater than the other
   *  
   * @throws DsdException If either version is invalid.
   */
  private int compare(XmlVersion other) throws DsdException {
    // The other version is checked before this one.
    if (other == null)
      throw new DsdException("Null compare version");
    
    if (!other.isValid())
      throw new DsdException("Invalid compare version '" + other.toString() + "'");
    
    if (m_version == null)
      throw new DsdException("Null source version");
    
    if (!isValid())
      throw new DsdException("Invalid source version");
    
    if (m_majorInt < other.m_majorInt)
      return -1;
    else if (m_majorInt > other.m_majorInt)
      return +1;
    else if (m_minorInt < other.m_minorInt)
      return -1;
    else if (m_minorInt > other.m_minorInt)
      return +1;
    else
      return 0;
  }
  
  /**
   * Parse version into major #, '.', and minor #.
   * Currently there is no support for higher level versioning (e.g., 2.3.4).
   */
  private void parseVersion() {
    // Stays false unless every step below succeeds. Any early break leaves the version invalid.
    m_valid = false;

    do {
      if (m_version == null)
        break;
      
      XmlParse xp = new XmlParse(m_version);
      
      try {
        // A non-numeric start such as "a.b" throws NumberFormatException. It is caught below,
        // leaving the version invalid.
        m_majorInt = xp.parseInteger();
        
        if (!xp.parseLiteral("."))
          break;
        
        m_minorInt = xp.parseInteger();
        
        // Rejects three-part versions: "2.3.4" leaves ".4" unconsumed. A trailing space also fails
        // here.
        if (!xp.done())
          break;
        
        // Rewinds to the start so the same text can be split as strings.
        xp.reset();
        
        // Get major and minor parts using direct string compare
        // so that (a) for now and (b) when later the numbers might
        // be numerals-only the parsed strings will still be valid.
        m_majorStr = xp.parseUpTo(".");
        if (!xp.parseLiteral("."))
          break;
        
        m_minorStr = xp.remainder();
        
        if ((m_majorStr == null) || (m_minorStr == null))
          break;
        
        // "-1.2" parses as integers but is rejected here.
        if ((m_majorInt < 0) || (m_minorInt < 0))
          break;
        
        m_valid = true;
        
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
      
    } while(false);
    
    return;
  }
}
