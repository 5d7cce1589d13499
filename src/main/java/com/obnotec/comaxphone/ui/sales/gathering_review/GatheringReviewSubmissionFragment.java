/*
 * Final step of the gathering review. It shows the order number and line count, an optional
 * document date set through a date picker, and an optional print-counter field. setOrder must run
 * before the view is created, because onCreateView reads the order number, lines and default date.
 * The hosting code then calls updateData to check the input, and it reads getDateDoc and
 * getPrintCounter. getMasofon_SwPrintLk decides whether printing is on, which controls both the
 * customer-details block and the print-counter check.
 */
package com.obnotec.comaxphone.ui.sales.gathering_review;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.GatheringReviewItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GatheringReviewSubmissionFragment extends Fragment {

    LinearLayout document_date_ll, customet_details_ll;
    TextView document_date_tv;

    TextView order_tv, lines_tv;
    EditText print_counter_et;

    String orderNum = "";
    /**
     * setOrder adds to this list, so calling it twice for the same instance accumulates lines.
     */
    List<GatheringReviewItemEntity> lines = new ArrayList<>();
    /**
     * Held in day/month/year form. It is kept in step with the date view through the watcher
     * below.
     */
    String dateDoc = "";

    public GatheringReviewSubmissionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gathering_review_submission, container, false);
        document_date_tv = view.findViewById(R.id.document_date_tv);
        order_tv = view.findViewById(R.id.order_tv);
        lines_tv = view.findViewById(R.id.lines_tv);
        document_date_ll = view.findViewById(R.id.document_date_ll);
        customet_details_ll = view.findViewById(R.id.customet_details_ll);
        print_counter_et = view.findViewById(R.id.print_counter_et);

        order_tv.setText(orderNum);
        lines_tv.setText(String.valueOf(lines.size()));

        //show/hide document date
        if (Cache.getInstance().getMesofon_SwCreateDocBikoret().equals("0") || Cache.getInstance().getMesofon_SwCreateDocBikoret().equals("470"))
            document_date_ll.setVisibility(View.GONE);
        else {
            // Reached when the document-creation setting is neither "0" nor "470". Only then can
            // the user change the date.
            document_date_ll.setVisibility(View.VISIBLE);
            document_date_tv.setText(dateDoc);
            // The picker writes into document_date_tv, and this watcher copies that text back into
            // dateDoc for getDateDoc.
            document_date_tv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    dateDoc = s.toString();
                }
            });
            document_date_ll.setOnClickListener(v -> {
                DatePickerFragment.showDatePickerFragment(document_date_tv);
            });
        }

        //show/hide customet_details
        if (!getMasofon_SwPrintLk().equals("0"))
            customet_details_ll.setVisibility(View.VISIBLE);
        else
            customet_details_ll.setVisibility(View.GONE);

        // The customer-details block above is shown whenever printing is on, using the same switch
        // that updateData checks.
        return view;
    }

    public void setOrder(List<GatheringReviewItemEntity> lines, String num) {
        orderNum = num;
        this.lines.addAll(lines);
        // The default date is today, in the same day/month/year pattern that getDateDoc parses.
        dateDoc = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
    }

    /**
     * The stored text is re-emitted month-first, so the day and month fields swap places. Parsing
     * uses the lenient default of SimpleDateFormat, which rolls out-of-range fields forward. Text
     * that cannot be parsed gives an empty string.
     */
    public String getDateDoc() {
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(dateDoc);
            return new SimpleDateFormat("MM/dd/yyyy").format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Empty or non-integer text both give 0, so a count of 0 and no entry look the same to
     * updateData.
     */
    public int getPrintCounter() {
        if (!print_counter_et.getText().toString().equals("")) {
            try {
                return Integer.parseInt(print_counter_et.getText().toString());
            } catch (Exception exception) {
                return 0;
            }
        } else
            return 0;
    }

    /**
     * When printing is on, a print counter of 0 or a missing one blocks submission. The dialog
     * returns focus to the counter field.
     */
    public boolean updateData() {
        if (!getMasofon_SwPrintLk().equals("0") && getPrintCounter() == 0) {
            MessageDialog.showDialog(getContext(), R.string.enter_print_counter, dialog -> print_counter_et.requestFocus());
            return false;
        }
        return true;

    }

    /**
     * For the two listed LkC values printing counts as off whatever the cache holds. Otherwise the
     * trimmed cache value is used.
     */
    private String getMasofon_SwPrintLk() {
        // these LkC codes always report printing as off
        if (UniRequest.LkC.equals("1855") || UniRequest.LkC.equals("4750"))
            return "0";
        else
            return Cache.getInstance().getMasofon_SwPrintLk().trim();
    }
}
