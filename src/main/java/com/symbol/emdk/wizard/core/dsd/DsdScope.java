/*
 * Ordered list of characteristics forming a path. within tests whether this path is the leading
 * part of another, and equals tests whether both match at every level. toString and getDisplay
 * render the characteristic types as a dotted string or as an indented list.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

public class DsdScope {

	private ArrayList<DsdCharacteristic> m_characteristics = new ArrayList<DsdCharacteristic>();

	public DsdScope() {
	}
	
	/**
	 * Copies the list entries, so both scopes share the same characteristic objects, but later
	 * adds to one don't change the other. A null base leaves the scope empty.
	 */
	public DsdScope(DsdScope base) {
		// Clone the base DsdScope object
		if (base == null) return;
		
		for (DsdCharacteristic b: base.m_characteristics) {
			this.add(b);
		}
	}

	public void add(DsdCharacteristic c) {
		m_characteristics.add(c);
	}

	public int getLength() {
		return m_characteristics.size();
	}

	public DsdCharacteristic get(int index) {
		// Only an index at or past the end yields null; a negative index reaches ArrayList.get and
		// throws.
		if (index >= getLength()) {
			return null;
		}
		return m_characteristics.get(index);
	}

	/**
	 * Prefix test. For types A.B against A.B.C it returns true; for A.B.C against A.B it returns
	 * false at the length check. A null entry in this scope matches whatever is at that level.
	 */
	public boolean within(DsdScope instance) {
		if (instance == null) return false;
		
		if (this.getLength() > instance.getLength()) {
			// Means the given instance is less specific (i.e. not within scope)
			return false;
		}
		
		// Compare at level of given scope and assume the rest of the levels match
		for (int index = 0; index < this.getLength(); index++) {
			DsdCharacteristic local = this.get(index);
			
			if (local == null)
				continue;
			
			DsdCharacteristic chInstance = instance.get(index);
			if (!local.equals(chInstance)) {
				return false;
			}
		}
		
		// No mismatches found
		return true;
	}

	/**
	 * Like within, but the lengths must be equal, so A.B matches A.B and not A.B.C. Null entries
	 * in this scope are skipped here too.
	 */
	public boolean equals(DsdScope instance) {
		if (instance == null) return false;

		if (this.getLength() != instance.getLength()) {
			return false;
		}

		// Compare at scope level
		for (int index = 0; index < this.getLength(); index++) {
			DsdCharacteristic local = this.get(index);
			
			if (local == null)
				continue;
			
			DsdCharacteristic chInstance = instance.get(index);
			if (!local.equals(chInstance)) {
				return false;
			}
		}
		
		// No mismatches found
		return true;
	}

	@Override
	public String toString() {
		StringBuilder scope = new StringBuilder("");
		// Joins the types with dots, so A, B, C give "A.B.C", and an empty scope gives "".
		for (DsdCharacteristic c: m_characteristics) {
			if (scope.length() != 0) {
				scope.append(".");
			}

			scope.append(c.getType());
		}

		return scope.toString();
	}

	public String getDisplay(String newline) {
		StringBuilder concat = new StringBuilder("");
		StringBuilder indent = new StringBuilder("");
		// Each level goes on a new line, indented two more spaces than the one before. With "\n",
		// the types A, B, C give "A\n  B\n    C".
		for (int i = 0; i < m_characteristics.size(); i++) {
			DsdCharacteristic c = m_characteristics.get(i);
			if (concat.length() > 0) {
				concat.append(newline);
				concat.append(indent);
			}

			concat.append(c.getType());
			indent.append("  ");
		}

		return concat.toString();
	}
}
