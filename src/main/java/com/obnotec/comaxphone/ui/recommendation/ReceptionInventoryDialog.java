/*
 * Collects what is needed to create a procurement order: a delivery date, free-text remarks and
 * whether to use the current store. On submit it hands them to CreateNewOrderProcurementTask.
 * Every view is bound in the private constructor, which the static helpers call just before show.
 * Supplier codes from spksCode are joined into one comma-separated string, and spkMlay is used
 * when that list is empty. The task also receives the order lines, the context, the optional
 * activity and the dialog itself, and submit does not dismiss the dialog here.
 */
package com.obnotec.comaxphone.ui.recommendation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.adapter.SuppliersDeliveryDateAdapter;
import com.obnotec.comaxphone.api.requests.CreateNewOrderProcurementTask;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Formatter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReceptionInventoryDialog extends Dialog implements View.OnClickListener {

    private final EditText date, remarks;
    private final CheckBox current_store;
    private final ArrayList<QtyPrtSpk> sumPrt;
    private final ArrayList<String> spksCode;
    private final String strRemarks;
    private final String spk;
    Activity activity;

    public static void showReceptionInventoryDialog(Context c, ArrayList<QtyPrtSpk> sumPrt, String[] s, String spkMlay, ArrayList<String> spks, ArrayList<String> spksCode) {
        // The short form passes no activity and an empty extra remark.
        showReceptionInventoryDialog(c, null, sumPrt, s, spkMlay, spks, spksCode, "");
    }

    public static void showReceptionInventoryDialog(Context c, Activity activity, ArrayList<QtyPrtSpk> sumPrt, String[] s, String spkMlay, ArrayList<String> spks, ArrayList<String> spksCode, String strRemarks) {
        new ReceptionInventoryDialog(c,activity,R.layout.dialog_reception_inventory,sumPrt,s,spkMlay,spks,spksCode, strRemarks).show();
    }

    private ReceptionInventoryDialog(Context c,Activity activity, int id, ArrayList<QtyPrtSpk> sumPrt, String[] s, String spkMlay, ArrayList<String> spks, ArrayList<String> spksCode,String strRemarks) {
        super(c, id);

        // Content is set in the constructor rather than in onCreate, so all views are bound before
        // show is called.
        setContentView(id);

        this.activity = activity;

        date = (EditText) findViewById(R.id.date_of_provisions);
        ListView listDate = (ListView) findViewById(R.id.list_date_of_provisions);
        remarks = (EditText) findViewById(R.id.remarks);
        current_store = (CheckBox) findViewById(R.id.current_store);

        View closeDialog = findViewById(R.id.close);
        View submit = findViewById(R.id.submit);

        submit.setOnClickListener(this);

        this.sumPrt = sumPrt;
        this.spksCode = spksCode;

        // With exactly one value, s[0] is the supplier's coming delivery date (dd/MM/yyyy), as
        // both callers pass it. Any other count shows a per-supplier date list instead.
        if (s.length == 1) {
            date.setText(s[0]);
        } else {
            date.setVisibility(View.GONE);
            listDate.setVisibility(View.VISIBLE);
            // In list mode the adapter receives spks and s together, one date string per supplier.
            SuppliersDeliveryDateAdapter adaptor = new SuppliersDeliveryDateAdapter(c, R.layout.basic_list_item, spks, s);
            listDate.setAdapter(adaptor);
        }

        this.strRemarks = strRemarks;
        spk = spkMlay;

        date.setOnClickListener(this);
        closeDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String dateString;
        // Defaults to now, so if the entered text fails to parse, today's date is sent as the
        // delivery date.
        Date curDate = new Date();
        String curDate2 = "";
        switch (view.getId()) {
            case R.id.date_of_provisions:

                try {
                    DatePickerFragment.showDatePickerFragment(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.close:
                dismiss();
                break;
            case R.id.submit:


                dateString = date.getText().toString();
                try {
                    curDate = Formatter.parseDDMMYYYY(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The delivery date goes out in the month-first form, next to today's date in the
                // same form.
                dateString = Formatter.formatMMDDYYYY(curDate);
                curDate2 = Formatter.formatMMDDYYYY(new Date());
                StringBuilder spk2 = new StringBuilder();
                String spkString;
                // Codes are joined in list order, so ["12", "34"] becomes "12,34".
                for (String spk : spksCode) {
                    spk2.append(spk);
                    spk2.append(",");
                }
                // drop the trailing comma, if any codes were added
                if (spk2.length() > 0) {
                    spk2.deleteCharAt(spk2.length() - 1);
                }
                spkString = spk2.toString();

                boolean curStore = current_store.isChecked();

                // Arguments go in a fixed order: supplier codes, the typed remarks followed by
                // strRemarks, the checkbox as "true" or "false", the literal "false", today's
                // date, then the chosen delivery date.
                CreateNewOrderProcurementTask task = new CreateNewOrderProcurementTask(getContext(),activity, sumPrt, this);
                // An empty spksCode falls back to spkMlay as the single supplier code.
                if (spkString.isEmpty())
                    task.execute(spk, remarks.getText().toString() + strRemarks, curStore + "", "false", curDate2, dateString);
                else
                    task.execute(spkString, remarks.getText().toString() + strRemarks, curStore + "", "false", curDate2, dateString);

                break;
        }
    }
}
