/*
 * Checked exception, visible only inside this package, that carries just a message.
 */
package com.obnotec.comaxphone.ui.util;

class ItemNotFoundException extends Exception {
    ItemNotFoundException(String msg) {
        super(msg);
    }
}
