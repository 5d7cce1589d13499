/*
 * Tests menu 81, which sends closed pallets as one transfer document. The list must show pallet
 * 702 and destination "2 - סניף צפון". A pallet for another destination, an unknown pallet and a
 * repeat scan are refused through dialogAfter. After two pallets the summary joins their numbers,
 * and sending must produce one 470 document. The document's Doc must equal pallet 702's Doc470,
 * while refused pallet 703 gets none.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_doc_surfaces;

import android.app.Activity;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpData;

import static com.obnotec.comaxphone.TestHost.dialogAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu id 81: closed pallets scanned against the list, sent as one transfer document. */
@RunWith(RobolectricTestRunner.class)
public class TransferDocSurfaceTest {

    /** Unknown, repeated and other-destination pallets are refused; two pallets to one store become one 470 document. */
    @Test
    public void scanPalletsAndSendOneDocument() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 81);
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("702"));
        assertTrue(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("2 - סניף צפון"));
        SearchView search = screen.findViewById(R.id.searchView);
        // 701 is accepted first. After it, 703 is refused with a message naming store 2, so
        // pallets for another store are turned away.
        search.setQuery("701", true);
        assertTrue(dialogAfter(() -> search.setQuery("703", true)).contains("עליך לסרוק משטחים למחסן 2"));
        assertTrue(dialogAfter(() -> search.setQuery("999", true)).contains("משטח לא נמצא"));
        assertTrue(dialogAfter(() -> search.setQuery("701", true)).contains("משטח כבר נסרק"));
        search.setQuery("702", true);

        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.surface_tv) != null);
        // The summary lists the accepted pallets in scan order, one per line.
        assertEquals("701\n702", ((TextView) screen.findViewById(R.id.surface_tv)).getText().toString());
        assertEquals("2 - סניף צפון", ((TextView) screen.findViewById(R.id.to_store_tv)).getText().toString());
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains(screen.getString(R.string.the_certificate_was_received)));

        ErpData data = TestHost.start().data();
        JsonObject doc = data.documents().get(data.documents().size() - 1);
        assertEquals("470", doc.get("DocType").getAsString());
        // Doc470 of an accepted pallet holds the sent document's Doc, while refused pallet 703 has
        // no such field.
        assertEquals(doc.get("Doc"), data.find("pallets", "C", "702").get("Doc470"));
        assertEquals(null, data.find("pallets", "C", "703").get("Doc470"));
    }
}
