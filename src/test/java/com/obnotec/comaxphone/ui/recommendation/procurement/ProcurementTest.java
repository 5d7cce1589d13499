package com.obnotec.comaxphone.ui.recommendation.procurement;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.api.requests.ServerChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ProcurementTest {

    /** Job 15: supplier by an item's barcode, department, sort, options; a quantity typed, saved as draft, then sent as supplier order. */
    @Test
    public void recommendationBySalesSavedAsSupplierOrder() throws Exception {
        ErpServer server = TestHost.start();
        int docsBefore = server.data().documents().size();
        Activity screen = openTheMilkInTheRecommendation();
        List<String> row = TestHost.visibleTexts(screen.getWindow().getDecorView());
        // stock 40, month sales 300: 10 a day over the 7 days to the delivery after next = 70, so 30 to order
        assertTrue(row.toString(), row.contains("30 (12.0)"));

        RecyclerView list = screen.findViewById(R.id.list);
        ((EditText) list.getChildAt(0).findViewById(R.id.toOrder)).setText("36");
        screen.findViewById(R.id.actionBarNext).performClick();
        click(R.id.save_menu);
        TestHost.waitFor(() -> server.data().find("procurementDrafts", "Prt", "1001") != null);
        assertEquals("36.0", server.data().find("procurementDrafts", "Prt", "1001").get("Cmt").getAsString());
        TestHost.waitFor(() -> TestHost.dialogTexts().contains("Order saved"));
        TestHost.tapInDialog("OK");

        screen.findViewById(R.id.actionBarNext).performClick();
        click(R.id.klita_menu);
        click(R.id.submit);
        TestHost.waitFor(() -> TestHost.dialogTexts().contains("Order submitted"));
        JsonObject doc = server.data().documents().get(docsBefore);
        assertEquals("216", doc.get("DocType").getAsString());
        assertEquals("201", doc.get("SpkC").getAsString());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals("1001", line.get("C").getAsString());
        assertEquals(36.0, line.get("Cmt").getAsDouble(), 0);
        assertEquals(null, server.data().find("procurementDrafts", "Prt", "1001"));
    }

    /** Saving while the server is out of reach tells the user the request failed. */
    @Test
    public void saveWithServerOutOfReachShowsFailure() throws Exception {
        ErpServer server = TestHost.start();
        Activity screen = openTheMilkInTheRecommendation();
        RecyclerView list = screen.findViewById(R.id.list);
        ((EditText) list.getChildAt(0).findViewById(R.id.toOrder)).setText("36");
        screen.findViewById(R.id.actionBarNext).performClick();
        System.setProperty(ServerChooser.SERVER_URL_SETTING, "http://127.0.0.1:1/");
        try {
            click(R.id.save_menu);
            TestHost.waitFor(() -> TestHost.dialogTexts().contains("The request failed"));
        } finally {
            System.setProperty(ServerChooser.SERVER_URL_SETTING, server.url());
        }
        assertEquals(null, server.data().find("procurementDrafts", "Prt", "1001"));
    }

    /** A saved draft of the supplier: the user is asked whether to go on with it, and yes shows its quantities to order. */
    @Test
    public void savedDraftIsOfferedAndItsQuantityShown() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject draft = new JsonObject();
        draft.addProperty("Company", "1");
        draft.addProperty("Store", "11");
        draft.addProperty("Spk", "201");
        draft.addProperty("Prt", "1001");
        draft.addProperty("Cmt", 24);
        server.data().insert("procurementDrafts", draft);
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            Activity screen = TestHost.openMenuItem(menu, 15);
            openRecommendation(screen);
            click(R.id.ok_tv, R.id.ok);
            TestHost.tap(screen, "חלב 3% 1 ליטר");
            RecyclerView list = screen.findViewById(R.id.list);
            assertEquals("24.00", ((EditText) list.getChildAt(0).findViewById(R.id.toOrder)).getText().toString());
            assertTrue(server.data().rows("procurementDrafts").contains(draft));
        } finally {
            server.data().delete("procurementDrafts", draft);
        }
    }

    /** A quantity typed from its decimal point on, ".5": the row takes each keystroke, and the draft keeps 0.5. */
    @Test
    public void quantityTypedFromItsDecimalPointIsSaved() throws Exception {
        ErpServer server = TestHost.start();
        Activity screen = openTheMilkInTheRecommendation();
        try {
            RecyclerView list = screen.findViewById(R.id.list);
            EditText toOrder = list.getChildAt(0).findViewById(R.id.toOrder);
            toOrder.setText(".");
            toOrder.append("5");
            screen.findViewById(R.id.actionBarNext).performClick();
            click(R.id.save_menu);
            TestHost.waitFor(() -> TestHost.dialogTexts().contains("Order saved"));
            assertEquals("0.5", server.data().find("procurementDrafts", "Prt", "1001").get("Cmt").getAsString());
        } finally {
            JsonObject draft = server.data().find("procurementDrafts", "Prt", "1001");
            if (draft != null) {
                server.data().delete("procurementDrafts", draft);
            }
        }
    }

    /** A barcode no item has finds no supplier: the user is told, and the screen stays on the supplier step. */
    @Test
    public void unknownBarcodeFindsNoSupplier() throws Exception {
        TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 15);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("7290000009999", true);
        TestHost.waitFor(() -> TestHost.dialogTexts().contains("No match found"));
        assertFalse(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("מזון"));
    }

    /** Logs in to the first company's central store, opens 15 to the milk supplier's recommendation and taps the milk. */
    private static Activity openTheMilkInTheRecommendation() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 15);
        openRecommendation(screen);
        TestHost.tap(screen, "חלב 3% 1 ליטר");
        return screen;
    }

    /** Supplier by the milk's barcode (one supplier, so chosen at once), its department, sort by code, the options, Next. */
    private static void openRecommendation(Activity screen) throws Exception {
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("7290000000015", true);
        TestHost.tap(screen, "מזון");
        TestHost.tap(screen, "Item code");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).toString().contains("יסופק בעוד"));
        // the coming delivery's weekday and date, the next one's weekday, and its date in the date field
        String day = "(ראשון|שני|שלישי|רביעי|חמישי|שישי|שבת)";
        String params = ((TextView) screen.findViewById(R.id.params)).getText().toString();
        assertTrue(params, params.matches("יסופק בעוד \\d+ ימים ביום  " + day + " ה- \\d\\d/\\d\\d/\\d{4} ואמור להספיק עד ליום " + day + " ה- "));
        assertTrue(((TextView) screen.findViewById(R.id.params_date)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        screen.findViewById(R.id.actionBarNext).performClick();
    }

    private static void click(int... ids) throws Exception {
        shown(TestHost.openDialog(d -> shown(d, ids) != null), ids).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.view.View shown(Dialog d, int... ids) {
        for (int id : ids) {
            android.view.View v = d.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

}
