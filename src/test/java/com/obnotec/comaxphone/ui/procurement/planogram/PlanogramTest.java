package com.obnotec.comaxphone.ui.procurement.planogram;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PlanogramTest {

    /** Job 77: the planogram list, one planogram's items, an item's recommendation, its stock counted, the order saved. */
    @Test
    public void planogramItemRecommendationSaved() throws Exception {
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 77);
        TestHost.tap(screen, "מדף ניקיון");
        TestHost.tap(screen, "אבקת כביסה 3 ק\"ג");
        // stock 7, 1 a day over 14 days: 7 to order
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7 (1.75 יח' )"));

        screen.findViewById(R.id.balance_tv).performClick();
        Dialog balance = ShadowDialog.getLatestDialog();
        ((EditText) balance.findViewById(R.id.balance_fixed)).setText("3");
        balance.findViewById(R.id.ok).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).toString().contains("3*"));

        ((EditText) screen.findViewById(R.id.order_et)).setText("2");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> server.data().find("procurementDrafts", "Prt", "1010") != null);
        JsonObject draft = server.data().find("procurementDrafts", "Prt", "1010");
        // 2 packs of 4
        assertEquals(8.0, draft.get("Cmt").getAsDouble(), 0);
        assertEquals("203", draft.get("Spk").getAsString());
        // back on the planogram's items, the counted stock marked
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("3*"));
    }
}
