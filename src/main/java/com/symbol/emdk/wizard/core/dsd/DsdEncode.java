/*
 * Describes how one parameter maps to a space-separated hex string and back. A code of codesize
 * bytes identifies the parameter. The method attribute (Integer, Boolean, String, Hex, IPV4 or
 * Binary, matched ignoring case) decides how the data is laid out. For encoding, getCodeHex and
 * getDataHex produce the text. For decoding, parseEncode matches and consumes the code from a
 * shared StringBuilder, then parseData reads the value in the same layout and stores it in the
 * parameter. Attributes come in through addAll, which must run before any of these.
 */
package com.symbol.emdk.wizard.core.dsd;

import org.w3c.dom.NamedNodeMap;

public class DsdEncode extends DsdElement {

    private String m_name = null;
    private String m_code = null;
    private String m_codesize = null;
    private String m_method = null;
    private String m_data = null;
    private String m_datasize = null;

    public DsdEncode(String name, Dsd dsd) {
        super(dsd);
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    /**
     * Checks run in a fixed order and the first failure's message is returned. Integer is the only
     * method that requires datasize.
     */
    public String addAll(NamedNodeMap attrs) {
        String attr;
        
        attr = getMapString(attrs, "code");
        if (attr != null) m_code = attr;

        attr = getMapString(attrs, "codesize");
        if (attr != null) m_codesize = attr;

        attr = getMapString(attrs, "method");
        if (attr != null) m_method = attr;

        attr = getMapString(attrs, "data");
        if (attr != null) m_data = attr;

        attr = getMapString(attrs, "datasize");
        if (attr != null) m_datasize = attr;

        if (m_name == null) return "Encode element has no name";
        if (m_name.length() == 0) return "Encode element name is empty";
        if (m_code == null) return "Encode element '" + m_name + "' has no code";
        if (m_codesize == null) return "Encode element '" + m_name + "' has no codesize";
        if (m_method == null) return "Encode element '" + m_name + "' has no method";
        if (m_method.equalsIgnoreCase("Integer")) {
            if (m_datasize == null) return "Encode element '" + m_name + "' has method Integer but has no datasize attribute";
        }
        return null;
    }

    private int getCodeSize() {
        if (m_codesize == null) return 0;
        // Returns 0 if the attribute is absent or not numeric, which parseEncode then rejects.
        int size = 0;
        try {
            size = Integer.parseInt(m_codesize);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return size;
    }

    public int getCode() {
        // Returns -1 if the attribute is absent or not numeric, and parseEncode treats -1 as
        // having no valid code.
        if (m_code == null) return -1;
        int code = 0;
        try {
            code = Integer.parseInt(m_code);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
        return code;
    }

    public String getCodeHex() {
        int size = getCodeSize();
        return DsdHex.getIntHex(getCode(), size);
    }

    private int getDataSize() {
        if (m_datasize == null) return 0;
        int size = 0;
        try {
            size = Integer.parseInt(m_datasize);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return size;
    }

    public String getMethod() {
        return m_method;
    }

    public boolean isMethod(String method) {
        String mymethod = getMethod();
        if (mymethod == null) return false;
        if (mymethod.equalsIgnoreCase(method)) return true;
        return false;
    }

    public boolean isInteger() {
        return isMethod("Integer");
    }

    public boolean isBoolean() {
        return isMethod("Boolean");
    }

    public boolean isString() {
        return isMethod("String");
    }

    public boolean isHex() {
        return isMethod("Hex");
    }

    public boolean isIPV4() {
        return isMethod("IPV4");
    }

    public boolean isBinary() {
        return isMethod("Binary");
    }

    private String getData(DsdParm parm) {
        if (m_method == null) return null;
        String data = m_data;
        // When no data attribute is given, list parameters default to their code and other
        // parameters to their text.
        if (data == null) {
            if (parm.hasList()) data = "[.code]";
            else data = "[.text]";
        }
        // The placeholders match ignoring case. Any other data string is used literally, as a
        // constant.
        if (data.equalsIgnoreCase("[.code]")) data = parm.getCode();
        else if (data.equalsIgnoreCase("[.text]")) data = parm.getValue();
        return data;
    }

    public String getDataHex(DsdParm parm) {
        String data = getData(parm);
        if (data == null) return null;
        StringBuilder sb = new StringBuilder("");
        if (isInteger()) {
            int num = 0;
            try {
                num = Integer.parseInt(data);
            }
            catch (Exception ex) {
                return null;
            }
            return DsdHex.getIntHex(num, getDataSize());
        }
        if (isBoolean()) {
            int num = 0;
            try {
                num = Integer.parseInt(data);
            }
            catch (Exception ex) {
                return null;
            }
            // Boolean values are always written as a single byte.
            return DsdHex.getIntHex(num, 1);
        }
        if (isString()) {
            // Each character is written as one hex byte, with a 00 terminator after the last. An
            // empty string yields only " 00".
            for (int i = 0; i < data.length(); i++) {
                if (i == 0) sb = new StringBuilder(DsdHex.getIntHexChar(data.charAt(0), 0));
                else sb.append(" " + DsdHex.getIntHexChar(data.charAt(i), 0));
            }
            sb.append(" 00");
            return sb.toString();
        }
        if (isHex()) {
            // Hex data needs a datasize from 1 to 255 and exactly two characters per byte. For
            // example, datasize 2 with "0A1B" gives the length byte from getIntHex(2, 1), then "
            // 0A 1B", then " 00".
            int sz = getDataSize();
            if (sz <= 0) return null;
            if (sz > 255) return null;
            if (sz * 2 != data.length()) return null;
            sb = new StringBuilder(DsdHex.getIntHex(sz, 1));
            for (int i = 0; i < data.length(); i += 2) {
                sb.append(" " + data.substring(i, i + 2));
            }
            if (sb.length() > 0) sb.append(" 00");
            return sb.toString();
        }
        if (isIPV4()) {
            // The input must be exactly four integers separated by single spaces with nothing
            // after them. Any parse exception yields null.
            DsdParse p = new DsdParse(data, m_dsd);
            try {
                int v1 = p.parseInteger();
                if (!p.parseLiteral(" ")) return null;
                int v2 = p.parseInteger();
                if (!p.parseLiteral(" ")) return null;
                int v3 = p.parseInteger();
                if (!p.parseLiteral(" ")) return null;
                int v4 = p.parseInteger();
                if (!p.done()) return null;
                data = DsdHex.getIntHexChar(v1, 0) + " " + DsdHex.getIntHexChar(v2, 0) + " " + DsdHex.getIntHexChar(v3, 0) + " " + DsdHex.getIntHexChar(v4, 0);
            }
            catch (Exception ex) {
                return null;
            }
            return data;
        }
        if (isBinary()) {
            try {
                // The data is Base64-decoded. The output is a 32-bit length followed by each byte,
                // and every byte is followed by a space.
                byte[] b = Base64.decode(data.getBytes());
                int sz = b.length;
                if (sz <= 0) return null;
                sb = new StringBuilder(DsdHex.int32toHex(sz) + " ");
                for (int i = 0; i < sz; i++) {
                    sb.append(DsdHex.getIntHexChar(b[i], 0) + " ");
                }
                return sb.toString();
            }
            catch (Exception ex) {
                return null;
            }
        }
        // An unrecognised or missing method gives null.
        return null;
    }

    /**
     * Reads bytecount bytes and combines them most significant first. For example, bytes 01 02
     * give 1*256+2 = 258.
     */
    private int parseHexCode(int bytecount, StringBuilder hex, boolean parsespace) {
        if (hex == null) return -1;
        // Two bytes need at least 5 characters ("XX XX"), hence bytecount*3-1.
        if (hex.length() < bytecount * 3 - 1) return -1;
        if (bytecount <= 0) return -1;
        int code = 0;
        while (bytecount > 0) {
            int b = DsdHex.parseHexByte(hex, parsespace);
            if (b == -1) return -1;
            code = code * 256 + b;
            bytecount--;
        }
        return code;
    }

    public boolean parseEncode(StringBuilder sb) {
        if (sb == null) return false;
        if (sb.length() == 0) return false;
        int codesz = getCodeSize();
        // A code size of zero, whether missing or unparseable, means no code can be matched.
        if (codesz <= 0) return false;
        int code = getCode();
        if (code == -1) return false;
        // Peek at the code first, then consume it once it matches
        int encode = parseHexCode(codesz, sb, false);
        if (encode == -1) return false;
        if (code != encode) return false;
        // The result is not needed here, because the peek above has already checked these same
        // bytes.
        parseHexCode(codesz, sb, true);
        return true;
    }

    private String parseDataValue(DsdParm parm, StringBuilder sb) {
        if (sb == null) return null;
        if (sb.length() == 0) return null;
        if (parm == null) return null;
        int dsize = getDataSize();
        StringBuilder newtext = new StringBuilder("");
        if (isInteger()) {
            // Integers use one to four bytes, the width of an int, combined most significant
            // first.
            if (dsize <= 0) return null;
            if (dsize > 4) return null;
            int value = 0;
            for (int i = 0; i < dsize; i++) {
                int b = DsdHex.parseHexByte(sb, true);
                if (b < 0) return null;
                value = value * 256 + b;
            }
            return newtext.append(value).toString();
        }
        if (isBoolean()) {
            int value = DsdHex.parseHexByte(sb, true);
            if (value < 0) return null;
            return newtext.append(value).toString();
        }
        if (isString()) {
            int b = DsdHex.parseHexByte(sb, true);
            if (b < 0) return null;
            // Bytes are read as characters until a 00 byte. If the input ends before that, the
            // result is null.
            while (b != 0) {
                newtext.append((char)b);
                b = DsdHex.parseHexByte(sb, true);
                if (b < 0) return null;
            }
            return newtext.toString();
        }
        if (isHex()) {
            if (dsize <= 0) return null;
            if (dsize > 255) return null;
            int b = DsdHex.parseHexByte(sb, true);
            // The leading length byte must equal datasize, mirroring the prefix written by
            // getDataHex.
            if (b != dsize) return null;
            for (int i = 0; i < dsize; i++) {
                b = DsdHex.parseHexByte(sb, true);
                if (b < 0) return null;
                newtext.append(DsdHex.getIntHex(b, 1));
            }
            return newtext.toString();
        }
        if (isIPV4()) {
            // Reads four bytes and writes them as decimals separated by spaces, the same form
            // getDataHex accepts.
            for (int i = 0; i < 4; i++) {
                int b = DsdHex.parseHexByte(sb, true);
                if (b < 0) return null;
                newtext.append(b);
                if (i < 3) newtext.append(" ");
            }
            return newtext.toString();
        }
        if (isBinary()) {
            int sz = DsdHex.hextoInt32(sb);
            // The 32-bit length must be positive and no larger than half the remaining text, so an
            // oversized length is rejected before the array is allocated.
            if (sz <= 0) return null;
            if (sz > sb.length() / 2) return null;
            byte[] b = new byte[sz];
            for (int i = 0; i < sz; i++) {
                int a = DsdHex.parseHexByte(sb, true);
                if (a < 0) return null;
                b[i] = (byte)a;
            }
            return Base64.encodeBytes(b);
        }
        return null;
    }

    /**
     * On success, the decoded text is stored in parm and that same object is returned. Null means
     * the value could not be read.
     */
    public DsdParm parseData(DsdParm parm, StringBuilder sb) {
        if (sb == null) return null;
        if (sb.length() == 0) return null;

        if (parm == null) return null;
        String mydata = parseDataValue(parm, sb);
        if (mydata == null) return null;
        parm.setText(mydata);
        return parm;
    }
}
