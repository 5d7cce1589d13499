/*
 * Models one parameter of a DSD, optionally nested under a characteristic, whose attributes addAll
 * copies from an XML attribute map and checks. The current choice is held as a display text plus a
 * list code. setText, setCodeIndex and flagModified mark it as user-specified, while
 * setDefaultValue and clearValue refill it from the skipif or default attribute without
 * overwriting a user-specified value. Reference attributes are resolved on demand through the
 * shared Dsd object, within the characteristic's scope, and isValueValid checks a value against
 * datatype, size, range and mask rules.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DsdParm extends DsdElement {

    // Booleean parameter type lookup list...
    private static DsdList m_booleanList;

    /**
     * Set by setText, setCodeIndex and flagModified, and cleared only by clearValue; while it is
     * true, setDefaultValue leaves text and code alone.
     */
    private boolean m_valueSpecified = false;

    /**
     * Set through setDynamic; while true, getText shows a placeholder and wasValueSpecified
     * reports false.
     */
    private boolean m_dynamicSelected = false;

    private String m_name = null;

    /**
     * Display text of the current value; setDefaultValue derives m_code from it by list lookup,
     * and setCodeIndex sets both together.
     */
    private String m_text = null;

    // parm may need a File value. This supports that need
    private File m_datafile = null;

    /**
     * List code of the current value; setText leaves it unchanged when there is no list, and
     * setDefaultValue replaces it with whatever getListCode returns, which is null without a list.
     */
    private String m_code = null;

    private DsdCharacteristic m_char = null;

    private Object m_tag = null; // user-specified

    // The balance of the fields are attributes of the Parm element...
    private String m_promptref = null;
    private String m_helpref = null;
    private String m_listref = null;
    private String m_fileref = null;
    private String m_uriref = null;
    private String m_identref = null;
    private String m_encoderef = null;

    /**
     * Value attribute naming how the value is formed, such as "[.text]" or "[.code]"; when absent,
     * getValueType picks "[.code]" if a list resolves and "[.text]" otherwise.
     */
    private String m_value = null;

    private String m_default = null;

    /**
     * SkipIf expression, evaluated by getSkipIf and also parsed by setDefaultValue while the Dsd
     * is editing, to recover the value the condition compares against.
     */
    private String m_skipif = null;

    /**
     * Matched case-insensitively by the isBoolean, isInteger and similar checks; null makes every
     * one of them false.
     */
    private String m_datatype = null;

    private String m_minsize = null;

    private String m_maxsize = null;

    private String m_mininteger = null;

    private String m_maxinteger = null;

    private String m_mask = null;

    private String m_dynamic = null;

    private String m_encrypt = null;

    private String m_btnref = null;

    public Boolean isEncoded = false;

    // Parm name, characteristic ref...
    public DsdParm(String name, DsdCharacteristic ch, Dsd dsd) {
        super(dsd);
        m_tag = null;

        m_name = name;
        m_text = "";
        m_code = "";
        m_char = ch;

        m_valueSpecified = false;
        m_dynamicSelected = false;

        // The list is static, so the first parm constructed builds it and every later Boolean parm
        // without a resolvable listref shares it; texts and codes are "false" and "true", and the
        // UI labels are "0" and "1".
        if (m_booleanList == null) {
            // instantiate static list containing "false" and true" items...
            m_booleanList = new DsdList("!Boolean", "checkbox", null);
            // String text, String code, String ui
            m_booleanList.add("false", "false", "0");
            m_booleanList.add("true", "true", "1");
        }
    }

    public String getName() {
        return m_name;
    }

    // Dynamic list data may not be available, so return a "can't display"
    // placeholder...
    public String getText() {
        // Checked before m_text, so a dynamic selection hides whatever text is stored.
        if (m_dynamicSelected) {
            return("<?>");
        }

        return(m_text);
    }

    public String getCode() {
        return m_code;
    }

    /**
     * A null or empty code reads as 0; any other non-numeric code makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getIntCode() {
        if (m_code == null) {
            return(0);
        }

        if (m_code.length() == 0) {
            return(0);
        }

        return(Integer.parseInt(m_code));
    }

    public Object getTag() {
        return m_tag;
    }

    public void setDataFile(File f) {
        m_datafile = f;
    }

    public File getDataFile() {
        return m_datafile;
    }

    public boolean getEncrypt() {
        boolean flag = false;

        // Only an encrypt attribute of exactly "1" yields true; an absent attribute or any other
        // text yields false, and isDynamic follows the same rule.
        if (m_encrypt != null)
            if (m_encrypt.equalsIgnoreCase("1"))
                flag = true;
        return(flag);
    }

    public boolean isDynamic() {
        if (m_dynamic == null) {
            return false;
        }

        if (m_dynamic.equalsIgnoreCase("1")) {
            return(true);
        }

        return(false);
    }

    public void setTag(Object tag) {
        m_tag = tag;
    }

    public DsdCharacteristic getCharacteristic() {
        return m_char;
    }

    /**
     * Null when the parm has no characteristic; the list, file, URI and ident lookups then receive
     * a null scope.
     */
    public DsdScope getScope() {
        DsdCharacteristic theChar = getCharacteristic();
        if (theChar == null) {
            return null;
        }
        return(theChar.getScope());
    }

    // The following method does NOT process PresentIf / SkipIf
    public boolean wasValueSpecified() {
        // A dynamic selection counts as not specified, so genOutTable includes such a parm only
        // through its separate dynamic check.
        return((m_valueSpecified == true) && (wasDyanmicSelected() == false));
    }

    // Whether the user selected a dynamic value...
    public boolean wasDyanmicSelected() { return m_dynamicSelected; }

    public void setDynamic(boolean flag) { m_dynamicSelected = flag;
    }

    /**
     * The flag must be dropped first, because setDefaultValue returns early while
     * wasValueSpecified is true.
     */
    public void clearValue() {
        m_valueSpecified = false;

        setDefaultValue();
    }

    // Get index within list, given text...
    public int getTextIndex(String text) {
        // With no resolvable list the result is 0, the index of a list's first entry.
        int index = 0;

        DsdList theList = getList();

        if (theList == null) {
            return(index);
        }

        index = theList.getTextIndex(text);

        return(index);
    }

    // Get index within list, given code...
    public int getCodeIndex(String code) {
        int index = 0;

        DsdList theList = getList();

        if (theList == null) {
            return(index);
        }

        index = theList.getCodeIndex(code);

        return(index);
    }

    // Get index of current code within list...
    public int getCodeIndex() {
        return(getCodeIndex(m_code));
    }

    /**
     * Accepts exactly the seven datatype names tested below, in any case; addAll uses it to reject
     * any other datatype attribute.
     */
    public boolean isValidDataType() {
        if (isBoolean() == true) {
            return(true);
        }

        if (isInteger() == true) {
            return(true);
        }

        if (isString() == true) {
            return(true);
        }

        if (isDate() == true) {
            return(true);
        }

        if (isTime() == true) {
            return(true);
        }

        if (isHex() == true) {
            return(true);
        }

        if (isIPV4() == true) {
            return(true);
        }

        return(false); // invalid datatype
    }

    public boolean isBoolean() {
        if (m_datatype == null) {
            return false;
        }

        if (m_datatype.equalsIgnoreCase("Boolean")) {
            return(true);
        }

        return(false);
    }

    public boolean isInteger() {
        if (m_datatype == null) {
            return false;
        }

        if (m_datatype.equalsIgnoreCase("Integer")) {
            return(true);
        }

        return(false);
    }

    public boolean isString() {
        if (m_datatype == null) {
            return false;
        }

        if (m_datatype.equalsIgnoreCase("String")) {
            return(true);
        }

        return(false);
    }

    public boolean isDate() {
        if (m_datatype == null) {
            return false;
        }

        if (m_datatype.equalsIgnoreCase("Date")) {
            return(true);
        }

        return(false);
    }

    public boolean isTime() {
        if (m_datatype == null) {
            return false;
        }

        if (m_datatype.equalsIgnoreCase("Time")) {
            return(true);
        }

        return(false);
    }

    public boolean isHex() {
        if (m_datatype == null) {
            return false;
        }

        if (m_datatype.equalsIgnoreCase("Hex")) {
            return(true);
        }

        return(false);
    }

    public boolean isIPV4() {
        if (m_datatype == null) {
            return false;
        }

        if (m_datatype.equalsIgnoreCase("IPV4")) {
            return(true);
        }

        return(false);
    }

    /**
     * The listref is looked up first in the parm's scope, and only when that finds nothing does a
     * Boolean datatype fall back to the shared built-in list, so a resolvable listref takes
     * precedence.
     */
    public DsdList getList() {
        Dsd dsd = m_dsd;

        DsdScope scope = getScope();

        DsdList theList = dsd.findList(m_listref, scope);

        if (theList != null) {
            return(theList);
        }

        DsdList  dsdList = null;

        if (isBoolean() == true) {
            dsdList = m_booleanList;
        }

        return(dsdList);
    }

    /**
     * The button is looked up with a null scope, unlike the list, file, URI and ident lookups,
     * which use the characteristic's scope.
     */
    public DsdButton getButton() { return (m_dsd.findButton(m_btnref, null)); }

    public boolean hasFile() {
        DsdFile fileobj = getFile();
        if (fileobj == null) {
            return false;
        }

        return(true);
    }

    /**
     * Without a fileref no lookup is made; hasFile only tests this result for null, and getUri and
     * getIdent follow the same pattern.
     */
    public DsdFile getFile() {
        Dsd dsd = m_dsd;

        DsdFile  fileobj = null;

        if (m_fileref == null) {
            return null;
        }

        DsdScope scope = getScope();

        fileobj = dsd.findFile(m_fileref, scope);
        if (fileobj != null) {
            return(fileobj);
        }

        return null;
    }

    public boolean hasUri() {
        DsdUri uriobj = getUri();
        if (uriobj == null) {
            return false;
        }

        return true;
    }

    public DsdUri getUri() {
        Dsd dsd = m_dsd;

        DsdUri   uriobj = null;

        if (m_uriref == null) {
            return null;
        }

        DsdScope scope = getScope();

        uriobj = dsd.findUri(m_uriref, scope);
        if (uriobj != null) {
            return uriobj;
        }

        return null;
    }

    public boolean hasIdent() {
        DsdIdent identobj = getIdent();
        if (identobj == null) {
            return false;
        }

        return true;
    }

    public DsdIdent getIdent() {
        Dsd dsd = m_dsd;

        DsdIdent identobj = null;

        if (m_identref == null) {
            return null;
        }

        DsdScope scope = getScope();

        identobj = dsd.findIdent(m_identref, scope);
        if (identobj != null) {
            return identobj;
        }

        return null;
    }


    public boolean hasList() {
        DsdList alist = getList();

        if (alist == null) { 
            return false;
        }

        return true;
    }

    /**
     * The code is turned into an index in the list and the text at that index is read; a null code
     * or a missing list gives null.
     */
    public String getListText(String code) {
        String text = null;
        int    codeindex;

        if (code == null) {
            return null;
        }

        codeindex = getCodeIndex(code);
        DsdList theList = getList();
        if (theList == null) {
            return null;
        }

        text = theList.getText(codeindex);
        return(text);
    }

    /**
     * Asks the list for the code of the given text; a null text or no list gives null, and
     * setDefaultValue stores that result into m_code.
     */
    public String getListCode(String text) {
        String code = null;

        if (text == null) {
            return null;
        }

        DsdList theList = getList();
        if (theList == null) {
            return null;
        }

        code = theList.getCode(text);
        return(code);
    }
    /**
     * Recomputes m_text from skipif, when the Dsd is editing and skipif exists, or otherwise from
     * default, then derives m_code from that text; a user-specified value is kept untouched.
     */
    public void setDefaultValue() {

        // Ok, if the parm has a user-entered value, be sure
        // to keep it!

        if (wasValueSpecified() == true) {
            return;
        }

        if ((m_dsd.isEditing == true) && (m_skipif != null)) { // use SkipIf...
            String r = null;
            // Starting from the whole expression means an expression that matches none of the
            // forms below stays as the text.
            m_text = m_skipif;

            // r and t receive what startWithIgnoreCase yields for the code and text comparison
            // prefixes, which use "==" here but a single "=" for defaults; a non-null r is treated
            // as a list code and a non-null t as the text itself.
            r = startWithIgnoreCase(m_skipif, "[.code]==");
            String t = startWithIgnoreCase(m_skipif, "[.text]==");

            if (r != null) {
                // If the lookup yields null, for example because no list resolves, the raw code is
                // kept as the text.
                m_text = getListText(r);
                if (m_text == null) {
                    m_text = r; // default...
                }
            } else {
                if (t != null) {
                    m_text = t;
                }
            }
            // Fallback for expressions such as "[.code] in ('3','4')": the part between the first
            // "(" and the first ")" is "'3','4'", and cutting at the comma, trimming and removing
            // the quotes leaves "3", which is then looked up as a code or used as text depending
            // on which marker the expression contains.
            if ((r == null) && (t == null)) {
                if (m_skipif.contains("(")) {
                    r = m_skipif.substring(m_skipif.indexOf("(") + 1,
                            m_skipif.indexOf(")"));

                    if (r != null) {
                        if (r.length() > 0) {
                            if (r.contains(",")) {
                                r = r.substring(0, r.indexOf(",")).trim()
                                    .replace("'", "");
                            }
                            if (m_skipif.contains("[.code]")) {
                                m_text = getListText(r);
                            } else if (m_skipif.contains("[.text]")) {
                                m_text = r;
                            }
                        }
                    }
                }
            }
        } else { // use Default...
            // With no default, a list gives its first entry's text, an Integer gives "0" and any
            // other datatype gives an empty string.
            if (m_default == null) {
                DsdList defList = getList();

                if (defList != null) {
                    m_text = defList.getText(0);
                } else {
                    if (isInteger() == true)
                        m_text = "0";
                    else
                        m_text = "";
                }
            } else {
                String r = null;
                // Same scheme as skipif but with single "=" prefixes; a default matching neither
                // prefix is used verbatim as the text.
                m_text = m_default;
                r      = startWithIgnoreCase(m_default, "[.code]=");
                String t = startWithIgnoreCase(m_default, "[.text]=");

                if (r != null) {
                    m_text = getListText(r);
                    if (m_text == null) {
                        m_text = r; // default...
                    }
                } else {
                    if (t != null)
                        m_text = t;
                }
            }
        }
        // The code is re-derived from the final text on every path that reaches here, so it is
        // null whenever no list resolves.
        m_code = getListCode(m_text);
    }

    // Overrides DsdElement.getPresentIf(), which does NOT
    // consider presentif for this parm's defining Characteristic!
    @Override
    public boolean getPresentIf() {
        // A characteristic that is not present hides all its parms whatever the parm's own
        // presentif says; the superclass evaluates that presentif only afterwards.
        if (m_char != null) {
            boolean charPresentIf = m_char.getPresentIf();
            if (charPresentIf == false)
                return(false);
        }
        return(super.getPresentIf());
    }

    public boolean getSkipIf() {
        if (m_skipif == null) {
            return false;
        }

        // The parm is registered as current before eval, so .code, .text and .value references in
        // the expression resolve against this parm.
        DsdExpression expr = new DsdExpression(m_skipif, m_dsd);
        m_dsd.setCurrentParm(this);

        return(expr.eval());
    }

    // Show indentation based on characteristic...
    @Override
    public int getIndent() {
        if (m_char != null) {
            return(m_char.getIndent());
        }

        return(0);
    }

    public String getPromptText() {
        // Only English prompt text is requested; a prompt that cannot be found gives null.
        String language = "en"; // english for now

        DsdPrompt prompt = m_dsd.findPrompt(m_promptref);
        if (prompt == null) {
            return null;
        }

        String text = prompt.getLangText(language);

        return(text);
    }

    /**
     * Marks the value specified only when a list exists; without a list the call changes nothing.
     */
    public void setCodeIndex(int index) {
        DsdList theList = getList();
        if (theList != null) {
            m_text = theList.getText(index);
            m_code = theList.getCode(index);
            m_valueSpecified = true; // changed...
        }
    }

    // Look up and set if within list. Otherwise, simply set...
    public void setText(String text) {
        // With a list, the incoming string is read as a text when the value attribute is
        // "[.text]", and as a code otherwise (including when value is absent), and is then
        // resolved to an entry through setCodeIndex. Without a list it is stored as the text and
        // m_code stays as it was.
        if (hasList() == true) {
            String    valueType = m_value;

            int       index;

            if ((valueType != null) && (valueType.equalsIgnoreCase("[.text]"))) {
                index = getTextIndex(text);
            } else {
                index = getCodeIndex(text);
            }

            setCodeIndex(index);
        } else {
            m_text = text;
        }

        // Set here as well, so the parm counts as specified even when no list exists.
        m_valueSpecified = true;
    }

    /**
     * Used by getDocRefs to decide whether to list codes instead of texts.
     */
    private boolean isValueCode() {
        String valueType = getValueType();

        if (valueType.equalsIgnoreCase("[.code]") == true) {
            return(true);
        }

        return(false);
    }

    private String getValueType() {
        String valueType = m_value;

        if (valueType == null) {
            if (hasList() == true) {
                valueType = "[.code]";
            } else {
                valueType = "[.text]"; // if no list, must be text!
            }
        }

        return(valueType);
    }

    /**
     * Returns the value attribute literally when it does not open with "["; otherwise the
     * bracketed reference, such as the default "[.code]" for a list, is parsed by parseParmStr
     * with this parm as current. Null is returned when parsing throws or the closing "]" is
     * missing.
     */
    public String getValue() {
        String valueType = "";
        String value = null;

        // Register this parm as the "current" parm. This is for use by
        // expressions that reference .code, .text, or .value...
        m_dsd.setCurrentParm(this);

        valueType = getValueType();

        DsdParse parse = new DsdParse(valueType, m_dsd);

        if (parse.parseLiteral("[") == false) {
            return(valueType);                      // pure string, return as
                                                    // is...
        }
        try {
            value = parse.parseParmStr(); // The "context" is ".code" or
                                          // ".text".
        } catch (Exception e) {
            return null;
        }

        if (parse.parseLiteral("]") == false) {
            return null;
        }

        return(value);
    }

    public Node getActivitySelection() { return m_dsd.getActivitySelection(); }

    public void setActivitySelection(Node node) {
        m_dsd.setActivitySelection(node);
    }

    public void flagModified() {
        m_valueSpecified = true;
    }
    /**
     * Checks run in a fixed order: a skipped parm is valid, a null argument is replaced by
     * getValue, a list-backed parm is always valid, and then the datatype rules below apply.
     */
    public boolean isValueValid(String value) {

        // if skiparm then automatically true...
        if (getSkipIf() == true) { return true; }

        if (value == null) {
            value = getValue();
        }

        if (value == null) {
            return false;
        }

        if (hasList() == true) { // Since this is a <select>, we'll ALWAYS return
                            // "ok"...
            return(true);
        }

        // If is date and value has len > 0, do strict
        // date checking using SimpleDate API
        if (isDate() && value.length() > 0) {
            // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
            // rolling them over; the length and mask checks further down still apply to dates and
            // times.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                df.setLenient(false);
                df.parse(value);
            }
            catch (ParseException e) {
                return(false);
            }
        }

        // If is time and value has len > 0, do strict
        // time checking using SimpleDate API
        if (isTime() && value.length() > 0) {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
            try {
                df.setLenient(false);
                df.parse(value);
            }
            catch (ParseException e) {
                return(false);
            }
        }

        // Hex values are checked for length and characters only and return here, so mask and
        // integer rules never reach them. maxsize falls back to the value's own length, so without
        // it only minsize limits the length; with minsize 2, "0A1" passes and "0G" fails on the G.
        if (isHex() == true) {
            int len = value.length();

            int minsize = getIntVal(m_minsize, 0);
            int maxsize = getIntVal(m_maxsize, len);

            // Check length range...
            if ((len < minsize) || (len > maxsize)) {
                return(false);
            }

            // Verify every character within value is a hex digit...
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);

                if ((Character.isDigit(c) == false) &&
                        ("abcdefABCDEF".contains(value.substring(i, i + 1)) == false)) {
                    return(false);
                }
            }

            return(true); // hex...
        }

        if (isIPV4() == true) {
            DsdParse parse = new DsdParse(value, m_dsd);

            try {
                parse.parseInteger(0, 255);

                if (parse.parseLiteral(".") == false) { return false; }

                parse.parseInteger(0, 255);

                if (parse.parseLiteral(".") == false) { return false; }

                parse.parseInteger(0, 255);

                if (parse.parseLiteral(".") == false) { return false; }

                parse.parseInteger(0, 255);

                if (parse.done() == false) { return false; }

                return true;
            }
            catch (Exception e) {
                return false;
            }
        }

        // Date and time values arrive here after passing the format parse; minsize and maxsize
        // bound the string length, and an optional mask must match as well.
        if ((isString() == true) || (isDate() == true) || (isTime() == true)) {
            int len = value.length();

            int minsize = getIntVal(m_minsize, 0);
            int maxsize = getIntVal(m_maxsize, len);

            // Check length range...
            if ((len < minsize) || (len > maxsize)) {
                return(false);
            }

            // If a mask is present, validate the value...
            if (m_mask != null) {
                DsdMask Mask = new DsdMask(m_mask);

                if (Mask.matches(value) == false) {
                    return(false);
                }
            }
        }

        // Without mininteger or maxinteger the range is -32767 to 32767, so "40000" is rejected;
        // any text Integer.parseInt cannot read is also invalid.
        if (isInteger() == true) {
            int minval = getIntVal(m_mininteger, -32767);
            int maxval = getIntVal(m_maxinteger, 32767);

            try {
                int theVal = Integer.parseInt(value);

                if ((theVal < minval) || (theVal > maxval)) {
                    return(false);
                }
            } catch (Exception e) {
                return(false);
            }
        }

        return(true);
    }

    /**
     * Null when no encoderef is set or when it names no encode the Dsd can find.
     */
    private DsdEncode getHexEncode() {
        if (m_encoderef == null) {
            return null;
        }

        DsdEncode encodeObj = m_dsd.findEncode(m_encoderef);

        if (encodeObj == null) {
            return null;
        }

        return(encodeObj);
    }

    public String getHexPrefix() {
        DsdEncode aEnc = getHexEncode();

        if (aEnc == null) {
            return null;
        }

        String codeHex = aEnc.getCodeHex();

        if (codeHex == null) {
            return null;
        }

        return(codeHex);
    }

    /**
     * The result is the encode's code hex, a space, then the data hex. It is null if there is no
     * encode, no code hex or no data hex.
     */
    public String getHex() {
        // Prefix and data hex come from the same encode lookup; a missing encode, data hex or
        // prefix each give null.
        String prefix = getHexPrefix();

        DsdEncode aEnc = getHexEncode();
        if (aEnc == null) {
            return null;
        }

        String hex = aEnc.getDataHex(this);

        if (hex == null) {
            return null;
        }

        if (prefix == null) {
            return null;
        }

        return(prefix + " " + hex);
    }

    /**
     * Hands the buffer to the given encode for decoding, but only for a present parm that has an
     * encoderef. If that encoderef resolves to a different encode, null is returned; if it
     * resolves to nothing, the given encode still parses.
     */
    public DsdParm parseParm(DsdEncode encode, StringBuilder buffer) {
        if (buffer == null) {
            return null;
        }

        if (buffer.length() == 0) {
            return null;
        }

        if (encode == null) {
            return null;
        }

        if (m_encoderef == null) {
            return null;
        }

        if (getPresentIf() == false)
            return null;

        DsdEncode encodeObj = m_dsd.findEncode(m_encoderef);

        if (encodeObj != null) {
            if (encodeObj.equals(encode) == false) {
                return null;
            }
        }

        return(encode.parseData(this, buffer));
    }

    public String getHelp() {
        String language = "en"; // english for now

        if (m_helpref == null) {
            return null;
        }

        DsdHelp help = m_dsd.findHelp(m_helpref);
        if (help == null) {
            return null;
        }

        String text = help.getLangText(language);
        return(text);
    }

    /**
     * Renders a bound pair for docs, with 0 meaning no minimum and -1 meaning no maximum: (2, 8)
     * gives " >= 2,  <= 8", (4, 4) gives "4", (0, 10) gives "  <= 10", and (0, -1) gives an empty
     * string without lineEnd.
     */
    private String minmax(int min, int max, String lineEnd) {
        StringBuilder s = new StringBuilder("");

        if ((min > 0) && (max != -1)) {
            if (min == max) {
                s.append(min);
            } else {
                s.append(" >= ");
                s.append(min);
                s.append(", ");
                s.append(" <= ");
                s.append(max);
            }
        } else {
            if (min != 0) {
                s.append("  >= ");
                s.append(min);
            }

            if (max != -1) {
                s.append("  <= ");
                s.append(max);
            }
        }

        if (s.length() > 0) {
            s.append(lineEnd);
        }

        return(s.toString());
    }

    // Get docref refs for this parm into an 'English' string.
    public String getDocRefs(String lineEnd) {
        // Builds the help text, the inherited doc attribute, one line per list entry and the size
        // and integer bounds, each followed by lineEnd where it is present.
        StringBuilder s = new StringBuilder("");

        if (m_helpref != null) {
            DsdHelp help = m_dsd.findHelp(m_helpref);

            if (help != null) {
                String helpText = help.toString();
                s.append(helpText);
                s.append(lineEnd);
            }
        }

        if (m_doc != null) {
            s.append(m_doc);
        }

        DsdList theList = getList();

        // show values...
        if (theList != null) {
            s.append(lineEnd);
            for (int i = 0; i < theList.getLength(); i++) {
                String val = theList.getText(i);

                // When the value type is "[.code]" the code is shown instead of the text, and the
                // UI label follows after " = " only when it differs from the shown value; for
                // example, the Boolean code "true" appears as 'true' = '1'.
                if (isValueCode() == true) {
                    val = theList.getCode(i);
                }

                String ui = theList.getUis().get(i);

                if ((val != null) && (val.length() == 0)) {
                    s.append("'' (empty string)");
                } else {
                    s.append("'");
                    s.append(val);
                    s.append("'");
                }

                if ((val != null) && (val.equalsIgnoreCase(ui) == false)) {
                    s.append(" = '");
                    s.append(ui);
                    s.append("'");
                }

                s.append(lineEnd);
            }
        }

        // The defaults 0 and -1 are minmax's "no bound" markers, so absent attributes add nothing.
        int minsize = getIntVal(m_minsize, 0);
        int maxsize = getIntVal(m_maxsize, -1);

        s.append(minmax(minsize, maxsize, lineEnd));

        int mininteger = getIntVal(m_mininteger, 0);
        int maxinteger = getIntVal(m_maxinteger, -1);

        s.append(minmax(mininteger, maxinteger, lineEnd));

        return s.toString();
    }

    /**
     * Copies each attribute present in the map onto the parm, leaving the fields of absent
     * attributes unchanged, then checks the result and returns an error message, or null if all is
     * well. The datatype is validated first, and the size and integer bounds are accepted only
     * with the datatypes that isValueValid applies them to.
     */
    public String addAll(NamedNodeMap attrs) {
        String attr = null;

        attr = getMapString(attrs, "promptref");

        if (attr != null) {
            m_promptref = attr;
        }

        attr = getMapString(attrs, "helpref");

        if (attr != null) {
            m_helpref = attr;
        }

        attr = getMapString(attrs, "listref");

        if (attr != null) {
            m_listref = attr;
        }

        attr = getMapString(attrs, "fileref");

        if (attr != null) {
            m_fileref = attr;
        }

        attr = getMapString(attrs, "uriref");

        if (attr != null) {
            m_uriref = attr;
        }

        attr = getMapString(attrs, "identref");

        if (attr != null) {
            m_identref = attr;
        }

        attr = getMapString(attrs, "encoderef");

        if (attr != null) {
            m_encoderef = attr;
        }

        attr = getMapString(attrs, "doc");

        if (attr != null) {
            // doc, presentif, readsecurity and writesecurity are stored in inherited fields;
            // getDocRefs prints m_doc.
            m_doc = attr;
        }

        attr = getMapString(attrs, "value");

        if (attr != null) {
            m_value = attr;
        }

        attr = getMapString(attrs, "default");

        if (attr != null) {
            m_default = attr;
        }

        attr = getMapString(attrs, "presentif");

        if (attr != null) {
            m_presentif = attr;
        }

        attr = getMapString(attrs, "skipif");

        if (attr != null) {
            m_skipif = attr;
        }

        attr = getMapString(attrs, "datatype");

        if (attr != null) {
            m_datatype = attr;
        }

        attr    = getMapString(attrs, "encrypt");
        if (attr != null) {
            m_encrypt = attr;
        }

        attr = getMapString(attrs, "minsize");

        if (attr != null) {
            m_minsize = attr;
        }

        attr = getMapString(attrs, "maxsize");

        if (attr != null) {
            m_maxsize = attr;
        }

        attr = getMapString(attrs, "mininteger");

        if (attr != null) {
            m_mininteger = attr;
        }

        attr = getMapString(attrs, "maxinteger");

        if (attr != null) {
            m_maxinteger = attr;
        }

        attr = getMapString(attrs, "mask");

        if (attr != null) {
            m_mask = attr;
        }

        attr = getMapString(attrs, "readsecurity");

        if (attr != null) {
            m_readsecurity = attr;
        }

        attr = getMapString(attrs, "writesecurity");

        if (attr != null) {
            m_writesecurity = attr;
        }

        attr = getMapString(attrs, "dynamic");

        if (attr != null) {
            m_dynamic = attr;
        }

        attr = getMapString(attrs, "buttonref");

        if (attr != null) {
            m_btnref = attr;
        }

        // The name comes from the constructor, not from the attribute map.
        if (m_name == null) {
            return("Parm element has no name");
        }

        if (m_name.length() == 0) {
            return("Parm element name is empty");
        }

        // An unknown datatype is an error, but an absent one is allowed, in which case every
        // datatype check returns false.
        if (m_datatype != null) {
            if (isValidDataType() == false) {
                return("Parm element '" + m_name + "' has invalid attribute datatype='" + m_datatype + "'");
            }
        }

        if (m_mininteger != null) {
            if (isInteger() == false) {
                return("Parm element '" + m_name + "' has attribute mininteger but is not of datatype integer");
            }
        }

        if (m_maxinteger != null) {
            if (isInteger() == false) {
                return("Parm element '" + m_name + "' has attribute maxinteger but is not of datatype integer");
            }
        }

        if (m_minsize != null) {
            if ((isString() == false) && (isHex() == false) &&
                    (isDate() == false) && (isTime() == false)) {
                return("Parm element '" + m_name + "' has attribute minsize but is not of datatype string, hex, date, or time");
            }
        }

        if (m_maxsize != null) {
            if ((isString() == false) && (isHex() == false) &&
                    (isDate() == false) && (isTime() == false)) {
                return("Parm element '" + m_name + "' has attribute maxsize but is not of datatype string, hex, date, or time");
            }
        }

        return null;    // is ok...
    }

    // Falls back to the Characteristic's security level when the parm
    // does not specify one.
    public int getReadSecurity() {
        // -1 marks the attribute as absent, and the characteristic's level is used instead; with
        // neither, -1 is returned, and getWriteSecurity follows the same rule.
        int sec = getIntVal(m_readsecurity, -1);

        if (sec == -1) {
            if (m_char != null) { // It is valid for a parm to have no
                                  // Characteristic!
                sec = m_char.getReadSecurity();
            }
        }

        return(sec);
    }

    public int getWriteSecurity() {
        int sec = getIntVal(m_writesecurity, -1);

        if (sec == -1) {
            if (m_char != null) { // It is valid for a parm to have no
                                  // Characteristic!
                sec = m_char.getWriteSecurity();
            }
        }

        return(sec);
    }
}
