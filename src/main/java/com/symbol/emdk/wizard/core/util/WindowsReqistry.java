/*
 * Queries values from the Windows registry by running the reg command-line tool and picking the
 * value out of its text output. readKey starts the process, drains its standard output on a
 * StreamReader thread, then returns the trimmed text after the first occurrence of the type token.
 * readString and readDWord wrap readKey and turn any exception into null.
 */
package com.symbol.emdk.wizard.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class WindowsReqistry {
	private static final String QUERY = "reg query %s /v %s /reg:%s";
	private static final String REGSTR_TOKEN = "REG_SZ";
	private static final String REGDWORD_TOKEN = "REG_DWORD";
	private static final String DWORD_PREFIX = "0x";
	public static final String KEY_32 = "32";
	public static final String KEY_64 = "64";

	public static final String readString(String key, String attr, String arch) {
		try {
			return readKey(key, attr, arch, REGSTR_TOKEN);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * DWORD output is hex such as "0x1a"; the prefix is dropped and the rest is parsed in base 16,
	 * giving "26".
	 */
	public static final String readDWord(String key, String attr, String arch) {
		try {
			final String value = readKey(key, attr, arch, REGDWORD_TOKEN);
			if (value == null)
				return null;
			return Integer.toString(Integer.parseInt(
					value.substring(DWORD_PREFIX.length()), 16));
		} catch (Exception e) {
		}
		return null;
	}

	public static final String readKey(String key, String attr,
			String register, String type) {
		try {
			final Process process = Runtime.getRuntime().exec(
					String.format(QUERY, key, attr, register));
			final StreamReader reader = new StreamReader(
					process.getInputStream());
			// Output is read on its own thread while waitFor blocks, so the process cannot stall
			// on a full output pipe; join ensures all output is collected before getResult.
			try {
				reader.start();
				process.waitFor();
				reader.join();
			} finally {
				process.getOutputStream().close();
				process.getErrorStream().close();
				process.getInputStream().close();
			}
			final String result = reader.getResult();
			final int p = result.indexOf(type);
			if (p == -1)
				return null;
			return result.substring(p + type.length()).trim();
		} catch (Exception e) {
		}
		return null;
	}

	static class StreamReader extends Thread {
		private InputStream in;
		private StringWriter writer = new StringWriter();

		public StreamReader(InputStream in) {
			this.in = in;
		}

		@Override
		public void run() {
			try {
				int c;
				while ((c = in.read()) != -1)
					writer.write(c);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public String getResult() {
			return writer.toString();
		}
	}
}
