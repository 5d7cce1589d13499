/*
 * Reads the display name, uninstall command and major and minor version numbers from one uninstall
 * registry key in the 32-bit view, through WindowsReqistry. Each getter stores its result in the
 * matching public static field and returns it. A field therefore holds "" until its getter has
 * run, and after that the latest value read.
 */
package com.symbol.emdk.wizard.core.util;

public class EMDKRegistryEntries {
	private static final String VER_KEY = "\"HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\EMDK for Android\"";
	private static final String DISPLAY_NAME = "DisplayName";
	private static final String UNINSTALL_STRING = "UninstallString";
	public static String DISPLAY_NAME_VALUE = "";
	public static String UNINSTALL_STRING_VALUE = "";
	
	private static final String VER_MAJOR = "VersionMajor";
	private static final String VER_MINOR = "VersionMinor";

	public static String VER_MAJOR_VALUE = "";
	public static String VER_MINOR_VALUE = "";

	public static String getUninstallString() {
		UNINSTALL_STRING_VALUE = WindowsReqistry.readString(VER_KEY,
				UNINSTALL_STRING, WindowsReqistry.KEY_32);
		if (UNINSTALL_STRING_VALUE == null)

			UNINSTALL_STRING_VALUE = "";
		return UNINSTALL_STRING_VALUE;
	}

	public static String getDisplayName() {
		DISPLAY_NAME_VALUE = WindowsReqistry.readString(VER_KEY, DISPLAY_NAME,
				WindowsReqistry.KEY_32);
		if (DISPLAY_NAME_VALUE == null)
			DISPLAY_NAME_VALUE = "";
		return DISPLAY_NAME_VALUE;
	}

	/**
	 * readDWord already turns the hex DWORD into decimal text, so this returns e.g. "3" for 0x3,
	 * or "" when the value is missing or the query fails.
	 */
	public static String getVersionMajor() {
		VER_MAJOR_VALUE = WindowsReqistry.readDWord(VER_KEY, VER_MAJOR,
				WindowsReqistry.KEY_32);
		if (VER_MAJOR_VALUE == null)
			VER_MAJOR_VALUE = "";
		return VER_MAJOR_VALUE;
	}

	public static String getVersionMinor() {
		VER_MINOR_VALUE = WindowsReqistry.readDWord(VER_KEY, VER_MINOR,
				WindowsReqistry.KEY_32);
		if (VER_MINOR_VALUE == null)
			VER_MINOR_VALUE = "";
		return VER_MINOR_VALUE;
	}

}
