/*
 * Contract for records offered in a selector, exposing a code string, name and kod. getEntityType
 * maps the implementing class to one of the six int constants through an instanceof chain, and
 * returns 0 for any other implementer.
 */
package com.obnotec.comaxphone.database.entities;

public interface ISelectorEntity {
    int SUPPLIER = 1;
    int DEPARTMENT = 2;
    int GROUP = 3;
    int SUBGROUP = 4;
    int STORE = 5;
    int STOCKTAKER = 6;

    public String getStrC();

    public String getName();

    public String getKod();

    default int getEntityType() {
        if (this instanceof SupplierEntity)
            return SUPPLIER;
        else if (this instanceof ItemDepEntity)
            return DEPARTMENT;
        else if (this instanceof ItemGroupsEntity)
            return GROUP;
        else if (this instanceof ItemSubGroupsEntity)
            return SUBGROUP;
        else if (this instanceof StoreEntity)
            return STORE;
        else if (this instanceof StocktakerEntity)
            return STOCKTAKER;
        return 0;
    }
}
