/*
 * Stores a Hashtable as text made of key_value pairs, each followed by a comma, and parses that
 * text back into a Hashtable whose keys and values are strings. The two methods must agree on both
 * separators.
 */
package com.obnotec.comaxphone.database;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class GreenConverterHash implements PropertyConverter<Hashtable, String> {

    @Override
    public Hashtable convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        List<String> items = Arrays.asList(databaseValue.split(","));
        Hashtable table = new Hashtable();
        for (String item : items) {
            // An empty column yields a single "" piece here, which is skipped so the table comes
            // back empty.
            if (item.isEmpty()) {
                continue;
            }
            // The piece is split on every underscore and only the first two parts are kept, so
            // "a_b_c" gives key a and value b. A piece with no underscore throws on get(1).
            List<String> keyValue = Arrays.asList(item.split("_"));
            table.put(keyValue.get(0), keyValue.get(1));
        }
        return table;
    }

    @Override
    public String convertToDatabaseValue(Hashtable entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            // The pairs come out in the table's key iteration order. For example, {a=1} is stored
            // as "a_1,".
            for (Object key : entityProperty.keySet()) {
                sb.append(key + "_" + entityProperty.get(key));
                sb.append(",");
            }
            return sb.toString();
        }
    }
}
