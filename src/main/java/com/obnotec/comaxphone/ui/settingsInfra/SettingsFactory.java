/*
 * Maps a document code to the settings object for the product, branch or supplier list screen.
 * Each call builds a new instance, so no state is shared between screens. A code that matches no
 * branch never yields null. It gets a dummy object whose methods do nothing or pass data through
 * unchanged.
 */
package com.obnotec.comaxphone.ui.settingsInfra;

import com.obnotec.comaxphone.ui.settingsInfra.branch.BranchesSettings;
import com.obnotec.comaxphone.ui.settingsInfra.branch.DummyBranchListSettings;
import com.obnotec.comaxphone.ui.settingsInfra.products.DummyProductListSettings;
import com.obnotec.comaxphone.ui.settingsInfra.products.ProductPhotoSettings;
import com.obnotec.comaxphone.ui.settingsInfra.products.ProductPriceSettings;
import com.obnotec.comaxphone.ui.settingsInfra.products.ProductsSettings;
import com.obnotec.comaxphone.ui.settingsInfra.suppliers.DummySupplierSettings;
import com.obnotec.comaxphone.ui.settingsInfra.suppliers.ProcurementSuppliersSettings;
import com.obnotec.comaxphone.ui.settingsInfra.suppliers.SupplierInvoiceSupplierSettings;

public class SettingsFactory {

    /**
     * For example, getProductsSettings(11) returns ProductPriceSettings. A code such as 7 falls to
     * the last branch and gets DummyProductListSettings. The return type is raw, so callers get no
     * generic check on the host type.
     */
    public static IProductListSettings getProductsSettings(int doc) {
        if (doc == 6) {//products
            return new ProductsSettings();
        } else if (doc == 11) {//product pricing
            return new ProductPriceSettings();
        } else if (doc == 10) {//choose product for photo
            return new ProductPhotoSettings();
        } else {
            return new DummyProductListSettings();
        }
    }

    /**
     * Only code -10 yields real branch settings. Every other code, including 0, gets
     * DummyBranchListSettings.
     */
    public static IBranchesListSettings getBranchesSettings(int doc) {
        if (doc == -10) {//choose stores list
            return new BranchesSettings();
        } else {
            return new DummyBranchListSettings();
        }
    }

    /**
     * Code 31 is tested before 15. Any code other than these two gets the no-op supplier settings.
     */
    public static ISupplierListSettings getSuppliersSettings(int doc) {
        if (doc == 31) { //supplier invoice
            return new SupplierInvoiceSupplierSettings();
        } else if (doc == 15) {//procurement
            return new ProcurementSuppliersSettings();
        } else {
            return new DummySupplierSettings();
        }
    }
}
