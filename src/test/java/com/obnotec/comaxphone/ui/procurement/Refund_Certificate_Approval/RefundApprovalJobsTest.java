/*
 * Drives the driver's refund approval through supplier search, the choice of document 4001, its
 * lines, driver and car entry and signing. Next is pressed once before signing so the must-sign
 * dialog appears and is dismissed. Afterwards the test reads the Approved object the server stored
 * under refund 701 and checks the driver, the car number and a non-empty signature.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_Certificate_Approval;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static com.obnotec.comaxphone.ui.procurement.RefundSteps.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Menu 60: the driver approves a refund certificate (271) waiting at the store. */
@RunWith(RobolectricTestRunner.class)
public class RefundApprovalJobsTest {

    /** Supplier, the documents to approve, one document's lines, driver, car and signature, approve; an empty signature is refused first. */
    @Test
    public void refundIsApprovedByTheDriver() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 60);
        EditText supplier = screen.findViewById(R.id.supplier_et);
        supplier.setText("משקאות");
        // Enter is sent as a key-down and key-up pair, as a hardware key press would be, and this
        // starts the supplier search.
        supplier.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        supplier.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("ספק משקאות בע\"מ"));
        // Next leaves the supplier step for the list of documents to approve.
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.tap(screen, "4001");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("מים מינרליים 1.5 ליטר"));
        screen.findViewById(R.id.actionBarNext).performClick();
        // The driver field exists only on the driver and signature step.
        TestHost.waitFor(() -> screen.findViewById(R.id.driver_et) != null);
        ((EditText) screen.findViewById(R.id.driver_et)).setText("משה נהג");
        ((EditText) screen.findViewById(R.id.car_et)).setText("12-345-67");
        // Pressing Next with the pad still empty has to produce the must-sign dialog.
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.msg_must_sign)));
        // The dialog is dismissed so the pad can take the stroke.
        TestHost.openDialog(d -> true).dismiss();
        sign(screen);
        screen.findViewById(R.id.actionBarNext).performClick();
        // The confirmation dialog appears only after the approval was sent.
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.doc_confirmed)));

        // The approval sits in an Approved object nested under refund row 701.
        JsonObject approval = TestHost.start().data().find("refundsToApprove", "C", "701").getAsJsonObject("Approved");
        assertEquals("משה נהג", approval.get("Driver").getAsString());
        assertEquals("12-345-67", approval.get("CarNm").getAsString());
        assertFalse(approval.get("SignReceive").getAsString().isEmpty());
    }
}
