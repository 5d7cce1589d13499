/*
 * Static debug hook d(tag, msg) with an empty body, so calls to it produce no output.
 */
package com.symbol.emdk.wizard.core.dsd;

public class Log {

	public static void d(String tag, String msg) {
	}

}//End Log
