// Part of the stand-in for the ERP server: transfers, internal orders, packages and pallets.
package erpstub;

/** The pages of this area; the parts that need them add them here. */
final class InventoryHandlers {
    private InventoryHandlers() {
    }

    static void register(Router r, ErpData d) {
    }
}
