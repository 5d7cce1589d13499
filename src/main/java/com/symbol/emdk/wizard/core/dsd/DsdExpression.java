/*
 * Evaluates a condition string against a DSD by recursive descent. eval calls boolExpr, which
 * joins boolTerm results with and/or. Each boolTerm compares operands read by intFactor or
 * stringFactor using an operator from relop, and intFactor recurses into boolExpr for
 * parenthesised groups. The parsing methods all read from the one m_parse cursor, so the text is
 * consumed strictly in order, and intFactor and stringFactor rewind to a saved position before
 * throwing on a missing closing token. Errors that reach eval become a false result.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdExpression {
	/**
	 * Cursor over m_expr shared by all parsing methods; its position is the only state that
	 * carries from one call to the next.
	 */
	private DsdParse m_parse;
	private String m_expr;
	/**
	 * Passed to DsdInfactor so that 'in' lists are parsed with the same DSD.
	 */
	private Dsd m_dsd;
	
	// constructor
	
	public DsdExpression (String expr, Dsd dsd)
	{
		m_expr = expr;
		m_parse = new DsdParse (m_expr, dsd);
		m_dsd = dsd;
	}
	
	// int factor
	
	public int intFactor () throws DsdExpressionException, XmlParseException, DsdException
	{
		int value;

		// Marks the start of the factor so that each failure branch can restore it before
		// throwing.
		m_parse.save ();

		if (m_parse.parseLiteral("("))
		{
			// recursively parse parenthesized expression
			value = (boolExpr() ? 1 : 0);
			
			// A parenthesised group becomes 1 when true and 0 when false, so "(2 < 3) == 1"
			// compares 1 with 1.
			if (!m_parse.parseLiteral(")"))
			{
				m_parse.restore();
				throw new DsdExpressionException (DsdExpressionException.ERR_CLOSE_PAREN_NOT_FOUND);
			}
			return value;
		}
		else if (m_parse.parseLiteral("["))
		{
			// param ref
			
			boolean closed;
			
			try
			{
				// Any error reading the parameter or its bracket is rewound and rethrown as
				// DsdException carrying the original message.
				value = m_parse.parseParmInt();
				closed = m_parse.parseLiteral("]");
			}
			catch (Exception e)
			{
				m_parse.restore();
				throw new DsdException (e.getMessage());
			}
			
			if (!closed)
			{
				m_parse.restore();
				throw new DsdExpressionException (DsdExpressionException.ERR_CLOSE_BRACKET_NOT_FOUND);
			}
			return value;
		}
		else if (m_parse.parseLiteral("'"))
		{
			// quoted integer
			
			try
			{
				// For example "'42'" yields 42; the closing quote must follow directly after the
				// digits.
				value = m_parse.parseInteger();
			}
			catch (Exception e)
			{
				m_parse.restore();
				throw new DsdException (e.getMessage());
			}
			if (!m_parse.parseLiteral("'"))
			{
				m_parse.restore();
				throw new DsdExpressionException (DsdExpressionException.ERR_CLOSE_QUOTE_NOT_FOUND);
			}
			return value;
		}
		else
		{
			// raw integer
			
			value = m_parse.parseInteger();
			// Exceptions from parseInteger here reach the caller unchanged, which lets boolTerm
			// fall back to a string comparison.
			return value;
		}
	}
	
	// string factor

	public String stringFactor () throws DsdExpressionException, XmlParseException, DsdParseException
	{
		String value;
		
		m_parse.save ();
		
		// Only a bracketed parameter or single-quoted text is a string operand; anything else
		// throws ERR_FACTOR_NOT_FOUND.
		if (m_parse.parseLiteral("["))
		{
			// param ref
			
			value = m_parse.parseParmStr();
			if (!m_parse.parseLiteral("]"))
			{
				m_parse.restore();
				throw new DsdExpressionException (DsdExpressionException.ERR_CLOSE_BRACKET_NOT_FOUND);
			}
			return value;
		}
		else if (m_parse.parseLiteral("'"))
		{
			// quoted string
			
			value = m_parse.parseUpTo("'");			
			// For example "'abc'" yields abc once the closing quote is matched here.
			if (!m_parse.parseLiteral("'"))
			{
				m_parse.restore();
				throw new DsdExpressionException (DsdExpressionException.ERR_CLOSE_QUOTE_NOT_FOUND);
			}
			return value;
		}
		else
		{
			throw new DsdExpressionException (DsdExpressionException.ERR_FACTOR_NOT_FOUND);
		}
	}

	// relop inclusive of the 'in' operator
	
	static final int RELOP_EQ = 1;
	static final int RELOP_NE = 2;
	static final int RELOP_LE = 3;
	static final int RELOP_GE = 4;
	static final int RELOP_LT = 5;
	static final int RELOP_GT = 6;
	static final int RELOP_IN = 7;
	static final int RELOP_NI = 8;

	/**
	 * Longer operators are tried before their prefixes, such as "<=" before "<" and "&lt=" before
	 * "&lt", so "a <= b" is not read as "<" followed by "= b". Returns 0 when no operator follows,
	 * which ends the comparison chain in boolTerm.
	 */
	private int relop ()
	{
		if (m_parse.parseLiteral("=="))
			return RELOP_EQ;
		
		if (m_parse.parseLiteral("!="))
			return RELOP_NE;

		if (m_parse.parseLiteral("<="))
			return RELOP_LE;

		// Escaped forms such as "&lt=" are accepted alongside "<=" and "=<", and all map to the
		// same operator.
		if (m_parse.parseLiteral("&lt="))
			return RELOP_LE;

		if (m_parse.parseLiteral("=<"))
			return RELOP_LE;

		if (m_parse.parseLiteral("=&lt"))
			return RELOP_LE;

		if (m_parse.parseLiteral(">="))
			return RELOP_GE;

		if (m_parse.parseLiteral("&gt="))
			return RELOP_GE;

		if (m_parse.parseLiteral("=>"))
			return RELOP_GE;

		if (m_parse.parseLiteral("=&gt"))
			return RELOP_GE;

		if (m_parse.parseLiteral("<"))
			return RELOP_LT;

		if (m_parse.parseLiteral("&lt"))
			return RELOP_LT;

		if (m_parse.parseLiteral(">"))
			return RELOP_GT;

		if (m_parse.parseLiteral("&gt"))
			return RELOP_GT;
		
		if (m_parse.parseLiteral("in"))
			return RELOP_IN;

		if (m_parse.parseLiteral("!in"))
			return RELOP_NI;

		if (m_parse.parseLiteral("not in"))
			return RELOP_NI;
		
		return 0;
	}

	// in factor of the form (a:b,c:d,...)
	
	private DsdInfactor inOpFactor () throws XmlParseException, DsdExpressionException
	{
		String dsdinfactor;
		DsdInfactor infactor;
		
		// Reads everything up to the next ")" as the list text, lets DsdInfactor validate it, and
		// then requires the ")" itself; for example "(1, 3:5)" gives the list "1, 3:5".
		if (!m_parse.parseLiteral("("))
			throw new DsdExpressionException (DsdExpressionException.ERR_INFACTOR_NOT_FOUND);
		
		dsdinfactor = m_parse.parseUpTo (")");
		
		infactor = new DsdInfactor (dsdinfactor, m_dsd);
		
		if (!infactor.isValid())
			throw new DsdExpressionException (DsdExpressionException.ERR_INFACTOR_NOT_FOUND);
		
		if (!m_parse.parseLiteral(")"))
			throw new DsdExpressionException (DsdExpressionException.ERR_CLOSE_PAREN_NOT_FOUND);
		
		return infactor;
	}
	
	// boolean term of the form: (int) relop (int) -or- (string) relop (string)

	private boolean boolTerm () throws DsdExpressionException
	{		
		int iFactor1;
		String sFactor1;

		int iFactor2;
		String sFactor2;

		int relop;
		
		boolean iTestSuccess;
		boolean sTestSuccess;

		// try integer test
		
		try
		{
			iFactor1 = intFactor();
			
			relop = relop();
			// Comparisons chain left to right, with each result replacing iFactor1 by 1 or 0. For
			// example "1 < 2 < 3" gives 1 < 2 = 1, then 1 < 3 = 1, so the term is true. A lone
			// factor is true when it is nonzero.
			while (relop != 0)
			{
				try
				{
					switch (relop)
					{
						case RELOP_EQ:
							iFactor2 = intFactor();
							iTestSuccess = (iFactor1 == iFactor2);
							break;
							
						case RELOP_NE:
							iFactor2 = intFactor();
							iTestSuccess = (iFactor1 != iFactor2);
							break;
		
						case RELOP_LE:
							iFactor2 = intFactor();
							iTestSuccess = (iFactor1 <= iFactor2);
							break;
		
						case RELOP_GE:
							iFactor2 = intFactor();
							iTestSuccess = (iFactor1 >= iFactor2);
							break;

						case RELOP_LT:
							iFactor2 = intFactor();
							iTestSuccess = (iFactor1 < iFactor2);
							break;
						
						case RELOP_GT:
							iFactor2 = intFactor();
							iTestSuccess = (iFactor1 > iFactor2);
							break;
							
						case RELOP_IN:
							iTestSuccess = inOpFactor().test(iFactor1);
							break;

						case RELOP_NI:
							iTestSuccess = !inOpFactor().test(iFactor1);
							break;
							
						default:
							throw new DsdExpressionException (DsdExpressionException.ERR_UNSUPPORTED_OPERATOR);
					}
					
					iFactor1 = (iTestSuccess ? 1 : 0);
				}
				catch (Exception e2)
				{
					// report and keep the previous result
					if (e2.getMessage() != null)
						System.out.println("Error: " + e2.getMessage());
				}
				
				relop = relop();
			}
			
			return (iFactor1 == 0 ? false : true);
		}
		catch (Exception e)
		{
			// DsdExpressionException carries no message, so only errors with text, such as
			// DsdException, are printed.
			if (e.getMessage() != null)
				System.out.println("Error: " + e.getMessage());

			// integer didn't work so try string

			try
			{
				sFactor1 = stringFactor();
				relop = relop();
				sFactor2 = stringFactor();

				// Strings allow a single == or != test, compared ignoring case, so 'ABC' == 'abc'
				// is true; any other operator throws ERR_UNSUPPORTED_OPERATOR.
				switch (relop)
				{
					case RELOP_EQ:
						sTestSuccess = sFactor1.equalsIgnoreCase(sFactor2);
						break;
						
					case RELOP_NE:
						sTestSuccess = !sFactor1.equalsIgnoreCase(sFactor2);
						break;
						
					default:
						throw new DsdExpressionException (DsdExpressionException.ERR_UNSUPPORTED_OPERATOR);
				}
				
				return sTestSuccess;
			}
			catch (Exception e2)
			{
				if (e2.getMessage() != null)
					System.out.println("Error: " + e2.getMessage());

				// integer and string didn't work so give up
				
				throw new DsdExpressionException (DsdExpressionException.ERR_TERM_NOT_FOUND);
			}
		}
	}
	
	// boolOp

	static final int BOOLOP_AND = 1;
	static final int BOOLOP_OR  = 2;

	/**
	 * Returns 0 when neither connective follows, which ends the loop in boolExpr.
	 */
	private int boolOp ()
	{
		if (m_parse.parseLiteral("and"))
			return BOOLOP_AND;

		if (m_parse.parseLiteral("&amp&amp"))
			return BOOLOP_AND;

		if (m_parse.parseLiteral("or"))
			return BOOLOP_OR;

		if (m_parse.parseLiteral("||"))
			return BOOLOP_OR;

		return 0;
	}

	// boolExpr

	private boolean boolExpr () throws DsdExpressionException
	{
		boolean found;
		int optype;
		boolean term;
		
		// For example "1 or 0 and 0" is read as (1 or 0) and 0: true or false gives true, then
		// true and false gives false.
		found = boolTerm();
		optype = boolOp();
		// There is no precedence: and/or apply strictly left to right. Every term is read, so
		// the whole expression is consumed.
		while (optype != 0)
		{
			term = boolTerm();
			
			// optimize
			
			if ((optype == BOOLOP_AND) && !found)
			{
				// false and anything is false
				found = false;
				optype = boolOp();
				continue;
			}
			
			if ((optype == BOOLOP_OR) && found)
			{
				// true or anything is true
				found = true;
				optype = boolOp();
				continue;
			}
			
			// Reached only for "and" with found true or for "or" with found false, so found simply
			// takes the value of term.
			switch (optype)
			{
				case BOOLOP_AND:
					found = found && term;
					break;
					
				case BOOLOP_OR:
					found = found || term;
					break;
			}
			
			optype = boolOp();
		}
		
		return found;
	}
	
	/**
	 * 
	 * @return  result of evaluating expression or false if invalid
	 */
	public boolean eval ()
	{
		m_parse.reset ();
		
		// A malformed expression also yields false, so callers cannot tell a parse failure from a
		// false condition.
		try
		{
			return boolExpr ();
		}
		catch (Exception e)
		{
			return false;
		}
	}

}
