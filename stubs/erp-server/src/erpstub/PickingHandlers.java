// Part of the stand-in for the ERP server: order gathering, carts, picking pallets and tasks.
package erpstub;

/** The pages of this area; the parts that need them add them here. */
final class PickingHandlers {
    private PickingHandlers() {
    }

    static void register(Router r, ErpData d) {
    }
}
