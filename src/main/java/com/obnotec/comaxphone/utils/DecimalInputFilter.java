package com.obnotec.comaxphone.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    private int decimalPlaces;

    public DecimalInputFilter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * Checks the text as it would be after the edit. With 2 places, "12.345" has its dot at 2 and
     * length 6, and 6 - 2 = 4 > 3, so it is rejected. Only '.' counts as a separator.
     */
    public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {

        StringBuilder builder = new StringBuilder(dst);
        builder.replace(dstart, dend, src.subSequence(start, end).toString());
        String result = builder.toString();

        // Find the decimal separator.
        int dotPosition = result.indexOf('.');

        // If decimal separator is found and there are more digits after it than allowed, reject this
        if (dotPosition >= 0 && (result.length() - dotPosition) > (decimalPlaces + 1)) {
            // Returning "" drops the inserted text, and null keeps it.
            return "";
        }

        // Otherwise accept this
        return null;
    }
}
