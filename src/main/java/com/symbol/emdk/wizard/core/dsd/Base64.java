package com.symbol.emdk.wizard.core.dsd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Base64 for binary parm values and data files. Decoding ignores line breaks.
 */
public class Base64
{
	public static String encodeBytes(byte[] source)
	{
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static byte[] decode(byte[] source)
	{
		return java.util.Base64.getMimeDecoder().decode(source);
	}

	public static byte[] decode(String s)
	{
		return java.util.Base64.getMimeDecoder().decode(s);
	}

	/**
	 * Writes the Base64 text of infile to outfile.
	 */
	public static void encodeFileToFile(String infile, String outfile) throws IOException
	{
		byte[] data = Files.readAllBytes(new File(infile).toPath());
		OutputStream out = new FileOutputStream(outfile);
		try {
			out.write(encodeBytes(data).getBytes("US-ASCII"));
		} finally {
			out.close();
		}
	}
}
