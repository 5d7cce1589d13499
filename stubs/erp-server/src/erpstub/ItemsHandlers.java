// Part of the stand-in for the ERP server: items, barcodes, prices and stock balances.
package erpstub;

/** The pages of this area; the parts that need them add them here. */
final class ItemsHandlers {
    private ItemsHandlers() {
    }

    static void register(Router r, ErpData d) {
    }
}
