/*
 * Declares a single no-argument, no-result callback, fetchDocsNumFromSpool, for implementing
 * classes to provide.
 */
package com.obnotec.comaxphone.services.sync;

public interface ISyncWithServerHelper {
    void fetchDocsNumFromSpool();
}
