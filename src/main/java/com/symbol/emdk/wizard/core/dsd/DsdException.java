/*
 * A checked exception that carries only a message.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdException extends Exception {
    private static final long serialVersionUID = 5472932855088237186L;

    public DsdException(String msg) {
        super(msg);
    }
}
