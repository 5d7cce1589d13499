/*
 * Listener that receives a typed result, or a failure cause with a message.
 */
package com.obnotec.comaxphone.api.interfaces;

public interface IRequestResultListener<T> {
        void onSuccess(T result);
        void onError(Throwable cause, String msg);
    }
