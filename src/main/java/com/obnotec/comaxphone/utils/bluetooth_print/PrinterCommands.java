package com.obnotec.comaxphone.utils.bluetooth_print;

/**
 * ESC/POS byte sequences used by BluetoothPrintingTools.
 */
public class PrinterCommands {
	/**
	 * ESC * m nL nH: bit-image mode 33 (24-dot double density, each column sent as 3 bytes, top dot
	 * in the high bit), for nL + nH * 256 = 255 + 3 * 256 = 1023 columns.
	 */
	public static final byte[] SELECT_BIT_IMAGE_MODE = {0x1B, 0x2A, 33, (byte) 255, 3};

	/**
	 * LF: prints the buffer and feeds one line.
	 */
	public static final byte[] FEED_LINE = {10};
}
