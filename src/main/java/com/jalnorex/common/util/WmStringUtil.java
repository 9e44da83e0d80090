package com.jalnorex.common.util;

public class WmStringUtil {

	/**
	 * Gives the text of a value
	 * @param value
	 * @return "" for null, else the value's toString()
	 */
	public static String nvl(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * Quotes a value for Excel: each double quote inside is doubled
	 * @param value
	 * @return the value in double quotes
	 */
	public static String quoteExcelString(String value) {
		final StringBuffer buf = new StringBuffer(value.length() + 2);
		buf.append('"');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '"')
				buf.append('"');
			buf.append(c);
		}
		buf.append('"');
		return buf.toString();
	}

	/**
	 * Escapes the characters that HTML reads as markup
	 * @param value
	 * @return the value with &amp;, &lt; and &gt; in place of &, < and >
	 */
	public static String escapeHtml(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
