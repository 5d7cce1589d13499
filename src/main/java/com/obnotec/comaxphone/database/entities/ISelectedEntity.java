/*
 * Contract for a selectable record exposing a code string, name and kod, plus a mutable selected
 * flag.
 */
package com.obnotec.comaxphone.database.entities;

public interface ISelectedEntity {

    public String getStrC();

    public String getName();

    public String getKod();

    public boolean getIsSelected();

    public void setIsSelected(boolean isSelected);


}
