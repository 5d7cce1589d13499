/*
 * Marks settings that set up a product-list screen. It adds nothing to the shared contract.
 */
package com.obnotec.comaxphone.ui.settingsInfra;

public interface IProductListSettings<T> extends ISettings<T> {

}
