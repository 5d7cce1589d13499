package com.symbol.emdk.wizard.core.dsd;

/**
 * This class implements the common Hex representation of integer data.
 * The format is as follows.
 * <ul>
 * <li> The encoding of an integer is hex (base 16) representation in ascending byte order.</li>
 * <li> The upper case hex letters are required for hex encoding.</li>
 * <li> A SPACE character is used to separate each hex byte.</li>
 * <li> Exactly 2 hex digits per byte shall be used. Values less than 16 need a leading 0,
 *       e.g. 0x0000000A is represented as "0A 00 00 00".</li>
 * </ul>
 */
public class DsdHex {

	/**
	 * Contains the digits 0-9 and only the upper case hex letters A-F.
	 */
	public final static String hexChars = "0123456789ABCDEF";
	/**
	 * The hex letters in lower and upper case.
	 */
	public final static String HEX_LETTERS = "abcdefABCDEF";
	/**
	 * String constant used to record hex representation of "0".
	 * Note that it is represented as "00" rather than "0".
	 */
	public final static String hex00 = "00";


	/**
	 * This methods returns the hex encoding of a requested byte of the given integer.
	 * 
	 * @param value the integer whose hex byte is required
	 * @param byteIndex the byte number whose hex byte is required [0,3]
	 * @return the hex representation of one byte of an integer where 0 = right most (least significant) byte.
	 */
	public static String getIntHexChar (int value, int byteIndex)
	{
		// An index outside 0..3 returns "" rather than null.
		String s = "";
		int index;
		
		// negative indices are treated as erroneous
		
		if (byteIndex < 0)
			return s;
		
		// indices above 3 are treated as erroneous
		
		if (byteIndex > 3)
			return s;
		
		// bring the desired byte into the low byte
		
		while (byteIndex > 0)
		{
			// The shift keeps the sign, but only the low 8 bits are read below. So negative values
			// still encode: -1 gives "FF" for every byte.
			value >>= 8;
			--byteIndex;
		}
		
		// isolate high nibble
		
		index = (value >> 4) & 0x0f;
		// After masking the index is 0..15, e.g. byte 0xA3 gives "A" and then "3".
		s += hexChars.substring (index, index + 1);
		
		// isolate low nibble
		
		index = value & 0x0f;
		s += hexChars.substring (index, index + 1);
		
		return s;
	}

	/**
	 * This method returns the hex encoding for one or more bytes of an integer.
	 * The representation is one or more two character hex strings separated by a space.
	 * In other words, values less then 16 have a leading 0.
	 * 
	 * @param value the value to be converted to hex
	 * @param emitBytes the number of bytes to emit [1,4]
	 * @return the hex representation of an integer or null if emitBytes is out of range
	 */
	public static String getIntHex (int value, int emitBytes)
	{
		String s = null;
		
		// Returns null for byte counts outside 1..4.
		if (emitBytes <= 0)
			return s;

		if (emitBytes > 4)
			return s;
		
		// Least significant byte first: getIntHex(0x0102, 2) gives "02 01".
		s = getIntHexChar (value, 0);
		if (emitBytes > 1)
			s = s + " " + getIntHexChar (value, 1);				
		if (emitBytes > 2)
			s = s + " " + getIntHexChar (value, 2);				
		if (emitBytes > 3)
			s = s + " " + getIntHexChar (value, 3);				
		
		return s;
	}
	
	/**
	 * This method returns a hex string of all 4 bytes of a 32-bit integer.
	 * 
	 * @param value the integer to be converted to hex
	 * @return 32-bit hex string
	 */
	public static String int32toHex (int value)
	{
		// e.g. int32toHex(10) gives "0A 00 00 00".
		return getIntHex (value, 4);
	}
	
	/**
	 * Extract one hexadecimal byte from a string. A single byte of hex
	 * is represented as two digits and should contain upper case
	 * hexadecimal characters. If these expectations are not met then -1
	 * is returned.
	 * 
	 * @param hex input string containing hex hyte to be parsed
	 * @param isStrict true to remove the parsed byte and its separator from the buffer
	 * @return int value of the hex byte [0,255] or -1 if invalid hex
	 */
	public static int parseHexByte (StringBuilder hex, boolean isStrict)
	{
		int value = 0;
		int highIndex = -1;
		int lowIndex = -1;
		
		if (hex == null)
			return -1;
		
		if (hex.length() < 2)
			return -1;
		
		// parse high nibble
		
		highIndex = hexChars.indexOf(hex.charAt(0));
		// hexChars holds only uppercase letters, so "0a" is rejected with -1.
		if (highIndex == -1)
			return -1;
		
		// parse low nibble
		
		lowIndex = hexChars.indexOf(hex.charAt(1));
		if (lowIndex == -1)
			return -1;
		
		// when in strict mode we throw away the hex character just parsed

		if (isStrict)
		{
			// next character must be space or empty
			
			if (hex.length() > 2)
			{
				// A byte followed by anything but a space fails and leaves the buffer untouched.
				// In non-strict mode nothing is ever removed, so repeated calls read the same
				// byte.
				if (hex.charAt(2) != ' ')
					return -1;
				
				// delete both characters and the space
				
				hex.delete (0, 3);
			}
			else
			{
				// delete both characters
				
				hex.delete (0, 2);
			}
		}
			
		// e.g. "A3" gives 10 * 16 + 3 = 163.
		value = (highIndex << 4) + lowIndex;
		return value; 
	}

	/**
	 * Convert the first 4 hex bytes from a hex string to a int.
	 * <ul>
	 * <li> Parses off one byte at a time and expects upper case hex values with space separators.
	 * <li> Result is integer encoding of the 4 hex values.
	 * <li> The buffer is consumed on method completion.
	 * </ul>
	 *
	 * @param hex input hex string from which hex values will be parsed and consumed 
	 * @return data integer value of the hex string, or 0 if invalid
	 *
	 */
	public static int hextoInt32 (StringBuilder hex)
	{
		int data = 0;
		int b0, b1, b2, b3;
		
		// retrieve lower order byte
		
		b0 = parseHexByte (hex, true);
		// Failure returns 0, which is the same as a valid "00 00 00 00". Bytes parsed before the
		// failure are already removed from the buffer.
		if (b0 == -1)
			return 0;
		
		// retrieve second byte
		
		b1 = parseHexByte (hex, true);
		if (b1 == -1)
			return 0;
		
		// retrieve third byte
		
		b2 = parseHexByte (hex, true);
		if (b2 == -1)
			return 0;
		
		// retrieve higher order byte
		
		b3 = parseHexByte (hex, true);
		if (b3 == -1)
			return 0;
		
		// construct int value
		
		data = b0;
		// Bytes never overlap, so + acts as OR, e.g. "0A 01 00 00" gives 10 + 256 = 266.
		data += (b1 << 8);
		data += (b2 << 16);
		// A top byte of 0x80 or more sets the sign bit: "FF FF FF FF" gives -1. Text after the
		// fourth byte stays in the buffer.
		data += (b3 << 24);
		
		return data;
	}
}
