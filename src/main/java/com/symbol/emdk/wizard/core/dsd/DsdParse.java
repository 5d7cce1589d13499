/*
 * Resolves parameter references against the Dsd given to the constructor, reading from the input
 * handed to XmlParse. Both methods read a name, look it up with findParm and throw
 * DsdParseException with ERR_PARM_NOT_FOUND when it is absent. A field may follow after a dot; if
 * there is none, the field is "code". parseParmInt accepts only "code", in any case, and returns
 * the parm's integer code. parseParmStr returns the code for "code" and the text for any other
 * field.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdParse extends XmlParse {

	private Dsd m_dsd;

	public DsdParse(String input, Dsd dsd) {
		super(input);
		m_dsd = dsd;
	}

	/* "${Dev.Security_PSS.CAPIMode.code]"
	 *         ^.............................^
	 */
	public int parseParmInt() throws XmlParseException, DsdParseException, DsdExpressionException {
		String parmName = this.parseName();

		DsdParm parm = m_dsd.findParm(parmName);
		if (parm == null) {
			throw new DsdParseException(DsdParseException.ERR_PARM_NOT_FOUND);
		}

		String fieldName = "code";
		if (parseLiteral(".")) {
			fieldName = parseName();
		}

		if (!fieldName.equalsIgnoreCase("code")) {
			throw new DsdExpressionException(2);
		}

		return parm.getIntCode();
	}

	/* "${Dev.Security_PSS.CAPIMode.code]"
	 *         ^.............................^
	 */
	public String parseParmStr() throws XmlParseException, DsdParseException {
		String parmName = this.parseName();

		DsdParm parm = m_dsd.findParm(parmName);
		if (parm == null) {
			throw new DsdParseException(DsdParseException.ERR_PARM_NOT_FOUND);
		}

		String fieldName = "code";
		if (parseLiteral(".")) {
			fieldName = parseName();
		}

		// Any field other than "code" yields the text
		if (fieldName.equalsIgnoreCase("code")) {
			return parm.getCode();
		}
		
		return parm.getText();
	}

}
