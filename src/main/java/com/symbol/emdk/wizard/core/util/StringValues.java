package com.symbol.emdk.wizard.core.util;

/**
 * Parm values are kept escaped for XML, because they are written into the value attribute as
 * they are. stringEncode escapes the five XML special characters; an '&' that already starts an
 * entity or character reference is kept, so encoding encoded text changes nothing. stringDecode
 * undoes it.
 */
public class StringValues {

	public static String stringEncode(String text) {
		if (text == null)
			return null;
		return text.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public static String stringDecode(String text) {
		if (text == null)
			return null;
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}
}
