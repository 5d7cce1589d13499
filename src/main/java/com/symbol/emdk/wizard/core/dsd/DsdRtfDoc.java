/*
 * Builds an RTF document in the inherited m_doc buffer and writes it to a file. The constructor
 * opens the outer document group and the color table. Callers then add bold or plain lines, font
 * sizes and table rows. Each row starts with addHeaderRow or addDetailRow, takes one setColumn per
 * cell and ends with endRow. endDoc closes the outer group, and writeFile then saves the bytes.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DsdRtfDoc extends DsdDocumentation {

	private static final String CRLF = "\r\n";
	
	public DsdRtfDoc() {
		super(".rtf");
		
		m_doc.append("{\\rtf1\\ansi" + CRLF);
		// The color table's first entry is empty (the default color), and its second is grey
		// 191/191/191. The \clcbpat1 cell shading in header rows refers to that second entry.
		m_doc.append("{\\colortbl;\\cbackgroundone\\ctint255\\cshade191\\red191\\green191\\blue191;}" + CRLF);
	}

	@Override
	public void boldLine(String text) {
		// Null or empty text emits nothing at all, whereas textLine still emits an empty paragraph
		// for it.
		if (text == null || !(text.length() > 0)) return;
		
		m_doc.append("{\\b" + CRLF);
		m_doc.append(text + CRLF);
		m_doc.append("\\b0" + CRLF);
		m_doc.append("\\par" + CRLF);
		m_doc.append("}" + CRLF);
	}
	
	@Override
	public void textLine(String text) {
		m_doc.append("{" + CRLF);
		
		if (text != null && text.length() > 0) {
			m_doc.append(text + CRLF);
		}
		m_doc.append("\\par" + CRLF);

		m_doc.append("}" + CRLF);
	}

	@Override
	public void addHeaderRow() {
		super.addHeaderRow();
		
		// \trowd starts a fresh row definition, and \trgaph144 sets half the gap between cells, in
		// twips.
		m_doc.append("\\trowd\\trgaph144" + CRLF);

		// The five cell definitions put right edges at 2000, 4000, 8000, 9000 and 10000 twips, so
		// the column widths are 2000, 2000, 4000, 1000 and 1000. Header cells are shaded with
		// color 1 and have single borders on all four sides.
		m_doc.append("\\clcbpat1" +
				"\\clbrdrt\\brdrs" +
				"\\clbrdrl\\brdrs" +
				"\\clbrdrb\\brdrs" +
				"\\clbrdrr\\brdrs" +
				"\\cellx2000" + CRLF
				);
		
		m_doc.append("\\clcbpat1" +
				"\\clbrdrt\\brdrs" +
				"\\clbrdrl\\brdrs" +
				"\\clbrdrb\\brdrs" +
				"\\clbrdrr\\brdrs" +
				"\\cellx4000" + CRLF
				);
		
		m_doc.append("\\clcbpat1" +
				"\\clbrdrt\\brdrs" +
				"\\clbrdrl\\brdrs" +
				"\\clbrdrb\\brdrs" +
				"\\clbrdrr\\brdrs" +
				"\\cellx8000" + CRLF
				);
		
		m_doc.append("\\clcbpat1" +
				"\\clbrdrt\\brdrs" +
				"\\clbrdrl\\brdrs" +
				"\\clbrdrb\\brdrs" +
				"\\clbrdrr\\brdrs" +
				"\\cellx9000" + CRLF
				);
		
		m_doc.append("\\clcbpat1" +
				"\\clbrdrt\\brdrs" +
				"\\clbrdrl\\brdrs" +
				"\\clbrdrb\\brdrs" +
				"\\clbrdrr\\brdrs" +
				"\\cellx10000" + CRLF
				);
		
		m_doc.append("\\clcbpat1" +
				"\\intbl" + CRLF
				);
	}

	@Override
	public void addDetailRow() {
		super.addDetailRow();

		// Same cell edges as the header row so that columns line up, but without shading.
		m_doc.append("\\trowd\\trgaph144" + CRLF);

		m_doc.append(
				"\\clbrdrt\\brdrs" +
				"\\clbrdrl\\brdrs" +
				"\\clbrdrb\\brdrs" +
				"\\clbrdrr\\brdrs" +
				"\\cellx2000" + CRLF
				);
		
		m_doc.append(
				"\\clbrdrt\\brdrs" +
				"\\clbrdrl\\brdrs" +
				"\\clbrdrb\\brdrs" +
				"\\clbrdrr\\brdrs" +
				"\\cellx4000" + CRLF
				);
		
		m_doc.append(
				"\\clbrdrt\\brdrs" +
				"\\clbrdrl\\brdrs" +
				"\\clbrdrb\\brdrs" +
				"\\clbrdrr\\brdrs" +
				"\\cellx8000" + CRLF
				);
		
		m_doc.append(
				"\\clbrdrt\\brdrs" +
				"\\clbrdrl\\brdrs" +
				"\\clbrdrb\\brdrs" +
				"\\clbrdrr\\brdrs" +
				"\\cellx9000" + CRLF
				);
		
		m_doc.append(
				"\\clbrdrt\\brdrs" +
				"\\clbrdrl\\brdrs" +
				"\\clbrdrb\\brdrs" +
				"\\clbrdrr\\brdrs" +
				"\\cellx10000" + CRLF
				);
		
		m_doc.append(
				"\\intbl" + CRLF
				);
	}

	@Override
	public void setFontSize(int size) {
		// RTF font sizes are in half-points, so a size of 10 becomes \fs20.
		m_doc.append("\\fs" + size * 2 + CRLF);
	}

	@Override
	public void setColumn(String column) {
		if (column == null) column = "";
		
		// m_header is inherited state. When it is set, the cell text is wrapped in bold on and
		// off. Each column ends with \cell, so the number of calls per row must match the five
		// cells defined for it.
		if (m_header) {
			m_doc.append("\\b" + CRLF);
		}
		
		m_doc.append(column);
	
		if (m_header) {
			m_doc.append("\\b0" + CRLF);
		}
		m_doc.append("\\cell" + CRLF);
	}
	
	@Override
	public void endRow() {
		m_doc.append("\\row" + CRLF);
	}
	
	@Override
	public void endDoc() {
		// Closes the group opened in the constructor. Call it once, after the last row and before
		// writeFile.
		m_doc.append("}" + CRLF);
	}
	
	@Override
	public boolean writeFile(String filePathName) {
		File file = new File(filePathName);
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(file);
			// Returns true as soon as the bytes are written; the finally block still closes the
			// stream. Any exception, including one from getBytes, is printed, and the method
			// returns false.
			out.write(this.getBytes());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}

	@Override
	public String newline() {
		// \line breaks the line inside the current paragraph, whereas textLine and boldLine end
		// theirs with \par.
		return "\\line" + CRLF;
	}
}
