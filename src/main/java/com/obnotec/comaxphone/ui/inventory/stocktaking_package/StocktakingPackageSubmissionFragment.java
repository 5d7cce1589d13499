/*
 * Shows a read-only summary of one stocktaking document before it is submitted. The caller must
 * pass the document through setmStocktakingEntity before onCreate runs, because onCreate looks up
 * the stocktaker from it and onCreateView reads it without null checks. onCreateView binds the
 * views, removes their click listeners and sets fixed visibilities. It then calls setParams to
 * fill the date, location, hour, line count, total quantity and remark, and resolves the counting
 * type label through setCauses. setParams also writes the summed item cmt back into the document.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_package;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CauseDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakerDataSource;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.database.entities.StocktakerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StocktakingPackageSubmissionFragment extends Fragment {
    private TextView date, hour_tv, store, spinner_name_kod, spinner_name, stocktaker_tv, lines, amount, type_of_counting_tv, location_tv;
    private RelativeLayout type_of_counting;
    private DateFormat showFormat, saveFormat;
    private LinearLayout stocktaker_ll, linesLine, amountLine, work_with_amr_ll;
    private EditText location_et, remark_et;
    private ImageView spinner_img;

    private StocktakingNewEntity mStocktakingEntity;
    private StocktakerEntity mStocktakerEntity;
    /**
     * Holds the result of the last setAmount call; it is reset to zero on every call, so repeated
     * calls never accumulate.
     */
    private double totalItemsQuantity = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The stocktaker is stored on the document as a string and parsed to a long for the
            // lookup; any failure here (no document yet, a non-numeric value, a failed lookup) is
            // swallowed, leaving mStocktakerEntity null so the stocktaker label is not filled.
            mStocktakerEntity = StocktakerDataSource.getInstance().findByC(Long.parseLong(mStocktakingEntity.getStockteker()));
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_stocktaking_type_new, container, false);
        type_of_counting = root.findViewById(R.id.type_of_counting_val);
        stocktaker_ll = root.findViewById(R.id.stocktaker_ll);
        hour_tv = root.findViewById(R.id.hourValStock);
        date = root.findViewById(R.id.dateVal);
        store = root.findViewById(R.id.storeValStock);
        spinner_name_kod = root.findViewById(R.id.spiner_kod);
        spinner_name = root.findViewById(R.id.spiner_name);
        spinner_img = root.findViewById(R.id.spinner_img);
        stocktaker_tv = root.findViewById(R.id.stocktaker_tv);
        location_et = root.findViewById(R.id.location_et);
        location_tv = root.findViewById(R.id.location_tv);
        amountLine = root.findViewById(R.id.amountLine);
        linesLine = root.findViewById(R.id.linesLine);
        type_of_counting_tv = root.findViewById(R.id.type_of_counting_tv);
        lines = root.findViewById(R.id.lines);
        amount = root.findViewById(R.id.amount);
        work_with_amr_ll = root.findViewById(R.id.work_with_amr_ll);
        remark_et = root.findViewById(R.id.remark_et);

        root.findViewById(R.id.type_of_counting_ll).setVisibility(View.GONE);
        spinner_name_kod.setText("");
        store.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
        // showFormat is day-first for display and saveFormat is month-first to match stored dates;
        // with lenient parsing off, a month of 13 throws instead of rolling over into the next
        // year.
        showFormat = new SimpleDateFormat("dd/MM/yyyy");
        showFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);

        if (mStocktakerEntity != null) {
            stocktaker_tv.setText(mStocktakerEntity.getKod() + " - " + mStocktakerEntity.getName());
        }
        // Clearing these listeners keeps the fields from opening their pickers, so the summary
        // cannot be edited.
        type_of_counting.setOnClickListener(null);
        hour_tv.setOnClickListener(null);
        date.setOnClickListener(null);
        stocktaker_ll.setOnClickListener(null);
        stocktaker_tv.setOnClickListener(null);

        // The summary shows the line and quantity rows and the plain location text, and hides the
        // location editor and the spinner parts.
        linesLine.setVisibility(View.VISIBLE);
        amountLine.setVisibility(View.VISIBLE);
        location_et.setVisibility(View.GONE);
        work_with_amr_ll.setVisibility(View.GONE);
        location_tv.setVisibility(View.VISIBLE);
        type_of_counting.setVisibility(View.VISIBLE);
        spinner_name.setVisibility(View.GONE);
        spinner_name_kod.setVisibility(View.GONE);
        spinner_img.setVisibility(View.GONE);
        type_of_counting_tv.setVisibility(View.VISIBLE);

        // Must run after both date formats are created above, since setParams parses with
        // saveFormat and formats with showFormat.
        setParams();

        // An empty counting type is stored as "-1", the same marker setCauses uses for none; any
        // other value must parse as an int, or NumberFormatException escapes onCreateView.
        if (mStocktakingEntity.getSvgSfira().isEmpty()) {
            mStocktakingEntity.setSvgSfira("-1");
            type_of_counting_tv.setText("");
        } else {
            int svgCode = Integer.parseInt(mStocktakingEntity.getSvgSfira());
            setCauses(svgCode);
        }


        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * A code of -1 clears the label and writes "-1" back to the document; any other code is looked
     * up in the cause table, and if no cause is found the label keeps its current text.
     */
    public void setCauses(int causeCode) {
        if (causeCode != -1) {
            Cause cause = CauseDataSource.getInstance().findByCode(causeCode);
            if (cause != null) {
                type_of_counting_tv.setText(cause.getName());
            }
        } else {
            mStocktakingEntity.setSvgSfira("-1");
            type_of_counting_tv.setText("");
        }
    }

    public void setParams() {
        Date d;
        String date = mStocktakingEntity.getDate();
        try {
            // A stored MM/dd/yyyy string is shown as dd/MM/yyyy; if parsing fails the stack trace
            // is printed, the date label keeps its layout text, and the remaining fields are still
            // filled.
            d = saveFormat.parse(date);
            this.date.setText(showFormat.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        location_tv.setText(mStocktakingEntity.getLocation());
        hour_tv.setText(mStocktakingEntity.getTime());
        lines.setText(String.valueOf(mStocktakingEntity.getStockTakingItemEntityList().size()));
        // Uses the device's default locale; for item quantities 1.5 and 2 the label reads "3.50".
        amount.setText(String.format("%.2f", setAmount()));
        // The document's cmt is overwritten with the sum of its items' cmt every time the view is
        // built.
        mStocktakingEntity.setCmt(getCmt());
        remark_et.setText(mStocktakingEntity.getRemark());

    }

    /**
     * Sums getQuantity over all items of the document; an empty item list gives 0.0.
     */
    public double setAmount() {
        totalItemsQuantity = 0.0;
        for (StockTakingItemNewEntity itemEntity : mStocktakingEntity.getStockTakingItemEntityList()) {
            totalItemsQuantity += itemEntity.getQuantity();
        }
        return totalItemsQuantity;
    }

    /**
     * Must be called before the fragment reaches onCreate, because onCreate and onCreateView both
     * read mStocktakingEntity.
     */
    public void setmStocktakingEntity(StocktakingNewEntity stocktakingEntity) {
        this.mStocktakingEntity = stocktakingEntity;
        stocktakingEntity.resetStockTakingItemEntityList();
    }


    /**
     * Returns the sum of every item's cmt as a string: items with 2.0 and 0.5 give "2.5", and an
     * empty list gives "0.0".
     */
    private String getCmt() {
        double dCmt = 0.0;
        for (StockTakingItemNewEntity itemEntity : mStocktakingEntity.getStockTakingItemEntityList()) {
            dCmt += itemEntity.getItemCmt();
        }
        return String.valueOf(dCmt);
    }
}
