/*
 * A greenDAO property converter that stores a List as a single comma-joined text column and splits
 * it back into a list of strings when the column is read.
 */
package com.obnotec.comaxphone.database;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class GreenConverter implements PropertyConverter<List, String> {

    @Override
    public List convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        if (databaseValue.isEmpty()) {
            // Needed because "".split(",") yields one empty string, which would read back as a
            // one-element list.
            return Arrays.asList();
        }
        // The result is a fixed-size list. split drops trailing empty strings, so the trailing
        // comma written below leaves no empty last element: "a,b," reads back as [a, b].
        return Arrays.asList(databaseValue.split(","));
    }

    @Override
    public String convertToDatabaseValue(List entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            // Each element's toString is followed by a comma, so [a, b] is stored as "a,b," and an
            // empty list as "". An element that itself contains a comma reads back as several
            // elements.
            for (Object link : entityProperty) {
                sb.append(link);
                sb.append(",");
            }
            return sb.toString();
        }
    }
}
