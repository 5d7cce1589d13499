/*
 * Turns numbers and dates into display strings and parses date text back. The number methods run
 * on a singleton that holds preconfigured formats, and most of them treat null or exact zero as an
 * empty string. The static date methods share one SimpleDateFormat whose pattern persists between
 * calls, so each calls checkPattern before formatting or parsing. The two timestamp methods build
 * their own format instead.
 */
package com.obnotec.comaxphone.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Formatter {
	// Shared formatter whose pattern is switched on demand by checkPattern
	private static final SimpleDateFormat sdf = new SimpleDateFormat();
	private static final String PATTERN_DATE = "dd/MM/yyyy";
	private static final String PATTERN_DATE2 = "MM/dd/yyyy";
	private static final String PATTERN_TIME = "HH:mm";
	private static final String PATTERN_EE = "EE";

	private static final Formatter instance = new Formatter();

	public static Formatter getInstance() {
		return instance;
	}

	/**
	 * No fraction digits, so values are rounded to whole numbers when printed.
	 */
	private final NumberFormat numberFormat;
	/**
	 * Prints up to two fraction digits; values with no fraction print as whole numbers.
	 */
	private final NumberFormat integerFormat;
	private final NumberFormat percentFormat;

	private Formatter() {
		numberFormat = new DecimalFormat();
		numberFormat.setMaximumFractionDigits(0);

		integerFormat = new DecimalFormat();
		integerFormat.setMaximumFractionDigits(2);
		integerFormat.setMinimumFractionDigits(0);

		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(2);
		percentFormat.setMinimumFractionDigits(2);
	}

	public String formatValue(Double value) {
		return (value == null || (value.doubleValue() == 0d)) ? "" : numberFormat.format(value);
	}

	public String formatValueNum(Double value) {
		return (value == null) ? "0" : numberFormat.format(value);
	}

	/**
	 * Exact multiples of ten use the whole-number format and other values keep up to two decimals,
	 * so 20.0 gives "20" and 12.5 gives "12.5".
	 */
	public String formatValueTowDig(Double value) {
		return (value == null || (value.doubleValue() == 0d)) ? "" : (((value.doubleValue() % 10) == 0) ? numberFormat
				.format(value) : integerFormat.format(value));
	}

	/**
	 * Up to two fraction digits with trailing zeros dropped, e.g. 2.50 gives "2.5" and 3.0 gives "3";
	 * null gives an empty string.
	 */
	public String formatValueMaxTwoDigit(Double value) {
		return value == null ? "" : integerFormat.format(value);
	}

	/**
	 * Same split as formatValueTowDig but through String.format in the default locale, so
	 * fractions keep both decimals: 12.5 gives "12.50" and 30.0 gives "30".
	 */
	public String formatValueTowDig2(Double value) {
		return (value == null || (value.doubleValue() == 0d)) ? "" : (((value.doubleValue() % 10) == 0) ? String
				.format("%.0f", value) : String.format("%.2f", value));
	}

	public String formatRoundValue(Double value) {
		if (value == null || (value.doubleValue() == 0d)) {
			return "";
		}
		// Rounding happens before formatting, so 2.5 prints as "3". A nonzero value such as 0.4
		// still prints as "0", because only exact zero returns empty.
		long rounded = Math.round(value.doubleValue());
		return integerFormat.format(rounded);
	}

	public String formatValue(String s) {
		return s == null ? "" : s.trim();
	}

	private static void checkPattern(String pattern) {
		if (!sdf.toPattern().equals(pattern)) {
			sdf.applyPattern(pattern);
		}
	}

	public static String formatHHmm(Date date) {
		checkPattern(PATTERN_TIME);
		return sdf.format(date);
	}

	public static Date parseHHmm(String s) throws ParseException {
		checkPattern(PATTERN_TIME);
		return sdf.parse(s);
	}

	public static String formatDDMMYYYY(Date date) {
		checkPattern(PATTERN_DATE);
		return sdf.format(date);
	}

	public static Date parseDDMMYYYY(String s) throws ParseException {
		checkPattern(PATTERN_DATE);
		return sdf.parse(s);
	}

	public static String formatMMDDYYYY(Date date) {
		checkPattern(PATTERN_DATE2);
		return sdf.format(date);
	}

	/**
	 * Any parse failure, including null input, yields an empty string rather than an exception.
	 */
	public static String convertFormatFromDDMMTOMMDD(String viewDate) {
		try {
			return Formatter.formatMMDDYYYY(Formatter.parseDDMMYYYY(viewDate));
		} catch (Exception e) {
			return "";
		}
	}

	public static Date parseMMDDYYYY(String s) throws ParseException {
		checkPattern(PATTERN_DATE2);
		return sdf.parse(s);
	}

	/**
	 * Takes epoch milliseconds and gives the abbreviated weekday name in the default locale.
	 */
	public static String formatEE(long when) {
		checkPattern(PATTERN_EE);
		return sdf.format(when);
	}

	public static String getFileTimeStamp(final Date aDate) {
		return new SimpleDateFormat("yyyMMdd_HHmmss", Locale.UK).format(aDate);
	}

	public static String getLogTimeStamp(final Date aDate) {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(aDate);
	}
}
