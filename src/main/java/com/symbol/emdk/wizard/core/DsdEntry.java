/*
 * Holds one descriptor entry shown in a combo box, with its type, unique name, path, category and
 * whether multiple instances are allowed; toString gives the shown label and clone makes a shallow
 * copy.
 */
package com.symbol.emdk.wizard.core;

public class DsdEntry implements Cloneable {
  public String tempDisplayName; // For combobox to show the correct name without unique string

  public String type;
  public Boolean multiple = false;
  public String name; // This is the unique string for combo box
  public String displayName;
  public String path;
  public String id;
  public String emdkCategory;

  public DsdEntry(String type, String name, String path, String emdkName) {
    this.type = type;
    this.name = name;
    this.displayName = name;
    this.path = path;
    this.emdkCategory = emdkName;
  }

  public DsdEntry(String type, String name, String path, String emdkName, Boolean isMultiple) {
    this.type = type;
    this.name = name;
    this.displayName = name;
    this.path = path;
    this.emdkCategory = emdkName;
    this.multiple = isMultiple;
  }

  /**
   * Prefers tempDisplayName when it is set, so the box can show a label without the unique string
   * held in name.
   */
  public String toString() {
    if (tempDisplayName != null)
      return tempDisplayName;

    return displayName;
  }

  public DsdEntry clone() {
    DsdEntry entry = null;
    try {
      // Shallow copy, so the String fields are shared, and null is returned if cloning fails.
      entry = (DsdEntry) super.clone();
    } catch (CloneNotSupportedException cns) {
      cns.printStackTrace();
    }
    return entry;
  }
}
