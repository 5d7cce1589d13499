/*
 * Listener with two methods, each receiving an untyped object: one for failure and one for
 * success.
 */
package com.obnotec.comaxphone.utils;

public interface Callback {

    void onFailure(Object bad);

    void onSuccess(Object good);

}
