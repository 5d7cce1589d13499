/*
 * Offers a static logMessage hook alongside a constant disabled flag.
 */
package com.obnotec.comaxphone.utils;

class LogTracker {

	private static final boolean LOG_TRACKER_ENABLED = false;

	static void logMessage(String msg) {
	}
}
