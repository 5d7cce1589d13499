/*
 * Callback that reports either a typed response or an exception.
 */
package com.obnotec.comaxphone.api.interfaces;

public interface ICallback<T> {

    void onSuccess(T responce);

    void onError(Exception ex);

}
