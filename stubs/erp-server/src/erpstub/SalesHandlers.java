// Part of the stand-in for the ERP server: customers and the sales documents.
package erpstub;

/** The pages of this area; the parts that need them add them here. */
final class SalesHandlers {
    private SalesHandlers() {
    }

    static void register(Router r, ErpData d) {
    }
}
