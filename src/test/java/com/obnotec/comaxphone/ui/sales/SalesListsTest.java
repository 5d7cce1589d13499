/*
 * Robolectric tests that run the sales menus on screen. Each logs in, runs the started services,
 * opens a menu, picks a customer group and then a customer, and moves past the customer step so a
 * document is left. It then closes the screen and reopens the menu to find that document listed.
 * The four menu tests share one helper that differs only in the menu number. The removed-customer
 * test deletes the customer between the two visits and puts it back afterwards.
 */
package com.obnotec.comaxphone.ui.sales;

import android.app.Activity;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.CustomerDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentDataSource;
import com.obnotec.comaxphone.database.entities.CustomerEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static com.obnotec.comaxphone.ui.inventory.SavedDocListsTest.rowWith;
import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static com.obnotec.comaxphone.ui.products.ProductsTest.waitForText;

/**
 * Menus 41, 50, 35, 34: the customer-group list (Customer*GroupListFragment), a group's row shows its customers
 * (Customer*CustListFragment), a customer's row begins the document; the document left is listed on the next visit
 * (Customer*ListFragment, CustomerShipmentListFragment) and its row takes it up again.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesListsTest {

    @Test
    public void order() throws Exception {
        groupThenCustomer(41);
    }

    @Test
    public void refund() throws Exception {
        groupThenCustomer(50);
    }

    @Test
    public void taxInvoice() throws Exception {
        groupThenCustomer(35);
    }

    @Test
    public void shipment() throws Exception {
        groupThenCustomer(34);
    }

    /** Menu 34: a document left for a customer no longer in the customer table is not taken up; "Customer not found" shows. */
    @Test
    public void shipmentOfARemovedCustomer() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        // Clearing saved shipments first means the second visit lists only the document left here.
        CustomerShipmentDataSource.getInstance().deleteAll();
        // The customer coded "302" is held so the finally block can restore it; get(0) needs the
        // lookup to return at least one row.
        CustomerEntity customer = CustomerDataSource.getInstance().findByC("302").get(0);
        try {
            Activity screen = TestHost.openMenuItem(menu, 34);
            TestHost.tap(screen, "לקוחות סיטונאיים");
            waitForText(screen, "מסעדת הים");
            TestHost.tap(screen, "מסעדת הים");
            waitForText(screen, "מסעדת הים - 2");
            // Moving on leaves the document saved; waiting until the customer label disappears
            // confirms the step changed before the screen is finished.
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> !TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("מסעדת הים - 2"));
            screen.finish();
            // Deleting only after the document was left makes the stored document refer to a
            // customer that is gone.
            CustomerDataSource.getInstance().delete(customer);

            Activity again = TestHost.openMenuItem(menu, 34);
            // The reopened menu first shows a dialog that is accepted with OK before any row is
            // tapped.
            tapInDialog("OK");
            TestHost.tap(again, rowWith(again, "מסעדת הים"));
            // The test passes once a dialog with this text appears, which is then dismissed.
            TestHost.openDialog(d -> TestHost.dialogTexts().contains("Customer not found")).dismiss();
        } finally {
            // Runs even when a step fails, so later tests find the customer back and no shipments
            // left.
            CustomerDataSource.getInstance().insertOrReplace(customer);
            CustomerShipmentDataSource.getInstance().deleteAll();
        }
    }

    private static void groupThenCustomer(int menuId) throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, menuId);
        TestHost.tap(screen, "לקוחות קמעונאיים");
        waitForText(screen, "מכולת השכונה");
        TestHost.tap(screen, "מכולת השכונה");
        waitForText(screen, "מכולת השכונה - 1");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> !TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("מכולת השכונה - 1"));
        screen.finish();

        // A fresh screen from the same menu lists the document left on the first visit, found by
        // rowWith.
        Activity again = TestHost.openMenuItem(menu, menuId);
        tapInDialog("OK");
        String row = rowWith(again, "מכולת השכונה");
        TestHost.tap(again, row);
        // the host takes the document up again at its items
        TestHost.waitFor(() -> again.findViewById(R.id.actionBarNext).isShown()
                && !TestHost.visibleTexts(again.getWindow().getDecorView()).contains(row));
    }
}
