/*
 * Parses one history line of the form organization - user - date - program, split on " - ", into
 * its fields.
 */
package com.obnotec.comaxphone.ui.history;

public class HistoryItem {
    public final String organization;
    public final String user;
    public final String [] date;
    public final String program;

    public HistoryItem(String item) {
        date = new String[1];
        String [] details = item.split(" - ");
        // Four parts fill every field, so "A - B - C - D" gives program D. Any other count uses
        // the first three parts and leaves program empty, which means the line needs at least
        // three parts.
        if (details.length == 4) {
            organization = details[0];
            user = details[1];
            date[0] = details[2];
            program = details[3];
        } else {
            organization = details[0];
            user = details[1];
            date[0] = details[2];
            program = "";
        }
    }
}
