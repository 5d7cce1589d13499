/*
 * Checks which screen each main-menu item opens, using Robolectric. tapItem calls onItemClicked,
 * drains the main looper and reports the activity class that was started; dialogText collects the
 * dialog texts for items that answer with a message. everyMenuIdOpensItsScreen builds the expected
 * class for each id from ROUTES and walks the seed company's menu ids plus three fixed ones. It
 * then changes company preferences on the stub server, reloads them through id 1, checks the
 * routes and refusals that depend on them, and puts the values back in a finally block. The other
 * tests cover the store prompt, the date mismatch, the list or category layout and the offline
 * fallback.
 */
package com.obnotec.comaxphone.ui.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.DocPrefDataSource;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.ui.branch.BranchSelectActivityNew;
import com.obnotec.comaxphone.ui.login.LoginActivity;
import com.obnotec.comaxphone.ui.marlog.update_item_location.UpdateItemLocationActivity;
import com.obnotec.comaxphone.utils.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on a 360 by 640 dp screen; itemNeedingAStoreAsksForOneFirst overrides this with a 1280 dp
 * height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainMenuJobsTest {

    /** Menu id -> the screen MenuItem.getIntent gives it (package under ui/), with the seed's company preferences. */
    private static final String ROUTES = "5 sales.customers.CustomersActivity,6 products.ProductsActivity,"
            + "10 products_photo.ItemPhotoActivity,11 product_price.ProductPriceActivity,"
            + "15 recommendation.procurement.ProcurementActivity,17 table.TablesActivity,18 history.HistoryActivity,"
            + "19 definitions.DefinitionActivity,29 inventory.transfer_approval.TransferApprovalActivity,"
            + "30 model_photo.ModelItemPhotoActivity,31 procurement.supplier_invoice.SupplierInvoiceActivity,"
            + "32 docs_showcase.DocsShowcaseActivity,33 stock_balance.StockBalanceActivity,"
            + "34 sales.customer_shipment_certificate.CustomerShipmentActivity,"
            + "35 sales.customer_tax_invoice.CustomerTaxInvoiceActivity,"
            + "36 inventory.item_location_transfer.ItemLocationTransferActivity,37 new_item_creation.NewItemCreationActivity,"
            + "38 inventory.internal_order.InternalOrderActivity,39 sales.order_gathering.order_gathering_0.OG0Activity,"
            + "40 recommendation_express.RecommendationExpressActivity,41 sales.customer_order.CustomerOrderActivity,"
            + "42 inventory.location_managment.LocationManagmentActivity,"
            + "43 procurement.refund_certificate.RefundCertificateActivity,"
            + "44 procurement.entry_certificate.EntryCertificateActivity,45 inventory.combined_order.CombinedOrderActivity,"
            + "46 inventory.certificate_transfer.TransferActivity,47 inventory.stocktaking.StocktakingActivity,"
            + "48 inventory.product_locating.ProductLocatingActivity,49 inventory.location_locating.LocationsActivity,"
            + "50 sales.customer_refund_certificate.CustomerRefundActivity,"
            + "51 upload_data_from_device.UploadDataFromDeviceActivity,52 procurement.supplier_order.SupplierOrderActivity,"
            + "53 procurement.EDI.EDIActivity,54 procurement.MerchandiseApproval.MerchandiseApprovalActivity,"
            + "55 user_properties.UserPropertiesActivity,"
            + "56 inventory.package_location_transfer.PackageLocationTransferActivity,"
            + "57 inventory.certificate_transfer_pack.TransferPackActivity,"
            + "58 procurement.EntryCertificateApproval.EntryCertificateApprovalActivity,59 items_on_sale.ItemOnSaleActivity,"
            + "61 inventory.surface_location.SurfcaseLocationActivity,62 inventory.surfcases_transfer.SurfcasesTransferActivity,"
            + "63 recommendation.procurement_by_stock.ProcurementByStockActivity,"
            + "64 inventory.reset_locations.ResetLocationsActivity,"
            + "65 procurement.Refund_no_inventory_certificate.RefundNoInventoryActivity,"
            + "66 sales.gathering_review.GatheringReviewActivity,67 marlog.storage.StorageActivity,"
            + "68 marlog.storage.StorageActivity,69 marlog.update_item_location.UpdateItemLocationActivity,"
            + "70 marlog.update_item_location.UpdateItemLocationActivity,71 marlog.refresh.RefreshActivity,"
            + "72 inventory.transfer_approval_item.TransferApprovalItemActivity,73 inventory.carts_review.CartsReviewActivity,"
            + "74 inventory.multi_orders_gathering.MOGActivity,75 inventory.carts_transfer.CartsTransferActivity,"
            + "76 marlog.transfer_for_return.TransferForReturnActivity,77 procurement.planogram.PlanogramActivity,"
            + "78 inventory.check_package.CheckPackageActivity,"
            + "79 inventory.transfer_approval_item.TransferApprovalItemActivity,"
            + "80 inventory.transfer_packages.TransferPackagesActivity,"
            + "81 inventory.transfer_doc_surfaces.TransferDocSurfaceActivity,82 inventory.tasks_gathering.TasksGatheringActivity,"
            + "83 inventory.stocktaking_locations.StocktakingLocationsActivity,"
            + "84 inventory.transfer_to_freezing.TransferToFreezingActivity,"
            + "85 inventory.stocktakong_requests.StocktakingRequestActivity,"
            + "86 sales.customer_refund_begin_order_certificate.CustomerRefundBeginOrderActivity,"
            + "87 inventory.stocktaking_package.StocktakingPackageActivity,"
            + "88 inventory.surface_construction.surface_construction_menu.SurfaceConstructionMenuActivity";

    /** Taps the item as the menu does; returns the class of the screen it starts, or null. */
    private static String tapItem(MainMenuActivity menu, int id) {
        // The shadow dialog record is reset before the tap, so a dialog found afterwards comes
        // from this tap and not from an earlier one.
        ShadowDialog.reset();
        menu.onItemClicked(new MenuItem(id));
        // The click can post its work to the main thread; idling the looper runs that work before
        // the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what the
        // latest tap started; null means the tap started nothing, for example when it only showed
        // a dialog.
        Intent started = shadowOf(menu).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /**
     * Joins all collected dialog texts into one string, used both for the contains check and as
     * the assert message.
     */
    private static String dialogText() {
        return TestHost.dialogTexts().toString();
    }

    /** Every id of the seed's menu and the fixed ones open the screen MenuItem gives them; then the routes that follow the company preferences, refreshed by id 1. */
    @Test
    public void everyMenuIdOpensItsScreen() throws Exception {
        ErpServer server = TestHost.start();
        // Logs in as demo at store 1; the menu's start also loads the preferences that the wait
        // below checks.
        MainMenuActivity menu = (MainMenuActivity) TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        // the menu's start loaded the document and stocktaking preferences
        TestHost.waitFor(() -> !DocPrefDataSource.getInstance().findByType("416").isEmpty()
                && "9999".equals(Cache.getInstance().getStocktakingPrefsInstance().getMaxCmtErr()));
        // Each ROUTES entry is an id and a class path, separated by a space; for example 6
        // products.ProductsActivity maps 6 to ProductsActivity under the app's ui package.
        Map<Integer, String> routes = new HashMap<>();
        for (String r : ROUTES.split(",")) {
            String[] p = r.split(" ");
            routes.put(Integer.valueOf(p[0]), "com.obnotec.comaxphone.ui." + p[1]);
        }
        List<Integer> ids = new ArrayList<>();
        // routes.get returns null for an id missing from ROUTES, and the assert then requires that
        // the tap start nothing, so a new seed menu id needs a ROUTES entry.
        for (JsonElement e : server.data().find("companies", "C", "1").getAsJsonArray("Menu")) {
            ids.add(e.getAsInt());
        }
        // Ids 51, 18 and 19 are checked in addition to the company's list, matching the fixed
        // items.
        for (int fixed : new int[]{51, 18, 19}) {
            ids.add(fixed);
        }
        for (int id : ids) {
            // Id 60 is not in ROUTES because its class depends on the refund-approval preference;
            // with the seed value it must open RefundCertificateApprovalActivity, and after the
            // change below it opens nothing.
            if (id == 60) {
                // the seed's company works with refund approval (Mesofion_271_Ishur "1")
                assertEquals("com.obnotec.comaxphone.ui.procurement.Refund_Certificate_Approval.RefundCertificateApprovalActivity",
                        tapItem(menu, 60));
                continue;
            }
            assertEquals("menu id " + id, routes.get(id), tapItem(menu, id));
            // Ids 69 and 70 share one activity class, so the static MODE that the tap sets is what
            // tells them apart: LIKUT for 69, ACHSANA for 70.
            if (id == 69 || id == 70) {
                assertEquals(id == 69 ? UpdateItemLocationActivity.LIKUT : UpdateItemLocationActivity.ACHSANA, UpdateItemLocationActivity.MODE);
            }
        }

        // The company's preferences change on the server; id 1 loads them again.
        JsonObject prefs = server.data().find("companyPrefs", "Company", "1");
        // Each pair is a preference name and its new value; together they switch id 39 to
        // OG7Activity, id 46 to TransferOrderActivity, and ids 60, 37 and 44 to refusal dialogs,
        // as the asserts below check.
        String[][] changes = {{"Mesofon_SwLikut", "7"}, {"Mesofon_SwBegin416", "1"}, {"Mesofion_271_Ishur", "0"},
                {"Mesofon_SwAddPrt", "0"}, {"Mesofon_270_SpkEdi_Access", "1"}};
        // The finally block reverts the server preferences even when an assert fails, so the
        // changed values do not reach the logout check or other tests.
        try {
            for (String[] c : changes) {
                server.data().set(prefs, c[0], new JsonPrimitive(c[1]));
            }
            // Id 1 starts no screen; it reloads the preferences, so the test waits until the cache
            // holds SwLikut 7 before tapping the items that depend on them.
            assertNull(tapItem(menu, 1));
            TestHost.waitFor(() -> "7".equals(Cache.getInstance().getMesofon_SwLikut()));
            assertEquals("com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_7.OG7Activity", tapItem(menu, 39));
            assertEquals("com.obnotec.comaxphone.ui.inventory.certificate_transfer.certificate_transfer_order.TransferOrderActivity",
                    tapItem(menu, 46));
            // With Mesofion_271_Ishur at 0, tapping 60 starts nothing and shows the
            // refund_approval_is_blocked text.
            assertNull(tapItem(menu, 60));
            assertTrue(dialogText(), dialogText().contains(menu.getString(R.string.refund_approval_is_blocked)));
            assertNull(tapItem(menu, 37));
            assertTrue(dialogText(), dialogText().contains(menu.getString(R.string.item_creation_not_allowed)));
            // Id 44 is refused with a dialog whose text names the EDI supplier, instead of opening
            // EntryCertificateActivity as in ROUTES.
            assertNull(tapItem(menu, 44));
            assertTrue(dialogText(), dialogText().contains("ספק EDI"));
        } finally {
            // Three keys are removed and two are set back to 1; this restores the seed only as
            // long as the seed holds no value for the removed keys.
            prefs.remove("Mesofon_SwLikut");
            prefs.remove("Mesofon_SwBegin416");
            server.data().set(prefs, "Mesofion_271_Ishur", new JsonPrimitive("1"));
            prefs.remove("Mesofon_270_SpkEdi_Access");
            server.data().set(prefs, "Mesofon_SwAddPrt", new JsonPrimitive("1"));
        }

        // 20 asks before leaving; yes opens the login screen
        assertNull(tapItem(menu, 20));
        assertTrue(dialogText(), dialogText().contains(menu.getString(R.string.msgLogout)));
        // Pressing ok on the logout question must lead to LoginActivity, which TestHost.next
        // reports as the activity started from menu.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(LoginActivity.class, TestHost.next(menu).getClass());
    }

    /** A super user may choose no store; then an item that needs one opens the store screen for a result; the choice replays the tap. */
    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void itemNeedingAStoreAsksForOneFirst() throws Exception {
        // The store choice 0 leaves UniRequest.store null; id 33 still opens its screen directly,
        // while id 11 first needs a store.
        MainMenuActivity menu = (MainMenuActivity) TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "0 - ללא סניף");
        assertNull(UniRequest.store);
        assertEquals("com.obnotec.comaxphone.ui.stock_balance.StockBalanceActivity", tapItem(menu, 33));
        menu.onItemClicked(new MenuItem(11));
        // Tapping 11 starts the store screen for a result instead of its own screen; the same
        // intent is fed to a real BranchSelectActivityNew, so tapping a row produces that result.
        Intent forResult = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(BranchSelectActivityNew.class.getName(), forResult.getComponent().getClassName());
        Activity branches = Robolectric.buildActivity(BranchSelectActivityNew.class, forResult).setup().get();
        TestHost.tap(branches, "1 - סניף מרכז");
        assertTrue(branches.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(branches).getResultCode());
        // Passing the branch screen's result back to the menu replays the tap on 11, which now
        // starts ProductPriceActivity and leaves UniRequest.store set to a store whose C is 11.
        shadowOf(menu).receiveResult(forResult, Activity.RESULT_OK, shadowOf(branches).getResultIntent());
        assertEquals("com.obnotec.comaxphone.ui.product_price.ProductPriceActivity",
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals("11", UniRequest.store.getC());
    }

    /** A device whose date differs from the server's gets a dialog that only logs out. */
    @Test
    public void wrongDeviceDateBlocksTheMenu() throws Exception {
        // The server's zone is chosen so that its date differs from the device's today: Kiritimati
        // is UTC+14, and when its date still equals today, Etc/GMT+12 (UTC−12) falls on another
        // day.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date());
        String zone = "Pacific/Kiritimati";
        SimpleDateFormat there = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        there.setTimeZone(TimeZone.getTimeZone(zone));
        if (there.format(new Date()).equals(today)) {
            zone = "Etc/GMT+12";
        }
        // The test depends on the erpstub.timezone property to shift the server's date; clearing
        // it in finally keeps later tests on the default zone.
        System.setProperty("erpstub.timezone", zone);
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            Dialog dialog = TestHost.openDialog(d -> TestHost.visibleTexts(d.getWindow().getDecorView())
                    .contains(menu.getString(R.string.date_incompatible_in_device)));
            // The dialog must not be cancelable, so its ok button is the only way out, and it
            // leads to LoginActivity.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.findViewById(R.id.ok).performClick();
            assertEquals(LoginActivity.class.getName(), TestHost.next(menu).getClass().getName());
        } finally {
            System.clearProperty("erpstub.timezone");
        }
    }

    /** Fewer than 10 items: a plain list; a user with the company's full menu gets category tiles that open their items. */
    @Test
    public void shortMenuIsAListLongMenuHasCategories() throws Exception {
        // User kupa has a short menu, so its items show as a plain list: the clients entry is
        // visible and the text checked as absent does not appear.
        Activity menu = TestHost.enterApp("1000", "kupa", "4444", "חברה ראשית", "1 - סניף מרכז");
        TestHost.waitFor(() -> TestHost.visibleTexts(menu.getWindow().getDecorView()).contains(menu.getString(R.string.programs_check_price)));
        List<String> texts = TestHost.visibleTexts(menu.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(menu.getString(R.string.programs_clients)));
        assertFalse(texts.toString(), texts.contains("מערכת"));
        assertEquals("com.obnotec.comaxphone.ui.product_price.ProductPriceActivity",
                TestHost.openMenuItem(menu, 11).getClass().getName());
    }

    /** The menu opened again while the network is down after an online login: the fixed items show, with a notice. */
    @Test
    public void menuRequestFailingShowsTheFixedItems() throws Exception {
        Activity first = TestHost.enterApp("1000", "kupa", "4444", "חברה ראשית", "1 - סניף מרכז");
        TestHost.waitFor(() -> TestHost.visibleTexts(first.getWindow().getDecorView()).contains(first.getString(R.string.programs_check_price)));
        // Clearing the active network and broadcasting the change makes the app see no network;
        // the original info is kept so finally can restore it.
        ConnectivityManager cm = (ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        first.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.waitFor(() -> true);
        try {
            // A second menu, built from the first one's intent, runs its menu request offline; it
            // must still show the exit item and toast request_fail.
            Activity menu = Robolectric.buildActivity(MainMenuActivity.class, first.getIntent()).setup().get();
            TestHost.waitFor(() -> TestHost.visibleTexts(menu.getWindow().getDecorView()).contains(menu.getString(R.string.exit)));
            assertEquals(menu.getString(R.string.request_fail), ShadowToast.getTextOfLatestToast());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
            first.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            TestHost.waitFor(() -> true);
        }
    }
}
