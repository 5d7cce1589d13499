// Part of the stand-in for the ERP server: stocktaking counts and requests.
package erpstub;

/** The pages of this area; the parts that need them add them here. */
final class StocktakingHandlers {
    private StocktakingHandlers() {
    }

    static void register(Router r, ErpData d) {
    }
}
