// Part of the stand-in for the ERP server: locations, the logistics centre, planogram and production.
package erpstub;

/** The pages of this area; the parts that need them add them here. */
final class LogisticsHandlers {
    private LogisticsHandlers() {
    }

    static void register(Router r, ErpData d) {
    }
}
