/*
 * Callbacks for submitted query text and for each text change.
 */
package com.obnotec.comaxphone.adapter;

interface QueryChange {
    boolean onQueryTextSubmit(String query);
    boolean onQueryTextChange(String newText);
}
